/*
 * Shows a pull-to-refresh list of StockMarketBean1 items under a header with the day, month name
 * and year of the topmost visible item. Requests go out through StockLogic.getStockList(page,
 * pageSize), and results arrive later in onEvent under "cmd_stock_live". onEvent copies
 * StockLogic's list into mList and calls uploadData, which refreshes the adapter and the header.
 * onCreate, a swipe and the refresh menu item all restart at page 1, while reaching the bottom
 * asks for the current page. The fields page and isLoading are shared between these request paths
 * and onEvent, which advances page and clears isLoading.
 */
package com.obtenix.zyj.activity.stock_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.BaseActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.adapter.StockMarketAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.StockMarketBean1;
import com.obtenix.zyj.logic.StockLogic;
import com.obtenix.zyj.util.TimeUtil;
import com.support.recyclerview.layoutmanager.ABaseLinearLayoutManager;
import com.support.recyclerview.listener.OnRecyclerViewScrollLocationListener;

import java.util.ArrayList;
import java.util.List;

public class StockMarketActivity extends BaseActivity {


    @InjectView(R.id.mTvDay)
    TextView mTvDay;
    @InjectView(R.id.mTvMonth)
    TextView mTvMonth;
    @InjectView(R.id.mTvYear)
    TextView mTvYear;
    @InjectView(R.id.mRvList)
    RecyclerView mRvList;
    @InjectView(R.id.mSrlRefresh)
    SwipeRefreshLayout mSrlRefresh;
    @InjectView(R.id.mToolBar)
    Toolbar mToolBar;
    StockMarketAdapter mAdapter;
    private List<StockMarketBean1> mList = new ArrayList<>();
    /**
     * Indexed by the formatted "MM" value minus one, so "03" parses to 3 and picks index 2, the
     * third name.
     */
    private String[] months = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    /**
     * Next page to request: loadData resets it to 1, and each successful "cmd_stock_live" event
     * adds one, so after the first load a loadMore asks for page 2.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by loadMore and cleared in onEvent, so repeated bottom-of-list events send only one
     * request until its answer arrives.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_market);
        ButterKnife.inject(this);//必须调用ButterKnife.inject()注入  

        Toolbar mtoolbar = (Toolbar) findViewById(R.id.mToolBar);
        mtoolbar.setTitle("");
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initData runs before any load, so mAdapter and the layout manager exist when uploadData
        // and the scroll listener use them.
        initData();
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // First load; the swipe listener and the menu item repeat this same call later.
        loadData();
    }

    private void initData() {
        mRvList.setHasFixedSize(true);

        final ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(layoutManager);

        mAdapter = new StockMarketAdapter(mList);
        mRvList.setAdapter(mAdapter);

        // The bottom callback triggers the next page, and every scroll change re-reads the header
        // date from the first visible row.
        layoutManager.setOnRecyclerViewScrollLocationListener(mRvList, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {

            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

                loadMore();
            }

            @Override
            public void OnScrolldChange(RecyclerView recyclerView) {
                LinearLayoutManager manager = (LinearLayoutManager) mRvList.getLayoutManager();
                int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                // Assumes a row is visible; the header then follows whatever item is at the top
                // while scrolling.
                StockMarketBean1 bean = mAdapter.getItem(firstVisiblePosition);
                mTvDay.setText(TimeUtil.long2String(bean.getCreated_at(), "dd"));
                // Month text goes through the months array instead of the numeric "MM" string.
                mTvMonth.setText(months[Integer.parseInt(TimeUtil.long2String(bean.getCreated_at(), "MM")) - 1]);
                mTvYear.setText(TimeUtil.long2String(bean.getCreated_at(), "yyyy"));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stock_market, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate, and it closes this screen.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.reflash) {
            // Spinner shown by hand because, unlike a swipe, a menu tap does not start it; onEvent
            // hides it again.
            mSrlRefresh.setRefreshing(true);
            loadData();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Always asks for page 1 again; onEvent then replaces mList with the returned list.
     */
    private void loadData() {
        page = 1;
        StockLogic.getInstance().getStockList(page, pageSize);
    }

    private void loadMore() {
        if (!isLoading) {
            isLoading = true;
            // Shows the adapter's load-more footer until onEvent hides it.
            mAdapter.setLoadMoreVisibility(View.VISIBLE);
            StockLogic.getInstance().getStockList(page, pageSize);
        }
    }

    /**
     * Pushes mList into the adapter and, only when the list is not empty and the top row is first,
     * fills the header from item 0; otherwise the scroll listener keeps the header current.
     */
    private void uploadData() {
        mAdapter.updateAll(mList);
        if (mList != null && mList.size() > 0) {
            LinearLayoutManager manager = (LinearLayoutManager) mRvList.getLayoutManager();
            // Before the list's first layout no item is visible yet (-1): it sits at the top.
            int firstVisiblePosition = Math.max(0, manager.findFirstVisibleItemPosition());
            if (firstVisiblePosition == 0) {
                StockMarketBean1 bean = mAdapter.getItem(firstVisiblePosition);
                mTvDay.setText(TimeUtil.long2String(bean.getCreated_at(), "dd"));
                mTvMonth.setText(months[Integer.parseInt(TimeUtil.long2String(bean.getCreated_at(), "MM")) - 1]);
                mTvYear.setText(TimeUtil.long2String(bean.getCreated_at(), "yyyy"));
            }
        }
    }

    /**
     * Event names this activity is subscribed to; onEvent reacts only to this one.
     */
    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_stock_live"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_stock_live".equals(event)) {
            // The refresh spinner stops for success and failure alike.
            mSrlRefresh.setRefreshing(false);
            if (ret) {
                // page moves on only on success, so a failed request is retried with the same page
                // number.
                page++;
                List<StockMarketBean1> list = StockLogic.getInstance().getStockMarketList();
                // A null list is read as an expired login: a toast appears, the app exits and
                // LoginActivity is started, and uploadData then runs with mList unchanged.
                if(list != null) {
                    // mList is cleared and refilled with StockLogic's whole list for both
                    // first-page and load-more responses.
                    mList.clear();
                    mList.addAll(list);
                }else {
                    App.showToastShrot("登录过期，请重新登录！");
                    App.getInstance().exit();
                    Intent i = new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                uploadData();
            } else {
                showToastShrot(errInfo);
            }

            // Hides the footer and unblocks loadMore whether the request succeeded or not.
            if (isLoading) {
                mAdapter.setLoadMoreVisibility(View.GONE);
                isLoading = false;
            }
        }
    }
}
