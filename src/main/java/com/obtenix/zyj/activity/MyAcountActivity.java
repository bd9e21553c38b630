/*
 * Lists the user's integral records with pull-to-refresh and load-more paging. Requests go to
 * AcountLogic.getIntegralRecord with the user id and token from App's mUser. Results arrive as the
 * cmd_acount event; its handler appends the fetched page to mListAll and sets a new adapter over
 * the whole list. onRefresh resets page to 1 and clears the list, while onLoad advances page; both
 * wait 2000 ms before requesting. The total at the top comes from the stored integral preference,
 * not from the records.
 */
package com.obtenix.zyj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyAcountAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.AcountBean;
import com.obtenix.zyj.logic.AcountLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

public class MyAcountActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.list_acount)
    ListView list_acount;
    @InjectView(R.id.zong_acount)
    TextView zong_acount;
    @InjectView(R.id.swipe_containeres)
    RefreshLayout swipe_containers;

    private MyAcountAdapter adapters;
    private List<AcountBean> mList = new ArrayList<AcountBean>();

    private List<AcountBean> mListAll = new ArrayList<AcountBean>();


    /**
     * Holds the page number of the most recent request and starts at 1 to match the first request
     * in onCreate.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_acount);
        ButterKnife.inject(this);
        collectTopNav.setTitle("我的积分");
        collectTopNav.showBack();
        setListener();
        collectTopNav.leftIcon.setOnClickListener(this);
        swipe_containers.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW,
                Color.GREEN);
        // Requests the first page of 10 rows. App's mUser must be non-null here.
        iniData(App.getInstance().mUser.getUserId(), App.getInstance().mUser.getToken(), "1", "10");
        zong_acount.setText(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("integral", context)) ? "" : Helper_SharedPreferences.get_str_sp("integral", context
        ));
    }

    private void setListener() {
        swipe_containers.setOnRefreshListener(this);
        swipe_containers.setOnLoadListener(this);
    }

    /**
     * iniData takes page before rows, but passes them to getIntegralRecord as rows and then page.
     */
    public void iniData(String userid, String token, String page, String rows) {
        Log.d("tags", "run: dSas" + page);
        AcountLogic.getInstance().getIntegralRecord(userid, token, rows, page);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_acount"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {

        if ("cmd_acount".equals(event)) {
            if (ret) {
                mList = AcountLogic.getInstance().getIntegralRecordList();
                if (mList != null) {
                    // Each event adds to the list, so pages build up: after pages 1 and 2 it holds
                    // up to 20 records.
                    mListAll.addAll(mList);
                    adapters = new MyAcountAdapter(context, mListAll);
                    list_acount.setAdapter(adapters);

                }
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_title_back:
                finish();
                break;
        }


    }


    @Override
    public void onLoad() {
        // page goes up as soon as loading starts, before the delayed request is sent.
        page++;

        swipe_containers.postDelayed(new Runnable() {
            public void run() {
                iniData(App.getInstance().mUser.getUserId(), App.getInstance().mUser.getToken(), "" + page, "10");
                // mListAll is non-empty only after onEvent has created the adapter, so this check
                // keeps the call from running on a null adapter.
                if (mListAll.size() != 0) {
                    adapters.notifyDataSetChanged();
                }
                swipe_containers.setLoading(false);
            }
        }, 2000);


    }

    @Override
    public void onRefresh() {

        swipe_containers.postDelayed(new Runnable() {
            public void run() {
                page = 1;
                Log.d("list", "run: das");
                // The list is cleared before the request so that the next event fills it with page
                // 1 instead of adding page 1 to the old rows.
                mListAll.clear();
                iniData(App.getInstance().mUser.getUserId(), App.getInstance().mUser.getToken(), "" + page, "10");
                if (adapters != null) {
                    adapters.notifyDataSetChanged();
                }

                swipe_containers.setRefreshing(false);
            }
        }, 2000);

    }
}
