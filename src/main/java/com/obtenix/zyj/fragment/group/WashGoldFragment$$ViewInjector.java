package com.obtenix.zyj.fragment.group;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.PagerView;

public class WashGoldFragment$$ViewInjector<T extends WashGoldFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) finder.castView(view, R.id.mRvList, "field 'mRvList'");
    view = (View) finder.findRequiredView(source, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    view = (View) finder.findRequiredView(source, R.id.mPvBanner, "field 'mPvBanner'");
    target.mPvBanner = (PagerView) finder.castView(view, R.id.mPvBanner, "field 'mPvBanner'");
    view = (View) finder.findRequiredView(source, R.id.mRgBannerIndex, "field 'mRgBannerIndex'");
    target.mRgBannerIndex = (RadioGroup) finder.castView(view, R.id.mRgBannerIndex, "field 'mRgBannerIndex'");
    view = (View) finder.findRequiredView(source, R.id.mRlBanner, "field 'mRlBanner'");
    target.mRlBanner = (RelativeLayout) finder.castView(view, R.id.mRlBanner, "field 'mRlBanner'");
  }

  @Override public void reset(T target) {
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mPvBanner = null;
    target.mRgBannerIndex = null;
    target.mRlBanner = null;
  }
}
