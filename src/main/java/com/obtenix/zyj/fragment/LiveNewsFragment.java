package com.obtenix.zyj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.adapter.LiveNewsAdapter;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.HttpRequestUtil;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TimeUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveNewsFragment extends RefreshListFragment {
	private int prividege;
	private LiveNewsAdapter adapter;
	private int typeId;
	private List<MakeNewsItem> makeNewsItemArrayList;
	private int page = 1;
	private boolean loadMoreEnable = false;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		user = (UserBean) Helper_SharedPreferences.getBean(getActivity(),
				"user");
		setOnRefreshListener(new RefreshListFragment.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getNewsList();
			}

			@Override
			public void onLoadMore() {
				if(loadMoreEnable) {
					page++;
					getNewsList();
				} else {
					footerView.setVisibility(View.GONE);
				}
			}
		});

		typeId = getArguments().getInt("typeId");
		hasPrivilige(typeId);
		makeNewsItemArrayList = new ArrayList<>();
		adapter = new LiveNewsAdapter(null,footerView,getActivity(),makeNewsItemArrayList,prividege);
		setAdapter(adapter);

		startRefresh();
		getNewsList();
		return view;
	}

	private void hasPrivilige(int typeId) {
		RequestParams params = Utils.getBaseParams();
		params.put("typeId", typeId);
		TwitterRestClient.get("/api/user/article/privilege", params,
				new AsyncHttpResponseHandler() {
					// 当请求成功时调用
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String data = new String(responseBody);
						try {
							JSONObject object = new JSONObject(data);
							int code = object.getInt("code");
							Log.d("typeId", "onSuccesses: " + data);
							if (code == 0) {
								prividege = object.getInt("data");
								adapter.setPrivilidge(prividege);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
					}
				});
	}

	private void getNewsList() {
		RequestParams params = Utils.getBaseParams();
		params.put("typeId",typeId);
		params.put("page",page);
		params.put("rows",20);
		HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/article/type/list", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String res = new String(responseBody);
				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.d("makeNews","onSuccess"+typeId+": "+res);
						try {
							JSONObject object = new JSONObject(res);
							if(object.getInt("code")==0){
								JSONArray array = object.getJSONArray("data");
								List<MakeNewsItem> items = new ArrayList<>();
								if(array.length() < 20) {
									loadMoreEnable = false;
								} else {
									loadMoreEnable = true;
								}
								for(int i=0;i<array.length();i++) {
									JSONObject jo = array.getJSONObject(i);
									MakeNewsItem item = new MakeNewsItem();
									item.setTitle(jo.getString("title"));
									String date = TimeUtil.long2Txt(jo.getLong("publishTime")/1000);
									item.setTime(date);
									item.setAuther(jo.getString("author"));
									item.setId(jo.getInt("id"));
									item.setIcon(jo.getString("icon"));
									item.setArticleTypeId(jo.getString("articleTypeId"));
									item.setReadStatue(jo.getString("readStatue"));
									String detail = getDetail(jo.getInt("id"),jo.getString("articleTypeId"));
									if(detail.endsWith("<p><br/></p>")){
										detail = detail.substring(0,detail.length()-12);
									}
									detail = detail.replace("<p style=\"line-height: 1.75em;\"><span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 18px;\">","").replace("</span></p>","");
									Logger.e("detail",detail);
									item.setDetail(detail);
									items.add(item);
								}
								handler.obtainMessage(2, items).sendToTarget();
							} else {
								handler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}
					}
				}).start();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.e("newslist",statusCode+"");
				if(page > 1) page--;
				if(page == 1) {
					stopRefresh();
				}
				else {
					stopLoading();
				}
			}
		});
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
			switch (msg.what) {
				case 2:
					if(page == 1) {
						makeNewsItemArrayList.clear();
						stopRefresh();
					} else {
						stopLoading();
					}
					makeNewsItemArrayList.addAll((List<MakeNewsItem>) msg.obj);
					adapter.setData(makeNewsItemArrayList);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					if(page > 1) page--;
					if(page == 1) {
						stopRefresh();
					} else {
						stopLoading();
					}
					break;
				default:
					break;
			}
	}};
	private String getDetail(final int articleId, String artTypeId){
			List<NameValuePair> list = new ArrayList<>();
			list.add(new BasicNameValuePair("articleId",articleId+""));
			if(user!=null&&user.getUserId()!=null) {
				list.add(new BasicNameValuePair("userId", user.getUserId()));
				list.add(new BasicNameValuePair("token", user.getToken()));
			}else{
				list.add(new BasicNameValuePair("userId", ""));
				list.add(new BasicNameValuePair("token", ""));
			}
			list.add(new BasicNameValuePair("typeId",artTypeId));
			list.add(new BasicNameValuePair("appVersion", SystemUtils.getVersionString()));
			list.add(new BasicNameValuePair("source","android"));
			String res = HttpRequestUtil.getInstance().getResponsesByGet("http://203.0.113.10:8090/zyj-api//api/user/article/info",list);
		String s = "";
		if(res == null) return s;
		try {
			JSONObject object = new JSONObject(res);
			int code = object.getInt("code");
			if(code == 0) {
				JSONObject jo = object.getJSONObject("data");
				s = jo.getString("content");
			} else {
				s = object.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	private UserBean user;
}
