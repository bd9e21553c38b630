/*
 * Drives the app in Robolectric against the stub server through its article pages: opening an
 * article from the news home into WebViewActivity, the page's JavaScript bridge, a message page
 * marking its message read, favouriting and unfavouriting, sharing, and the My Favourites list
 * with its delete mode. Each test either stores a saved login or only marks the guide seen, starts
 * to the main screen, then polls with host.until for screen text, toasts or icons, because the app
 * loads its data in the background. Server state outlives a test, since the stub server is loaded
 * once outside the sandbox, so a test that changes favourites puts them back or uses a fresh user.
 */
package com.obtenix.zyj;

import static com.obtenix.zyj.NewsTest.lastUrl;
import static com.obtenix.zyj.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.MyCollectActivity;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.HttpClientHelper;

import java.lang.reflect.Method;

import cn.sharesdk.onekeyshare.OnekeyShare;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestBase {

    /** Starts the app and opens the news home's article with this title. */
    private WebViewActivity openFromHome(AppHost host, String title) {
        // The home list arrives asynchronously, so the title must be on screen before it can be
        // tapped.
        host.until(() -> host.screen().contains(title), 15000);
        tap(host, title);
        return host.waitFor(WebViewActivity.class, 5000);
    }

    /**
     * The resource id that the favourite button's drawable was built from; in these tests
     * R.drawable.love means favourited and R.drawable.loves means not.
     */
    private static int icon(WebViewActivity web) {
        return shadowOf(((ImageView) web.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readAnArticleAndOpenAStockFromItsPage() throws Exception {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        WebViewActivity web = openFromHome(host, "两市成交额回升");
        // The token comes from App.mUser, which the startup login fills in, and userId "1" matches
        // the UserBean that savedLogin stores.
        String url = Constant.weburl + "?articleId=1001&token=" + App.mUser.getToken() + "&userId=1&typeId=1";
        assertEquals(url, lastUrl(web));
        // Fetches the page directly, checking that the server serves this article's heading at the
        // URL the screen loaded.
        assertTrue(HttpClientHelper.getStringFromGet(ctx, url).contains("<h2>两市成交额回升，资金风格趋于均衡</h2>"));
        // Calls the bridge the activity registered as "jsObj" in the same way the page's script
        // would; the annotation check matters because WebView only exposes annotated methods to
        // JavaScript.
        Object js = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("jsObj");
        Method goDetail = js.getClass().getMethod("goDetail", String.class, String.class);
        assertNotNull(goDetail.getAnnotation(JavascriptInterface.class));
        goDetail.setAccessible(true);
        goDetail.invoke(js, "长江钢铁", "SH601300");
        // The code the page passes is handed on in lower case: "SH601300" becomes "sh601300".
        assertEquals("sh601300", host.waitFor(ProductDetailAct.class, 5000).getIntent().getStringExtra("code"));
    }

    @Test
    public void aMessagePageMarksTheMessageRead() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        // The message list URL is built from the article base URL by swapping its "web/article"
        // part for the API path.
        String list = Constant.weburl.replace("web/article", "api/user/msgs/self?rows=50&userId=1&token=" + App.mUser.getToken());
        assertTrue(HttpClientHelper.getStringFromGet(ctx, list).contains("\"id\":202,"));
        // what a caller opening a message hands the page: icon "1" and the message id
        Intent intent = new Intent(host.current(), WebViewActivity.class).putExtra("title", "积分到账")
                .putExtra("url", Constant.weburls + "?messageId=202").putExtra("articleId", "202").putExtra("icon", "1");
        host.current().startActivity(intent);
        host.waitFor(WebViewActivity.class, 5000);
        // (?s) lets the pattern span lines, and [^}]* keeps the match inside message 202's own
        // JSON object, so the wait ends once that message's readTime is no longer null.
        host.until(() -> !HttpClientHelper.getStringFromGet(ctx, list).matches("(?s).*\\{[^}]*\"id\":202,[^}]*\"readTime\":null.*"), 5000);
    }

    @Test
    public void favouriteThenUnfavouriteAnArticle() {
        // The second user starts this article unfavourited, which is why the icon is first awaited
        // as loves.
        savedLogin("13800000002", "654321");
        AppHost host = startToMain();
        WebViewActivity web = openFromHome(host, "电力板块迎来迎峰度夏行情");
        host.until(() -> icon(web) == R.drawable.loves, 5000);
        host.click(R.id.collect);
        host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After a successful favourite, the page is also told by loading javascript:collection().
        assertEquals("javascript:collection()", lastUrl(web));
        assertEquals(R.drawable.love, icon(web));
        host.back();
        // The state is read again from the server on reopening, so the icon shows love without any
        // local memory.
        WebViewActivity again = openFromHome(host, "电力板块迎来迎峰度夏行情");
        host.until(() -> icon(again) == R.drawable.love, 5000);
        host.click(R.id.collect);
        host.until(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("javascript:uncollection()", lastUrl(again));
        assertEquals(R.drawable.loves, icon(again));
    }

    @Test
    public void aGuestsFavouriteTapAsksForALogin() {
        guideSeen();
        AppHost host = startToMain();
        openFromHome(host, "两市成交额回升");
        host.click(R.id.collect);
        host.waitFor(LoginActivity.class, 5000);
        // The tap only redirects to login and leaves the process without a user.
        assertNull(App.mUser);
    }

    @Test
    public void shareAnArticle() {
        guideSeen();
        AppHost host = startToMain();
        WebViewActivity web = openFromHome(host, "两市成交额回升");
        String url = lastUrl(web);
        host.click(R.id.share);
        // Sharing hands over the article's full title and the same URL the WebView loaded.
        assertEquals("两市成交额回升，资金风格趋于均衡", OnekeyShare.lastTitle);
        assertEquals(url, OnekeyShare.lastUrl);
        host.until(() -> "javascript:shareNews()".equals(lastUrl(web)), 5000);
    }

    @Test
    public void myFavouritesNewestFirstDeleteAndOpen() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        openFromHome(host, "电力板块迎来迎峰度夏行情");
        host.click(R.id.collect);
        host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        host.back();
        host.click(R.id.tab_mine);
        host.until(() -> host.screen().contains("我的收藏"), 10000);
        host.click(R.id.re_collect);
        MyCollectActivity mine = host.waitFor(MyCollectActivity.class, 5000);
        host.until(() -> host.screen().contains("两市成交额回升"), 5000);
        String screen = host.screen();
        // The list is newest first: the article favourited just now comes before the earlier ones.
        assertTrue(screen.indexOf("电力板块") < screen.indexOf("央行开展逆回购操作") && screen.indexOf("央行开展逆回购操作") < screen.indexOf("两市成交额回升"));
        tap(host, "央行开展逆回购操作");
        assertTrue(lastUrl(host.waitFor(WebViewActivity.class, 5000)).contains("&articleId=1038&typeId=10"));
        host.back();
        // The right-hand nav text switches the list into its tick-and-delete mode.
        host.click(R.id.navRightText);
        ListView rows = mine.findViewById(R.id.recycler_mycolect);
        // Ticks every row whose text contains the sector article's title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (NewsTest.find(rows.getChildAt(i), "电力板块") != null) {
                rows.getChildAt(i).findViewById(R.id.check).performClick();
            }
        }
        host.click(R.id.delete);
        host.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!host.screen().contains("电力板块") && host.screen().contains("两市成交额回升"));
        host.click(R.id.delete); // the deleted one is no longer chosen
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        host.back();
        host.click(R.id.re_collect);
        host.waitFor(MyCollectActivity.class, 5000);
        host.until(() -> host.screen().contains("两市成交额回升"), 5000);
        // Reopening the list reloads it from the server, so this shows the deletion was stored
        // there and not only removed on screen.
        assertTrue(!host.screen().contains("电力板块"));
    }

    @Test
    public void aFavouriteTickedForDeletionStaysTickedWhenScrolledOffAndBack() {
        // A new user keeps the favourites of other tests out of this list; element 0 is the login
        // form fields that post appends to.
        String login = PointsShopTest.register("13976174101", "")[0];
        // Favourites articles 1002 to 1010 through the API, nine in all, so the list is longer
        // than one screen.
        for (int id = 1002; id <= 1010; id++) post("api/article/user/favorite", login + "&articleId=" + id);
        savedLogin("13976174101", PASSWORD);
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        host.until(() -> host.screen().contains("我的收藏"), 10000);
        host.click(R.id.re_collect);
        ListView rows = host.waitFor(MyCollectActivity.class, 5000).findViewById(R.id.recycler_mycolect);
        host.until(() -> host.screen().contains("医药集采规则优化落地"), 5000);
        host.click(R.id.navRightText);
        // Ticks the top row, then scrolls it off and back so its view is recycled; the delete must
        // still remove that row, leaving 9 − 1 = 8.
        rows.getChildAt(0).findViewById(R.id.check).performClick();
        PointsShopTest.scroll(rows, 2000);
        assertTrue(!host.screen().contains("医药集采规则优化落地"));
        PointsShopTest.scroll(rows, -2000);
        host.click(R.id.delete);
        host.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!host.screen().contains("医药集采规则优化落地") && host.screen().contains("白酒渠道库存逐步消化"));
        assertEquals(8, rows.getCount());
    }
}
