/*
 * Settings screen that shows the app version, the cache size with tap-to-clear, and links to
 * about, feedback, password change, sharing and logout. Most rows route through one onClick switch
 * keyed on view id. Logout confirms in a dialog, sends the logout request through LoginOutLogic,
 * clears the stored user and opens the login screen. The outcome of the request arrives later in
 * onEvent for the cmd_loginout event named by monitorEvents. A broadcast receiver for the findnew
 * action is registered in onCreate and unregistered in onDestroy.
 */
package com.obtenix.zyj.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.LoginOutLogic;
import com.obtenix.zyj.receiver.AlertBroadcastReceiver;
import com.obtenix.zyj.util.DataCleanManager;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.ShareUtils;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.AlertDialog;
import com.obtenix.zyj.view.TopNavView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemActivity extends BaseActivity implements View.OnClickListener {
    private TopNavView loginTopNav;
    private Button loginButton;
    private LinearLayout ll_account, ll_fankui, ll_updatepassword;
    private TextView tv_conection_phone, tv_share;
    private UserBean user;
    private String userid, token;
    private AlertDialog alertDialog;
    String code;
    UserBean emptyUser;
    @InjectView(R.id.ll_banben)
    LinearLayout ll_banben;
    @InjectView(R.id.tv_banben)
    TextView tv_banben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        // Injection must come before initView, because initView writes to tv_banben right away.
        ButterKnife.inject(this);
        initView();
        loginTopNav.setTitle("系统设置");
        loginTopNav.showBack();
        loginTopNav.leftIcon.setOnClickListener(this);
        // iniData attaches listeners to views that initView looks up, so it must run afterwards.
        iniData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtenix.zyj.findnew");
        receiver = new AlertBroadcastReceiver();
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, filter);
    }

    public void initView() {
        // A stored version code greater than the installed one flags an update. For example, a
        // stored "12" against an installed 10 shows the stored version string in red with a
        // new-version prefix. An empty stored code shows the installed version.
        code = App.getSp().getString("config_appVersionCode", "");
        if (TextUtils.isEmpty(code)) {
            tv_banben.setText(SystemUtils.getVersionString());
        } else {
            if (Integer.parseInt(code) > SystemUtils.getVersionCode(this)) {
                String str = App.getSp().getString("config_appVersionStr", "");
                tv_banben.setText("新版本" + str);
                tv_banben.setTextColor(Color.RED);
            } else {
                tv_banben.setText(SystemUtils.getVersionString());
            }
        }


        // The saved user may be absent, and then userid and token stay null. Empty user fields are
        // turned into "" below.
        user = ((UserBean) Helper_SharedPreferences
                .getBean(context, "user"));
        loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_fankui = (LinearLayout) findViewById(R.id.ll_fankui);
        ll_updatepassword = (LinearLayout) findViewById(R.id.ll_updatepassword);
        tv_conection_phone = (TextView) findViewById(R.id.tv_conection_phone);
        loginButton = (Button) findViewById(R.id.loginButton);
        tv_share = (TextView) findViewById(R.id.tv_share);
        if (user != null) {
            userid = StringUtil.isEmpty(user.getUserId()) ? "" : user.getUserId();
            token = StringUtil.isEmpty(user.getToken()) ? "" : user.getToken();
        }
        Log.d("tag", "initView: " + userid);
    }

    public void iniData() {
        try {
            // The cache size text is computed when the screen opens. Any failure is swallowed and
            // leaves the label's text as it was.
            String temp = DataCleanManager.getTotalCacheSize(context);
            Log.d("tag", "iniData: " + temp);
            tv_conection_phone.setText(temp);
        } catch (Exception e) {
            e.toString();
        }
        ll_account.setOnClickListener(this);
        ll_fankui.setOnClickListener(this);
        ll_updatepassword.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        tv_conection_phone.setOnClickListener(this);
        ll_banben.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title_back:
                finish();
                break;
            case R.id.loginButton:
                new AlertDialog(this).builder().setMsg("是否注销账号").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The logout request uses the userid and token captured in initView,
                        // before the stored user is replaced by an empty bean and App's current
                        // user is replaced by a fresh User.
                        loadData(userid, token);
                        emptyUser = new UserBean();
                        User user = new User();
                        Helper_SharedPreferences
                                .putBean(context, "user", emptyUser);
                        App.getInstance().setId("2");
                        App.getInstance().mUser = user;
                        Helper_SharedPreferences.set_str_sp("tv_head", "", context);
                        App.getInstance().exit();
                        openActivity(LoginActivity.class);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.ll_account:
                openActivity(AboutActivity.class);
                break;
            case R.id.tv_conection_phone:
                try {
                    // The cache is cleared first and then measured again, so the label shows what
                    // remains after clearing.
                    DataCleanManager.clearAllCache(context);
                    String temp = DataCleanManager.getTotalCacheSize(context);
                    showToastShrot("清理完成");
                    tv_conection_phone.setText(temp);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.ll_fankui:
                //意见反馈
                openActivity(FeedbackActivity.class);
                break;
            case R.id.ll_updatepassword:
                //修改密码
                openActivity(ReviseActivity.class);
                break;
            case R.id.ll_banben:
                // The check below uses the code read when the screen was created, not anything
                // downloadConfig may fetch. An empty code, or a code no greater than the installed
                // one, shows the already-latest toast.
                App.getInstance().downloadConfig();
                if (TextUtils.isEmpty(code) || Integer.parseInt(code) <= SystemUtils.getVersionCode(this)) {
                    App.showToastShrot("当前已是最新版本");
                }

                break;
            case R.id.tv_share:
                getSystemIn("shareSoft", "0");
                break;
        }

    }

    /**
     * Posts the attribute key to the relative "api/sys/attribute" path. When the reply code is
     * "0", it passes the attribute's note and value to ShareUtils.showShare together with a fixed
     * image URL.
     */
    private void getSystemIn(String key, final String id) {
        String url = "api/sys/attribute";
        RequestParams params = Utils.getBaseParams();
        params.put("key", key);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tag", "onSuccfgdess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // The data object is parsed before the code is checked. A reply without a
                    // parseable "data" string throws JSONException, which is only printed, so the
                    // message toast is shown only when data is present.
                    JSONObject json = new JSONObject(jsons.getString("data"));
                    if (jsons.getString("code").equals("0")) {
                        String value = json.getString("attributeValue");
                        String titls = json.getString("attributeNote");
                        Log.d("system", "onSuccess: " + value);
                        ShareUtils.showShare(SystemActivity.this, titls, value, "http://cdn.example/logo.png-100X100px", null);
                    } else {
                        App.getInstance().showToastShrot(jsons.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged, and no message reaches the user.
                String data = responseBody == null ? "" : new String(responseBody);
                Log.d("tag", "onSuccfgdess: " + data);
                Log.d("tag", "onSuccfgdess: " + statusCode);
            }
        });
    }

    /**
     * Starts the logout request. Its result comes back through onEvent under cmd_loginout.
     */
    private void loadData(String userId, String token) {
        LoginOutLogic.getInstance().loginout(userId, token);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_loginout"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_loginout".equals(event)) {
            // On success the logic's logout step runs and the isExitx flag is saved. On failure
            // the app exits and the login screen is opened.
            if (ret) {
                LoginOutLogic.getInstance().getLoginOut();
                Helper_SharedPreferences
                        .set_bool_sp("isExitx", true, context);
            } else {
                // 注销错误处理
                App.getInstance().exit();
                openActivity(LoginActivity.class);
            }
        }
    }

    /**
     * Created and registered in onCreate. It must stay non-null for the unregister call in
     * onDestroy.
     */
    private AlertBroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
