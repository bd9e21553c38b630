/*
 * Shows a paged list of notices with pull to refresh and load more through RefreshLayout. Every
 * fetch calls NoticeLogic.notice with a page number and a page size of 10, and results arrive in
 * onEvent for cmd_notice, which appends them to mlist. page and mlist are shared state: onResume
 * and onRefresh clear mlist and set page to 1, and onLoad increments page. onEvent uses page to
 * decide between building a new adapter and notifying the existing one. Tapping a row opens
 * NoticeActivity for that notice.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyNoticeAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.SystemNoticeBean;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.NoticeLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

public class NoticeSystemActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {


    @InjectView(R.id.list_no)
    ListView list_no;
    private TopNavView collectTopNav;
    private RefreshLayout swipeLayout;
    /**
     * The latest page returned by NoticeLogic, kept only until onEvent appends it to mlist.
     */
    private List<SystemNoticeBean> list;
    /**
     * All loaded rows across pages. The adapter is built over this same list object, so clearing
     * or appending to it changes what the adapter shows.
     */
    private List<SystemNoticeBean> mlist = new ArrayList<SystemNoticeBean>();
    private MyNoticeAdapter adapter;
    /**
     * Number of the page requested most recently, starting at 1. onEvent compares it with 1 to
     * choose a fresh adapter.
     */
    private int page = 1;
    /**
     * The saved user, used only for the id and token in item-click URLs. Fetches use
     * App.getInstance().mUser instead.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_message);
        ButterKnife.inject(this);
        initView();
        setListener();
        collectTopNav.setTitle("公告");
        collectTopNav.showBack();
        collectTopNav.leftIcon.setOnClickListener(this);
    }

    @SuppressLint({ "InlinedApi", "InflateParams" })
    private void initView() {
        userBean=(UserBean) Helper_SharedPreferences.getBean(context, "user");
        collectTopNav = (TopNavView) findViewById(R.id.collectTopNav);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW,
                Color.GREEN);

    }

    private void setListener() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // After 2000 ms it clears mlist and requests page 1. The spinner stops as soon as the
        // request is sent, not when its result arrives.
        swipeLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                Log.d("list", "run: " + "das");
                mlist.clear();

                iniData(App.getInstance().mUser.getUserId(),
                        App.getInstance().mUser.getToken(), ""+page,"10");
                if (adapter != null) {
                    // Notifies so that the emptied list is shown until page 1 comes back.
                    adapter.notifyDataSetChanged();
                }
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoad() {
        // page rises at once, before the delayed request. For example, after page 1 a load asks
        // for page 2 two seconds later.
        page++;
        swipeLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d("tag", "run: " + "dSas");
                iniData(App.getInstance().mUser.getUserId(),
                        App.getInstance().mUser.getToken(), ""+page,"10");
                // Notifies only when rows already exist. The new rows are appended later in
                // onEvent, which notifies again.
                if (mlist.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
                swipeLayout.setLoading(false);
            }
        }, 2000);
        Log.d("list", "run: " + page);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, so the list reloads from page 1 each time.
        // Clearing first keeps the old rows from being duplicated when page 1 is appended again.
        mlist.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        iniData(App.getInstance().mUser.getUserId(),
                App.getInstance().mUser.getToken(), "1","10");
    }

    public void iniData(String userid, String token,String page,String rows) {
        // Returns nothing; NoticeLogic reports through the cmd_notice event handled in onEvent.
        NoticeLogic.getInstance().notice(userid, token,page,rows);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_notice"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_notice".equals(event)) {
            if (ret) {
                list= NoticeLogic.getInstance().getMessage();
                // An empty page adds nothing and leaves the adapter and the click listener as they
                // were.
                if (list.size()!=0){
                    mlist.addAll(list);
                    // Page 1 builds a new adapter over mlist; a later page is appended to it and
                    // notified, so the list stays where the user scrolled.
                    if (page == 1) {
                        adapter = new MyNoticeAdapter(this, mlist);
                        list_no.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The listener reads mlist by position, so it stays correct as pages are
                    // appended. It is set again on every non-empty page.
                    list_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.d("list", "onItemClick: " + list.size());
                            Intent intent = new Intent(NoticeSystemActivity.this, NoticeActivity.class);
                            // Builds the detail URL from Constant.weburls, with userId, token,
                            // messageId, appVersion and source=android as query parameters.
                            intent.putExtra("url", Constant.weburls + "?userId=" +  userBean.getUserId() + "&token=" + userBean.getToken() + "&messageId=" +
                                    mlist.get(position).getId() + "&appVersion=" + SystemUtils.getVersionString() + "&source=android");
                            intent.putExtra("title", mlist.get(position).getMsgTitle());
                            intent.putExtra("message", mlist.get(position).getMsgContent());
                            intent.putExtra("time", mlist.get(position).getCreateTime());
                            intent.putExtra("id", mlist.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
