/*
 * Shows a single notice from intent extras and first asks NoticeInfoLogic to mark the extra "id"
 * as read for the current App.mUser. A non-empty "url" extra shows the WebView and loads that
 * address. Otherwise the native content block is shown, filled with the title, the formatted time
 * and the message. Only one of the two blocks is made visible.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.logic.NoticeInfoLogic;
import com.obtenix.zyj.view.TopNavView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One notice, marked read as it opens. With an "url" extra the page at that address is shown;
 * otherwise the "title", "time" (ms) and "message" extras.
 */
public class NoticeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // The intent must carry extras, because getExtras() returns null when it has none and the
        // next line reads from the result.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title");
        TopNavView topNav = (TopNavView) findViewById(R.id.noticeTopNav);
        topNav.setTitle(title);
        topNav.showBack().finishOnBack();
        // Needs a logged-in App.mUser, since its user id and token are passed along with the
        // notice id.
        NoticeInfoLogic.getInstance().markNoticeRead(extras.getString("id"), App.mUser.getUserId(), App.mUser.getToken());
        String url = extras.getString("url");
        // TextUtils.isEmpty treats both null and "" as no url, which sends those notices to the
        // native layout.
        if (!TextUtils.isEmpty(url)) {
            WebView webView = (WebView) findViewById(R.id.notice_web);
            webView.setVisibility(View.VISIBLE);
            // Pages run with JavaScript enabled.
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps links that the page follows inside this WebView instead
            // of handing them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        } else {
            findViewById(R.id.notice_content).setVisibility(View.VISIBLE);
            String time = extras.getString("time");
            try {
                // The "time" extra is parsed as milliseconds and formatted in the device's time
                // zone, so "0" shows as 1970-01-01 00:00 on a UTC device. A null time also throws
                // NumberFormatException, so it stays null.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
            } catch (NumberFormatException e) {
                // not a ms value: shown as it came
            }
            ((TextView) findViewById(R.id.notice_title)).setText(title);
            ((TextView) findViewById(R.id.notice_time)).setText(time);
            ((TextView) findViewById(R.id.notice_message)).setText(extras.getString("message"));
        }
    }
}
