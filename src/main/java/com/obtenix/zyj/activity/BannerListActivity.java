/*
 * Shows a refreshable list of the user's announcements and opens a detail screen when one is
 * tapped. onCreate binds the views, sets up the listeners and builds the adapter over mList, then
 * calls loadData. loadData asks GroupLogic for the first 10 banners, and the result arrives later
 * as the "cmd_group_banner" event. onEvent copies that result into mList and redraws the list. The
 * adapter and the item-click handler share mList, so it is changed in place and never reassigned.
 */
package com.obtenix.zyj.activity;

import android.app.ProgressDialog;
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

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.group.BannerDetailActivity;
import com.obtenix.zyj.adapter.BannerAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.BannerBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.logic.CollectLogic;
import com.obtenix.zyj.logic.GroupLogic;
import com.obtenix.zyj.logic.LoginLogic;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

public class BannerListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {
    @InjectView(R.id.recycler_mycolect)
    ListView mListView;
    @InjectView(R.id.mSrlRefreshs)
    RefreshLayout mSrlRefresh;
    @InjectView(R.id.ll_chese)
    LinearLayout ll_chese;
    @InjectView(R.id.delete)
    Button delete;
    @InjectView(R.id.check)
    CheckBox check;
    private TopNavView collectTopNav;
    private List<BannerBean> mList = new ArrayList<>();
    private List<BannerBean> mLists = new ArrayList<>();
    User user;
    BannerAdapter mAdapter;
    private List<String> id;
    private String ids = "";
    protected View footerView;
    private boolean shua = false;

    private String[] articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Must run after setContentView and before findViews, because findViews uses the injected
        // check field.
        ButterKnife.inject(this);
        findViews();
        setListener();
        // collectTopNav is only assigned inside findViews, so these calls depend on findViews
        // having run first.
        collectTopNav.setTitle("我的公告");
        collectTopNav.showBack();
        collectTopNav.leftIcon.setOnClickListener(this);
        // The adapter keeps this same mList instance, which is why later updates clear and refill
        // it instead of replacing it.
        mAdapter = new BannerAdapter(BannerListActivity.this, mList);

        mAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, the same list the adapter displays.
                BannerBean bean = mList.get(position);
                Intent intent = new Intent(BannerListActivity.this, BannerDetailActivity.class);
                intent.putExtra(BannerDetailActivity.Intent_Data, bean);
                startActivity(intent);
            }

        });
        mListView.setAdapter(mAdapter);
        mSrlRefresh.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        loadData();

    }

    private void loadData() {
        // The user is read again on every call, so a refresh uses whoever is currently logged in.
        user = LoginLogic.getInstance().getUserBean();
        // Always requests page 1 with 10 rows. Nothing is returned here; the banners come back
        // through onEvent.
        GroupLogic.getInstance().getWashBanner(1, 10, user);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中 ...");
    }

    private void findViews() {
        collectTopNav = (TopNavView) findViewById(R.id.collectTopNav);

        check.setOnClickListener(this);

    }

    private void setListener() {
        mSrlRefresh.setOnRefreshListener(this);
    }

    @Override
    public void
    onRefresh() {
        mSrlRefresh.postDelayed(new Runnable() {

            @Override

            public void run() {
                Log.d("tag", "run: das");
                // loadData only starts the request, so after this clear the list shows empty until
                // onEvent refills it.
                mList.clear();
                loadData();
                mAdapter.notifyDataSetChanged();
                // Stops the refresh spinner once the reload has been started, without waiting for
                // the response.
                mSrlRefresh.setRefreshing(false);

            }

        }, 2000);

    }


    @Override
    public void onLoad() {

        mSrlRefresh.postDelayed(new Runnable() {


            @Override

            public void run() {
                Log.d("tag", "run: dSas");

                mSrlRefresh.setLoading(false);
                mAdapter.notifyDataSetChanged();

            }

        }, 2000);

    }

    @Override
    public void onClick(View v) {
        // This listener is attached to both the back icon and the check box. Only the back id is
        // handled, so taps on the check box do nothing here.
        switch (v.getId()) {
            case R.id.top_title_back:
                finish();
                break;
        }
    }

    /**
     * Requests a page of collect data. This screen does not react to the reply, because
     * monitorEvents lists only cmd_group_banner.
     */
    public void getData(int page, int rows, String userId, String token) {
        CollectLogic.getInstance().getCollect(page, rows, userId, token);

    }

    @Override
    public String[] monitorEvents() {
        // The only event this screen receives through onEvent.
        return new String[]{"cmd_group_banner"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_group_banner".equals(event)) {
            if (ret) {
                List<BannerBean> list = GroupLogic.getInstance().getBanner();

                // A null or empty result leaves the items already shown, rather than clearing the
                // list.
                if (list != null && list.size() > 0) {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // On failure the error text from the event is shown as a toast.
                App.showToastShrot(errInfo);
            }
        }
    }
}
