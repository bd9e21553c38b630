/*
 * Shows a market-quote screen: a pull-to-refresh list whose header holds up to three index cards
 * and up to six sector cards, and whose rows come from a grouped up/down list that
 * superReponse2list flattens. Data is fetched by HTTP POST on background threads (an AsyncTask for
 * pull refresh, a plain Thread for timed refresh), kept in the response fields, and drawn on the
 * main thread through the handler. Timed refresh is a loop: sendHandler posts MSG_REFRESH_REPEAT
 * after a delay, the handler redraws the rows and calls startThread, and that thread fetches and
 * posts the next delayed message. onResume and onPause set isVisible and call sendHandler, which
 * first clears any pending repeat, so the loop runs only while the fragment is resumed and the
 * settings allow it. Each index card's last price is remembered per code, so a rise flashes the
 * card red and a fall flashes it green.
 */
package com.obtenix.zyj.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.adapter.MarketContentAdapter;
import com.obtenix.zyj.bean.CommonResponse4List;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.bean.TradeUpDown;
import com.obtenix.zyj.bean.UpdownItemSuper;
import com.obtenix.zyj.pulltorefresh.PullToRefreshBase;
import com.obtenix.zyj.pulltorefresh.PullToRefreshListView;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.AppCommonStatic;
import com.obtenix.zyj.util.AppSetting;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.HttpClientHelper;
import com.obtenix.zyj.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情信息
 */
public class MarketContentFrag extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "MarketContentFrag";
    PullToRefreshListView pull_refresh_list = null;
    ListView listView = null;
    MarketContentAdapter adapter = null;
    View headView = null;
    /**
     * Maps a product code to the last price shown for it in the first header; initFirstHead
     * compares each new price against it to choose the flash colour, then overwrites it.
     */
    Map<String, Double> checkMap = new HashMap<>();

    /**
     * Response fields are written on background threads and read on the main thread, either
     * through handler messages or in onPostExecute.
     */
    CommonResponse4List firstResponse = null;
    CommonResponse4List<TradeUpDown> subResponse = null;
    CommonResponse4List<UpdownItemSuper> updownResponse = null;

    public static final int MESSAGE_INIT_FIR = 1;
    public static final int MESSAGE_INIT_SEC = 2;


    public static final int MSG_REFRESH = 10;
    public static final int MSG_REFRESH_REPEAT = 11;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * header and list updates posted here from worker threads run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_INIT_FIR:
                    if (firstResponse != null && firstResponse.isSuccess()) {
                        // The unchecked cast relies on firstResponse having been parsed with
                        // Product.class in both getData variants.
                        initFirstHead((List<Product>) firstResponse.getData());
                    }
                    break;
                case MESSAGE_INIT_SEC:
                    if (subResponse != null && subResponse.isSuccess()) {
                        initSecondHead(subResponse.getData());
                    }
                    break;
                case MSG_REFRESH_REPEAT:
                    // Redraws the rows from the last fetched updownResponse first, then starts the
                    // next fetch, which schedules this message again if refresh is still allowed.
                    setNewData();
                    startThread(MSG_REFRESH_REPEAT);
                    break;
            }
        }
    };
    boolean isVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A non-null bundle means the fragment is being recreated, and the flag written in
        // onSaveInstanceState restores its hidden state, which the transaction re-applies.
        if (savedInstanceState != null) {
            Log.v(TAG, "onSaveInstanceState != null");
            boolean isSupportHidden = savedInstanceState.getBoolean("isHidden");

            if (isSupportHidden) {
                Log.v(TAG, "onSaveInstanceState != null && isHidden == true");
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        Log.v(TAG, "onSaveInstanceState");

        // Read back in onCreate under the same "isHidden" key; the two keys must stay equal.
        outState.putBoolean("isHidden", isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_market_content, null);
        initView(view);

        // Puts the list into its refreshing state as soon as the view is built; refreshes reach
        // this class through the listener registered in initView, where onPullDownToRefresh calls
        // getData(false).
        pull_refresh_list.doPullRefreshing(false, 0);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isVisible must change before sendHandler, because sendHandler cancels the pending repeat
        // and reschedules only when isVisible is true; pausing therefore stops the loop.
        isVisible = false;
        sendHandler();
        Log.v(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-arms the refresh loop with a fresh delay.
        isVisible = true;
        sendHandler();
        Log.v(TAG, "onResume");
    }

    void initView(View view) {
        pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setPullRefreshEnabled(true);
        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        pull_refresh_list.setPullLoadEnabled(false);
        pull_refresh_list.setOnRefreshListener(this);

        listView = pull_refresh_list.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.common_divider_h));

        //head
        headView = View.inflate(getActivity(), R.layout.market_head, null);
        // The header view takes list position 0, so adapter rows start at position 1 in click
        // callbacks.
        listView.addHeaderView(headView);

        adapter = new MarketContentAdapter(getActivity(), 0, new ArrayList<Product>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header view are ignored here; its cards carry their own click
                // listeners.
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
                Product data = (Product) parent.getAdapter().getItem(position);
                // The detail screen opens only when StringUtil.isEmpty reports the type code
                // empty; once that holds, the three string checks after it are also true for any
                // empty value.
                if (StringUtil.isEmpty(data.getTypeCode()) && !"trade".equals(data.getTypeCode())
                        && !"gainian".equals(data.getTypeCode())
                        && !"diyu".equals(data.getTypeCode())) {
                    Intent intent = new Intent(getActivity(), ProductDetailAct.class);
                    intent.putExtra("object", data);
                    startActivity(intent);
                }

            }
        });
        AppCommonStatic.setPullFormartRefreshTime(pull_refresh_list);


    }

    /**
     * 初始化第一部分头部
     *
     * @param data
     */
    void initFirstHead(List<Product> data) {
        try {
            // Empty or null data leaves the header as it was, including its previous visibility.
            if (data == null || data.size() == 0) {
                return;
            }
            headView.setVisibility(View.VISIBLE);
            final List<LinearLayout> children = new ArrayList<>();
            View head01 = headView.findViewById(R.id.head01);
            LinearLayout pro_01 = (LinearLayout) head01.findViewById(R.id.pro_01);
            children.add(pro_01);
            LinearLayout pro_02 = (LinearLayout) head01.findViewById(R.id.pro_02);
            children.add(pro_02);
            LinearLayout pro_03 = (LinearLayout) head01.findViewById(R.id.pro_03);
            children.add(pro_03);
            // Cards are filled in order from data; with 1 item, card 0 is filled, card 1 is hidden
            // and the break leaves card 2 untouched.
            for (int i = 0; i < children.size(); i++) {
                LinearLayout linearLayout = children.get(i);

                if (i >= data.size()) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                }
                final Product optional = data.get(i);
                //设置动画
                try {
                    // On first sight of a code the price is stored unchanged, so neither
                    // comparison below is true and no flash plays.
                    if (!checkMap.containsKey(optional.getCode())) {
                        checkMap.put(optional.getCode(), Double.parseDouble(optional.getPrice()));
                    }
                    // Example: stored 10.0 and new price "10.5" picks the red animation; "9.8"
                    // picks green; "10.0" keeps the current background. Restarting the
                    // AnimationDrawable replays it from the first frame on every refresh.
                    if (Double.parseDouble(optional.getPrice()) > checkMap.get(optional.getCode())) {
                        linearLayout.setBackgroundResource(R.drawable.stock_ani_red);
                        AnimationDrawable frameAnimation = (AnimationDrawable) linearLayout.getBackground();
                        frameAnimation.stop();
                        frameAnimation.start();
                    } else if (Double.parseDouble(optional.getPrice()) <
                            checkMap.get(optional.getCode())) {
                        linearLayout.setBackgroundResource(R.drawable.stock_ani_green);
                        AnimationDrawable frameAnimation = (AnimationDrawable) linearLayout.getBackground();
                        frameAnimation.stop();
                        frameAnimation.start();
                    }
                    // Stores the new price so the next refresh compares against what is now on
                    // screen. A non-numeric price throws before this line and is only printed,
                    // leaving the stored value as it was.
                    checkMap.put(optional.getCode(), Double.parseDouble(optional.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductDetailAct.class);
                        // optional is final so this listener keeps the product shown when the card
                        // was last filled.
                        intent.putExtra("object", optional);
                        startActivity(intent);
                    }
                });
                // Each card's layout is expected to hold name, price and rate TextViews as its
                // first three children; a missing child gives null and is skipped.
                TextView tv_name = (TextView) linearLayout.getChildAt(0);
                TextView tv_price = (TextView) linearLayout.getChildAt(1);
                TextView tv_rate = (TextView) linearLayout.getChildAt(2);
                if (tv_name != null) {
                    tv_name.setText(ConvertUtil.NVL(optional.getName(), ""));
                }
                if (tv_price != null) {
                    //判断涨跌颜色
                    tv_price.setTextColor(getResources().getColor(R.color.color_opt_gt));
                    tv_price.setText(ConvertUtil.NVL(optional.getPrice(), ""));
                }
                if (tv_rate != null) {
                    String rate = ConvertUtil.NVL(optional.getChange(), "");
                    tv_rate.setTextColor(getResources().getColor(R.color.color_opt_gt));
                    try {
                        // Example: change "-0.12" gives -0.12 < 0.0, so the price turns
                        // color_opt_lt and the rate turns market_item_tv_typecode; "abc" throws
                        // NumberFormatException and keeps the rise colour.
                        Double v = Double.parseDouble(rate);
                        if (v < 0.0) {
                            //判断涨跌颜色
                            if (tv_price != null) {
                                tv_price.setTextColor(getResources().getColor(R.color.color_opt_lt));
                            }
                            tv_rate.setTextColor(getResources().getColor(R.color.market_item_tv_typecode));
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Shows change and change rate as "change/rate%", e.g. "-0.12/-1.5%".
                    tv_rate.setText(ConvertUtil.NVL(optional.getChange(), "") + "/"
                            + ConvertUtil.NVL(optional.getChangeRate(), "") + "%");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化第二部分头部
     *
     * @param data
     */
    void initSecondHead(List<TradeUpDown> data) {
        try {
            View head02 = headView.findViewById(R.id.head02);
            View head03 = headView.findViewById(R.id.head03);
            // Unlike the first header, empty data hides both sector rows explicitly.
            if (data == null || data.size() == 0) {
                head02.setVisibility(View.GONE);
                head03.setVisibility(View.GONE);
                return;
            }

            head02.setVisibility(View.VISIBLE);
            head03.setVisibility(View.VISIBLE);
            headView.setVisibility(View.VISIBLE);
            // Six cards, three in head02 and three in head03, are filled in order from data, so
            // item i always lands in card i.
            final List<LinearLayout> children = new ArrayList<>();
            LinearLayout pro_01 = (LinearLayout) head02.findViewById(R.id.head02_pro_01);
            children.add(pro_01);
            LinearLayout pro_02 = (LinearLayout) head02.findViewById(R.id.head02_pro_02);
            children.add(pro_02);
            LinearLayout pro_03 = (LinearLayout) head02.findViewById(R.id.head02_pro_03);
            children.add(pro_03);

            LinearLayout pro_011 = (LinearLayout) head03.findViewById(R.id.head03_pro_01);
            children.add(pro_011);
            LinearLayout pro_021 = (LinearLayout) head03.findViewById(R.id.head03_pro_02);
            children.add(pro_021);
            LinearLayout pro_031 = (LinearLayout) head03.findViewById(R.id.head03_pro_03);
            children.add(pro_031);
            for (int i = 0; i < children.size(); i++) {
                LinearLayout linearLayout = children.get(i);

                // With 4 items, cards 0 to 3 are filled, card 4 is hidden, and the break leaves
                // card 5 as it was.
                if (i >= data.size()) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                }
                final TradeUpDown optional = data.get(i);
                // Each filled card gets a listener that does nothing when tapped.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                TextView tv_name = (TextView) linearLayout.getChildAt(0);
                TextView tv_rate = (TextView) linearLayout.getChildAt(1);
                TextView tv_subname = (TextView) linearLayout.getChildAt(2);
                TextView tv_subrate = (TextView) linearLayout.getChildAt(3);
                if (tv_name != null) {
                    tv_name.setText(ConvertUtil.NVL(optional.getTrade(), ""));
                }
                if (tv_rate != null) {
                    // The colour follows the text only: a leading "+" gives the rise colour;
                    // anything else, including "0.00" or an empty string, gives the fall colour.
                    String rate = ConvertUtil.NVL(optional.getTradeRate(), "");
                    //判断涨跌颜色
                    if (rate.startsWith("+")) {
                        tv_rate.setTextColor(getResources().getColor(R.color.color_opt_gt));
                    } else {
                        tv_rate.setTextColor(getResources().getColor(R.color.color_opt_lt));
                    }
                    tv_rate.setText(rate);
                }
                if (tv_subname != null) {
                    tv_subname.setText(ConvertUtil.NVL(optional.getName(), ""));
                }
                if (tv_subrate != null) {
                    String rate = ConvertUtil.NVL(optional.getChange(), "");
                    //判断涨跌颜色
                    tv_subrate.setTextColor(getResources().getColor(R.color.color_opt_gt));
                    try {
                        // Example: "-3.2" parses below zero and gives the fall colour; text that
                        // does not parse keeps the rise colour set just above.
                        Double v = Double.parseDouble(rate);
                        if (v < 0.0) {
                            //判断涨跌颜色
                            tv_subrate.setTextColor(getResources().getColor(R.color.color_opt_lt));
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Unlike the first header, no "%" is appended here.
                    tv_subrate.setText(ConvertUtil.NVL(rate, "") + "/" + ConvertUtil.NVL(optional.getChangeRate(), ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据加载adapter
     *
     * @param data
     */
    void initAdapter(List<Product> data) {
        // A null list leaves the current rows on screen; an empty list clears them.
        if (data != null) {
            if (adapter != null) {
                adapter.clear();
            }
            for (Product item : data) {
                adapter.add(item);
            }
            // One notify after all adds redraws the list once for the whole batch.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens grouped rows into list items. A sector group (typeCode trade, gainian or diyu)
     * becomes one Product carrying its children in setList. Any other group becomes a title
     * Product followed by all its children, so a group of 4 stocks yields 5 rows. Groups whose
     * child list is null or empty are dropped.
     */
    List<Product> superReponse2list(CommonResponse4List<UpdownItemSuper> data) {
        List<Product> list = new ArrayList<>();
        if (data != null) {
            // Assumes data.getData() is non-null; both callers check this or pass a response
            // already parsed from JSON.
            for (UpdownItemSuper item : data.getData()) { //item->板块/个股
                Product product = new Product();
                product.setName(item.getName());
                product.setTypeCode(item.getTypeCode());

                if (item.getData() != null && item.getData().size() > 0) {
                    if ("trade".equals(item.getTypeCode())
                            || "gainian".equals(item.getTypeCode())
                            || "diyu".equals(item.getTypeCode())) {//板块
                        product.setList(item.getData());
                        if (item.getData().size() > 3) {
                            Log.d(TAG, "superReponse2listdd: " + item.getData().get(0).getPrice());
                            Log.d(TAG, "superReponse2listdd: " + item.getData().get(1).getPrice());
                            Log.d(TAG, "superReponse2listdd: " + item.getData().get(0).getPrice());
                            Log.d(TAG, "superReponse2listdd: " + item.getData().get(2).getPrice());
                            Log.d(TAG, "superReponse2listdd: " + item.getData().get(3).getPrice());
                        }
                        list.add(product);
                        continue;
                    }
                    list.add(product);
                    list.addAll(item.getData());
                }
            }
        }
        return list;
    }

    /**
     * @param isRefresh 为true时只请求头部数据
     */
    void getData(final boolean isRefresh) {
        new AsyncTask<Void, Void, CommonResponse4List<Product>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected CommonResponse4List<Product> doInBackground(Void... params) {
                try {
                    // This request builds its parameters with ApiConfig.initParam, while the timed
                    // getData() builds them by hand with a timestamp and token.
                    Map<String, String> map = ApiConfig.initParam(getActivity(),null);
                    String res = HttpClientHelper.getStringFromPost(getActivity(), "http://203.0.113.47:8082/stockIndexList.php", map);

                    if (res != null) {
                        Logger.json("URL_HEAD_INDEXLIST", res);
                        firstResponse = CommonResponse4List.fromJson(res, Product.class);
                        // Header drawing is posted to the handler rather than done here, because
                        // doInBackground runs off the main thread.
                        handler.sendEmptyMessage(MESSAGE_INIT_FIR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With isRefresh true the up/down list is not requested, so onPostExecute redraws
                // rows only from an updownResponse left by an earlier fetch.
                if (isRefresh) {
                    return firstResponse;
                }
                try {
                    Map<String, String> map = ApiConfig.initParam(getActivity(),null);
                    String res = HttpClientHelper.getStringFromPost(getActivity(), "http://203.0.113.47:8082/updownlist.php", map);

                    if (res != null) {
                        Logger.json("URL_UPDOWN_LIST", res);
                        updownResponse = CommonResponse4List.fromJson(res, UpdownItemSuper.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return firstResponse;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(CommonResponse4List<Product> data) {
                super.onPostExecute(data);

                // The fragment may have been removed while the request ran; touching its views
                // after that is skipped.
                if (!isAdded() || isDetached()) return;
                pull_refresh_list.onPullUpRefreshComplete();
                // Both completion calls are made so the widget leaves its refreshing state
                // whichever direction started it.
                pull_refresh_list.onPullDownRefreshComplete();
                AppCommonStatic.setPullFormartRefreshTime(pull_refresh_list);

                if (updownResponse != null && updownResponse.isSuccess() && updownResponse.getData() != null) {
                    List<Product> list = superReponse2list(updownResponse);
                    initAdapter(list);
                    // A successful list refresh restarts the timed loop with a full delay,
                    // replacing any repeat already pending.
                    sendHandler();
                }


            }
        }.execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 开始thread，区分首次获取数据
     *
     * @param msg_refresh
     */
    protected void startThread(final int msg_refresh) {
        // Runs a blocking fetch on a new thread and then decides, from fragment state and
        // settings, whether to schedule another round.
        new Thread() {
            @Override
            public void run() {
                Log.v(TAG, "startThread run");
                getData();
                // The checks run after the fetch, so a fragment paused or detached during the
                // request stops the loop instead of scheduling more.
                if (isDetached()) return;
                if (!isVisible) return;
                // A refresh time of -1 turns off automatic refresh.
                if (AppSetting.getInstance(getActivity()).getAppRefreshTime() == -1) return;
                if (msg_refresh == MSG_REFRESH) {
                    handler.sendEmptyMessage(msg_refresh);
                }
                //重复请求
                if (msg_refresh == MSG_REFRESH_REPEAT) {
                    // The setting is in seconds, so 5 gives a 5000 ms delay before the handler
                    // redraws and fetches again.
                    handler.sendEmptyMessageDelayed(msg_refresh, AppSetting.getInstance(getActivity()).getAppRefreshTime() * 1000);
                }
            }
        }.start();
    }

    void setNewData() {
        // Runs on the main thread from the handler; it is skipped when no list has been fetched
        // yet or the fragment has left its activity.
        if (updownResponse != null && isAdded() && !isDetached()) {
            initAdapter(superReponse2list(updownResponse));
        }
    }

    /**
     * Does synchronously the same two requests as the AsyncTask, for use on startThread's worker
     * thread; it writes only the response fields and posts MESSAGE_INIT_FIR, leaving views to the
     * main thread.
     */
    void getData() {
        try {
            Map<String, String> map = ApiConfig.getCommonMap(getActivity());
            // The timestamp, in whole seconds, must be in the map before the token is computed,
            // because getToken receives that same map.
            map.put("t", System.currentTimeMillis() / 1000 + "");
            map.put("token", ApiConfig.getToken(getActivity(), map));

            String res = HttpClientHelper.getStringFromPost(getActivity(), "http://203.0.113.47:8082/stockIndexList.php", map);

            if (res != null) {
                firstResponse = CommonResponse4List.fromJson(res, Product.class);
                handler.sendEmptyMessage(MESSAGE_INIT_FIR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, String> map = ApiConfig.initParam(getActivity(),null);
            String res = HttpClientHelper.getStringFromPost(getActivity(), "http://203.0.113.47:8082/updownlist.php", map);
            Log.d(TAG, "getData: "+res);

            if (res != null) {
                // Stored only; the rows are redrawn from it when the next MSG_REFRESH_REPEAT
                // reaches setNewData.
                updownResponse = CommonResponse4List.fromJson(res, UpdownItemSuper.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Arms the timed refresh: always removes a pending repeat first so calls from onResume,
     * onPause and onPostExecute never stack up two loops, then posts one only when visible, inside
     * the refresh window, and not turned off with -1.
     */
    void sendHandler() {
        handler.removeMessages(MSG_REFRESH_REPEAT);
        if (!isVisible) return;
        AppSetting instance = AppSetting.getInstance(getActivity());
        if(!instance.isInRefreshTime() || instance.getAppRefreshTime() == -1){
            return;
        }
        if (instance.isInRefreshTime()) {
            // The first delay uses getRefreshTimeWifi, while later rounds in startThread use
            // getAppRefreshTime; both are seconds multiplied into milliseconds.
            handler.sendEmptyMessageDelayed(MSG_REFRESH_REPEAT, instance.getRefreshTimeWifi() * 1000);

        }
    }
}
