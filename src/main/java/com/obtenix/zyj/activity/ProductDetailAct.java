/*
 * Shows one product's quote, with a header of price fields, a chart whose fragment follows the
 * selected cycle tab, and either a row of description tabs or a StockMoneyFlow list, all stacked
 * as headers and rows of a single ListView. onCreate builds the views, then getData fetches the
 * quote once in the background. Its result fills the header, clicks the saved cycle tab to attach
 * the chart, and, depending on the product type, shows the description tabs or loads the flow
 * list. While the activity is resumed, a Handler message loop refetches the quote on a worker
 * thread and applies it on the main thread. The chosen cycle persists in shared preferences, and
 * the title bar's add/remove button follows a local database row that is mirrored to the server
 * when toggled.
 */
package com.obtenix.zyj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.StockMoneyFlowAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.CommonResponse;
import com.obtenix.zyj.bean.CommonResponse4List;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.bean.StockMoneyFlow;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.fragment.DesCaiwuFrag;
import com.obtenix.zyj.fragment.DesJibenmianFrag;
import com.obtenix.zyj.fragment.DesZijinFrag;
import com.obtenix.zyj.fragment.chart.FiveDayKlineFragment;
import com.obtenix.zyj.fragment.chart.KLineFragment;
import com.obtenix.zyj.fragment.chart.TimesFragment;
import com.obtenix.zyj.pulltorefresh.PullToRefreshBase;
import com.obtenix.zyj.pulltorefresh.PullToRefreshListView;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.AppSetting;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.DateUtil;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.HttpClientHelper;
import com.obtenix.zyj.util.NumberUtil;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ProductDetailAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    public static final String TAG = "ProductDetailAct";
	public static final int MSG_REFRESH = 0;
	/**
	 * Only this message drives the refresh loop: each one applies the last fetched quote and
	 * starts another fetch, which posts the next one after the refresh interval.
	 */
	public static final int MSG_REFRESH_REPEAT = 1;
	/**
	 * onActivityResult reads a "cycle" extra only for results returned under this request code.
	 */
	public static final int requestCode_land = 10;

	/**
	 * xUtils database holding saved StockSearchItem rows, keyed here by uppercased code and user
	 * id.
	 */
	private DbUtils db;
	/**
	 * Wraps name and code in a Product under the "object" extra that onCreate reads back; type and
	 * close price stay unset until the quote arrives.
	 */
	public static void start(Context context, String productName, String productCode) {
		Product product = new Product();
		product.setName(productName);
		product.setCode(productCode);
		Intent intent = new Intent(context, ProductDetailAct.class);
		intent.putExtra("object", product);
		context.startActivity(intent);
	}

	/**
	 * Product identity for every request; initTVvalue later copies type and close price onto it,
	 * and the minute and five-day chart fragments read those values.
	 */
	Product productObj;
	private TopNavView titleView;
	private PullToRefreshListView refreshListView;
	ListView listView;
	View headerView;
	ImageLoader imageLoader;
	ProductDetailAct context = this;
	View tv_1m, tv_5d, tv_day, tv_week, tv_month;
	/**
	 * Currently selected cycle tab; onClick and onActivityResult keep exactly one tab selected by
	 * clearing this one before replacing it.
	 */
	View selectView = null;
	/**
	 * One of MINUTE, FIVEDAY, DAY, WEEK or MONTH; getData's result uses it to pick which tab to
	 * click.
	 */
	String klineCycle = "MINUTE";
	
	/**
	 * Latest quote from getData, exposed through getProductNewData; starts as an empty Product, so
	 * callers never see null.
	 */
	Product productNewData = new Product();
	StockMoneyFlowAdapter adapter = null;
	View selectView4news;
	/**
	 * Selected description tab; set only when the tv_zijin tab exists, and each tab listener moves
	 * the selection to the clicked view.
	 */
	View selectView4des;
	View head_productdetail_des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is a serialized Product when the activity is opened through start.
		productObj = (Product) getIntent().getSerializableExtra("object");
		// for your special module, you may not start this activity with Product obj
		if (productObj == null) {
			productObj = new Product();
			productObj.setName(getIntent().getStringExtra("name"));
			productObj.setCode(getIntent().getStringExtra("code"));
		}

		// initViews must run before initName, which needs titleView, and before getData, whose
		// result uses the tab views and headerView.
		setContentView(R.layout.act_productdetail);
		initViews();
		initName();
		getData();
	}

	public Product getProductNewData() {
		return productNewData;
	}

	void initName() {
		// NVL turns a null code into an empty string, so the title becomes "Name()" rather than
		// failing.
		String code = ConvertUtil.NVL(productObj.getCode(), "");
		code = code.replaceFirst("[a-z]+", "");// strip the lowercase market prefix, e.g. sh600200
		// For name "X" and code "sh600200", the title is "X(600200)"; only the first run of
		// lowercase letters is removed, wherever it occurs.
		titleView.setTitle(productObj.getName() + "(" + code + ")");
	}

	public void initViews() {

		titleView = (TopNavView) findViewById(R.id.detailTopNavView);
		titleView.showBack().finishOnBack();

		// The database handle is created here and later used by initNavButton's thread and by the
		// title-bar button listeners.
		db = DbUtils.create(this);
		imageLoader = ImageLoader.getInstance();
		adapter = new StockMoneyFlowAdapter(context, 0, new ArrayList<StockMoneyFlow>());

		// for ListView
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// With both pull directions off, the list serves only as a scrolling container for the
		// headers and adapter rows.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);

		// Three headers go on top, in order: the quote fields, the chart fragment container and
		// the description tabs; adapter rows follow below them.
		headerView = View.inflate(context, R.layout.head_productdetail, null);
		View head_productdetail_frag_continer = View.inflate(context, R.layout.head_productdetail_frag_continer, null);
		head_productdetail_des = View.inflate(context, R.layout.head_productdetail_des, null);
		// This hides the header only when the incoming Product already carries type "1"; getData
		// later settles it from the server's type.
		if(head_productdetail_des != null && productObj != null){
			if("1".equals(productObj.getType())){
				head_productdetail_des.setVisibility(View.GONE);
			}
		}

		listView.addHeaderView(headerView);
		listView.addHeaderView(head_productdetail_frag_continer);
		listView.addHeaderView(head_productdetail_des);

		listView.setAdapter(adapter);


		//bottom buttons
		tv_1m = findViewById(R.id.tv_1m);
		tv_5d = findViewById(R.id.tv_5d);
		tv_day = findViewById(R.id.tv_day);
		tv_week = findViewById(R.id.tv_week);
		tv_month = findViewById(R.id.tv_month);

		// If the stored cycle matches none of the five names, the minute tab stays selected.
		selectView = tv_1m;
		klineCycle = getLocalKlineCycle();

		if ("MINUTE".equals(klineCycle)) {
			selectView = tv_1m;
		} else if ("FIVEDAY".equals(klineCycle)) {
			selectView = tv_5d;
		} else if ("DAY".equals(klineCycle)) {
			selectView = tv_day;
		} else if ("WEEK".equals(klineCycle)) {
			selectView = tv_week;
		} else if ("MONTH".equals(klineCycle)) {
			selectView = tv_month;
		}

		// No chart fragment is attached here; the first one appears when getData's result clicks
		// this tab.
		selectView.setSelected(true);
		tv_1m.setOnClickListener(this);
		tv_5d.setOnClickListener(this);
		tv_day.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);

		initViews4Des();
	}

	/**
	 * Written by initNavButton's worker thread; the handler reads only the message kind, not this
	 * field.
	 */
	StockSearchItem item;
	/**
	 * Looks up a saved row for the uppercased code and current user id (empty when nobody is
	 * logged in) and posts 1000 when none exists or 1001 when one does. Called at the end of each
	 * initTVvalue, so each refresh repeats the lookup. On a database error no message is posted,
	 * and the button keeps its last state.
	 */
	private void initNavButton(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(App.mUser != null){
						item = db.findFirst(Selector.from(StockSearchItem.class)
								.where("code","=", productObj.getCode().toUpperCase())
								.and("userId", "=", App.mUser.getUserId()));
					}else {
						item = db.findFirst(Selector.from(StockSearchItem.class)
								.where("code","=", productObj.getCode().toUpperCase()).and("userId","=",""));
					}
					if(item ==null) handler.sendEmptyMessage(1000);
					else handler.sendEmptyMessage(1001);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The three description tabs map to fragment indexes 0, 1 and 2; tv_zijin starts selected to
	 * match the replaceFragment4Des(0) call in getData.
	 */
	void initViews4Des(){
		if (head_productdetail_des != null) {
			View tv_zijin = head_productdetail_des.findViewById(R.id.tv_zijin);
			if( tv_zijin!= null) {
				selectView4des = tv_zijin;
				selectView4des.setSelected(true);
				tv_zijin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectView4des.setSelected(false);
						selectView4des = v;
						selectView4des.setSelected(true);
						replaceFragment4Des(0);
					}


				});

			};
			View tv_jibenmian = head_productdetail_des.findViewById(R.id.tv_jibenmian);
			if (tv_jibenmian != null) {
					tv_jibenmian.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectView4des.setSelected(false);
						selectView4des = v;
						selectView4des.setSelected(true);
						replaceFragment4Des(1);
					}


				});
			};
			View tv_caiwu = head_productdetail_des.findViewById(R.id.tv_caiwu);
			if (tv_caiwu != null) {
				tv_caiwu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectView4des.setSelected(false);
						selectView4des = v;
						selectView4des.setSelected(true);
						replaceFragment4Des(2);
					}


				});
			};
		}
		
	}

	@Override
	public void onClick(View v) {
		// Every branch records the cycle, moves the selection and swaps in a new chart fragment.
		// performClick from getData and onActivityResult also lands here, so each of those calls
		// builds a fresh fragment.
		int id = v.getId();
		if (id == R.id.tv_1m) {
			klineCycle = "MINUTE";
			selectView.setSelected(false);
			selectView = v;
			selectView.setSelected(true);

			replaceFragment(getMinuteFragment(), false);

		} else if (id == R.id.tv_5d) {
			klineCycle = "FIVEDAY";
			selectView.setSelected(false);
			selectView = v;
			selectView.setSelected(true);

			replaceFragment(getFiveDaysFragment(), false);
		} else if (id == R.id.tv_day) {
			klineCycle = "DAY";
			selectView.setSelected(false);
			selectView = v;
			selectView.setSelected(true);
			// Day, week and month share KLineFragment and differ only in the "cycle" argument.
			replaceFragment(getFragment("DAY"), false);

		} else if (id == R.id.tv_week) {
			klineCycle = "WEEK";
			selectView.setSelected(false);
			selectView = v;
			selectView.setSelected(true);
			replaceFragment(getFragment("WEEK"), false);

		} else if (id == R.id.tv_month) {
			klineCycle = "MONTH";
			selectView.setSelected(false);
			selectView = v;
			selectView.setSelected(true);
			replaceFragment(getFragment("MONTH"), false);
		}
		// Runs for any click, so an id outside the five tabs just re-saves the current cycle.
		setLocalKlineCycle(klineCycle);
	}

	/**
	 * The fragment receives the cycle name and the product code as its arguments.
	 */
	protected Fragment getFragment(String cycleCode) {
		Bundle bundle = new Bundle();
		bundle.putString("cycle", cycleCode);
		bundle.putString("code", productObj.getCode());
		return KLineFragment.newInstance(bundle);
	}

	/**
	 * Previous close and type come from productObj, which initTVvalue fills in first; a click
	 * before the quote arrives passes nulls.
	 */
	protected Fragment getMinuteFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("code", productObj.getCode());
		bundle.putString("closed", productObj.getClosePrice());

		bundle.putString("type", productObj.getType());
		return TimesFragment.newInstance(bundle);

	}

	/**
	 * Like the minute chart, but without the type argument.
	 */
	protected Fragment getFiveDaysFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("code", productObj.getCode());
		bundle.putString("closed", productObj.getClosePrice());

		return FiveDayKlineFragment.newInstance(bundle);

	}

	/**
	 * replace removes whichever chart fragment is in the container. Every call in this class
	 * passes false, so Back leaves the screen instead of undoing a tab switch.
	 */
	protected void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Returns null for an empty code, a null response, a non-success response or any exception;
	 * onPostExecute then does nothing, which leaves the header blank and no chart attached.
	 */
	void getData() {
		new AsyncTask<Void, Void, Product>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Product doInBackground(Void... params) {
				try {
					String code = productObj.getCode();
					if (StringUtil.isEmpty(code)) {
						return null;
					}
					Map<String, String> map = new LinkedHashMap<>();
					map.put("code", code);
					// initParam returns the map with the shared request parameters added; the
					// result replaces the local map.
					map = ApiConfig.initParam(context, map);
					String res = HttpClientHelper.getStringFromGet(context, "http://203.0.113.10:8082/stockinfo.php", map);
					if (res != null) {
						Logger.json("detail",res);
						CommonResponse<Product> commonResponse = CommonResponse.fromJson(res, Product.class);
						if (commonResponse.isSuccess()) {
							return commonResponse.getData();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Product product) {
				super.onPostExecute(product);
				// Skips all view work once the activity is finishing.
				if (isFinishing()) return;

				if (product != null) {
					productNewData = product;
					initTVvalue(product);
					// initTVvalue runs before this click so that the minute and five-day fragments
					// read the updated close price and type.
					if ("MINUTE".equals(klineCycle)) {
						tv_1m.performClick();
					} else if ("FIVEDAY".equals(klineCycle)) {
						tv_5d.performClick();
					} else if ("DAY".equals(klineCycle)) {
						tv_day.performClick();
					} else if ("WEEK".equals(klineCycle)) {
						tv_week.performClick();
					} else if ("MONTH".equals(klineCycle)) {
						tv_month.performClick();
					}
					// Type "1" drops the description header for good and fills the list with flow
					// rows; any other type shows the header and loads the first description tab.
					if(product.getType() != null && product.getType().equals("1")){
						if (head_productdetail_des != null) {
							listView.removeHeaderView(head_productdetail_des);
						}
						getMoneyData();
					}else{
						if (head_productdetail_des != null) {
							head_productdetail_des.setVisibility(View.VISIBLE);
							replaceFragment4Des(0);
						}

					}
				}
				
			}
		}.execute();
	}
	
	/**
	 * Posts the code and loads the flow list off the main thread. A null or empty result keeps the
	 * rows already in the adapter; a non-empty one replaces them all.
	 */
	void getMoneyData() {
		new AsyncTask<Void, Void, List<StockMoneyFlow>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<StockMoneyFlow> doInBackground(Void... params) {
				try {
					String code = productObj.getCode();
					if (!StringUtil.isEmpty(code)) {
						Map<String, String> map = new LinkedHashMap<>();
						map.put("code", code);
						map = ApiConfig.initParam(context, map);
					String res = HttpClientHelper.getStringFromPost(context, "http://203.0.113.10:8082/stockcapital.php", map);
						if (res != null) {
							CommonResponse4List<StockMoneyFlow> commonResponse = CommonResponse4List.fromJson(res,
									StockMoneyFlow.class);
							if (commonResponse.isSuccess()) {
								return commonResponse.getData();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(List<StockMoneyFlow> result) {
				super.onPostExecute(result);
				if (isFinishing())
					return;
				// A list of, for example, three items clears the adapter and adds the three items
				// in response order.
				if (result != null && result.size() != 0) {
					adapter.clear();
					for (StockMoneyFlow item : result) {
						adapter.add(item);
					}
				}
			}
		}.execute();
	}
	
	
	/**
	 * Index 0, 1 or 2 selects the fragment placed in the description container inside the
	 * description header.
	 */
	void replaceFragment4Des(int index) {
		Fragment fragment = null;
		if (index == 0) {
			fragment = new DesZijinFrag();
		}
		if (index == 1) {
			fragment = new DesJibenmianFrag();
		}
		if (index == 2) {
			fragment = new DesCaiwuFrag();
		}
		
		Bundle bundle = new Bundle();
		// These fragments take the product code under the key "symbol".
		bundle.putString("symbol", productObj.getCode());
		fragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_commpay_des, fragment).commit();
	}
	/**
	 * 1 after an upward update and 0 otherwise, set by setTitleBarColor.
	 */
	int color = 0;


	/**
	 * A zero change takes the same branch as a drop. configSystemBar runs after the colors change
	 * in both branches.
	 */
	void setTitleBarColor(boolean up) {
		View infoView = headerView.findViewById(R.id.infoView);
		if(up){
			color = 1;
			infoView.setBackgroundColor(getResources().getColor(R.color.color_opt_gt));
			titleView.setBackgroundColor(getResources().getColor(R.color.color_opt_gt));
			configSystemBar();
		}else{
			color = 0;
			infoView.setBackgroundColor(getResources().getColor(R.color.color_opt_lt));
			titleView.setBackgroundColor(getResources().getColor(R.color.color_opt_lt));
			configSystemBar();
		}
	}

	/**
	 * Shared by the first load in getData and by every refresh through setNewData. Each field
	 * falls back through NVL to a placeholder when the server leaves it out.
	 */
	void initTVvalue(Product data) {
		if (data != null) {
			// update type
			productObj.setType(data.getType());
			// The chart fragments created after this read these two values from productObj.
			productObj.setClosePrice(data.getClosePrice());
			
			TextView tv_price = (TextView) headerView.findViewById(R.id.tv_price);
			if (tv_price != null) {
				tv_price.setText(ConvertUtil.NVL(data.getPrice(), ""));
			}
			TextView tv_time = (TextView) headerView.findViewById(R.id.tv_time);
			if (tv_time != null) {
				tv_time.setText(DateUtil.formatDate(ConvertUtil.NVL(data.getDateTime(), ""), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
			}
			TextView tv_change = (TextView) headerView.findViewById(R.id.tv_change);
			// Change is price minus previous close. Price 10.50 with close 10.00 gives +0.50 and a
			// rate of 0.05, shown as +5.00%. Missing values count as 0; a non-numeric price or close
			// price gives a change and a rate of 0.
			double price = 0;
			try {
				price = Double.parseDouble(ConvertUtil.NVL(data.getPrice(), "0"))
						- Double.parseDouble(ConvertUtil.NVL(data.getClosePrice(), "0"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (tv_change != null) {

				if (price > 0) {
					tv_change.setText("+" + NumberUtil.beautifulDouble(price, 2));
				} else {
					tv_change.setText("" + NumberUtil.beautifulDouble(price, 2));
				}
			}

			 // Only a strictly positive change uses the rising color; zero and negative use the
			 // falling one.
			 setTitleBarColor(price >0);

			TextView tv_changeRate = (TextView) headerView.findViewById(R.id.tv_changeRate);
			// For the example above, 0.50 / 10.00 gives 0.05, which is shown as +5.00%.
			double priceRate = 0;
			try {
				priceRate = price / Double.parseDouble(ConvertUtil.NVL(data.getClosePrice(), "0"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (tv_changeRate != null) {

				if (priceRate > 0) {
					tv_changeRate.setText("+" + NumberUtil.beautifulDouble(priceRate * 100, 2) + "%");
				} else {
					tv_changeRate.setText(NumberUtil.beautifulDouble(priceRate * 100, 2) + "%");
				}
			}

			TextView tv_open = (TextView) headerView.findViewById(R.id.tv_open);
			if (tv_open != null) {
				tv_open.setText(ConvertUtil.NVL(data.getOpenPrice(), ""));
			}

			TextView tv_close = (TextView) headerView.findViewById(R.id.tv_close);
			if (tv_close != null) {
				tv_close.setText(ConvertUtil.NVL(data.getClosePrice(), ""));
			}

			TextView tv_high = (TextView) headerView.findViewById(R.id.tv_high);
			if (tv_high != null) {
				tv_high.setText(ConvertUtil.NVL(data.getHighPrice(), "--"));
			}

			TextView tv_low = (TextView) headerView.findViewById(R.id.tv_low);
			if (tv_low != null) {
				tv_low.setText(ConvertUtil.NVL(data.getLowPrice(), "-"));
			}

			TextView tv_volumn = (TextView) headerView.findViewById(R.id.tv_volumn);
			if (tv_volumn != null) {
				try {
					// The raw volume is divided by 100 before formatting, so "123400" is passed as
					// 1234.0; on any error the raw text, or "-" if missing, is shown.
					tv_volumn.setText(
							NumberUtil.getVolumeString(Double.parseDouble(ConvertUtil.NVL(data.getVolumn(), "0"))/100));
				} catch (Exception e) {
					e.printStackTrace();
					tv_volumn.setText("" + ConvertUtil.NVL(data.getVolumn(), "-"));
				}
			}
			
			TextView tv_volumnPrice = (TextView) headerView.findViewById(R.id.tv_volumnPrice);
			if (tv_volumnPrice != null) {
				try {
					// Zero shows the "-亿" placeholder. Otherwise the amount in yuan is formatted
					// in 万 or 亿. Non-numeric text is shown as received.
					if(Double.parseDouble(ConvertUtil.NVL(data.getVolumnPrice(), "0")) == 0){
						tv_volumnPrice.setText("-亿");
					}else {
						tv_volumnPrice.setText(
							NumberUtil.getMoneyString(Double.parseDouble(ConvertUtil.NVL(data.getVolumnPrice(), "0"))));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					tv_volumnPrice.setText(ConvertUtil.NVL(data.getVolumnPrice(), "0"));
				}
			}
			// Zero shows "-%"; otherwise the raw text gets a percent sign, so "1.23" becomes
			// "1.23%", and unparseable text is shown the same way.
			TextView tv_turnoverRate = (TextView) headerView.findViewById(R.id.tv_turnoverRate);
			if (tv_turnoverRate != null) {
				try {
					if(Double.parseDouble(ConvertUtil.NVL(data.getTurnoverRate(), "0")) == 0){
						tv_turnoverRate.setText("-%");
					} else {
						tv_turnoverRate.setText(ConvertUtil.NVL(data.getTurnoverRate(), "-") + "%");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					tv_turnoverRate.setText(ConvertUtil.NVL(data.getTurnoverRate(), "-") + "%");
				}
			}
			
			TextView tv_peRate = (TextView) headerView.findViewById(R.id.tv_peRate);
			if (tv_peRate != null) {
				tv_peRate.setText(ConvertUtil.NVL(data.getPeRatio(), "-"));
			}
			
			// The raw text gets the "亿" suffix unchanged, so "12.5" becomes "12.5亿". Zero or
			// unparseable text shows "-亿".
			TextView tv_circulationValue = (TextView) headerView.findViewById(R.id.tv_circulationValue);
			if (tv_circulationValue != null) {
				try {
					if(Double.parseDouble(ConvertUtil.NVL(data.getCirculationValue(), "0")) == 0){
						tv_circulationValue.setText("-亿");
					}else {
						tv_circulationValue.setText(ConvertUtil.NVL(data.getCirculationValue(), "-") + "亿");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					tv_circulationValue.setText("-亿");
				}
			}
			
			// Same as the value above, except that unparseable text is shown with the suffix
			// rather than replaced by "-亿".
			TextView tv_totalValue = (TextView) headerView.findViewById(R.id.tv_totalValue);
			if (tv_totalValue != null) {
				try {
					if(Double.parseDouble(ConvertUtil.NVL(data.getTotalValue(), "0")) == 0){
						tv_totalValue.setText("-亿");
					}else {
						tv_totalValue.setText(ConvertUtil.NVL(data.getTotalValue(), "-") + "亿");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					tv_totalValue.setText(ConvertUtil.NVL(data.getTotalValue(), "-") + "亿");
				}
			}
			
			TextView tv_cityNetRate = (TextView) headerView.findViewById(R.id.tv_cityNetRate);
			if (tv_cityNetRate != null) {
				tv_cityNetRate.setText(ConvertUtil.NVL(data.getCityNetRate(), "-"));
			}

			// Same pattern as the turnover rate: zero shows "-%"; other text gets a percent sign.
			TextView tv_zhenfu = (TextView) headerView.findViewById(R.id.tv_zhenfu);
			if (tv_zhenfu != null) {
				try {
					if(Double.parseDouble(ConvertUtil.NVL(data.getSwing(), "0")) == 0){
						tv_zhenfu.setText("-%");
					}else {
						tv_zhenfu.setText(ConvertUtil.NVL(data.getSwing(), "-") + "%");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					tv_zhenfu.setText(ConvertUtil.NVL(data.getSwing(), "-") + "%");
				}
			}
			// Rechecks the database on every quote update, so the add/remove button reflects the
			// row's current state.
			initNavButton();
		}
	}

	/**
	 * Only a result for requestCode_land with data is handled; a cycle not among the five names is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// if land
		if (requestCode == requestCode_land && data != null) {
			String cycle = data.getStringExtra("cycle");
			if (cycle != null) {
				if (cycle.equals("MINUTE")) {
					// Nothing happens when the returned cycle is already selected. Otherwise the
					// new tab is made the selection before performClick, so onClick clears and
					// then reselects that same tab and loads its chart.
					if (!selectView.equals(tv_1m)) {
						selectView.setSelected(false);
						selectView = tv_1m;
						selectView.setSelected(true);
						selectView.performClick();
					}
				}
				if (cycle.equals("FIVEDAY")) {
					if (!selectView.equals(tv_5d)) {
						selectView.setSelected(false);
						selectView = tv_5d;
						selectView.setSelected(true);
						selectView.performClick();
					}
				}
				if (cycle.equals("DAY")) {
					if (!selectView.equals(tv_day)) {
						selectView.setSelected(false);
						selectView = tv_day;
						selectView.setSelected(true);
						selectView.performClick();
					}
				}
				if (cycle.equals("WEEK")) {
					if (!selectView.equals(tv_week)) {
						selectView.setSelected(false);
						selectView = tv_week;
						selectView.setSelected(true);
						selectView.performClick();
					}
				}

				if (cycle.equals("MONTH")) {
					if (!selectView.equals(tv_month)) {
						selectView.setSelected(false);
						selectView = tv_month;
						selectView.setSelected(true);
						selectView.performClick();
					}
				}
			}

		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		sendHandler(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		sendHandler(false);
	}
	/**
	 * Clearing pending ticks first means repeated resumes never stack two loops. For example, a
	 * Wi-Fi refresh time of 5 posts the first tick after 5000 ms.
	 */
	void sendHandler(boolean start) {
		refreshing = start;
		handler.removeMessages(MSG_REFRESH_REPEAT);
		if (start) {
			AppSetting appSetting = AppSetting.getInstance(context);
			// The refresh window and the -1 setting are checked only when the loop starts; later
			// ticks check only the -1 setting.
			if (appSetting.isInRefreshTime() && appSetting.getAppRefreshTime() != -1) {
				handler.sendEmptyMessageDelayed(MSG_REFRESH_REPEAT, appSetting.getRefreshTimeWifi() * 1000);
			}
		}
	}
	
	/** True from onResume to onPause; a refresh fetch that ends outside it schedules no next tick. */
	volatile boolean refreshing;

	/**
	 * Fetches on a new thread and then posts the next message. The loop stops when the activity is
	 * finishing, when it has been paused, or when the refresh time is -1.
	 */
	protected void startThread(final int msgWhat) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				Log.v(TAG, "startThread run");
				getRefreshData();
				// A fetch that finishes after onPause does not schedule another tick, even though
				// removeMessages cannot stop a thread that is already running.
				if (isFinishing() || !refreshing) {
					return;
				}
				if (AppSetting.getInstance(context).getAppRefreshTime() == -1) {
					return;
				}
				if (msgWhat == MSG_REFRESH) {
					handler.sendEmptyMessage(msgWhat);
				}
				// The interval is the app refresh time in seconds, so a setting of 3 posts the
				// next tick after 3000 ms.
				if (msgWhat == MSG_REFRESH_REPEAT) {
					handler.sendEmptyMessageDelayed(msgWhat,
							AppSetting.getInstance(context).getAppRefreshTime() * 1000);
				}
			}
		};
		thread.start();
	}

	/**
	 * Created with the activity's construction, so it runs on the main looper and may touch views;
	 * worker threads only post messages to it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Applies the quote from the previous fetch, then starts the next one, so the
				// screen lags one interval. On the first tick refreshObject is still null, so
				// nothing changes on screen.
				case MSG_REFRESH_REPEAT:
					setNewData();
					startThread(MSG_REFRESH_REPEAT);
					break;
				// Shown when no saved row exists. A tap saves a row with added set to 1 and the
				// uppercased code, sends the change to the server, then switches to the 1001
				// state.
				case 1000:
					titleView.setRightNavText("");
					titleView.setRightIcon(R.drawable.arrows_plus).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The same code and user id keys are used by the lookup in
							// initNavButton and the delete in the 1001 case, so all three match
							// the same row.
							StockSearchItem stockSearchItem = new StockSearchItem();
							stockSearchItem.setName(productObj.getName());
							stockSearchItem.setCode(productObj.getCode().toUpperCase());
							if(App.mUser !=null){
								stockSearchItem.setUserId(App.mUser.getUserId());
							}else {
								stockSearchItem.setUserId("");
							}
							stockSearchItem.setAdded(1);
							stockSearchItem.setCodeType(productObj.getTypeCode());
							try {
								db.save(stockSearchItem);
								addOrDelete(true);
								handler.sendEmptyMessage(1001);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				// Shown when a saved row exists: the icon is removed and the text button is shown.
				// A tap deletes the matching rows, sends the change to the server and switches
				// back to 1000.
				case 1001:
					titleView.setRightIcon(-1);
					titleView.setRightNavText("删自选").setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// items saved without a logged-in user are stored with an empty userId
								String userId = App.mUser != null ? App.mUser.getUserId() : "";
								db.delete(StockSearchItem.class, WhereBuilder.b("code","=",productObj.getCode().toUpperCase()).and("userId","=",userId));
								addOrDelete(false);
								handler.sendEmptyMessage(1000);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Does nothing until a refresh fetch has succeeded at least once.
	 */
	void setNewData() {
		if (isFinishing()) {
			return;
		}
		if (refreshObject == null) {
			return;
		}
		initTVvalue(refreshObject);
	}

	/**
	 * Written by the fetch thread and read on the main thread; a failed fetch keeps the older
	 * value, so the next tick may apply the same data again.
	 */
	Product refreshObject = null;

	/**
	 * Sends the same request as getData, but blocks the calling thread, and replaces refreshObject
	 * only with a successful, non-null result.
	 */
	void getRefreshData() {
		try {
			String code = productObj.getCode();
			if (StringUtil.isEmpty(code)) {
				return ;
			}
			Map<String, String> map = new LinkedHashMap<>();
			map.put("code", code);
			map = ApiConfig.initParam(context, map);
			String res = HttpClientHelper.getStringFromGet(context, "http://203.0.113.10:8082/stockinfo.php", map);
			if (res != null) {
				Logger.json("detail",res);
				CommonResponse<Product> commonResponse = CommonResponse.fromJson(res, Product.class);
				// A response that succeeds but carries no data leaves the previous quote in place.
				if (commonResponse.isSuccess()&&commonResponse.getData()!= null) {
					refreshObject = commonResponse.getData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * An empty cycle is ignored, so a stored value is never blanked out.
	 */
	void setLocalKlineCycle(String klineCycle) {
		if (StringUtil.isEmpty(klineCycle)) {
			return;
		}
		// commit writes synchronously on the calling thread, which here is the main thread.
		getSharedPreferences("cycle_share", Context.MODE_PRIVATE).edit().putString("local_cycle", klineCycle).commit();
	}
	
	/**
	 * Returns MINUTE when nothing has been stored yet.
	 */
	String getLocalKlineCycle() {
		return getSharedPreferences("cycle_share", Context.MODE_PRIVATE).getString("local_cycle", "MINUTE");
	}
	/**
	 * Runs after the local database change has been made; the server is told to add or remove the
	 * product code together with the base parameters, and a successful response body is only
	 * logged.
	 */
	private void addOrDelete(boolean add) {
		RequestParams params = Utils.getBaseParams();
		params.put("stockCode",productObj.getCode());
		Logger.e("code",productObj.getCode());
		String url = "http://203.0.113.10:8090/zyj-api/";
		if(add){
			url = url +"/api/user/stocks/add";
		}else{
			url = url +"/api/user/stocks/remove";
		}

		HttpClient.getInstance().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.json("addStock", new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}




}
