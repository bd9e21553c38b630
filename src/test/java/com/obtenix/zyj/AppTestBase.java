package com.obtenix.zyj;

import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.MD5Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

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

    /** Packages of the app and of the libraries and stubs/sdk stand-ins that do its background work. */
    private static final String[] BACKGROUND = {"com.obtenix.", "com.loopj.", "com.nostra13.", "cn.sharesdk.",
            "com.facebook.drawee.", "com.google.android.gms.", "com.igexin.", "com.lidroid.", "com.orhanobut.",
            "com.pgyersdk.", "com.qiniu.", "com.support.recyclerview.", "com.tencent.mm.", "sun.bob."};

    /**
     * Waits (10 s at most) until no other thread runs code of the app's background work, so none of it
     * reaches the next test; the main looper is not run again, so Robolectric drops what it posted.
     */
    @After
    public void backgroundWorkDone() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (backgroundWorkRuns() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static boolean backgroundWorkRuns() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : t.getValue()) {
                for (String p : BACKGROUND) {
                    if (frame.getClassName().startsWith(p)) return true;
                }
            }
        }
        return false;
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
        Helper_SharedPreferences.set_str_sp("password", MD5Util.MD5(password), ctx);
    }

    /**
     * Pulls the list down as a user does (the layout calls its refresh listener) and lets the screen's
     * 2 s delay and one frame pass, so it has asked again while its answer is on its way.
     */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000).plus(ShadowChoreographer.getFrameDelay()));
    }

    /** POSTs a form to the stub API server, as another device would, and returns the body. */
    static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("zyj.server") + ":8090/zyj-api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first visible view under v whose text is text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Starts the app from its launcher and waits for the main screen. */
    protected AppHost startToMain() {
        AppHost host = AppHost.launch();
        host.waitFor(com.obtenix.zyj.activity.MainActivity.class, 15000);
        return host;
    }
}
