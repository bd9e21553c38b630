package com.obtenix.zyj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.QuestionsActivity;
import com.obtenix.zyj.activity.ShowInfoActivity;
import com.obtenix.zyj.adapter.TabPagerAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.fragment.group.WashGoldFragment;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.AlertDialog;
import com.obtenix.zyj.view.TopNavView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeFragment extends Fragment implements View.OnClickListener{
	private ViewPager viewPager;
	//导航条
	private TopNavView topNav;
	private TextView mTvSelect1, mTvSelect2, mTvSelect3, mTvSelect4,
			num1, num2, num3;
	private String []titles;
	private String []titlenum;
	private TextView tvs[];
	private TextView nums[];
	private UserBean userBean;
	private View mTagSelect1;
	private View mTagSelect2;
	private View mTagSelect3;
	private View mTagSelect4;
	private View[] vs;
	private boolean distroy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_make, container, false);
		view.setOnClickListener(null);
		userBean = (UserBean) Helper_SharedPreferences.getBean(getActivity(), "user");
		distroy = false;
		initViews(view);
		Log.d("mine","onSuccessmake: "+isVisible());
		getNewsList();
		numCount();
		/**** 直接返回view ****/
		return view;
	}

	private void initViews(View view) {
		topNav = (TopNavView) view.findViewById(R.id.nav);
		topNav.setTitle("定制");
		topNav.setLeftIcon(R.mipmap.ic_nav_xiaoxi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userBean != null && userBean.getUserId() != null) {
					Intent i = new Intent(getActivity(), ShowInfoActivity.class);
					i.putExtra("url", "api/user/questionsWithAnswer");
					startActivity(i);
				} else {
					new AlertDialog(getActivity()).builder()
							.setMsg("你还未登录，要去登录吗?")
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getActivity(), LoginActivity.class);
									startActivity(i);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}
		});
		topNav.setRightIcon(R.mipmap.ic_nav_wen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userBean != null && userBean.getUserId() != null) {
					Intent i = new Intent(getActivity(), QuestionsActivity.class);
					startActivity(i);
				} else {
					new AlertDialog(getActivity()).builder()
							.setMsg("你还未登录，要去登录吗?")
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getActivity(), LoginActivity.class);
									startActivity(i);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}
		});
		mTvSelect1 = (TextView) view.findViewById(R.id.mTvSelect1);
		mTvSelect2 = (TextView) view.findViewById(R.id.mTvSelect2);
		mTvSelect3 = (TextView) view.findViewById(R.id.mTvSelect3);
		mTvSelect4 = (TextView) view.findViewById(R.id.mTvSelect4);
		tvs = new TextView[4];
		tvs[0] = mTvSelect1;
		tvs[1] = mTvSelect2;
		tvs[2] = mTvSelect3;
		tvs[3] = mTvSelect4;

		num1 = (TextView) view.findViewById(R.id.num1);
		num2 = (TextView) view.findViewById(R.id.num2);
		num3 = (TextView) view.findViewById(R.id.num3);
		nums = new TextView[3];
		nums[0] = num1;
		nums[1] = num2;
		nums[2] = num3;
		vs = new View[4];
		mTagSelect1 = view.findViewById(R.id.mTagSelect1);
		mTagSelect2 = view.findViewById(R.id.mTagSelect2);
		mTagSelect3 = view.findViewById(R.id.mTagSelect3);
		mTagSelect4 = view.findViewById(R.id.mTagSelect4);
		vs[0] = mTagSelect1;
		vs[1] = mTagSelect2;
		vs[2] = mTagSelect3;
		vs[3] = mTagSelect4;

		viewPager = (ViewPager) view.findViewById(R.id.makeFragment_pager);

	}

	private void getNewsList() {
		RequestParams params = Utils.getBaseParams();
		params.put("moduleId", 4);
		HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/article/module/types", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String res = new String(responseBody);
				Logger.e("detail",res);
				try {
					JSONObject object = new JSONObject(res);
					if(object.getInt("code")==0) {
						JSONArray array = object.getJSONArray("data");
						Log.d("tag", "onSuccesslength: "+array.length());
						Fragment[] fragments = new Fragment[array.length()];
						titles = new String[array.length()];
						titlenum = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							if (i == 0)
								fragments[i] = new LiveNewsFragment();
							else {
								MakeNewsListFragment listFragment = new MakeNewsListFragment();
								fragments[i] = listFragment;
							}
							titles[i] = jo.getString("title");
							Bundle bundle = new Bundle();
							bundle.putInt("typeId", jo.getInt("id"));
							fragments[i].setArguments(bundle);
						}
						titles[3] = "股海淘金";
						for (int i = 0; i < 4; i++) {
							tvs[i].setText(titles[i]);
							tvs[i].setOnClickListener(MakeFragment.this);
						}
						fragments[array.length()-1] = new WashGoldFragment();
						if (viewPager != null) {
							viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
							viewPager.setOffscreenPageLimit(4);
							handler.sendEmptyMessageDelayed(0, 500);
							setTabLayout();
						}
					} else if(object.getInt("code")==999){
						if(userBean!=null&&userBean.getUserId()!=null) {
							App.showToastShrot("登录过期，请重新登录！");
							Intent i = new Intent(getActivity(), LoginActivity.class);
							startActivity(i);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.e("newslist", statusCode + "");
			}
		});
	}

	private void numCount(){
		RequestParams params = Utils.getBaseParams();
		TwitterRestClient.get("/api/article/unread",params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				final String data = new String(bytes);
				try {
					JSONObject object = new JSONObject(data);
					int code = object.getInt("code");
					Log.d("codes","onSuccesses: "+data);
					if(code==0){
						JSONArray datas = new JSONArray(object.getString("data"));
						Log.d("coarticleTypeIddes","onSuccesses: "+object.getString("data"));
						for(int j=0;j<datas.length();j++) {
							JSONObject jsonObject = datas.getJSONObject(j);
							if(jsonObject.getString("articleTypeId").equals("5")) {
								if (Integer.parseInt(jsonObject.getString("num")) > 0) {
									nums[0].setVisibility(View.VISIBLE);
									nums[0].setText(jsonObject.getString("num"));
								}
								else nums[0].setVisibility(View.GONE);
							} else if(jsonObject.getString("articleTypeId").equals("6")) {
								if (Integer.parseInt(jsonObject.getString("num")) > 0) {
									nums[1].setVisibility(View.VISIBLE);
									nums[1].setText(jsonObject.getString("num"));
								}
								else nums[1].setVisibility(View.GONE);
							} else if(jsonObject.getString("articleTypeId").equals("11")) {
								if (Integer.parseInt(jsonObject.getString("num")) > 0) {
									nums[2].setVisibility(View.VISIBLE);
									nums[2].setText(jsonObject.getString("num"));
								}
								else nums[2].setVisibility(View.GONE);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}


	private int current = 2;

	@Override
	public void onResume() {
		super.onResume();

		Log.d("current","onResume: "+current);
		userBean = (UserBean) Helper_SharedPreferences.getBean(getActivity(), "user");
		viewPager.setCurrentItem(current);
		getNewsList();
		numCount();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		viewPager.setCurrentItem(current);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (viewPager != null) {
				if(App.getInstance().getTypes().equals("3")){
					viewPager.setCurrentItem(0);
					vs[2].setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					vs[0].setBackgroundColor(Color.parseColor("#fe3632"));
				}else
					viewPager.setCurrentItem(current);
			}
		}
	};

	private void setTabLayout() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if(!distroy) {
					for (int i = 0; i < 4; i++) {
						if (i == position) {
							vs[i].setBackgroundColor(Color.parseColor("#fe3632"));
							current = i;
						} else {
							vs[i].setBackgroundColor(getResources().getColor(
									android.R.color.transparent));
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mTvSelect1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.mTvSelect2:
				viewPager.setCurrentItem(1);
				break;
			case R.id.mTvSelect3:
				viewPager.setCurrentItem(2);
				break;
			case R.id.mTvSelect4:
				viewPager.setCurrentItem(3);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		distroy = true;
		handler.removeMessages(0);
	}
}
