/*
 * Shows the signed-in user's watch list of stocks, or the anonymous list stored under an empty
 * user id, from a local xUtils database, and fills each row with a live quote. onResume and
 * pull-to-refresh both call initData, which reads the database on a worker thread, fetches quotes
 * and posts message 0 to the handler to redraw. When the stored list is empty, initData posts
 * message 1, which calls getNetData. getNetData replaces the stored rows with the server's list,
 * or with three seeded index entries when that list is empty, then calls initData again. The items
 * field is shared by the worker thread, the network callback and the handler.
 */
package com.obtenix.zyj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.EditOptionalActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.StockSearchActivity;
import com.obtenix.zyj.adapter.CustomStockAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.KlineHepler;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockFragment extends Fragment {
    private TopNavView topNav;
    private RelativeLayout addLayout;
    private RelativeLayout addButton;
    private LinearLayout goSearchButton;
    private DbUtils db;
    private SwipeRefreshLayout stockSwipeRefreshLayout;
    private CustomStockAdapter adapter;
    /**
     * Reassigned by initData and getNetData; the adapter sees a new list only through setItems
     * when message 0 is handled.
     */
    private List<StockSearchItem> items;
    private RecyclerView customStockSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock, container, false);
        // Passing a null listener still marks the root view clickable, so taps on empty areas of
        // this fragment are consumed instead of reaching views underneath.
        view.setOnClickListener(null);
        topNav = (TopNavView) view.findViewById(R.id.topNav);
        topNav.setTitle("个股");
        topNav.setRightIcon(R.mipmap.ic_nav_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });

        Log.d("mine", "onSuccessstock: "+isVisible());
        addLayout = (RelativeLayout) view.findViewById(R.id.addLayout);
        addButton = (RelativeLayout) view.findViewById(R.id.addButton);
        goSearchButton = (LinearLayout) view.findViewById(R.id.goSearchButton);
        stockSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.stockSwipeRefreshLayout);
        goSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });
        customStockSelected = (RecyclerView) view.findViewById(R.id.custom_stockselected);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customStockSelected.setLayoutManager(linearLayoutManager);
        // Starts empty so the adapter can be built before any data exists; the real rows arrive
        // through adapter.setItems when the handler receives message 0.
        items = new ArrayList<>();
        adapter = new CustomStockAdapter(getActivity(), items);
        customStockSelected.setAdapter(adapter);
        db = DbUtils.create(getActivity());
        stockSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        // A pull-to-refresh reloads from the local database and quotes; the network is reached
        // only if that database query returns no rows.
        stockSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        return view;
    }

    private void goSearch() {
        Intent intent = new Intent(getActivity(), StockSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; message 0 redraws from the items field, message 1 starts
     * getNetData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Stops the pull-to-refresh spinner whether or not a refresh was in progress,
                    // then hands the current list to the adapter.
                    stockSwipeRefreshLayout.setRefreshing(false);
                    adapter.setItems(items);
                    // A non-empty list shows the list and an edit action on the left of the top
                    // bar; an empty or null list hides the list and shows the add layout, whose
                    // button opens the stock search screen.
                    if (items != null && items.size() > 0) {
                        topNav.setLeftNavText("编辑").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getActivity(), EditOptionalActivity.class);
                                startActivity(i);
                            }
                        });

                        addLayout.setVisibility(View.GONE);
                        customStockSelected.setVisibility(View.VISIBLE);

                    } else {
                        // Clearing the text and the listener removes the edit action while there
                        // is nothing to edit.
                        topNav.setLeftNavText("").setOnClickListener(null);
                        customStockSelected.setVisibility(View.GONE);
                        addLayout.setVisibility(View.VISIBLE);
                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), StockSearchActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                case 1:
                    getNetData();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Clears the support Fragment base class's private mChildFragmentManager field by reflection
     * after detaching; if the support library in use has no such field or denies access, the
     * exception is rethrown unchecked and detach fails.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches the first page of up to 100 watched stocks, rewrites the local rows for the current
     * user id to match, then shows the list and reloads it through initData so quotes are added. A
     * failed request does nothing.
     */
    private void getNetData() {

        RequestParams params = Utils.getBaseParams();
        params.put("page", "1");
        params.put("rows", "100");
        HttpClient.getInstance().get("http://203.0.113.47:8090/zyj-api//api/user/stocks/list", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                JSONObject object;
                try {
                    object = new JSONObject(res);
                    if (object.getInt("code") == 0) {

                        JSONArray array = object.getJSONArray("data");
                        LinkedList<StockSearchItem> stockSearchItems = new LinkedList<StockSearchItem>();
                        // Removes every stored row for the current user id, or for the empty id
                        // when logged out, before saving the server's list; a database error is
                        // only printed and the saves below still run.
                        try {
                            if (App.getInstance().mUser != null) {
                                //如果已经登录
                                db.delete(StockSearchItem.class, WhereBuilder.b("userId", "=", App.getInstance().mUser.getUserId()));

                            } else {
                                db.delete(StockSearchItem.class, WhereBuilder.b("userId", "=", ""));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (array != null && array.length() > 0) {
                            String userId = App.getInstance().mUser != null ? App.getInstance().mUser.getUserId() : "";
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                StockSearchItem item = StockSearchItem.fromJSON(obj);
                                item.setAdded(1);
                                item.setUserId(userId);
                                // Items flagged as top get the current time in seconds and go to
                                // the head of the list; because each goes to the head, several top
                                // items end up in reverse of their server order. Other items keep
                                // server order at the tail.
                                if (obj.getInt("isTop") == 1) {
                                    //时间戳
                                    item.setTime((int) (System.currentTimeMillis() / 1000));
                                    stockSearchItems.addFirst(item);
                                } else {
                                    stockSearchItems.add(item);
                                }
                                try {
                                    // Saves the item only if no row with the same code and user id
                                    // exists yet, so a code repeated in one response is stored
                                    // once.
                                    StockSearchItem s = db.findFirst(Selector.from(StockSearchItem.class).where(WhereBuilder.b("code", "=", item.getCode()).and("userId", "=", userId)));
                                    if (s == null) {
                                        db.save(item);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An empty server list seeds three index entries, each marked added,
                            // stamped with the current time and carrying the current user id, or
                            // an empty one when logged out.
                            User user = App.getInstance().mUser;
                            StockSearchItem hs = new StockSearchItem();
                            hs.setCode("SH000001");
                            hs.setName("上证指数");
                            hs.setIsTop(0);
                            hs.setTime((int) (System.currentTimeMillis() / 1000));
                            hs.setAdded(1);
                            if (user != null) {
                                hs.setUserId(user.getUserId());
                            } else {
                                hs.setUserId("");
                            }

                            stockSearchItems.add(hs);
                            StockSearchItem hs1 = new StockSearchItem();
                            hs1.setCode("SZ399001");
                            hs1.setName("深圳成指");
                            hs1.setIsTop(0);
                            hs1.setTime((int) (System.currentTimeMillis() / 1000));
                            hs1.setAdded(1);
                            if (user != null) {
                                hs1.setUserId(user.getUserId());
                            } else {
                                hs1.setUserId("");
                            }
                            stockSearchItems.add(hs1);
                            StockSearchItem hs2 = new StockSearchItem();
                            hs2.setCode("SH000006");
                            hs2.setName("上创业板指");
                            hs2.setIsTop(0);
                            hs2.setTime((int) (System.currentTimeMillis() / 1000));
                            hs2.setAdded(1);
                            if (user != null) {
                                hs2.setUserId(user.getUserId());
                            } else {
                                hs2.setUserId("");
                            }
                            stockSearchItems.add(hs2);
                            // The seeded rows are saved together in one call, with no per-code
                            // lookup.
                            try {
                                db.saveAll(stockSearchItems);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }


                        // Copies into a fresh ArrayList that replaces the items field, so the
                        // adapter first receives the server order with top items first.
                        items = new ArrayList<StockSearchItem>();
                        for (StockSearchItem item : stockSearchItems) {
                            items.add(item);
                        }
                        // Message 0 shows the server list at once; initData then re-reads the
                        // stored rows ordered by time and adds quotes.
                        handler.sendEmptyMessage(0);
                        initData();


                    } else if (object.getInt("code") == 999) {
                        if (App.getInstance().mUser != null && App.getInstance().mUser.getUserId() != null) {

                            App.getInstance().showToastShrot("登录过期，请重新登录！");
                            App.getInstance().exit();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // 访问服务器失败
            }
        });
    }

    /**
     * Runs on a new thread because the database query and the per-item quote lookups block; it
     * posts message 0 before quotes so stored rows appear right away, and again afterwards with
     * prices filled in.
     */
    private void initData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (App.getInstance().mUser != null) {
                        // Loads the rows for the current user id, or the empty id when logged out,
                        // ordered by the time column with the descending flag set, so the most
                        // recently stamped items come first.
                        items = db.findAll(Selector.from(StockSearchItem.class).where("userId", "=", App.getInstance().mUser.getUserId()).orderBy("time", true));
                    } else {
                        items = db.findAll(Selector.from(StockSearchItem.class).where("userId", "=", "").orderBy("time", true));
                    }
                    Logger.json(JSON.toJSONString(items));
                    if (items != null && items.size() > 0) {
                        handler.sendEmptyMessage(0);
                        for(int i = 0; i <items.size(); i++) {
                            StockSearchItem item = items.get(i);
                            Logger.e("stock", item.getCode());
                            // Quotes are fetched one item at a time on this worker thread using
                            // the lower-cased code; a null result leaves that row without price
                            // data.
                            Product product = KlineHepler.getProductNewData(getActivity(), item.getCode().toLowerCase());
                            if(product != null) {
                                try {
                                    double price = Double.parseDouble(product.getPrice());
                                    double closePrice = Double.parseDouble(product.getClosePrice());
                                    // Change range is the percentage move from the previous close:
                                    // price 10.5 and close 10.0 give (10.5 - 10.0) * 100 / 10.0 =
                                    // 5.0. A close of zero yields an infinite or NaN value, not an
                                    // exception; a non-numeric price is printed and skipped, but
                                    // the last price and product are still set.
                                    item.setChangeRange((price - closePrice) * 100 / closePrice);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                item.setLastPrice(product.getPrice());
                                item.setProduct(product);
                                items.set(i, item);

                            }

                        }
                        handler.sendEmptyMessage(0);
                    } else {
                        // With no stored rows the empty layout is shown first, then message 1 asks
                        // the handler to fetch the list from the server on its own thread.
                        handler.sendEmptyMessage(0);
                        handler.sendEmptyMessage(1);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Reloads from the database each time the fragment resumes, so rows stored while another
     * screen was in front are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

}
