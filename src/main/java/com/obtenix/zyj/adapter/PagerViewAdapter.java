/*
 * Feeds a ViewPager from a fixed list of views and repeats them in a loop by reporting a very
 * large page count, then mapping each position back onto the list with a modulo. With a single
 * view the count is 1, so there is no looping. Each page object is the view itself.
 */
package com.obtenix.zyj.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

	private Activity mActivity;
	private List<View> mListViews;

	public PagerViewAdapter(Activity activity, List<View> mListViews) {
		this.mActivity = activity;
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		// With three views the count is Integer.MAX_VALUE, and page 7 shows view 7 % 3 = 1.
		return mListViews.size() == 1 ? mListViews.size() : Integer.MAX_VALUE;
	}

	/**
	 * Pages are left attached to the pager, so instantiateItem can meet a view that already has a
	 * parent and returns it without adding it again.
	 */
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = mListViews.get(position % mListViews.size());// 模拟无限轮播，这里要拿模
		ViewGroup p = (ViewGroup)container;
		// pages are reused, so only add a view that has no parent yet
		if (p.getChildCount() < mListViews.size() && view.getParent() == null) {
			((ViewPager) container).addView(view);
		}
		return view;
	}

}
