/*
 * Shows a paged ranking list of products from a server endpoint, with pull-down to reload and
 * pull-up to load more. onCreate reads the list type and endpoint from the launching intent,
 * builds the list in initViews, then asks the list to start refreshing. Each refresh callback sets
 * the shared page field and calls getData, which posts the paging parameters on a background
 * AsyncTask. The result comes back to initAdapter, which replaces the rows for page 0 and appends
 * them for any later page.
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
import com.obtenix.zyj.adapter.MarketContentAdapter;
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

public class StockRanklistAct extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	public static final String TAG = "StockRanklistAct";

	PullToRefreshListView pull_refresh_list = null;
	ListView listView = null;
	StockRanklistAct context = this;
	View headView = null;
	MarketContentAdapter adapter = null;
	int type = 0;
	String api = "";
	private TopNavView topNavView;
	View titleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are read before super.onCreate and initViews, because initViews hands type to the
		// adapter. When the intent carries no endpoint, or an empty one, the built-in default is
		// used.
		type = getIntent().getIntExtra("type", 0);
		api = getIntent().getStringExtra("api");
		if (StringUtil.isEmpty(api)) {
			api = "http://203.0.113.10:8082/updownlist.php";
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stockrank_list);

		initViews();

		// This starts a refresh by code, so the first page loads without a user gesture.
		pull_refresh_list.doPullRefreshing(false, 0);
	}

	public void initViews() {
		topNavView = (TopNavView) findViewById(R.id.topNavView);
		titleView = findViewById(R.id.titleView);

		topNavView.setTitle(getIntent().getStringExtra("name"));
		topNavView.showBack().finishOnBack();// 设置标题。

		pull_refresh_list = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setPullRefreshEnabled(true);
		pull_refresh_list.setPullLoadEnabled(true);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.app_common_list_divider));
		listView.setDividerHeight((int) this.getResources().getDimension(
				R.dimen.common_divider_h));
		headView = View.inflate(context, R.layout.head_act_stockrank_list, null);
		headView.setVisibility(View.GONE);

		// The adapter starts empty and owns the rows. initAdapter later fills it in place rather
		// than building a new adapter.
		adapter = new MarketContentAdapter(context, 0, new ArrayList<Product>());
		adapter.setType(type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() is used with the raw position, so header rows are already
				// counted in the index. Positions below the header count are ignored.
				if (position < listView.getHeaderViewsCount()) {// 加载头文件的position值为0;

				} else {
					Product object = (Product) parent.getAdapter()
							.getItem(position);
					// Only products whose typeCode is empty open the detail screen. Rows that
					// carry a typeCode do nothing on tap.
					if (StringUtil.isEmpty(object.getTypeCode())) {// 进行跳转的条件
						Intent intent = new Intent(context,
								ProductDetailAct.class);
						intent.putExtra("object", object);
						startActivity(intent);
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 当不滚动时
					position = listView.getFirstVisiblePosition();
					View itemView = listView.getChildAt(0);
					listViemItemTop = itemView == null ? 0 : itemView.getTop(); // 获取可视区域第一行的top坐标
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		AppCommonStatic.setPullFormartRefreshTime(pull_refresh_list);
	}

	void getData() {
		new AsyncTask<Void, Void, CommonResponse4List<Product>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected CommonResponse4List<Product> doInBackground(Void... params) {
				try {
					// A LinkedHashMap keeps the parameters in insertion order. ApiConfig.initParam
					// returns the map that is actually posted, so its result replaces queue.
					Map<String, String> queue = new LinkedHashMap<>();
					// start is the row offset: page 2 sends start=40 and count=20.
					queue.put("start", "" + page * 20);
					queue.put("count", "" + 20);
					queue.put("typeCode", getIntent().getStringExtra("typeCode"));
					queue = ApiConfig.initParam(context, queue);

					String res = HttpClientHelper.getStringFromPost(context,
							api, queue);
					// A null response body, or any exception during the request or parsing, ends
					// in a null result.
					if (res != null) {
						return CommonResponse4List
								.fromJson(res, Product.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(CommonResponse4List<Product> result) {
				super.onPostExecute(result);
				// The views are left alone once the activity is finishing. Both completion calls
				// are made because either a pull-down or a pull-up may have started this load.
				if (!isFinishing()) {
					pull_refresh_list.onPullUpRefreshComplete();
					pull_refresh_list.onPullDownRefreshComplete();
					AppCommonStatic.setPullFormartRefreshTime(pull_refresh_list);
					headView.setVisibility(View.VISIBLE);
					// A null result still stops the refresh indicators but leaves the current rows
					// unchanged.
					if (result != null) {
						initAdapter(result.getData());
					}
				}
			}
		}.execute();
	}

	/**
	 * Zero-based page index shared by the refresh callbacks and by getData, which turns it into
	 * the start offset.
	 */
	int page = 0;
	int position;
	int listViemItemTop;

	void initAdapter(List<Product> datas) {
		if (datas != null) {
			// Page 0 replaces the list and later pages append. For example, a reload giving 20
			// rows leaves 20, and the next pull-up appends its rows after them.
			if (page == 0) {
				adapter.clear();
			}
			for (Product data : datas) {
				adapter.add(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down resets paging, so the reply replaces the whole list.
		page = 0;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page counter moves forward before the request, so getData asks for the next block of
		// rows.
		page++;
		getData();
	}
}
