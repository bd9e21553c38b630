/*
 * Lists products for the typeCode and title passed in the launch intent, twenty per page, with
 * pull-to-refresh. A pull down resets page to 0 and a pull up advances it. Both call getData,
 * which posts the offset to the server on a background thread and hands the parsed list to
 * initAdapter. There, page 0 replaces the list and later pages append to it. Tapping a row opens
 * the product detail screen, but only for rows without a type code.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.AreaAdapter;
import com.obtenix.zyj.bean.CommonResponse4List;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.pulltorefresh.PullToRefreshBase;
import com.obtenix.zyj.pulltorefresh.PullToRefreshListView;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.AppCommonStatic;
import com.obtenix.zyj.util.HttpClientHelper;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AreaRanklistAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "AreaRanklistAct";
    /**
     * Self reference that the anonymous inner classes pass wherever a Context is needed.
     */
    AreaRanklistAct context = this;
    View headView = null;
    int listViemItemTop;
    ListView listView = null;
    PullToRefreshListView pull_refresh_list = null;
    /**
     * Zero-based page index shared by the refresh callbacks, getData and initAdapter.
     */
    int page = 0;
    AreaAdapter adapter = null;
    View titleView = null;
    private TopNavView topNavView;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_area_rank_list);
        initViews();
        // Starts the first load through the refresh control as soon as the views exist.
        this.pull_refresh_list.doPullRefreshing(false, 0L);
    }

    public void initViews() {
        this.titleView = findViewById(R.id.titleView);
        this.topNavView = (TopNavView) findViewById(R.id.topNavView);
        this.topNavView.setTitle(getIntent().getStringExtra("name"));
        this.topNavView.showBack().finishOnBack();
        this.pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        this.pull_refresh_list.setPullRefreshEnabled(true);
        this.pull_refresh_list.setPullLoadEnabled(false);
        this.pull_refresh_list.setOnRefreshListener(this);
        this.listView = this.pull_refresh_list.getRefreshableView();
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
        this.listView.setDividerHeight((int) getResources().getDimension(R.dimen.common_divider_h));
        // The header is inflated hidden and is only made visible once a response arrives in
        // onPostExecute.
        this.headView = View.inflate(this.context, R.layout.head_act_stockrank_list, null);
        this.headView.setVisibility(View.GONE);
        this.adapter = new AreaAdapter(this.context, 0, new ArrayList<>());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions below the header count belong to header rows and are skipped.
                if (position >= AreaRanklistAct.this.listView.getHeaderViewsCount()) {
                    Product p = (Product) adapterView.getAdapter().getItem(position);
                    // Only products with an empty type code open ProductDetailAct, carrying the
                    // Product under "object"; tapping any other row does nothing.
                    if (StringUtil.isEmpty(p.getTypeCode())) {
                        Intent intent = new Intent(AreaRanklistAct.this.context, ProductDetailAct.class);
                        intent.putExtra("object", p);
                        AreaRanklistAct.this.startActivity(intent);
                    }
                }
            }
        });
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The first visible position and its pixel offset are recorded only once scrolling
                // stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    AreaRanklistAct.this.position = AreaRanklistAct.this.listView.getFirstVisiblePosition();
                    View v = AreaRanklistAct.this.listView.getChildAt(0);
                    // getChildAt(0) is null when the list has no children, so the offset falls
                    // back to 0. Otherwise it is the top pixel of the first visible row, which is
                    // negative when that row is partly scrolled off.
                    AreaRanklistAct.this.listViemItemTop = v == null ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        AppCommonStatic.setPullFormartRefreshTime(this.pull_refresh_list);
    }

    /**
     * Each call starts a new AsyncTask. The page is read when the background work runs, so it
     * reflects the latest refresh callback.
     */
    void getData() {
        new AsyncTask<Void, Void, CommonResponse4List<Product>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected CommonResponse4List<Product> doInBackground(Void... params) {
                try {
                    Map<String, String> kv = new LinkedHashMap<>();
                    // "start" is the item offset; page 2 sends start "40" with count "20".
                    kv.put("start", "" + AreaRanklistAct.this.page * 20);
                    kv.put("count", "20");
                    kv.put("typeCode", AreaRanklistAct.this.getIntent().getStringExtra("typeCode"));
                    // Any exception or null response yields a null result, which onPostExecute
                    // treats as no data.
                    String str = HttpClientHelper.getStringFromPost(AreaRanklistAct.this.context, "http://203.0.113.47:8082/tradeupdownlist.php", ApiConfig.initParam(AreaRanklistAct.this.context, kv));
                    if (str != null) {
                        return CommonResponse4List.fromJson(str, Product.class);
                    }
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(CommonResponse4List<Product> result) {
                super.onPostExecute(result);
                // Views are only touched while the activity is not finishing.
                if (!AreaRanklistAct.this.isFinishing()) {
                    // Both refresh states are completed whichever direction started the load, and
                    // even when the result is null.
                    AreaRanklistAct.this.pull_refresh_list.onPullUpRefreshComplete();
                    AreaRanklistAct.this.pull_refresh_list.onPullDownRefreshComplete();
                    AppCommonStatic.setPullFormartRefreshTime(AreaRanklistAct.this.pull_refresh_list);
                    AreaRanklistAct.this.headView.setVisibility(View.VISIBLE);
                    if (result != null) {
                        AreaRanklistAct.this.initAdapter(result.getData());
                    }
                }
            }
        }.execute();
    }

    void initAdapter(List<Product> list) {
        // A null list changes nothing, even on page 0, while an empty list on page 0 clears the
        // adapter. For example, page 0 with 20 items replaces the rows, and page 1 appends 20
        // more.
        if (list != null) {
            if (this.page == 0) {
                this.adapter.clear();
            }
            for (Product product : list) {
                this.adapter.add(product);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.page = 0;
        getData();
    }

    /**
     * The page is advanced before the request so that getData computes the next offset; for
     * example, page 1 asks for start 20.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.page++;
        getData();
    }
}
