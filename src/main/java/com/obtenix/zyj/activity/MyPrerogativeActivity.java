/*
 * Shows the stored user's privileges in two paged grids, split by whether each item is
 * user-handled, with a row of dots under each grid. onCreate inflates the layout, injects the
 * views, fills in the nickname and avatar, and starts two requests: the privilege list through
 * PrerogativeLogic, and a direct post for a background image. The list is read in onEvent under
 * the event name returned by monitorEvents, which then builds the adapters, dots and page
 * listeners. When either half of the list is empty, its grid and dots are hidden and a text view
 * is shown in their place.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.FuctionPageViewAdapters;
import com.obtenix.zyj.bean.PrerogativeBean;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.PrerogativeLogic;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.CircleImageView;
import com.obtenix.zyj.view.GridPagerView;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPrerogativeActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.MessageIndexGroup)
	ViewGroup bannerIndexGroup;
	@InjectView(R.id.nickNa)
	TextView nickNa;
	@InjectView(R.id.tequan)
	TextView tequan;
	@InjectView(R.id.tequans)
	TextView tequans;
	@InjectView(R.id.img_head)
	CircleImageView tv_head;
	@InjectView(R.id.loginTopNav)
	TopNavView loginTopNav;
	@InjectView(R.id.functionPagerView)
	GridPagerView functionPagerView;
	@InjectView(R.id.MessageIndexGroups)
	ViewGroup bannerIndexGroups;
	@InjectView(R.id.functionPagerViews)
	GridPagerView functionPagerViews;
	@InjectView(R.id.bg_prero)
	ImageView bg_prero;
	/**
	 * onEvent replaces this with the logic singleton's list, and nothing reads the initial empty
	 * list before that.
	 */
	private List<PrerogativeBean> list = new ArrayList<PrerogativeBean>();
	private boolean flags;
	private UserBean userBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_prerogative);
		ButterKnife.inject(this);
	  iniView();
	  iniData();
	}
	public void iniView(){
		// The bean stored under the key user supplies both the id and token for the privilege
		// request and the nickname shown.
		userBean = (UserBean) Helper_SharedPreferences.getBean(context, "user");
		iniData(userBean.getUserId(),userBean.getToken());
		nickNa.setText(userBean.getNickName());	
		// The avatar URL comes from the string saved under tv_head, and an empty string is passed
		// when none is stored.
		imageLoader.displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp(
 				"tv_head", context)) ? "" : Helper_SharedPreferences
 				.get_str_sp("tv_head", context), tv_head);
		loginTopNav.setTitle("我的特权");
		loginTopNav.showBack();
		loginTopNav.leftIcon.setOnClickListener(this);
		tequan.setOnClickListener(this);
		// The background request runs independently of the privilege list, so either one can
		// finish first.
		getSystemIn("privilegeBackground");
	
	}
	 /**
	  * Posts the given key to api/sys/attribute and displays the returned attributeValue in
	  * bg_prero through the image loader.
	  */
	 private void getSystemIn(String key) {

		String url = "api/sys/attribute";
		RequestParams params = Utils.getBaseParams();
		params.put("key",key);
		TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				Log.d("tag", "onSuccfgdess: " + data);
				JSONObject jsons = null;
				try {
					jsons = new JSONObject(data);
					// The data field holds JSON as a string, so it is parsed a second time. A
					// missing field throws JSONException, which is only printed, and the
					// background then stays as it was.
					JSONObject json = new JSONObject(jsons.getString("data"));
					String title = json.getString("attributeValue");
					// attributeNote is not used, but getString still throws when it is absent,
					// which skips the image load below.
					json.getString("attributeNote");
					ImageLoader.getInstance().displayImage(StringUtil.isEmpty(title) ? ""
							: title, bg_prero);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			// A failure only logs the body and status code and changes nothing on screen.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// the body is null when no response arrived
				String data = responseBody == null ? "" : new String(responseBody);
				Log.d("tag", "onSuccfgdess: " + data);
				Log.d("tag", "onSuccfgdess: " + statusCode);

			}
		});

	}
	/**
	 * The back icon was already registered in iniView. setOnClickListener replaces the listener,
	 * so repeating the call leaves a single one.
	 */
	public void iniData(){
		loginTopNav.leftIcon.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tequan is the text made visible when there are no user-handled items. Clicking it opens
		// ShopActivity with the extra id set to the string 2.
		case R.id.tequan:
			Intent i = new Intent(MyPrerogativeActivity.this,ShopActivity.class);
			i.putExtra("id", "2");
	        startActivity(i);
	        break;
		// The top nav's leftIcon uses this listener, and this case finishes the activity when the
		// clicked view's id is top_title_back.
		case R.id.top_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * This only starts the request. onEvent later reads the result from the same singleton.
	 */
	public void iniData(String userid,String token) {
		PrerogativeLogic.getInstance().getPrerogative(userid,token);
	}

	@Override
	public String[] monitorEvents() {		
		return new String[] {"cmd_preroga" };
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
		// Other events and failed loads are ignored, so after a failure both grids and dot rows
		// stay as the layout declares them.
		if ("cmd_preroga".equals(event) && ret) {
			list = PrerogativeLogic.getInstance().getPrerogativeList();
			Log.d("tag", "onEvent: "+(list != null ? list.size() : null));
			ArrayList<PrerogativeBean> lists = new ArrayList<PrerogativeBean>();
			ArrayList<PrerogativeBean> lis = new ArrayList<PrerogativeBean>();
			if(list!=null){
			// Items are split by isUserHandle with their order kept. For example, items flagged
			// true, false, true put the first and third into lists and the second into lis. flags
			// ends up holding the last item's value.
			for (int i = 0;i<list.size();i++) {
				Log.d("tag", "onEvent: "+list.get(i).isUserHandle());
				if(list.get(i).isUserHandle()==true){
				lists.add(list.get(i));
				flags=true;
				}else{
					Log.d("tag", "onEvent: "+"adasdasd");
				lis.add(list.get(i));
				flags=false;}
			}
			FuctionPageViewAdapters adapter = new FuctionPageViewAdapters(
					context, lists, 4);
			FuctionPageViewAdapters adapters = new FuctionPageViewAdapters(
					context, lis, 4);
			
			functionPagerView.setAdapter(adapter);
			functionPagerViews.setAdapter(adapters);
			
			// Adds one dot per adapter count to each group: 6dp square, with a 3dp left margin and
			// side padding. The button drawable is removed so that only the selector background
			// shows.
			for (int i = 0; i < adapter.getCount(); i++) {
				RadioButton radioButtons = new RadioButton(context);
				int pointSize = (int) DrawUtil.dp2px(context, 6);
				radioButtons.setButtonDrawable(null);
				radioButtons.setBackgroundResource(R.drawable.selector_pager_index);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
						pointSize, pointSize);
				int padding = (int) DrawUtil.dp2px(context, 3);
				lp.leftMargin = padding;
				radioButtons.setPadding(padding, 0, padding, 0);
			radioButtons.setLayoutParams(lp);
			bannerIndexGroup.addView(radioButtons);
			
			}
			Log.d("tag", "onEvent: "+adapters.getCount());
			for (int i = 0; i < adapters.getCount(); i++) {
				RadioButton radioButton = new RadioButton(context);
				int pointSize = (int) DrawUtil.dp2px(context, 6);
				radioButton.setButtonDrawable(null);
				radioButton
						.setBackgroundResource(R.drawable.selector_pager_index);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
						pointSize, pointSize);
				int padding = (int) DrawUtil.dp2px(context, 3);
				lp.leftMargin = padding;
				radioButton.setPadding(padding, 0, padding, 0);
				radioButton.setLayoutParams(lp);
				bannerIndexGroups.addView(radioButton);
			}
			// A non-empty half gets its first dot checked. An empty half hides its grid and dots
			// and shows tequan instead.
			if(lists.size()!=0){
				Log.d("tag", "onEvent: "+lists);
				RadioButton rb1 = (RadioButton) bannerIndexGroup.getChildAt(0);
				rb1.setChecked(true);
			}else{
				functionPagerView.setVisibility(View.GONE);
				bannerIndexGroup.setVisibility(View.GONE);
				tequan.setVisibility(View.VISIBLE);
			}
			
			// The second grid follows the same rule, with tequans as its fallback text.
			if(lis.size()!=0){
			RadioButton rb = (RadioButton) bannerIndexGroups.getChildAt(0);
			rb.setChecked(true);
			}else{
				functionPagerViews.setVisibility(View.GONE);
				bannerIndexGroups.setVisibility(View.GONE);
				tequans.setVisibility(View.VISIBLE);
			}
			// A page change checks the dot at the same index, so dot i stands for page i in each
			// grid.
			functionPagerView.setOnPageChangeListener(new GridPagerView.OnPageChangeListener() {
				@Override
				public void onPageChange(int page) {
					RadioButton rb = (RadioButton) bannerIndexGroup
							.getChildAt(page);
					rb.setChecked(true);
				}
			});
			functionPagerViews.setOnPageChangeListener(new GridPagerView.OnPageChangeListener() {
				@Override
				public void onPageChange(int page) {
					RadioButton rb = (RadioButton) bannerIndexGroups
							.getChildAt(page);
					rb.setChecked(true);
				}
			});
			}
		}
	}
}
