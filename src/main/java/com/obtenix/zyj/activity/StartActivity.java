/*
 * Splash screen that decides where the app starts. It registers a receiver for login-success,
 * login-fail, first-run and push broadcasts, and it initializes the push SDK. When the installed
 * version code is newer than the stored "lastAppVersion" (0 if there are no preferences), it opens
 * WelcomeActivity after 500 ms; otherwise it starts LoginService. The receiver then routes to the
 * main, login or web screen and finishes this activity. It stays registered until onDestroy.
 */
package com.obtenix.zyj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.Getui;
import com.obtenix.zyj.service.LoginService;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.SystemUtils;

public class StartActivity extends BaseActivity {

    private LoginBroadcastReceiver receiver;

    int lastVersion;
    private Getui getuibean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        //注册广播
        receiver = new LoginBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // All four actions must be registered here, because the receiver only sees broadcasts
        // matching this filter.
        filter.addAction("com.obtenix.zyj.loginsuccess");
        filter.addAction("com.obtenix.zyj.loginfail");
        filter.addAction("com.obtenix.zyj.FIRSTDDD");
        filter.addAction("com.obtenix.zyj.TUISONG");
        registerReceiver(receiver, filter);

        PushManager.getInstance().initialize(this.getApplicationContext());

        if (App.getInstance().getSp()!=null){
            lastVersion = App.getInstance().getSp().getInt("lastAppVersion", 0);
        }else {
            lastVersion=0;
        }

        // For example, an installed code of 5 against a stored 4 shows the welcome screen, while
        // equal codes go straight to the login service.
        if (SystemUtils.getVersionCode(this)>lastVersion){
            handler.sendEmptyMessageDelayed(0,500);
        }else{
            Intent intent = new Intent(this, LoginService.class);
            startService(intent);
        }
    }

    /**
     * Message 0 opens the welcome screen without finishing this activity, so the receiver stays
     * live.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Intent intent = new Intent(StartActivity.this,WelcomeActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        //注销广播
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    //自定义的广播接受者
    class LoginBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both login success and first-run open MainActivity with type "1", set on App as well
            // as in the intent.
            if ("com.obtenix.zyj.loginsuccess".equals(action)){
                App.setTypes("1");
                Intent i = new Intent(StartActivity.this,MainActivity.class);
                i.putExtra("type", "1");
                startActivity(i);
                StartActivity.this.finish();
            } else if("com.obtenix.zyj.loginfail".equals(action)) {
                Intent i = new Intent(StartActivity.this,LoginActivity.class);
                startActivity(i);
                StartActivity.this.finish();
            } else if ("com.obtenix.zyj.FIRSTDDD".equals(action)){

                App.setTypes("1");
                Intent i = new Intent(StartActivity.this,MainActivity.class);
                i.putExtra("type", "1");
                startActivity(i);
                StartActivity.this.finish();

            } else if("com.obtenix.zyj.TUISONG".equals(action)) {

                // The push payload is read back from shared preferences under "getuibean", so it
                // must have been stored before this broadcast.
                getuibean = (Getui) Helper_SharedPreferences.getBean(context,"getuibean");
                // typeId "4" opens MainActivity as type "3"; any other type opens the article in a
                // web view.
                if (getuibean.getTypeId().equals("4")){
                    App.setTypes("3");
                    Intent i = new Intent(StartActivity.this,MainActivity.class);
                    i.putExtra("type", "3");
                    startActivity(i);
                }else {
                    Intent i = new Intent(StartActivity.this, WebViewActivity.class);
                    i.putExtra("title", getuibean.getTitle());
                    i.putExtra("icon", "");
                    i.putExtra("articleId", getuibean.getArticleId());
                    // The query always carries articleId and typeId, while token and userId are
                    // filled only when a user is logged in and are left empty otherwise.
                    if (App.mUser != null) {
                        url = Constant.weburl + "?articleId=" + getuibean.getArticleId() + "&token=" + App.getInstance().mUser.getToken() + "&userId=" + App.getInstance().mUser.getUserId() + "&typeId=" + getuibean.getTypeId();
                    }else {

                        url=Constant.weburl+"?articleId="+getuibean.getArticleId()+"&token=&userId=&typeId="+getuibean.getTypeId();
                    }
                    i.putExtra("url", url);
                    startActivity(i);
                }

                StartActivity.this.finish();

            }
        }
    }

    /**
     * Built by the push branch of the receiver and passed as the web view's "url" extra.
     */
    private String url;
}
