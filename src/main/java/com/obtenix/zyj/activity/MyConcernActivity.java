/*
 * Lists the groups the signed-in user follows and opens a group's screen when one is tapped.
 * loadData asks ConcernLogic for a page. On the "cmd_concern" event, onEvent builds a new adapter
 * over ConcernLogic's list and sets it on the ListView with a click listener. Pull-to-refresh
 * clears the current list and asks for page 1 again, while load-more requests nothing further.
 */
package com.obtenix.zyj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyConcernAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.CollectBeans;
import com.obtenix.zyj.logic.ConcernLogic;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.List;

public class MyConcernActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {

	private ListView listView;
	private MyConcernAdapter adapter;
	private RefreshLayout swipeLayout;
	/**
	 * The list last taken from ConcernLogic; the click listener indexes it by row position.
	 */
	List<CollectBeans> mList;
	private TopNavView collectTopNav;
	private View header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_concern2);
		initView();
		setListener();
		collectTopNav.setTitle("我的关注");
		collectTopNav.showBack();
		collectTopNav.leftIcon.setOnClickListener(this);
		setData();
	}

	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void initView() {
		collectTopNav = (TopNavView) findViewById(R.id.collectTopNav);
		swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		listView = (ListView) findViewById(R.id.list);
		swipeLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW,
				Color.GREEN);
	}

	private void setData() {
		Log.d("tag", "setData: ghf");
		// Page and row count are passed as strings, here page "1" with 10 rows.
		loadData("1","10");
	}
	
	private void setListener() {
		// 刷新监听
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
	}
	
	/**
	 * 刷新监听函数
	 */
	@Override
	public void onRefresh() {
		swipeLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.d("tag", "run: das");
				// mList and adapter stay null until the first event, hence both checks. The new
				// rows arrive later through onEvent, which replaces the adapter, so the redraw
				// here only shows the emptied list.
				if (mList != null) {
					mList.clear();
				}
				loadData("1","10");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				swipeLayout.setRefreshing(false);
			}
		}, 2000);
	}

	/**
	 * 获取更多状态
	 */
	@Override
	public void onLoad() {
		// 更新完后调用该方法结束刷新
		swipeLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.d("tag", "run: dSas");
				swipeLayout.setLoading(false);
				// No further page is requested: load-more only stops its indicator after two
				// seconds and redraws the current rows.
				adapter.notifyDataSetChanged(); 
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_back:
			finish();
			break;

		default:
			break;
		}
	}
	// 关注的股市群体列表
    private void loadData(String page,String rows){
    	ConcernLogic.getInstance().getConcernGroup(page,rows,App.getInstance().mUser.getUserId(),App.getInstance().mUser.getToken());
    } 

	@Override
	public String[] monitorEvents() {
		return new String[]{"cmd_concern"};
	}

	@Override
	public void onEvent(String eventType, boolean result, String errDesp, Object[] values) {
		// The result flag is not consulted: whenever this event arrives, the list is read and
		// shown if it is not null. Any other event name shows errDesp as a toast.
		if("cmd_concern".equals(eventType)) {
			mList = ConcernLogic.getInstance().getConcernGroupList();
			if (mList != null) {
				adapter = new MyConcernAdapter(context, mList);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(context, InvestGroupActivity.class);
						// Passes the tapped group's name and id to InvestGroupActivity under the
						// keys "name" and "id".
						intent.putExtra("name", mList.get(position).getGroupName());
						intent.putExtra("id", mList.get(position).getGroupId());
						context.startActivity(intent);
					}
				});
			}

		}else{
			showToastShrot(errDesp);
		}
	}
}
