/*
 * Holds process-wide state in static fields and starts the app's libraries. onCreate sets the
 * static instance, creates the activity list, opens the "zyj" shared preferences, starts crash
 * handling, Fresco and ShareSDK, and restores the user from JSON saved under "sp_user_info".
 * Activities are tracked through addActivity and finishActivity, and exit finishes every tracked
 * one. downloadConfig asks the server for the app version code and caches it in preferences. When
 * the server's code is higher than the installed one, it fetches three more version fields on a
 * background thread. It then broadcasts "com.obtenix.zyj.findnew" through the main-thread handler.
 */
package com.obtenix.zyj.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.handler.CrashHandler;
import com.obtenix.zyj.util.HttpRequestUtil;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.orhanobut.logger.Logger;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
    /**
     * Set in onCreate; the static toast helpers and restartLogin use it, so they require onCreate
     * to have run.
     */
    public static App app;
    /**
     * Restored from preferences in initUser; when it is null, downVersionInfo sends an empty
     * userId and token.
     */
    public static User mUser;
    public static boolean firstIn = true;
    public static String id = "";
    /**
     * The private "zyj" preferences opened in onCreate; setSp can replace them.
     */
    private static SharedPreferences sp;
    private static String types = "";
    private List<Activity> activityList;
    private AlertDialog alertDialog;
    /**
     * Created while the Application object is built on the main thread, so it runs on the main
     * looper. The update thread posts message 0 here, and the broadcast is sent from the main
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A newer app version was found on the server
                    Intent intent = new Intent("com.obtenix.zyj.findnew");
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        App.id = id;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }

    public static void setSp(SharedPreferences sp) {
        App.sp = sp;
    }

    public static String getTypes() {
        return types;
    }

    public static void setTypes(String types) {
        App.types = types;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        this.activityList = new ArrayList<>();
        sp = this.getSharedPreferences("zyj", Context.MODE_PRIVATE);

        CrashHandler.getInstance().init(this);

        Fresco.initialize(this);

        ShareSDK.initSDK(this);

        PgyCrashManager.register(this);

        initUser();
    }

    private void initUser() {
        // Loads only when no user is set yet; a missing or empty stored string leaves mUser null.
        if (null == mUser) {
            String userStr = sp.getString("sp_user_info", "");
            if (!TextUtils.isEmpty(userStr)) {
                Gson gson = new Gson();
                mUser = gson.fromJson(userStr, User.class);
            }
        }
    }

    public static App getInstance() {
        return App.app;
    }

    public static SharedPreferences getSp() {
        return sp;
    }

    public void addActivity(Activity act) {
        this.activityList.add(act);
    }

    public void finishActivity(Activity act) {
        this.activityList.remove(act);
    }

    public void exit() {
        // Finishes every tracked activity, but the entries stay in the list until finishActivity
        // removes them.
        for (Activity acts : activityList) {
            acts.finish();
        }

    }

    public void showToastShrot(String message, Activity act) {
        Toast toast = Toast.makeText(act, message, Toast.LENGTH_SHORT);
        // Toasts from these helpers are centred on the screen; the static variants use the
        // application instance as their context.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void showToastShrot(String message) {

        Toast toast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastLong(String message) {
        Toast toast = Toast.makeText(app, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void downloadConfig() {
        // Only the "appVersionCode" key is requested here; the other version fields are fetched
        // later, only when an update is found.
        downKey("appVersionCode");
    }

    private void downKey(final String key) {
        final String url = "api/sys/attribute";
        // Starts from the shared base params from Utils and adds the requested key.
        RequestParams params = Utils.getBaseParams();
        params.put("key", key);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before it is parsed as
                // JSON.
                String data = new String(responseBody);
                JSONObject jsons;
                try {
                    jsons = new JSONObject(data);
                    // Code 0 is success, and code 999 is treated as an expired login; any other
                    // code is ignored.
                    if (jsons.getInt("code") == 0) {
                        JSONObject json = jsons.getJSONObject("data");
                        String v = json.getString("attributeValue");
                        String k = json.getString("attributeKey");
                        Log.d("tag", "onSuccess: " + v + " " + SystemUtils.getVersionCode(App.this));
                        int currentCode = SystemUtils.getVersionCode(App.this);
                        // The raw value is stored under "config_" plus the returned key, for
                        // example "config_appVersionCode", before it is parsed as an integer.
                        sp.edit().putString("config_" + k, v).commit();
                        int serverVersion = Integer.parseInt(v);
                        // Example: a server value of 12 against an installed code of 10 starts the
                        // fetch thread; a value of 10 or 9 does nothing more.
                        if (serverVersion > currentCode) {
                            // downVersionInfo performs a synchronous HTTP call, so it runs off the
                            // main thread. The three fetches run in order, and the broadcast
                            // message is sent after all of them return, even if a fetch fails.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downVersionInfo("appVersionStr");
                                    downVersionInfo("appVersionDesc");
                                    downVersionInfo("androidDownload");

                                    handler.sendEmptyMessage(0);

                                }
                            }).start();

                        }
                    } else if (jsons.getInt("code") == 999) {
                        // Acts only when a user is stored: it shows the session-expired toast and
                        // finishes the tracked activities, but opens no login screen, unlike
                        // restartLogin.
                        if (App.getInstance().mUser != null) {
                            showToastShrot("登录过期，请重新登录！");
                            App.getInstance().exit();

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void restartLogin() {
        App.app.exit();
        showToastShrot("登录过期，请重新登录！");
        Intent intent = new Intent(App.app, LoginActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        App.app.startActivity(intent);
    }

    /**
     * Sends key, userId, token, appVersion and source "android" in a blocking POST. On code 0 it
     * stores the value under "config_" plus the returned key, for example "config_appVersionDesc".
     * An empty response or any other code leaves preferences unchanged.
     */
    private void downVersionInfo(String key) {
        List<NameValuePair> pairList = new ArrayList<>();
        NameValuePair pair = new BasicNameValuePair("key", key);
        pairList.add(pair);
        NameValuePair pair4 = new BasicNameValuePair("userId", mUser == null ? "" : mUser.getUserId());
        pairList.add(pair4);
        NameValuePair pair5 = new BasicNameValuePair("token", mUser == null ? "" : mUser.getToken());
        pairList.add(pair5);
        NameValuePair pair6 = new BasicNameValuePair("appVersion", SystemUtils.getVersionString());
        pairList.add(pair6);
        NameValuePair pair7 = new BasicNameValuePair("source", "android");
        pairList.add(pair7);
        String res = HttpRequestUtil.getInstance().getResponsesByPost("http://203.0.113.10:8090/zyj-api/api/sys/attribute", pairList);
        if (!TextUtils.isEmpty(res)) {
            JSONObject object;
            try {
                object = new JSONObject(res);
                if (object.getInt("code") == 0) {
                    JSONObject data = object.getJSONObject("data");
                    String v = data.getString("attributeValue");
                    String k = data.getString("attributeKey");
                    Logger.e("config", k + "," + v);
                    // commit writes synchronously, which is acceptable here because this method
                    // runs on the background thread.
                    sp.edit().putString("config_" + k, v).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
