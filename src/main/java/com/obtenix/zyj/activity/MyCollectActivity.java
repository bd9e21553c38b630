/*
 * Shows the signed-in user's collected articles in a paged, pull-to-refresh list and lets the user
 * select and delete them. getData asks CollectLogic for a page. The result comes back later
 * through onEvent on the "cmd_mycollect" event, which appends it to mListsall, the list the
 * adapter draws, and sets the item and selection listeners. The title bar's right text toggles an
 * edit mode that shows the checkbox row and the delete button. Rows report their checked state
 * into mLists, which delete sends to the server and then removes from mListsall. Refresh restarts
 * from page 1 after clearing the list, while load-more asks for the next page and appends it.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyCollectAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.CollectBean;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.CollectLogic;
import com.obtenix.zyj.myinterface.DeleteInterface;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener{

	@InjectView(R.id.delete)
	Button delete;
    private TopNavView collectTopNav;
	@InjectView(R.id.recycler_mycolect)
    ListView mListView;
	private GoogleApiClient client;
	protected View footerView;
	/**
	 * 下来刷新控件
	 */
	@InjectView(R.id.mSrlRefreshs)
	RefreshLayout mSrlRefresh;
	public	boolean isMGD = true ;
    /**
     * Edit mode flag, flipped in onClick and copied into the adapter's own isMG.
     */
    public	boolean isMG ;
   	public	boolean isMGs;

	@InjectView(R.id.ll_chese)
	LinearLayout ll_chese;
	MyCollectAdapter mAdapter;
	private UserBean userBean;
	/**
	 * Latest page as returned by CollectLogic; it is replaced on each event rather than
	 * accumulated.
	 */
	private List<CollectBean> mList = new ArrayList<CollectBean>();
	/**
	 * Beans the user has checked for deletion, filled by the adapter's DeleteInterface callback
	 * and emptied after a successful delete.
	 */
	private List<CollectBean> mLists = new ArrayList<CollectBean>();
	/**
	 * Every loaded page in order; this is the adapter's backing list, so each change to it is
	 * followed by notifyDataSetChanged.
	 */
	private List<CollectBean> mListsall = new ArrayList<CollectBean>();
	private String[] articles;
	private List<String> id;
	private String ids="";
	@InjectView(R.id.check)
	CheckBox  check;
	private boolean shua = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		ButterKnife.inject(this);
		userBean = (UserBean) Helper_SharedPreferences.getBean(context, "user");
		mAdapter = new MyCollectAdapter(context,mListsall);
		mListView.setAdapter(mAdapter);
		// Requests page 1 with 10 rows; nothing appears in the list until onEvent receives the
		// result.
		getData(1, 10, userBean.getUserId(), userBean.getToken());
		findViews();
		setListener();
		collectTopNav.setTitle("我的收藏");
		collectTopNav.showBack();
		collectTopNav.setRightNavText("编辑").setOnClickListener(this);
		collectTopNav.leftIcon.setOnClickListener(this);
		mSrlRefresh.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
	}

	private void setData() {

	}

	private void findViews() {
		collectTopNav = (TopNavView) findViewById(R.id.collectTopNav);
		check.setOnClickListener(this);
		delete.setOnClickListener(this);
	}
	private void setListener() {
		mSrlRefresh.setOnRefreshListener(this);
		mSrlRefresh.setOnLoadListener(this);
	}
	@Override
	public void onClick(View v){
    	switch(v.getId()){
    	case R.id.top_title_back:
    		finish();
     		break;
        case R.id.check:
        	// Hands the checkbox state to the adapter's isMGs flag and redraws the rows so they
        	// pick it up.
        	mAdapter.isMGs = check.isChecked();
        	mAdapter.notifyDataSetChanged();
        	Log.d("tag", "onCliccheck: "+check.isChecked());
        	break;
        	case R.id.delete:
        		// Joins the selected ids with commas and drops the trailing one, e.g. ids 5 and 9
        		// give "5,9," and then "5,9". An empty selection leaves an empty string and only
        		// shows a toast.
        		String shu ="";
        		for(int i = 0 ; i<mLists.size();i++){
        				ids = mLists.get(i).getId() + ",";
        				shu =shu+ids;
        				Log.d("tag", "desfsdfletsse: "+shu);
        			}
        		if(shu.endsWith(",")){
        			shu = shu.substring(0,shu.length()-1);
        		}
        		Log.d("tag", "desfsdflete: "+shu);
        		if(shu.length()==0){
        			showToastShrot("请选择");
        		}else{
        			delete(shu,mLists);
        		}
				break;
    	
		case R.id.navRightText: 
                // Each tap flips edit mode and copies it to the adapter; the redraw after the
                // branch lets the rows follow the new mode.
                isMG = !isMG;
                mAdapter.isMG = isMG;
                if(isMG){
                	Log.d("tag", "onClicks: "+isMG );
                	collectTopNav.setRightNavText("完成");
                	ll_chese.setVisibility(View.VISIBLE);
                	delete.setVisibility(View.VISIBLE);
                }else {
					Log.d("tag", "onClick: "+isMG );
					collectTopNav.setRightNavText("编辑");
                	ll_chese.setVisibility(View.GONE);
                	delete.setVisibility(View.GONE);
				}
                mAdapter.notifyDataSetChanged();
			
			break; 
	    }

    }
	/**
	 * Posts the joined ids as "articles". The response code is compared as the string "0". On
	 * success, each selected bean is removed from mListsall through List.remove(Object), which
	 * matches by equals, and the selection is emptied.
	 */
	public void delete(String ints, final List<CollectBean> mLists) {
		String url ="api/user/delArticles";
		RequestParams reParams=new RequestParams();
		reParams.put("appVersion",SystemUtils.getVersionString());
		reParams.put("source", "android");
		reParams.put("userId",App.getInstance().mUser.getUserId());
		reParams.put("token", App.getInstance().mUser.getToken());
		reParams.put("articles", ints);
		TwitterRestClient.post(url, reParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				try {
					JSONObject jsons = new JSONObject(data);
					if (jsons.getString("code").equals("0")) {
						shua =true;
						Log.d("tag", "onSuccess: "+mAdapter.isMG);
						for(int i = 0; i<mLists.size();i++){
							mListsall.remove(mLists.get(i));
						}
						mLists.clear();
						mAdapter.notifyDataSetChanged();
						showToastShrot(jsons.getString("msg"));
					} else {
						Log.d("tag", "onSuccess: "+jsons.getString("code"));
						showToastShrot(jsons.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("tag", "onSucsscess: "+statusCode);
			}
		});
	}
	public void getData(int page, int rows, String userId, String token) {
		// Only the first page shows the loading dialog, with its message text hidden.
		if(page==1) {
			showLodingDialog(" ");
			loadingDialog.tvMeesage.setVisibility(View.GONE);
		}
    	// Returns at once; the answer is handled by onEvent under "cmd_mycollect".
    	CollectLogic.getInstance().getCollect(page,rows,userId,token);
	}

	@Override
	public String[] monitorEvents() {
		// onEvent reacts only to this event name.
		return new String[]{"cmd_mycollect"};
	}

	@Override
	public void onEvent(String eventType, boolean result, String errDesp, Object[] values){
		if("cmd_mycollect".equals(eventType)){
			// Any false result is treated as an expired session: App.exit is called and the login
			// screen opens.
			if(result){
				loadingDialog.dismiss();
				mList = CollectLogic.getInstance().getCollectList();
				Log.d("getView", "onEvent: "+(mList != null ? mList.size() : null));
				if(mList != null){
					// Pages are appended, so a refresh must clear mListsall first or rows would
					// repeat.
					mListsall.addAll(mList);
					Log.d("getView", "onEvengt: "+mList.size());
					mAdapter.notifyDataSetChanged();
				}if(isMG == true){
					mAdapter.isMG = true;
				}
				id = mAdapter.id;
				Log.d("tag", "findViews: "+id);
				// Listeners are set again on every successful event, replacing the previous ones;
				// position indexes mListsall because that is the adapter's list.
				mAdapter.setOnItemClickListener(new MyCollectAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						CollectBean collectBean = mListsall.get(position);
						Intent intent = new Intent(context, WebViewActivity.class);
						// Opens the article in the web view with the user id, token, article id,
						// type id, app version and source as query parameters.
						intent.putExtra("url", Constant.weburl + "?userId=" + userBean.getUserId() + "&token=" + userBean.getToken() + "&articleId=" + collectBean.getId() + "&typeId=" + collectBean.getArticleTypeId() + "&appVersion=" + SystemUtils.getVersionString() + "&source=android");
						intent.putExtra("title", collectBean.getTitle());
						intent.putExtra("articleId", collectBean.getId());
						intent.putExtra("icon","0");
						startActivity(intent);
					}
				});
				mAdapter.setListener(new DeleteInterface() {
					@Override
					public void delete(CollectBean t, Boolean flag) {
						Log.d("tag", "deleddte: "+flag);
						// A checked row adds its bean to the selection and an unchecked one
						// removes it; remove matches by equals, so removing a bean that was never
						// selected changes nothing.
						if(flag){
							Log.d("tag", "deletdfe: "+t.getId());
							mLists.add(t);
						}else{
							mLists.remove(t);
						}
						Log.d("tag", "delete: "+String.valueOf(mLists));
					}
				});
			}
			else 
			{
				loadingDialog.dismiss();
				App.showToastShrot("登录过期，请重新登录！");
				App.getInstance().exit();
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
    	}
		
	}
    /**
     * Number of the last requested page; onLoad raises it and onRefresh resets it to 1.
     */
    private int page = 1;
	@Override
	public void onLoad() {
		// The increment happens now, but the runnable reads page only when it runs two seconds
		// later.
		page++;
		// 更新数据
		// 更新完后调用该方法结束刷新
		mSrlRefresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						Log.d("tag", "run: dSas");
						getData(page, 10, userBean.getUserId(), userBean.getToken());
						// The loading indicator stops as soon as the request is sent, not when its
						// page arrives in onEvent.
						mSrlRefresh.setLoading(false);
					}
				}, 2000);

	}
	@Override
	public void onRefresh() {
		mSrlRefresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resetting to page 1 and clearing the shown rows both wait for the two-second
				// delay, so the old rows stay visible until then. The spinner stops once the
				// request is sent.
				page = 1;
				Log.d("tag", "run: das");
				mListsall.clear();
				mAdapter.notifyDataSetChanged();
				getData(page, 10, userBean.getUserId(), userBean.getToken());
					mSrlRefresh.setRefreshing(false);
			}
		}, 2000);
	}

	
}
