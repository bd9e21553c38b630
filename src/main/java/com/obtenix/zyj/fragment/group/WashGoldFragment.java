/*
 * Shows a pull-to-refresh news list for article type 11 under a text banner with dot indicators.
 * initView binds the views, starts a privilege request and wires up the list and the refresh
 * callback; initData then asks GroupLogic for banners and fetches the first news page. Each news
 * response rebuilds the list adapter. Its click handler opens the article, a purchase prompt or a
 * login prompt, depending on the saved user and the privilege value fetched earlier. Banner
 * results arrive asynchronously through onEvent, which rebuilds the pager and dots or, on failure,
 * hides the banner and sends the user to login.
 */
package com.obtenix.zyj.fragment.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.BannerListActivity;
import com.obtenix.zyj.activity.InvestGroupActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.ShopActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.adapter.PagerViewAdapter;
import com.obtenix.zyj.adapter.WashGoldAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.BannerBean;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.bean.WashGoldBean;
import com.obtenix.zyj.fragment.BaseFragment;
import com.obtenix.zyj.logic.GroupLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.TimeUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.PagerView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗资讯
 */
public class WashGoldFragment extends BaseFragment {
    /**
     * Replaced by a new adapter on every successful news response; uploadData only builds one
     * while this is still null.
     */
    private WashGoldAdapter mAdapter;
    @InjectView(R.id.mRvList)
    RecyclerView mRvList;//资讯列表布局
    @InjectView(R.id.mSrlRefresh)
    SwipeRefreshLayout mSrlRefresh;
    @InjectView(R.id.mPvBanner)
    PagerView mPvBanner;//轮播图
    @InjectView(R.id.mRgBannerIndex)
    RadioGroup mRgBannerIndex;
    @InjectView(R.id.mRlBanner)
    RelativeLayout mRlBanner;

    private List<WashGoldBean> mList = new ArrayList<>();
    /**
     * Page number sent with each news request; a failed request steps it back by one but never
     * below 1, and a value of 1 makes a response replace the list instead of appending to it.
     */
    private int page = 1;//请求第几页的数据,也可以传如需要的页数
    /**
     * Row count used by loadData; getNewsList sends its own literal 20 instead.
     */
    private int pageSize = 20;
    /**
     * Banner data behind the pager; initData appends banners already cached in GroupLogic, and a
     * successful banner event replaces the contents.
     */
    List<BannerBean> mBannerList = new ArrayList<>();
    /**
     * Modulus that maps pager positions to indicator dots; initBanner overwrites it with the
     * banner count each time it builds the pager.
     */
    private int bannerSize = 2;// 轮播图广告数量

    private String url;
    private String typeId;
    User user;
    UserBean userBean;
    private AlertDialog alertDialogs;
    /**
     * Privilege level from the privilege request; it stays 0 until a reply with code 0 arrives,
     * and only the value 2 lets an item click open the article.
     */
    private int prividege;
    /**
     * Pager position pushed forward by the handler; it only grows, and the page listener maps
     * positions back to dots modulo bannerSize.
     */
    private int currentPageIndex = 0;

    private ArrayList<MakeNewsItem> makeNewsItemArrayList = new ArrayList<>();
    /**
     * Message 0 moves the banner one page forward with animation and queues itself again 5000 ms
     * later, so once a first message 0 is sent the banner keeps cycling every five seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                currentPageIndex++;
                mPvBanner.setCurrentItem(currentPageIndex, true);
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_wash_gold, container, false);
        ButterKnife.inject(this, view);

        // The in-memory user supplies the token and user ID for article URLs, while the bean read
        // from shared preferences decides whether the user counts as logged in.
        user = App.getInstance().mUser;
        userBean = (UserBean) Helper_SharedPreferences.getBean(getActivity(), "user");
        // Sent before any list exists; until its reply arrives, item clicks see privilege 0 and
        // get the permission dialog.
        hasPrivilige();

        mRlBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BannerListActivity.class);
                startActivity(intent);

            }
        });
        LinearLayoutManager themeManager = new LinearLayoutManager(mActivity);
        themeManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(themeManager);
        // Article type sent by getNewsList; the privilege request sends the same value as a
        // literal.
        typeId = "11";
        mSrlRefresh.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        // A pull reloads the news with the current page value; both the success and failure
        // handlers stop the spinner.
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNewsList();
            }
        });

        return view;
    }

    /**
     * 初始化轮播图
     */
    public void initBanner(List<BannerBean> bannerBeans) {

        // A null or empty list hides the whole banner area. Otherwise each banner becomes a
        // one-line TextView page plus one 6dp dot with 3dp margins, so page i and dot i share an
        // index.
        if (bannerBeans != null && bannerBeans.size() != 0) {
            if (mRlBanner != null) {
                mRlBanner.setVisibility(View.VISIBLE);
            }
            if (mRgBannerIndex != null) {
                // Drops dots from an earlier call so the dot count matches this list when a banner
                // event rebuilds the banner.
                mRgBannerIndex.removeAllViews();
            }

            List<View> bannerList = new ArrayList<View>();
            bannerSize = bannerBeans.size();
            for (int i = 0; i < bannerBeans.size(); i++) {
                final BannerBean bean = bannerBeans.get(i);
                TextView view = new TextView(mActivity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setText(bean.getMsgTitle());
                view.setSingleLine(true);
                view.setTextColor(Color.parseColor("#676767"));
                view.setTextSize(14);
                // Top padding of 10dp, converted to pixels for the current screen density.
                view.setPadding(0, DrawUtil.dpToPx(10, getResources()), 0, 0);
                // Every page opens the banner list rather than the single banner tapped, the same
                // as a click on the banner area.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, BannerListActivity.class);
                        startActivity(intent);

                    }
                });

                bannerList.add(view);

                // 添加小圆点
                RadioButton radioButton = new RadioButton(getActivity());
                int pointSize = (int) DrawUtil.dp2px(getActivity(), 6);
                // With the radio drawable removed, only the selector background is drawn, giving
                // the dot its checked and unchecked looks.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.selector_pager_index);

                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(pointSize, pointSize);
                int padding = (int) DrawUtil.dp2px(getActivity(), 3);
                lp.leftMargin = padding;
                radioButton.setPadding(padding, 0, padding, 0);
                radioButton.setLayoutParams(lp);
                if (mRgBannerIndex != null) {
                    mRgBannerIndex.addView(radioButton);
                }
            }

            // Dot 0 is present here because the list was non-empty, so the loop added at least one
            // dot.
            if (mRgBannerIndex != null) {
                ((RadioButton) mRgBannerIndex.getChildAt(0)).setChecked(true);
                mPvBanner.setAdapter(new PagerViewAdapter(getActivity(), bannerList));
                // The selected position is mapped to a dot by position modulo bannerSize; with 3
                // banners, position 7 checks dot 1, and positions below the count map to
                // themselves.
                mPvBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        Log.d("onPageSelected", "onPageSelected: " + position % bannerSize);
                        ((RadioButton) mRgBannerIndex.getChildAt(position % bannerSize)).setChecked(true);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } else if (mRlBanner != null) {
            // Reached when there are no banners, including the failed banner event, which passes
            // null.
            mRlBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflectively sets the support Fragment's private child fragment manager field to
            // null, so a later attach of this instance starts without the detached manager. If the
            // field name does not exist in the library in use, detach fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    private void hasPrivilige() {
        // Base parameters from Utils plus the article type; on code 0 the reply's integer data
        // field is stored as the privilege level.
        RequestParams params = Utils.getBaseParams();
        params.put("typeId", "11");
        TwitterRestClient.get("/api/user/article/privilege", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decodes the body with the platform's default charset.
                        String data = new String(responseBody);
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            int code = dataObj.getInt("code");
                            Log.d("typeId", "onSuccesses: " + data);
                            if (code == 0) {
                                prividege = dataObj.getInt("data");
                            }
                        } catch (JSONException e) {
                            // A malformed reply leaves the privilege unchanged, and a network
                            // failure is ignored in the same way.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
    }

    /**
     * Fetches one page of articles of type typeId with rows fixed at 20, then rebuilds the list
     * from all the items held.
     */
    private void getNewsList() {
        RequestParams params = Utils.getBaseParams();
        params.put("typeId", typeId);
        params.put("page", page);
        params.put("rows", 20);

        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/article/type/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Log.d("makeNews", "onSuccess" + typeId + ": " + res);
                try {
                    JSONObject resObj = new JSONObject(res);

                    int code = resObj.getInt("code");

                    if (code == 0) {
                        JSONArray dataArray = resObj.getJSONArray("data");
                        // Page 1 replaces the held items; any later page is appended to them.
                        if (page == 1) {
                            makeNewsItemArrayList.clear();
                        }
                        for (int k = 0; k < dataArray.length(); k++) {
                            JSONObject jo = dataArray.getJSONObject(k);
                            MakeNewsItem makeNewsItem = new MakeNewsItem();
                            makeNewsItem.setTitle(jo.getString("title"));
                            long publishTime = jo.getLong("publishTime");
                            // publishTime arrives in milliseconds and is divided by 1000 before
                            // formatting, so 1500000000000 becomes 1500000000.
                            String date = TimeUtil.long2Txt(publishTime / 1000);
                            makeNewsItem.setTime(date);
                            makeNewsItem.setReadStatue(jo.getString("readStatue"));
                            makeNewsItem.setAuther(jo.getString("author"));
                            makeNewsItem.setId(jo.getInt("id"));
                            makeNewsItem.setIcon(jo.getString("icon"));
                            makeNewsItem.setArticleTypeId(jo.getString("articleTypeId"));
                            makeNewsItemArrayList.add(makeNewsItem);
                        }
                        // A fresh adapter is built over the whole list and set on every success,
                        // instead of notifying the existing one.
                        mAdapter = new WashGoldAdapter(makeNewsItemArrayList);
                        if (mRvList != null) {
                            mRvList.setAdapter(mAdapter);
                        }

                        // The handler reads makeNewsItemArrayList when the click happens, so
                        // position indexes the list as it is at that moment.
                        mAdapter.setOnItemClickListener(new WashGoldAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // Login is judged from the preferences bean, while the URL below
                                // takes its token and user ID from the in-memory user.
                                if (userBean != null && userBean.getUserId() != null) {
                                    // Only privilege 2 opens the article; any other value,
                                    // including the initial 0, shows the permission dialog.
                                    if (prividege == 2) {
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", makeNewsItemArrayList.get(position).getTitle() + "-11");
                                        // The URL is the configured web base plus query parameters
                                        // for the article ID, token, user ID and article type; for
                                        // article 42, for example, it begins with the base
                                        // followed by ?articleId=42&token=.
                                        url = Constant.weburl + "?articleId=" + makeNewsItemArrayList.get(position).getId() + "&token=" + user.getToken() + "&userId=" + user.getUserId() + "&typeId=" + makeNewsItemArrayList.get(position).getArticleTypeId();
                                        bundle.putString("url", url);
                                        bundle.putString("icon", makeNewsItemArrayList.get(position).getIcon());
                                        bundle.putString("articleId", makeNewsItemArrayList.get(position).getId() + "");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        // The content view is set after show(), so the custom
                                        // layout replaces what the dialog installs when first
                                        // shown; the buy link opens the shop with id "0", and both
                                        // links dismiss the dialog.
                                        alertDialogs = new AlertDialog.Builder(getActivity()).create();
                                        alertDialogs.show();
                                        Window window = alertDialogs.getWindow();
                                        window.setContentView(R.layout.permiss_dialog);
                                        TextView register = (TextView) window.findViewById(R.id.permiss_text);
                                        TextView close = (TextView) window.findViewById(R.id.close);
                                        register.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getActivity(), ShopActivity.class);
                                                i.putExtra("id", "0");
                                                startActivity(i);
                                                alertDialogs.dismiss();
                                            }
                                        });
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialogs.dismiss();
                                            }
                                        });
                                    }

                                } else {
                                    // Not logged in: the register link calls App.exit() and then
                                    // starts the login screen; this link does not dismiss the
                                    // dialog itself.
                                    alertDialogs = new AlertDialog.Builder(getActivity()).create();
                                    alertDialogs.show();
                                    Window window = alertDialogs.getWindow();
                                    window.setContentView(R.layout.register_dialog);
                                    TextView register = (TextView) window.findViewById(R.id.register_text);
                                    register.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            App.getInstance().exit();
                                            Intent i = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                }


                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the spinner stops even when the reply is not valid
                // JSON or its code is not 0.
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.e("newslist", statusCode + "");

                // Steps page back on failure but keeps it at least 1.
                if (page > 1) {
                    page--;
                }
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }

            }
        });

    }

    /**
     * Requests banners from GroupLogic with arguments 1 and 6 and fetches the news, then shows any
     * banners GroupLogic already holds; if it holds none, the banner request is sent a second
     * time. Replies to the banner requests come back through onEvent.
     */
    @Override
    public void initData() {
        GroupLogic.getInstance().getWashBanner(1, 6, user);
        getNewsList();
        List<BannerBean> mBannerList = GroupLogic.getInstance().getBanner();
        if (mBannerList == null || mBannerList.size() == 0) {
            GroupLogic.getInstance().getWashBanner(1, 6, user);
        } else {
            this.mBannerList.addAll(mBannerList);
            initBanner(this.mBannerList);
        }
    }

    /**
     * Asks GroupLogic for data starting at 1, with pageSize rows.
     */
    private void loadData() {
        GroupLogic.getInstance().getWashGold(1, pageSize, user);
    }

    /**
     * Installs an adapter only when the list view is bound, the list is non-empty and no adapter
     * exists yet; each item click opens InvestGroupActivity, whichever item was tapped.
     */
    private void uploadData(List<MakeNewsItem> mList) {
        if (mRvList != null && mList != null && mList.size() != 0 && mAdapter == null) {
            mAdapter = new WashGoldAdapter(mList);
            mAdapter.setOnItemClickListener(new WashGoldAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent i = new Intent(getActivity(), InvestGroupActivity.class);
                    startActivity(i);
                }
            });
            mRvList.setAdapter(mAdapter);
        }
    }

    /**
     * cmd_group_washgold only stops the refresh spinner. cmd_group_banner rebuilds the banner when
     * it succeeds with data; on failure it hides the banner, shows an expired-login toast and
     * opens the login screen.
     */
    @Override
    public void onEvent(String eventName, boolean isSucess, String msg, Object[] data) {

        if ("cmd_group_washgold".equals(eventName)) {

            if (mSrlRefresh != null) {
                mSrlRefresh.setRefreshing(false);
            }
        } else if ("cmd_group_banner".equals(eventName)) {
            if (isSucess) {
                List<BannerBean> mBannerList = GroupLogic.getInstance().getBanner();
                if (mBannerList != null && mBannerList.size() > 0) {
                    // Replaces rather than appends, so repeated banner events do not duplicate
                    // pages.
                    this.mBannerList.clear();
                    this.mBannerList.addAll(mBannerList);
                    this.initBanner(this.mBannerList);
                }
            } else {
                initBanner(null);
                App.showToastShrot("登录过期，请重新登录！");
                openActivity(LoginActivity.class);
            }
        }
    }

    /**
     * Returns exactly the two event names that onEvent handles.
     */
    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_group_washgold", "cmd_group_banner"};
    }

    /**
     * After reset the bound view fields stay null until the next initView, and callbacks that
     * arrive in between skip their view updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


}
