package com.obtenix.zyj;

import android.content.Context;

import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Each test starts a fresh app on the stub server; the app's static state is as after a new process. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected Context ctx;

    @Before
    public void freshProcess() {
        App.mUser = null;
        App.id = "";
        App.firstIn = true;
        App.setTypes("");
        ctx = RuntimeEnvironment.getApplication();
    }

    /** The guide was seen for this version, as after a first run. */
    protected void guideSeen() {
        App.getSp().edit().putInt("lastAppVersion", 1).commit();
    }

    /** A login saved by an earlier run, as LoginActivity saves it. */
    protected void savedLogin(String phone, String password) {
        guideSeen();
        UserBean user = new UserBean();
        user.setUserId("1");
        Helper_SharedPreferences.putBean(ctx, "user", user);
        Helper_SharedPreferences.set_str_sp("phone", phone, ctx);
        Helper_SharedPreferences.set_str_sp("password", password, ctx);
    }

    /** Starts the app from its launcher and waits for the main screen. */
    protected AppHost startToMain() {
        AppHost host = AppHost.launch();
        host.waitFor(com.obtenix.zyj.activity.MainActivity.class, 15000);
        return host;
    }
}
