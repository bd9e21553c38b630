/*
 * Exchange-mall screen with two tabs, each backed by a fragment in a ViewPager, plus a top-bar
 * link to a record list. Header taps and page swipes both go through seleted, which highlights the
 * header, stores the tab in ids as "1" or "2", and moves the pager. The record link reads ids to
 * choose what BuyListActivity shows. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and while registered ChangeBg swaps the header image.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.TogerPagerAdapter;
import com.obtenix.zyj.fragment.AcountFrament;
import com.obtenix.zyj.fragment.OrderFrament;
import com.obtenix.zyj.handler.Event;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.view.TopNavView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 兑换列表
 */
public class ShopActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	@InjectView(R.id.mViewPager)
	ViewPager mViewPager;
	@InjectView(R.id.mTagWashGold)
	View mTagWashGold;
	@InjectView(R.id.mTvWashGold)
	TextView mTvWashGold;
	@InjectView(R.id.mRlWashGold)
	RelativeLayout mRlWashGold;
	@InjectView(R.id.mTagSelectStock)
	View mTagSelectStock;
	@InjectView(R.id.mTvSelectStock)
	TextView mTvSelectStock;
	@InjectView(R.id.mRlSelectStock)
	RelativeLayout mRlSelectStock;
	@InjectView(R.id.collectTopNav)
	TopNavView collectTopNav;
	@InjectView(R.id.shop_image)
	ImageView shop_image;
	private int mSelectTab = 0;
	/**
	 * Maps page index to header id: page 0 to mRlSelectStock and page 1 to mRlWashGold. This order
	 * must match the fragment order in iniView.
	 */
	int[] menuIds = { R.id.mRlSelectStock,
			R.id.mRlWashGold };
	private String id;
	/**
	 * Starts as "1", so the record link opens the purchase record before any tab is chosen.
	 */
	private String ids="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		iniView();
	}

	public void iniView() {
		collectTopNav.setTitle("兑换商城");
		collectTopNav.showBack();
		collectTopNav.leftIcon.setOnClickListener(this);
		collectTopNav.setRightNavText("购买记录").setOnClickListener(this);
		mRlWashGold.setOnClickListener(this);
		mRlSelectStock.setOnClickListener(this);

		// A limit of 2 keeps both fragments alive, so switching tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(2);
		List<Fragment> mFList = new ArrayList<Fragment>();
		mFList.add(new OrderFrament());
		mFList.add(new AcountFrament());
		TogerPagerAdapter mAdapter = new TogerPagerAdapter(
				getSupportFragmentManager(), mFList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		// The starting intent must carry a string extra "id". "1" opens page 1; any other value
		// leaves page 0.
		id = getIntent().getExtras().getString("id");
		if(id.equals("1")){
			// The page-change listener is already set, so this leads through onPageSelected to
			// seleted(mRlWashGold), setting ids to "2".
			mViewPager.setCurrentItem(1);  
		} 
	}

	@Override
	public void onClick(View v) {
		Intent i ;
		switch (v.getId()) {
		case R.id.top_title_back:
			finish();
			break;
		case R.id.navRightText:
			Log.d("buylist", "onClick: "+ids);
			// "1" opens the purchase record and "2" the exchange record. Any other value opens id
			// "1" with no title extra.
			if(ids.equals("1")){
				 i =  new Intent(this,BuyListActivity.class);
				i.putExtra("id","1");
				i.putExtra("title", "购买记录");
				startActivity(i);
		}else if(ids.equals("2")){
				i =  new Intent(this,BuyListActivity.class);
				i.putExtra("id","2");
				i.putExtra("title", "兑换记录");
				startActivity(i);
			}else{
				i =  new Intent(this,BuyListActivity.class);
				i.putExtra("id","1");
				startActivity(i);
			}
			
			break;

		default:
			break;
		}

		// Runs for every click, but only the two header ids change state. Other clicks reselect
		// the current page.
		seleted(v.getId());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mSelectTab = position;
		// Swipes are turned into header ids so that swiping and tapping share one path.
		seleted(menuIds[position]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void seleted(int id) {
		switch (id) {
		case R.id.mRlSelectStock:
			mSelectTab = 0;
			mTvSelectStock.setPressed(true);
			mTvWashGold.setPressed(false);
			mTagSelectStock.setVisibility(View.VISIBLE);
			mTagWashGold.setVisibility(View.INVISIBLE);
			ids = "1";
			break;

		case R.id.mRlWashGold:
			mSelectTab = 1;
			mTvSelectStock.setPressed(false);
			mTvWashGold.setPressed(true);
			mTagSelectStock.setVisibility(View.INVISIBLE);
			mTagWashGold.setVisibility(View.VISIBLE);
			ids = "2";
			break;

		}
		// Switches without animation. For an unknown id, mSelectTab is unchanged, so the current
		// page stays.
		mViewPager.setCurrentItem(mSelectTab, false);
	}

	/**
	 * Called by EventBus for each posted Event.ChangeBg while the activity is registered, on the
	 * main thread, so shop_image can be set directly.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void ChangeBg(Event.ChangeBg url) {
		// A null or empty URL is passed as an empty string.
		imageLoader
				.displayImage(StringUtil.isEmpty(url.getUrl()) ? "" : url
						.getUrl(), shop_image);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops ChangeBg from reaching an activity whose views are gone.
		EventBus.getDefault().unregister(this);
	}

}
