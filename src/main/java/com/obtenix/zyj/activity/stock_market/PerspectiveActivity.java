/*
 * Shows a paged list of articles of one type and opens a tapped article in WebViewActivity.
 * Requests go through StockLogic.getPerspectiveList(page, size, typeId), and results arrive as the
 * cmd_article_list event. onEvent then reads the list back from StockLogic and copies it into
 * mList. page holds the next page number to request. loadMoreEnable and isLoading gate the
 * scroll-triggered paging, and the adapter's load-more row is visible only while a load-more
 * request is running.
 */
package com.obtenix.zyj.activity.stock_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.BaseActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.adapter.PerspectiveAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.logic.StockLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.view.Divider;

import java.util.ArrayList;
import java.util.List;

public class PerspectiveActivity extends BaseActivity implements PerspectiveAdapter.OnItemClickListener {
    /**
     * Both extras must be non-empty strings, or initData closes the screen.
     */
    public static String Intent_Id = "Intent_Id";
    public static String TITLE = "title";
    @InjectView(R.id.mRvList)
    RecyclerView mRvList;
    @InjectView(R.id.mSrlRefresh)
    SwipeRefreshLayout mSrlRefresh;
    @InjectView(R.id.mToolBar)
    Toolbar mToolBar;
    @InjectView(R.id.mTvTitle)
    TextView mTvTitle;
    private PerspectiveAdapter mSRAdapter;
    private List<ArticleBean> mList = new ArrayList<>();
    private String typeId;
    private int page = 1;
    private int pageSize = 20;
    String url;
    /**
     * Set when a scroll starts loadMore and cleared by the next cmd_article_list event, so only
     * one load-more request runs at a time.
     */
    private boolean isLoading = false;
    User userBean;
    /**
     * Starts false, so scrolling cannot page before the first successful response decides whether
     * more pages may exist.
     */
    private boolean loadMoreEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perspective);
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
        mRvList.addItemDecoration(new Divider(null, 1));
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the page counter, although loadData always requests page 1 whatever page
                // holds.
                page = 1;
                loadData();
            }
        });

        mSRAdapter = new PerspectiveAdapter(mList);
        mRvList.setAdapter(mSRAdapter);
        mSRAdapter.setOnItemClickListener(this);
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // mList.size() is one position past the last article. With 20 articles at
                // positions 0 to 19, reaching position 20 means the end was scrolled into view.
                LinearLayoutManager manager = (LinearLayoutManager) mRvList.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // 最后可见位置到达列表末尾的加载项时，加载更多
                if (lastVisibleItemPosition == mList.size() && !isLoading) {
                    if (loadMoreEnable) {
                        isLoading = true;
                        // 正在加载
                        mSRAdapter.setLoadMoreVisibility(View.VISIBLE);
                        loadMore();
                    }
                } else {
                    // Every scroll-state change that is not at the end, or that happens while a
                    // load is running, hides the load-more row.
                    mSRAdapter.setLoadMoreVisibility(View.GONE);
                }
            }
        });

        // The load-more row starts hidden until a scroll reaches the end.
        mSRAdapter.setLoadMoreVisibility(View.GONE);
    }

    @Override
    public String[] monitorEvents() {
        // Names the single event this screen handles in onEvent.
        return new String[]{"cmd_article_list"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_article_list".equals(event)) {
            mSrlRefresh.setRefreshing(false);
            if (ret) {
                // Counts successful responses. After the first load of page 1, page is 2, so the
                // next loadMore asks for page 2.
                page++;
                List<ArticleBean> list = StockLogic.getInstance().getPerspectiveList();
                if (list != null) {
                    // The list from StockLogic replaces mList wholesale. With pageSize 20, a list
                    // of 40 keeps paging on, 35 turns it off, and an empty list also keeps it on
                    // because 0 % 20 is 0.
                    loadMoreEnable = list.size() % pageSize == 0;
                    mList.clear();
                    mList.addAll(list);
                }
                uploadData();
            } else if ("没有更多数据了".equals(errInfo)) {
                // An empty page ends the list.
                loadMoreEnable = false;
            } else {
                // Any other failure is handled as an expired login and leads to the login screen.
                App.showToastShrot("登录过期，请重新登录！");
                App.getInstance().exit();
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
            }
            // Runs for every outcome, so a failed or empty load-more still lets the next scroll to
            // the end try again.
            if (isLoading) {
                mSRAdapter.setLoadMoreVisibility(View.GONE);
                isLoading = false;
            }
            // Hides the row after every event, including refreshes and the first load.
            mSRAdapter.setLoadMoreVisibility(View.GONE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        typeId = intent.getStringExtra(Intent_Id);
        // A missing typeId or title closes the screen without loading anything.
        if (TextUtils.isEmpty(typeId)) {
            finish();
        } else {
            String title = intent.getStringExtra(TITLE);
            if (TextUtils.isEmpty(title)) {
                finish();
            } else {
                mTvTitle.setText(title);
                loadData();
                // Assigned after the request starts. It is read only in onItemClick, to add the
                // user's credentials to the article URL.
                userBean = App.mUser;
            }
        }
    }

    private void loadData() {
        // Always requests page 1 with pageSize rows.
        StockLogic.getInstance().getPerspectiveList(1, pageSize, typeId);
    }

    private void loadMore() {
        // Requests the page counted up by the previous successful events.
        StockLogic.getInstance().getPerspectiveList(page, pageSize, typeId);
    }

    private void uploadData() {
        mSRAdapter.updateAll(mList);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle;
        // The adapter position indexes mList directly, so positions must refer to articles.
        ArticleBean bean = mList.get(position);
        if (userBean != null) {
            // Builds the article URL from Constant.weburl with articleId, token, userId and
            // typeId. Without a logged-in user, the token and userId parameters are sent empty.
            url = Constant.weburl + "?articleId=" + bean.getId() + "&token=" + userBean.getToken() + "&userId=" + userBean.getUserId() + "&typeId=" + bean.getArticleTypeId();
        } else {
            url = Constant.weburl + "?articleId=" + bean.getId() + "&token=" + "&userId=" + "&typeId=" + bean.getArticleTypeId();
        }

        Intent intent = new Intent(this, WebViewActivity.class);
        bundle = new Bundle();
        bundle.putString("url", url);
        // The numeric id is turned into a String with + "" because every extra here is passed as a
        // string.
        bundle.putString("articleId", bean.getId() + "");
        bundle.putString("icon", bean.getIcon());
        bundle.putString("title", bean.getTitle());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
