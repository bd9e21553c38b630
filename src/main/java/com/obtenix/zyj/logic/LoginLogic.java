/*
 * Logs a user in over POST and turns the response into a UserBean and a User holding its id and
 * token. It then persists that User as JSON in the app's shared preferences under sp_user_info,
 * and also places the same User on App.getInstance().mUser for other code. Later calls to
 * getUserBean or isLogin read the in-memory User. They fall back to the stored JSON when that User
 * is missing or has no token, so the login state survives a restart.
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

public class LoginLogic extends BaseLogic {

    private static LoginLogic sLogin;
    private UserBean mLogin = new UserBean();


    public static LoginLogic getInstance(){
        if(sLogin == null){
            sLogin = new LoginLogic();
        }
        return sLogin;
    }

    public UserBean getLogin(){
        return mLogin;
    }

    public void login(String name, String password,String cid){
        String URL;
        URL = "user/login";
        RequestParams params = new RequestParams();
        params.put("account", name);
        // In this request the password is sent only as the MD5Util digest, not as typed.
        params.put("loginPwd", MD5Util.MD5(password));
        params.put("cid", cid);
        params.put("appVersion", SystemUtils.getVersionString());
        params.put("source", "android");

        NetManager.getInstance().postRequest(URL, "cmd_login_result", params, new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {

                            Gson gson = new Gson();
                            // A null body makes Gson return null, so the next line throws and
                            // control lands in the catch with the status set to false.
                            mLogin = gson.fromJson(resp.data,UserBean.class);

                            mUser = new User(mLogin.getUserId(),mLogin.getToken());
                            App.getInstance().mUser = mUser;
                            saveUserInfo(mUser);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only the status is forced false here; errorMsg is passed on as the
                            // response had it.
                            resp.status = false;
                            Log.d("tag", "onResp: "+ resp.errorMsg);
                        }
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );

    }

    User mUser;


    /**
     * 保存用户基本信息
     */
    public void saveUserInfo(User user) {
        Gson gson = new Gson();
        String
                userJson = gson.toJson(user);
        // commit writes synchronously, so the JSON is stored before the login observers are
        // notified below.
        App.getSp().edit().putString("sp_user_info", userJson).commit();
    }

    /**
     * 获取用户基本信息
     */
    public User getUserBean() {

        // Reloads from preferences when there is no cached user or its token is empty. With
        // nothing stored, the empty default parses to null, so mUser stays null.
        if (mUser == null || TextUtils.isEmpty(mUser.getToken())) {
            String
                    userInfo = App.getSp().getString("sp_user_info", "");
            Gson gson = new Gson();
            mUser = gson.fromJson(userInfo, User.class);
        }
        return mUser;
    }


    public boolean isLogin() {
        User userBean = getUserBean();
        // True only when a user could be found and its token is non-empty.
        return userBean != null && !TextUtils.isEmpty(userBean.getToken());
    }
}
