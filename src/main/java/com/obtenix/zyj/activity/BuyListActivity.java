/*
 * Shows a paged, refreshable list of purchase orders for one type, chosen by the "id" and "title"
 * extras of the starting intent. iniView reads the stored user and requests page 1 of 10 rows
 * through BuyListLogic. Each page comes back as the "cmd_buy" event, and onEvent appends it to
 * mLists and rebinds the list. Pull-to-refresh resets page to 1 and clears mLists, while load-more
 * advances page; both send their request after 2 seconds. A failed event is treated as an expired
 * login, so the app exits and the login screen opens.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.BuyListAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.BuyListBean;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.BuyListLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

public class BuyListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @InjectView(R.id.recycler_mycolect)
    ListView recyclerMycolect;
    @InjectView(R.id.mSrlRefreshs)
    RefreshLayout mSrlRefreshs;
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    private UserBean userBean;
    /**
     * Holds only the most recent page and is replaced on each event, while mLists accumulates all
     * pages.
     */
    private List<BuyListBean> mList;
    private List<BuyListBean> mLists = new ArrayList<>();
    private BuyListAdapter adapters;
    /**
     * The next page number to request. onLoad raises it and onRefresh sets it back to 1.
     */
    private int page=1;
    String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_list);
        ButterKnife.inject(this);
        iniView();
    }

    public void iniView(){
        // getExtras() is used directly, so starting this screen without extras throws here.
        id = getIntent().getExtras().getString("id");
        String title =getIntent().getExtras().getString("title");
        collectTopNav.setTitle(title);
        collectTopNav.showBack();
        userBean = (UserBean) Helper_SharedPreferences.getBean(context,
                "user");
        Log.d("buylist", "iniView: "+id);
        // The type id goes in as the type argument, and paging starts at "1" with "10" rows.
        iniData(userBean.getUserId(),userBean.getToken(),id,"1","10");
        setListener();
    }

    private void setListener() {
        mSrlRefreshs.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        mSrlRefreshs.setOnRefreshListener(this);
        mSrlRefreshs.setOnLoadListener(this);
    }
    @Override

    public void
    onRefresh() {
        mSrlRefreshs.postDelayed(new Runnable() {

            @Override

            public void run() {
                Log.d("tag", "run: das");
                page=1;
                // Clearing first makes onEvent append the new page 1 to an empty list instead of
                // repeating the pages already loaded.
                mLists.clear();
                iniData(userBean.getUserId(),userBean.getToken(),id+"",page+"","10");
                if (mLists.size() != 0) {
                    adapters.notifyDataSetChanged();
                }
                mSrlRefreshs.setRefreshing(false);

            }

        }, 2000);

    }

    @Override
    public void onLoad() {
        // page is raised immediately, so the delayed run asks for the next page; starting from 1
        // it requests "2".
        page++;
        mSrlRefreshs.postDelayed(new Runnable() {


            @Override

            public void run() {
                Log.d("tag", page+"");

                iniData(userBean.getUserId(),userBean.getToken(),id+"",page+"","10");
                mSrlRefreshs.setLoading(false);
                // the adapter only exists once a non-empty page has arrived
                if (mLists != null && adapters != null) {
                    adapters.notifyDataSetChanged();
                }
            }

        }, 2000);

    }

    public void iniData(String userid,String token,String type,String page,String rows){
        BuyListLogic.getInstance().getOrder(userid, token,type, page, rows);

    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_buy"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_buy".equals(event)) {
            if (ret) {
                // Each non-empty response installs a new adapter over mLists, which accumulates
                // every page. An empty page keeps the previous adapter.
                mList = BuyListLogic.getInstance().getOrderList();
                if (mList.size()!=0){
                    mLists.addAll(mList);
                adapters=new BuyListAdapter(BuyListActivity.this,mLists);
                    recyclerMycolect.setAdapter(adapters);
                }

            } else {
                // Any failure of cmd_buy is taken as an expired session: the app exits and
                // LoginActivity is started.
                App.showToastShrot("登录过期，请重新登录！");
                App.getInstance().exit();
                Intent intent=new Intent(context,LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.top_title_back)
    public void onClick() {
        finish();
    }
}
