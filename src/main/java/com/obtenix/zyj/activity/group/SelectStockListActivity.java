/*
 * Lists the articles of one type. The title and typeId come from the launching Intent. Articles
 * are fetched from the article type list endpoint into mList, which the HotSelectStockAdapter
 * displays. Without a logged-in user holding a token, it opens LoginActivity and closes instead.
 * Pull-to-refresh and the first load both request page 1 through getTypeList, whose callback fills
 * mList and pushes it to the adapter.
 */
package com.obtenix.zyj.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.BaseActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.adapter.HotSelectStockAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.logic.BaseLogic;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectStockListActivity extends BaseActivity {

    public static final String Intent_Title = "Intent_Title";
    public static final String Intent_TypeId = "Intent_TypeId";

        public static final int HotTheme = 0;
        public static final int HotWork = 1;


    User user;
    @InjectView(R.id.mRvList)
    RecyclerView mRvList;
    @InjectView(R.id.mSrlRefresh)
    SwipeRefreshLayout mSrlRefresh;
    @InjectView(R.id.mToolBar)
    Toolbar mToolBar;
    @InjectView(R.id.mTvTitle)
    TextView mTvTitle;

    private HotSelectStockAdapter mSRAdapter;

    /**
     * Backs the adapter. The network callback clears and refills it, and uploadData pushes its
     * contents to the adapter.
     */
    private List<ArticleBean> mList = new ArrayList<ArticleBean>();

    private int Type = 1;


    private int page = 1;

    /**
     * Number of rows requested per call.
     */
    private int pageSize = 20;

    String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stock_list);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        LinearLayoutManager resultManager = new LinearLayoutManager(this);
        resultManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(resultManager);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mSRAdapter = new HotSelectStockAdapter(mList);
        mRvList.setAdapter(mSRAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(Intent_Title);
        typeId = intent.getStringExtra(Intent_TypeId);

        mTvTitle.setText(title);
        if (mList != null && mList.size() != 0) {
            mSRAdapter.updateAll(mList);
        }

        user = App.mUser;
        // A missing user or an empty token sends the user to log in. loadData is never reached
        // without a token, which the request URL needs.
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            Intent i = new Intent(SelectStockListActivity.this, LoginActivity.class);
            startActivity(i);
            // Closes this screen after starting login so it is not left open without data.
            finish();
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Always asks for page 1, so every load, including pull-to-refresh, replaces the list
        // rather than extending it.
        getTypeList(typeId, user, 1, pageSize);
    }



    private void uploadData() {
        mSRAdapter.updateAll(mList);
    }
    /**
     * page is final so the callback can read it. Only a page-1 response clears mList before
     * adding.
     */
    public void getTypeList(String typeId, User userBean, final int page, int pageSize) {

        // The URL puts BaseLogic.BaseUri right after the path, then page, rows, typeId, userId and
        // token as query parameters.
        String uri = "api/article/type/list" + BaseLogic.BaseUri + "&page=" + page + "&rows=" + pageSize + "&typeId=" + typeId + "&userId=" + userBean.getUserId() + "&token=" + userBean.getToken();
        NetManager.getInstance().getRequest(uri, "cmd_group_selectstock", new INetCallback() {
            @Override
            public void onResp(Request request, Packet resp) {
                // Stops the refresh spinner on every response, success or failure, so it never
                // stays spinning.
                mSrlRefresh.setRefreshing(false);
                if (resp.status) {
                    // Clearing on page 1 makes a refresh replace the list. With 20 articles shown,
                    // a refresh that returns 20 leaves 20, not 40.
                    if (page == 1) {
                        mList.clear();
                    }

                    try {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic List<ArticleBean> type, so Gson builds
                        // ArticleBean elements.
                        List<ArticleBean> list = gson.fromJson(resp.data, new TypeToken<List<ArticleBean>>() {
                        }.getType());
                        // A null parse result adds nothing, but the adapter is still refreshed
                        // with the current mList.
                        if (list !=null){
                            mList.addAll(list);
                        }
                       uploadData();
                    } catch (Exception e) {
                       // Parse errors are only printed, and the adapter is not updated on that
                       // path.
                       e.printStackTrace();
                    }
                } else {
                    // On failure the server's errorMsg is shown as a toast and mList is left as it
                    // was.
                    App.showToastShrot(resp.errorMsg);
                }



            }
        });

    }
}
