/*
 * Sends broadcasts shaped like the push SDK's message delivery and checks what the app opens. A
 * type 2 payload opens the article page, whose URL carries the user's token and id, or empty
 * values for a guest. A type 4 payload brings up a new MainActivity on the customised tab.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.obtenix.zyj.activity.MainActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.application.App;

import org.junit.Test;

/** Issue 19: a pushed message, delivered as the push SDK delivers it, opens its article. */
public class PushTest extends AppTestBase {

    private void push(String typeId, String articleId) {
        // Action 10001, with a task id, a message id and the JSON payload as bytes, is the shape
        // of a pushed message. typeId chooses what the app opens, and articleId is passed along.
        Intent i = new Intent("com.igexin.sdk.action.PUSH_APPID");
        i.putExtra("action", 10001);
        i.putExtra("taskid", "task1");
        i.putExtra("messageid", "msg1");
        i.putExtra("payload", ("{\"typeId\":\"" + typeId + "\",\"title\":\"推送\",\"articleId\":\"" + articleId + "\"}").getBytes());
        ctx.sendBroadcast(i);
    }

    private String pushedArticlePage(AppHost host) {
        push("2", "1007");
        WebViewActivity web = host.waitFor(WebViewActivity.class, 10000);
        // Reads the URL the WebView was last told to load, through its Robolectric shadow.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void pushedArticleOpensWithTheUsersToken() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        String url = pushedArticlePage(host);
        // The test expects userId=1 for the saved PHONE account.
        assertTrue(url, url.endsWith("/web/article?articleId=1007&token=" + App.mUser.getToken() + "&userId=1&typeId=2"));
    }

    @Test
    public void pushedArticleOpensForAGuest() {
        guideSeen();
        AppHost host = startToMain();
        String url = pushedArticlePage(host);
        assertTrue(url, url.endsWith("/web/article?articleId=1007&token=&userId=&typeId=2"));
    }

    @Test
    public void typeFourPushOpensTheCustomisedTab() {
        guideSeen();
        AppHost host = startToMain();
        MainActivity first = (MainActivity) host.current();
        push("4", "1008");
        // Type 4 starts a fresh MainActivity, so the test waits for one that is not the first.
        host.until(() -> host.current() instanceof MainActivity && host.current() != first, 10000);
        MainActivity main = (MainActivity) host.current();
        // Fragments are tagged by tab: "3" is the customised tab and "0" is the information tab.
        Fragment make = main.getSupportFragmentManager().findFragmentByTag("3");
        assertTrue(make.isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_make)).isChecked());
        host.click(R.id.tab_information);
        assertFalse(make.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
    }
}
