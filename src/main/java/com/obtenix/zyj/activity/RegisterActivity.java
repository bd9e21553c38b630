/*
 * Registers a new account from a phone number, an SMS code and a password, with an optional invite
 * code. The code button first asks the server whether the number is still free (yanzheng), and
 * only then requests an SMS code (yanzheng_code), which starts a 60-second countdown on the
 * button. The register button checks the form in a fixed order, can have the server check the
 * invite code first (yanzhengTui), and then hands the details to RegisterLogic through loadData.
 * The outcome comes back as a "cmd_login_results" event in onEvent, which saves the returned user
 * and opens MainActivity.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.RegisterLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.MD5Util;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.view.TopNavView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TopNavView loginTopNav;
    private EditText register_phone, register_code, register_password, register_newpassword, register_tui;
    private Button register, code;
    /**
     * Copies of the form text, refreshed at the top of every onClick; the later callbacks in
     * yanzhengTui and onEvent read these copies, so they see the text as it stood at the last
     * click.
     */
    private String register_phones, register_codes, register_passwords, register_newpasswords, register_tuijian;
    private boolean yanzheng_code = false;
    /**
     * Gate for registration: set true once the code button passes phone validation, and until then
     * the register button only asks the user to get a code.
     */
    private boolean yanzheng_codes = false;
    private User user;
    private AlertDialog alertDialog;
    private CheckBox checkbox;
    private TextView agreet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        loginTopNav.setTitle("注册");
        loginTopNav.showBack();
        loginTopNav.leftIcon.setOnClickListener(this);
        intData();
    }

    /**
     * Must run before anything touches the view fields, which stay null until these lookups;
     * onCreate calls it before the nav bar setup.
     */
    public void initView() {
        loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_code = (EditText) findViewById(R.id.register_code);
        register_password = (EditText) findViewById(R.id.register_password);
        register_newpassword = (EditText) findViewById(R.id.register_newpassword);
        register = (Button) findViewById(R.id.register);
        register_tui = (EditText) findViewById(R.id.register_tui);
        code = (Button) findViewById(R.id.code);
        checkbox = (CheckBox) findViewById(R.id.check);
        agreet = (TextView) findViewById(R.id.agreet);

    }

    /**
     * Makes this activity the listener for the four controls, so all their clicks arrive in the
     * one onClick switch.
     */
    public void intData() {
        code.setOnClickListener(this);
        register.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        agreet.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every field is read on each click, whichever control was hit.
        register_phones = register_phone.getText().toString();
        register_codes = register_code.getText().toString();
        register_passwords = register_password.getText().toString();
        register_newpasswords = register_newpassword.getText().toString();
        register_tuijian = register_tui.getText().toString();
        switch (v.getId()) {
            case R.id.check:
                // Ticking the box only changes the register button's focusability and background;
                // the button stays clickable, so the register case checks the box again.
                if (checkbox.isChecked()) {
                    register.setFocusable(true);
                    register.setBackgroundResource(R.drawable.shape_button_solids);

                } else {
                    register.setFocusable(false);
                    register.setBackgroundResource(R.drawable.shapes_edts);

                }
                break;
            case R.id.top_title_back:
                finish();
                break;
            case R.id.agreet:
                getSystemIn("protocol");
                break;
            case R.id.code:
                // An empty number, or one that StringUtil.isMobileNO rejects, stops here with a
                // toast before any request is sent.
                if (register_phones.length() == 0) {
                    showToastShrot("电话号码不能为空");
                } else if (!StringUtil.isMobileNO(register_phones)) {
                    showToastShrot("电话号码格式错误");
                } else {
                    yanzheng_codes = true;
                    yanzheng(register_phones);
                }
                break;
            case R.id.register:
                // Checks run in this order and the first one that fails shows its toast and stops:
                // empty phone, bad phone format, empty SMS code, empty password, password under
                // six characters, confirmation mismatch, agreement not ticked. For example, a
                // five-character password that matches its confirmation still stops at the length
                // check.
                if (register_phones.length() == 0) {
                    showToastShrot("电话号码不能为空");

                } else if (!StringUtil.isMobileNO(register_phones)) {
                    showToastShrot("电话号码格式错误");

                } else if (register_codes.length() == 0) {
                    showToastShrot("请输入验证码");

                } else if (register_passwords.length() == 0) {
                    showToastShrot("密码不能为空");
                } else if (register_passwords.length() < 6) {
                    showToastShrot("密码不能小于六位数");

                } else if (!register_passwords.equals(register_newpasswords)) {
                    showToastShrot( "两次密码输入不一致，请重新输入");


                } else if (!checkbox.isChecked()) {
                    showToastShrot("请先阅读并同意用户协议");
                } else {
                    if (yanzheng_codes) {
                        Log.d("tag", "onClick: " + register_tuijian.length());
                        // When an invite code is typed, registration waits for the server to
                        // accept it in yanzhengTui; when none is typed, "1" is passed in its
                        // place.
                        if (register_tuijian.length() != 0) {
                            yanzhengTui(register_tuijian);
                        } else {
                            loadData(register_phones, register_passwords, register_codes, "1");
                        }
                    } else {
                        showToastShrot( "请获取验证码");

                    }
                }
        }
    }

    /**
     * Shows the loading dialog and asks the server whether the account is still free; the boolean
     * "data" in the reply decides what happens next.
     */
    public void yanzheng(final String account) {
        showLodingDialog("正在努力加载中");
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        String url = "user/verifyAccountState";
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tag", "onSuccess: " + data);
                loadingDialog.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    Boolean datas = jsons.getBoolean("data");
                    // true means the number can be used, so the SMS request follows; false shows a
                    // toast and stops. A reply without a boolean "data" lands in the catch and the
                    // user sees no message.
                    if (datas) {
                        yanzheng_code(account);
                    } else {
                        showToastShrot("此号码已被注册");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("tag", "onSuccess: " + statusCode);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Has the server check the invite code. Only a true "data" continues to loadData, which then
     * takes the phone, password and code from the copies of the last click and not from
     * parameters.
     */
    public void yanzhengTui(final String tui) {
        RequestParams params = new RequestParams();
        params.put("beInviteCode", tui);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        String url = "user/verifyInviteCode";
        Log.d("tuijian", "yanzhengTui: " + tui);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tuijian", "onSuccess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    Boolean data2 = jsons.getBoolean("data");
                    Log.d("yag", "onSuccess: " + data2);
                    if (data2) {
                        loadData(register_phones, register_passwords, register_codes, register_tuijian);

                    } else {
                        showToastShrot("此推荐码不存在,请重新输入");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("tag", "onSuccess: " + statusCode);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Requests the registration SMS for the account. A "code" of "0" in the reply means it was
     * sent; any other code shows the server's "msg".
     */
    public void yanzheng_code(final String account) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        String url = "user/sendRegisterSmsCode";
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingDialog.dismiss();
                String data = new String(responseBody);
                Log.d("tag", "onSucce: " + data);

                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("tag", "onSuccess: ds" + jsons);
                    String resultCode = jsons.getString("code");
                    String msg = jsons.getString("msg");
                    if (resultCode.equals("0")) {
                        showToastShrot("获取验证码成功");
                        yanzheng_code = true;
                        // Disabled for the whole countdown, so no second SMS can be requested
                        // until the runnable below turns the button back on.
                        code.setEnabled(false);
                        // Countdown run on the button's own message queue. Each run shows the
                        // remaining seconds, counts down by one and posts itself again one second
                        // later. Starting at 60 it shows 60, 59 and so on down to 1; the next run
                        // finds 0 and restores the label and the enabled state, about 60 seconds
                        // after the first run.
                        code.post(new Runnable() {
                            int remaining = 60; // 60秒

                            public void run() {
                                if (remaining > 0) {
                                    code.setText(remaining-- + getString(R.string.miaohoukechongfa));
                                    code.postDelayed(this, 1000L);
                                    code.setBackgroundResource(R.drawable.shapes_edts);
                                    code.setFocusable(false);

                                } else {
                                    code.setText(R.string.hqyzhm);
                                    code.setEnabled(true);
                                    code.setBackgroundResource(R.drawable.shape_button_solids);
                                    code.setFocusable(true);
                                }
                            }
                        });
                    } else {
                        showToastShrot(msg);
                        yanzheng_code = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("tag", "onSuccess: " + statusCode);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends a registration request itself, with the password hashed by MD5Util. A "code" of "0" in
     * the reply opens MainActivity and closes this screen; any other code shows "msg".
     */
    public void register(final String account, final String loginPwd, final String smsCode, final String beInviteCode) {
        showLodingDialog("注册中，请稍候！");
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("loginPwd", MD5Util.MD5(loginPwd));
        params.put("smsCode", smsCode);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        // "1" stands for no invite code and leaves beInviteCode out of the request; any other
        // value, such as "AB12", is sent as is.
        if (!beInviteCode.equals("1")) {
            params.put("beInviteCode", beInviteCode);

        }
        String url = "user/register";
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingDialog.dismiss();
                String data = new String(responseBody);
                Log.d("tag", "onSucce: " + data);

                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("tag", "onSuccess: ddgfds" + jsons);
                    String resultCode = jsons.getString("code");
                    String msg = jsons.getString("msg");
                    if (resultCode.equals("0")) {
                        openActivity(MainActivity.class);
                        finish();
                    } else {
                        showToastShrot(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("tag", "onSuccess: " + statusCode);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 用户协议
     */
    private void getSystemIn(String key) {
        Log.d("tag", "onSuccfgdess: ");
        // Fetches a system attribute by key; for "protocol", the attributeValue that comes back is
        // used as the URL of the agreement page.
        String url = "api/sys/attribute";
        RequestParams params = new RequestParams();
        params.put("appVersion", SystemUtils.getVersionString());
        params.put("source", "android");
        params.put("key", key);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tag", "onSuccfgdess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // "data" holds a JSON object encoded as a string, so it is parsed a second
                    // time. These reads happen before the "code" check, so a reply without them
                    // ends in the catch and no page opens.
                    JSONObject json = new JSONObject(jsons.getString("data"));
                    String title = json.getString("attributeValue");
                    json.getString("attributeNote");
                    // Only a code of "0" opens the page; the extras give WebViewActivity the URL,
                    // a fixed title, article id "0" and an empty icon.
                    if (jsons.getString("code").equals("0")) {
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("url", title);
                        i.putExtra("title", "用户协议");
                        i.putExtra("articleId", "0");
                        i.putExtra("icon", "");
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // no body when the request never reached the server
                String data = responseBody == null ? "" : new String(responseBody);
                Log.d("tag", "onSuccfgdess: " + data);
                Log.d("tag", "onSuccfgdess: " + statusCode);
            }
        });

    }

    /**
     * Hands the form values to RegisterLogic; the result comes back as the "cmd_login_results"
     * event in onEvent, not as a return value.
     */
    private void loadData(String phone, String password, String smscode, String beInviteCode) {
        RegisterLogic.getInstance().register(phone, password, smscode, beInviteCode);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_login_results"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_login_results".equals(event)) {
            if (ret) {
                UserBean userBean = RegisterLogic.getInstance().getRegisteredUser();
                user = new User();
                // With a user returned, the dialog closes and the account is saved on the device:
                // the invite code in App's preferences, the whole bean under "user", and the
                // avatar under "tv_head". A null user changes nothing here.
                if (userBean != null) {
                    loadingDialog.dismiss();
                    Log.d("tag", "onEvent: " +userBean.getUserMobile());
                    App.getSp().edit().putString("invitation", userBean.getInviteCode()).commit();
                    Helper_SharedPreferences.putBean(context, "user", userBean);
                    user.setUserId(userBean.getUserId());
                    user.setToken(userBean.getToken());

                    Helper_SharedPreferences.set_bool_sp("isExitx", true, context);
                    Helper_SharedPreferences.set_str_sp("tv_head", userBean.getUserIcon(), context);
                    // The phone and the MD5 of the password are taken from the copies of the last
                    // click, not from userBean.
                    Helper_SharedPreferences.set_str_sp("phone", register_phones, context);
                    Helper_SharedPreferences.set_str_sp("password", MD5Util.MD5(register_passwords), context);

                    // MainActivity opens with a "type" extra of "1" after App's id is set to "1";
                    // this activity is not finished here.
                    App.setId("1");
                    startActivity(new Intent(this, MainActivity.class).putExtra("type", "1"));
                }
            } else {
                // On failure the dialog closes and the errInfo sent with the event is shown as a
                // toast.
                loadingDialog.dismiss();
                showToastShrot(errInfo);

            }


        }
    }
}
