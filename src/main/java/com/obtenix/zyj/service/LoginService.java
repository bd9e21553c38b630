/*
 * When started, this service tries to log in again using the phone number and password saved in
 * shared preferences. If either value is empty, or the stored user bean has no id, it skips the
 * request. Otherwise it posts the credentials asynchronously, saves the returned user data and
 * sets App.mUser. Every outcome ends in a broadcast, chosen by code and by the saved "getui" flag,
 * and in stopSelf, so the service ends after one attempt.
 */
package com.obtenix.zyj.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.SystemUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service {
    /**
     * Bean read from preferences under "user" at the start of each login attempt; the success
     * handler builds its own local bean rather than updating this one.
     */
    UserBean userBean;
    @Override
    public void onStart(Intent intent, int startId) {
        // login() runs on every start command, so starting the service again sends another
        // attempt.
        super.onStart(intent, startId);
        login();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound and works only through start commands.
        return null;
    }

    private void login() {
        String phone = Helper_SharedPreferences.get_str_sp("phone",LoginService.this);
        String pwd = Helper_SharedPreferences.get_str_sp("password",LoginService.this);
        userBean = (UserBean) Helper_SharedPreferences.getBean(LoginService.this, "user");
        // Example: phone saved but password empty skips the network call and only broadcasts. The
        // user bean is dereferenced here, so a bean must already be stored under "user".
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)||userBean.getUserId()==null) {
            // Both branches send the same broadcasts: TUISONG when "getui" equals "2", otherwise
            // FIRSTDDD. Whether App.mUser is set does not change the result.
            if (App.mUser!=null){

                if (Helper_SharedPreferences.get_str_sp("getui",this)!=null){
                    if (Helper_SharedPreferences.get_str_sp("getui",this).equals("2")){
                        Log.d("yuisong", "onSuccessfff: ");
                        Intent itent = new Intent("com.obtenix.zyj.TUISONG");
                        sendBroadcast(itent);
                    }else {
                        Log.d("yuisong", "onSuccessdfffffffffff: ");
                        Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                        sendBroadcast(itent);
                    }

                }else{
                    Log.d("yuisong", "onSuccessdfssssf: ");
                    Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                    sendBroadcast(itent);
                }
            }else{
                if (Helper_SharedPreferences.get_str_sp("getui",this)!=null){
                    if (Helper_SharedPreferences.get_str_sp("getui",this).equals("2")){
                        Log.d("yuisong", "oncessfff: ");
                        Intent itent = new Intent("com.obtenix.zyj.TUISONG");
                        sendBroadcast(itent);
                    }else {
                        Log.d("yuisong", "onSuafall: ");
                        Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                        sendBroadcast(itent);
                    }
                }else {
                    Log.d("yuisong", "onSu: ");
                    Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                    sendBroadcast(itent);
                }
            }
            // Stops right away because no request is pending in this branch.
            stopSelf();
        }else {
        RequestParams params = new RequestParams();
        params.put("account", phone);
        params.put("loginPwd", pwd);
        // Sends the installed version code with the credentials.
        params.put("appVersion", SystemUtils.getVersionCode(this));
        params.put("source", "android");
        // The handler runs later, so the service stays alive until onSuccess or onFailure calls
        // stopSelf.
        HttpClient.getInstance().post("http://203.0.113.10:8090/zyj-api/user/login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before JSON parsing.
                String message = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A missing or non-integer "code" throws JSONException and ends in the catch
                    // below.
                    int code = jsonObject.getInt("code");
                    Log.d("code", "onSuccess: " + code);
                    // Only code 0 counts as success; any other value is handled as a failed login.
                    if (code == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // getString throws if any of these keys is absent, so one missing field
                        // sends the whole response to the FIRSTDDD path.
                        String userId = jsonObject1.getString("userId");
                        String token = jsonObject1.getString("token");
                        String userName = jsonObject1.getString("userName");
                        String nickName = jsonObject1.getString("nickName");
                        String userMobile = jsonObject1.getString("userMobile");
                        String userIcon = jsonObject1.getString("userIcon");
                        String inviteCode = jsonObject1.getString("inviteCode");
                        User user = new User(userId, token);

                        UserBean userBean = JSON.parseObject(jsonObject1.toString(), UserBean.class);
                        Helper_SharedPreferences.putBean(LoginService.this, "user", userBean);

                        SharedPreferences sp = App.getSp();
                        //把Token和UserId保存起来
                        sp.edit().putString("sp_user_info", JSON.toJSONString(user)).putString("invitation", inviteCode).commit();
                        // Sets the in-memory user after the preferences are written, so both hold
                        // the same id and token.
                        App.mUser = user;
                        // On success App.setId("1") runs in both branches. Only a "getui" value of
                        // "2" replaces the loginsuccess broadcast with TUISONG.
                        if (Helper_SharedPreferences.get_str_sp("getui",LoginService.this)!=null){
                            Log.d("yuisong", "onSuccessd: ");
                            App.setId("1");
                            if (Helper_SharedPreferences.get_str_sp("getui",LoginService.this).equals("2")){
                                Log.d("yuisong", "onSuccessb: ");
                                Intent itent = new Intent("com.obtenix.zyj.TUISONG");
                                sendBroadcast(itent);
                            }else {

                                Log.d("yuisong", "onSuccessca: ");
                                Intent itent = new Intent("com.obtenix.zyj.loginsuccess");
                                sendBroadcast(itent);
                            }

                        }else{
                            App.setId("1");
                           Log.d("yuisong", "onSuccessc: ");
                            Intent itent = new Intent("com.obtenix.zyj.loginsuccess");
                            sendBroadcast(itent);
                        }
                        stopSelf();
                    } else {
                        // A non-zero code falls back to FIRSTDDD, the same broadcast sent when
                        // credentials are missing.
                        Log.d("yuisong", "onSuccessedc: ");
                        Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                        sendBroadcast(itent);
                        stopSelf();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing field is treated like a rejected login.
                    Log.d("yuisong", "onSuccesscadf: ");
                    Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                    sendBroadcast(itent);
                    stopSelf();
                }
            }

            // Network or HTTP errors also broadcast FIRSTDDD and stop the service, so callers get
            // the same signal for every kind of failure.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.d("yuisong", "fail: ");
                Intent itent = new Intent("com.obtenix.zyj.FIRSTDDD");
                sendBroadcast(itent);
                stopSelf();
            }
        });
    }
    }
}
