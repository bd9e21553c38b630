/*
 * Registers an account with an SMS code and an optional invite code, then keeps the resulting
 * login both in memory and in shared preferences. register posts the form, and its callback parses
 * the reply into mLogin. It then builds a User from that reply's id and token, sets it on the App
 * instance and stores it as JSON under sp_user_info. getUserBean reads that JSON back whenever no
 * in-memory user with a token is held, and isLogin builds on getUserBean.
 */
package com.obtenix.zyj.logic;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.MD5Util;
import com.obtenix.zyj.util.SystemUtils;

public class RegisterLogic extends BaseLogic {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RegisterLogic sIns;
    /**
     * Starts as an empty UserBean, so getRegisteredUser returns a non-null value before any reply
     * arrives.
     */
    private UserBean mLogin = new UserBean();
    /**
     * Cached user, set by the register callback or reloaded from preferences by getUserBean.
     */
    User mUser;

    public static RegisterLogic getInstance() {
        if (sIns == null) {
            sIns = new RegisterLogic();
        }
        return sIns;
    }

    public UserBean getRegisteredUser() {
        return mLogin;
    }

    /**
     * beInviteCode must not be null, because equals is called on it. The password is sent as its
     * MD5 digest. Both branches put the same five fields, and only the else branch adds
     * beInviteCode.
     */
    public void register(String userNameValue,String passwordValue,String smsCode, String beInviteCode) {
        RequestParams params = new RequestParams();
        // "1" means no invite code was given
        if (beInviteCode.equals("1")){
            params.put("account", userNameValue);
            params.put("loginPwd", MD5Util.MD5(passwordValue));
            params.put("smsCode",smsCode);
            params.put("appVersion",SystemUtils.getVersionString());
            params.put("source","android");
        }else {
            params.put("account", userNameValue);
            params.put("loginPwd", MD5Util.MD5(passwordValue));
            params.put("smsCode",smsCode);
            params.put("appVersion",SystemUtils.getVersionString());
            params.put("source","android");
            params.put("beInviteCode",beInviteCode);
        }


        NetManager.getInstance().postRequest("user/register", "cmd_login_results", params, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("token", "onResp");
                    Gson gson = new Gson();
                    // A failure while parsing, building the User or saving it lands in the catch
                    // block. That block sets status to false but keeps the server's errorMsg.
                    mLogin = gson.fromJson(resp.data, UserBean.class);
                    mUser=new User(mLogin.getUserId(),mLogin.getToken());
                    App.getInstance().mUser=mUser;
                    // Persisting means a later getUserBean can rebuild the user even after mUser
                    // is lost.
                    saveUserInfo(mUser);
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    Log.d("tag", "onResp: "+resp.errorMsg);
                }

                // Runs after both success and failure, so listeners of cmd_login_results always
                // get a result.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

    public void saveUserInfo(User user) {
        Gson gson=new Gson();
      String   userInfo=gson.toJson(user);
        // commit writes synchronously on the calling thread before returning.
        App.getSp().edit().putString("sp_user_info", userInfo).commit();
    }

    /**
     * Reloads only when there is no user or its token is empty. With nothing saved, the default ""
     * makes Gson return null, so the method can return null.
     */
    public User getUserBean() {
        if (mUser == null || TextUtils.isEmpty(mUser.getToken())) {
            String userInfo = App.getSp().getString("sp_user_info", "");
            Gson gson=new Gson();
            mUser=gson.fromJson(userInfo,User.class);
        }
        return mUser;
    }

    public boolean isLogin() {
        User userBean = getUserBean();
        // Counts as logged in only when a user exists and its token is non-empty.
        return userBean != null && !TextUtils.isEmpty(userBean.getToken());
    }

}
