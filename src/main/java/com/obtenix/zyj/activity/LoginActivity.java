/*
 * Collects a mobile number and password, checks them locally, and passes them with the push client
 * id to LoginLogic.login. The result arrives later as the cmd_login_result event, which
 * monitorEvents subscribes to and onEvent handles. On success, onEvent stores the returned user
 * bean, the phone number, an MD5 of the password and the isExitx flag in shared preferences, then
 * opens MainActivity with type "1". On a later visit, initData reads that isExitx flag and the
 * saved phone to prefill the number. Both back press and the left nav icon open MainActivity with
 * type "1" and do not finish this screen.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.LoginLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.MD5Util;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TopNavView loginTopNav;
    private EditText et_mobile, et_pwd;
    private Button loginButton;
    private EditText phoneInput, passwordInput;
    private LinearLayout findPassword;
    AsyncHttpClient client = null;
    private User user;
    private List<UserBean> userbeenlist = new ArrayList<UserBean>();
    UserBean mLogin = new UserBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        loginTopNav.setTitle("登录");
        // The right text and left icon both report clicks to onClick, which tells them apart by
        // view id.
        loginTopNav.setRightNavText("注册").setOnClickListener(this);
        loginTopNav.setLeftIcon(R.drawable.logout).setOnClickListener(this);
        // The cid field initializer runs when the object is built, so this assignment replaces its
        // empty default before any login request can read it in loadData.
        cid = PushManager.getInstance().getClientid(this);
        user = new User();
        initData();
    }

    public void initData() {
        // The number is prefilled only after a successful login has set isExitx. A missing or
        // empty stored phone gives an empty field.
        if (Helper_SharedPreferences.get_bool_sp("isExitx", context)) {
            et_mobile.setText(StringUtil.isEmpty(Helper_SharedPreferences
                    .get_str_sp("phone", context)) ? "" : Helper_SharedPreferences
                    .get_str_sp("phone", context));
        }
        // Sets the guide flag to true every time this screen is created.
        Helper_SharedPreferences.set_bool_sp("guide", true, context);
        findPassword.setOnClickListener(this);
    }

    private void findViews() {
        loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
        et_mobile = (EditText) findViewById(R.id.phoneInput);
        et_pwd = (EditText) findViewById(R.id.passwordInput);
        findPassword = (LinearLayout) findViewById(R.id.findPassword);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);
    }

    /**
     * phone and password are kept as fields because onEvent runs after the request and writes them
     * to preferences. Each new tap on the login button overwrites them.
     */
    private String phone, password, cid = "";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.navRightText:
                openActivity(RegisterActivity.class);
                break;
            case R.id.top_title_back:
                App.getInstance().setTypes("1");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.loginButton:
                phone = et_mobile.getText().toString();
                password = et_pwd.getText().toString();
                // The checks run in a fixed order: empty phone, then phone format, then empty
                // password. The first failure shows a toast and returns before the loading dialog
                // appears.
                if (phone.length() == 0) {
                    showToastShrot("电话号码不能为空");
                    return;
                } else if (!StringUtil.isMobileNO(phone)) {
                    showToastShrot("电话号码格式错误");
                    return;
                }
                if (password.length() == 0) {
                    showToastShrot("密码不能为空");
                    return;
                }
                // This dialog is dismissed only in onEvent, either on failure or on success with a
                // non-null user bean.
                showLodingDialog(R.string.system_loading);
                loadData(phone, password);
                break;

            case R.id.findPassword:
                openActivity(ForgetActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        App.getInstance().setTypes("1");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void loadData(String phone, String password) {

        Log.d("cid", "loadData: " + cid);
        LoginLogic.getInstance().login(phone, password, cid);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_login_result"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo,
                        Object[] data) {

        // 用户登陆
        if ("cmd_login_result".equals(event)) {
            // A success event with a null user bean leaves the dialog showing and keeps this
            // screen open.
            if (ret) {
                UserBean userBean = LoginLogic.getInstance().getLogin();

                if (userBean != null) {
                    loadingDialog.dismiss();
                    Log.d("tag", "onEvent: " + userBean.getUserMobile());
                    // commit writes the invitation code synchronously, before the remaining
                    // preference updates.
                    App.getSp().edit().putString("invitation", userBean.getInviteCode()).commit();
                    Helper_SharedPreferences.putBean(context, "user", userBean);
                    user.setUserId(userBean.getUserId());
                    user.setToken(userBean.getToken());
                    Helper_SharedPreferences.set_bool_sp("isExitx", true, context);
                    Helper_SharedPreferences.set_str_sp("tv_head", userBean.getUserIcon(), context);
                    Helper_SharedPreferences.set_str_sp("phone", phone, context);
                    // Only the MD5 digest of the password is stored.
                    Helper_SharedPreferences.set_str_sp("password", password == null ? null : MD5Util.MD5(password), context);
                    App.getInstance().setId("1");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("type", "1");
                    App.getInstance().setTypes("1");
                    startActivity(intent);
                }

            } else {
                loadingDialog.dismiss();
                showToastShrot(errInfo);
            }

        }

    }


}
