/*
 * Shows a web page in a WebView under a titled top bar, with favorite and share buttons tied to
 * one article. iniView reads the intent extras and shapes the screen by the "icon" and "id"
 * values. It then asks the server whether the article is a favorite, loads the url and exposes a
 * JavaScript bridge. The flags field holds the favorite state; verifyFavorite, onEvent and the
 * collect click all write it, and the collect icon is set to match. The back button and the back
 * key share one "getui" preference check, and a broadcast receiver tells the page when a share
 * succeeds.
 */
package com.obtenix.zyj.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.WebLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.ShareUtils;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.collect)
    ImageView collect;
    @InjectView(R.id.share)
    ImageView share;
    @InjectView(R.id.ll_web)
    LinearLayout ll_web;
    /**
     * Page url from the "url" extra; it is loaded into the WebView and passed on to sharing.
     */
    public String wang;
    /**
     * Article id from the "articleId" extra. "0" hides the favorite, share and bottom bar and
     * skips verifyFavorite.
     */
    public String id;
    /**
     * Favorite state as last known here: true means favorited, and the collect click uses it to
     * choose between removing and adding.
     */
    private boolean flags;
    private UserBean userBean;
    private String icon;
    private String titles;
    private MyBroadcastReceiver receiver;
    /**
     * Part of the title extra after the first dash; it stays empty when the title has no dash. A
     * value of "11" leaves the share button without a click listener.
     */
    private String typeid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_info);
        ButterKnife.inject(this, this);
        iniView();
    }

    /**
     * Must run after ButterKnife.inject because it touches the injected views. It expects the
     * extras "title", "url", "articleId" and "icon". The title is split at dashes: "News-11" gives
     * the title "News" and the typeid "11", and any parts after the second are dropped.
     */
    @SuppressLint({"JavascriptInterface"})
    public void iniView() {
        userBean = (UserBean) Helper_SharedPreferences.getBean(context,
                "user");
        titles = getIntent().getExtras().getString("title");
        if(titles.contains("-")) {
            String[] titl = titles.split("-");
            titles=titl[0];
            typeid=titl[1];
        }
        wang = getIntent().getExtras().getString("url");
        id = getIntent().getExtras().getString("articleId");
        icon = getIntent().getExtras().getString("icon");
        Log.d("iniView", "iniView: " + icon);
        // The icon extra picks the layout. "1" sets a fixed title, marks the message read through
        // read(id) and hides favorite, share and bottom bar. "5" keeps the given title but hides
        // the same three. "0" and any other value only set the title.
        if (icon.equals("1")) {
            Log.d("iniView", "iniViews: " + icon);
            collectTopNav.setTitle("公告详情");
            read(id);
            collect.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            ll_web.setVisibility(View.GONE);
        } else if (icon.equals("0")) {
            collectTopNav.setTitle(titles);
        } else if (icon.equals("5")) {
            Log.d("iniView", "iniViews: " + icon);
            collectTopNav.setTitle(titles);
            collect.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            ll_web.setVisibility(View.GONE);
        } else {
            collectTopNav.setTitle(titles);
        }

        collectTopNav.showBack();
        collectTopNav.leftIcon.setOnClickListener(this);
        // JavaScript must be on so that the jsObj bridge works and the later javascript: calls to
        // collection, uncollection and shareNews can run.
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        websetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        websetting.setDisplayZoomControls(false);
        // 不使用缓存
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new MyWebChrome());
        webView.setWebViewClient(new MyWebViewClient());

        // This check runs after the icon branch, so an id of "0" hides the three views whatever
        // the icon said.
        if (id.equals("0")) {
            collect.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            ll_web.setVisibility(View.GONE);
        } else {
            verifyFavorite();
        }
        if(!typeid.equals("11")){
            share.setOnClickListener(this);
        }
        // Registered here and unregistered in onDestroy; only broadcasts with this exact action
        // reach it.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.obtenix.zyj.sharesuccess");
        registerReceiver(receiver, filter);
        // MyWebViewClient.onPageFinished closes this dialog, and so does verifyFavorite when the
        // server answers with code 999.
        showLodingDialog("加载中...");
        Logger.e("url",wang);
        webView.loadUrl(wang);
        // Registered under the name jsObj, so page script calls jsObj.goDetail(name, code).
        webView.addJavascriptInterface(new JsInterface(), "jsObj");
        collect.setOnClickListener(this);
    }

    /**
     * Handles the collect, back and share buttons. For collect, flags flips at once, before the
     * server replies: when flags is true it calls deleteArticle and sets false, otherwise it calls
     * collecrArticle and sets true. The icon changes only when the server confirms.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect:
                if (flags) {
                    deleteArticle(id);
                    flags = false;
                } else {
                    collecrArticle(id);
                    flags = true;
                }
                break;
            case R.id.top_title_back:
                // If SystemUtils reports the app alive and the "getui" preference is "2", it sets
                // App types to "1", opens MainActivity with type "1" and finishes. Otherwise it
                // stores "1" under "getui" and just finishes.
                Log.d("onclisk", "onClick: " + SystemUtils.isAppAlive(context, "com.obtenix.zyj"));
                if (SystemUtils.isAppAlive(context, "com.obtenix.zyj")) {
                    if (Helper_SharedPreferences.get_str_sp("getui", context).equals("2")) {
                        App.setTypes("1");
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    } else {
                        Helper_SharedPreferences.set_str_sp("getui", "1",
                                this);
                        finish();
                    }

                } else {
                    Helper_SharedPreferences.set_str_sp("getui", "1",
                            this);
                    finish();
                }
                break;
            case R.id.share:
                ShareUtils.showShare(this, titles, wang, icon, id);
                break;
        }
    }

    /**
     * Follows the same rule as the back button and does not call super, so the activity closes
     * only through the finish calls below.
     */
    @Override
    public void onBackPressed() {
        if (SystemUtils.isAppAlive(context, "com.obtenix.zyj")) {
            if (Helper_SharedPreferences.get_str_sp("getui", context).equals("2")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                App.setTypes("1");
                finish();
            } else {
                Helper_SharedPreferences.set_str_sp("getui", "1",
                        this);
                finish();
            }
        } else {
            Helper_SharedPreferences.set_str_sp("getui", "1",
                    this);
            finish();
        }
    }

    /**
     * Posts the article id to the favorite endpoint. The call succeeds when the data field is the
     * string "true": the icon switches to love and the page's collection() runs. Code 999 restarts
     * login. Any other reply, or a failure, leaves flags as the click set it.
     */
    public void collecrArticle(String articleId) {
        String url = "api/article/user/favorite";

        RequestParams parmas = Utils.getBaseParams();
        parmas.put("articleId", articleId);

        TwitterRestClient.post(url, parmas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                // A missing field or unparsable body throws here; the exception is caught and only
                // printed.
                try {
                    JSONObject json = new JSONObject(data);
                    Log.d("tag", "onRssesp: " + json.getString("data"));
                    if (json.getString("data").equals("true")) {
                        showToastShrot("收藏成功");
                        collect.setImageResource(R.drawable.love);
                        webView.loadUrl("javascript:collection()");
                    } else if (json.getInt("code") == 999) {
                        App.restartLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }
        });
    }

    /**
     * Removes the favorite by posting the id under "articles". When the data field is "true", it
     * switches the icon to loves, runs the page's uncollection() and sets flags false again. This
     * method does not check a code field.
     */
    public void deleteArticle(String articleId) {
        String url = "api/user/delArticles";

        RequestParams parmas = Utils.getBaseParams();
        parmas.put("articles", articleId);

        TwitterRestClient.post(url, parmas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(data);
                    Log.d("tag", "onRssesp: " + json.getString("data"));
                    if (json.getString("data").equals("true")) {
                        showToastShrot("已取消");
                        collect.setImageResource(R.drawable.loves);
                        webView.loadUrl("javascript:uncollection()");
                        flags = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // The failure body can be null, so it falls back to an empty string before
                // logging.
                String data = responseBody == null ? "" : new String(responseBody);
                Log.d("tag", "onFailure: " + data);
                Log.d("tag", "onFailure: " + statusCode);
            }
        });
    }

    private class JsInterface {
        public JsInterface() {

        }


        /**
         * Opens ProductDetailAct only when both name and code are non-empty; code is lowercased
         * first, so "ABC" arrives as "abc".
         */
        @JavascriptInterface
        public void goDetail(String name, String code) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                Intent intent = new Intent(WebViewActivity.this, ProductDetailAct.class);
                intent.putExtra("name", name);
                intent.putExtra("code", code.toLowerCase());
                startActivity(intent);
            }
        }
    }

    /**
     * Hands the check to WebLogic; onEvent reads the result once a successful cmd_webview event
     * arrives.
     */
    public void iniData(String channelID, String id, String authorization) {
        WebLogic.getInstance().verifyFavorite(channelID, id, authorization);
    }

    /**
     * Subscribes to cmd_webview, the only event onEvent handles.
     */
    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_webview"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        // Only successful events count. Any result other than "true" marks the article as not a
        // favorite and shows the loves icon.
        if ("cmd_webview".equals(event) && ret) {
            String strs = WebLogic.getInstance().getVerifyFavoriteResult();
            Log.d("tag", "onEvent: " + strs);
            if (strs.equals("true")) {
                collect.setImageResource(R.drawable.love);
                flags = true;
            } else {
                collect.setImageResource(R.drawable.loves);
                flags = false;
            }
        }
    }

    /**
     * Closes the loading dialog once the page has finished loading.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingDialog.dismiss();
        }
    }

    class MyWebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Forwards the activity's resume and pause to the WebView so the page follows the screen's
     * lifecycle.
     */
    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    /**
     * Asks the server directly whether this article is a favorite. Code 0 sets flags from the
     * boolean data and picks the love or loves icon. Code 999 closes the loading dialog and
     * restarts login. Other codes change nothing.
     */
    private void verifyFavorite() {
        RequestParams params = Utils.getBaseParams();
        params.put("articleId", id);
        HttpClient.getInstance().get("http://203.0.113.47:8090/zyj-api//api/user/article/verifyFavorite", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Logger.json("article", res);
                try {
                    JSONObject object = new JSONObject(res);
                    int code = object.getInt("code");
                    switch (code) {
                        case 0:
                             flags = object.getBoolean("data");
                            if (flags) {
                                collect.setImageResource(R.drawable.love);
                            } else {
                                collect.setImageResource(R.drawable.loves);
                            }
                            break;
                        case 999:
                            loadingDialog.dismiss();
                            App.restartLogin();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.e("statusCode", statusCode+"");
            }
        });
    }
    /**
     * Runs the page's shareNews() when the share-success action arrives.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.obtenix.zyj.sharesuccess".equals(intent.getAction())) {
            webView.loadUrl("javascript:shareNews()");
        }
    }
}

    @Override
    protected void onDestroy() {
        // receiver is null only when iniView stopped before registering it, and then unregistering
        // is skipped.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Marks a message read on the server when the icon is "1". A reply counts as success when code
     * is "0" and data is true. Anything else shows the server's msg text as a toast.
     */
    public void read(String id) {
        String url = "api/user/msgs/read";

        RequestParams params = Utils.getBaseParams();
        params.put("id", id);
        TwitterRestClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tag", "read: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.getString("code");
                    Boolean flag = jsons.getBoolean("data");
                    if (code.equals("0") && flag) {
                    } else {
                        showToastShrot(jsons.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                String data = responseBody == null ? "" : new String(responseBody);
                Log.d("tag", "read: " + data);
                Log.d("tag", "read: " + statusCode);

            }
        });
    }
}
