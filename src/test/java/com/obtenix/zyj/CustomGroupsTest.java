/*
 * Covers the customised tab (fragment tag "3"), which lists the server's article types with unread
 * badges, and the gate that offers a guest a login and an unprivileged user the shop. Investment
 * groups are reached through the Mine tab (tag "4") and its followed list, where the follow
 * button's label must track the server. The discover tab (tag "1") lists module types and takes
 * questions. Helpers look fragments up by tag in MainActivity's support FragmentManager, wait for
 * text to appear, and click the first ancestor with a given id, so every step waits for
 * asynchronous loads instead of assuming them done.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenix.zyj.activity.BannerListActivity;
import com.obtenix.zyj.activity.HistoryRelocationActivity;
import com.obtenix.zyj.activity.InvestGroupActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.MainActivity;
import com.obtenix.zyj.activity.MyConcernActivity;
import com.obtenix.zyj.activity.QuestionsActivity;
import com.obtenix.zyj.activity.ShopActivity;
import com.obtenix.zyj.activity.ShowInfoActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.activity.group.SelectStockListActivity;
import com.obtenix.zyj.adapter.LiveNewsAdapter;
import com.obtenix.zyj.fragment.LiveNewsFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Issue 15: the 定制 tab and its privilege gate, investment groups, following them, the 发现 tab. */
public class CustomGroupsTest extends AppTestBase {
    /**
     * The user these tests treat as holding the privilege; PHONE is the user without it.
     */
    static final String RICH = "13800000002", RICH_PWD = "654321";

    @Test
    public void customisedTabListsItsTypesWithUnreadBadgesAndOpensArticlesAndIcons() {
        savedLogin(RICH, RICH_PWD);
        AppHost host = startToMain();
        View make = openMakeTab(host);
        // The four type labels come from the server; openMakeTab has already waited for the fourth
        // to be filled.
        assertEquals("盘中直播", text(make, R.id.mTvSelect1));
        assertEquals("独家内参", text(make, R.id.mTvSelect2));
        assertEquals("机构动向", text(make, R.id.mTvSelect3));
        assertEquals("股海淘金", text(make, R.id.mTvSelect4));
        // The badge shows only once unread counts load, so it is awaited before its place is
        // checked.
        View badge = make.findViewById(R.id.num3);
        host.until(() -> badge.getVisibility() == View.VISIBLE, 10000);
        assertNotNull("the type-11 badge sits by 股海淘金", ((View) badge.getParent()).findViewById(R.id.mTvSelect4));
        make.findViewById(R.id.mTvSelect2).performClick();
        clickRow(host, make, "内参：南山科技订单饱满", R.id.makeNewItem);
        host.waitFor(WebViewActivity.class, 5000);
        host.back();
        // Leaves and returns to the tab, letting it reload for 3 s, then opens the same row again
        // to check that a row already opened still opens.
        make = openMakeTab(host);
        host.settle(3000);
        clickRow(host, make, "内参：南山科技订单饱满", R.id.makeNewItem);
        host.waitFor(WebViewActivity.class, 5000);
        host.back();
        make = openMakeTab(host);
        // The title bar's back and menu buttons open the info and questions screens here.
        make.findViewById(R.id.top_title_back).performClick();
        host.waitFor(ShowInfoActivity.class, 5000);
        host.back();
        make = openMakeTab(host);
        make.findViewById(R.id.top_title_menu).performClick();
        host.waitFor(QuestionsActivity.class, 5000);
    }

    @Test
    public void liveNewsLoadsItsShortLastPageAndAsksForNoMore() {
        // publish returns the ids it added so that the finally block can remove them again,
        // keeping the other tests' data unchanged.
        List<Integer> published = StubServer.publish(5, 12); // 21 live-news rows: a full page of 20, then a page of 1
        try {
            savedLogin(RICH, RICH_PWD);
            AppHost host = startToMain();
            View make = openMakeTab(host);
            make.findViewById(R.id.mTvSelect1).performClick();
            host.until(() -> QuestionsMessagesTest.fragment(host, LiveNewsFragment.class) != null, 10000);
            LiveNewsFragment live = QuestionsMessagesTest.fragment(host, LiveNewsFragment.class);
            RecyclerView rv = live.getView().findViewById(R.id.refresh_list);
            LiveNewsAdapter adapter = (LiveNewsAdapter) rv.getAdapter();
            // The first request fills one page of 20; scrolling to the last item asks for the next
            // page.
            host.until(() -> adapter.getData().size() == 20, 10000);
            rv.smoothScrollToPosition(adapter.getItemCount() - 1);
            host.until(() -> adapter.getData().size() == 21, 10000);
            rv.smoothScrollToPosition(adapter.getItemCount() - 1);
            host.settle(1000);
            // Page 1 gave 20 rows and page 2 gave 1; a page shorter than 20 ends the loading, so a
            // further scroll leaves the counter at 2.
            assertEquals("no page after the short one is asked for", 2, (int) ReflectionHelpers.getField(live, "page"));
            assertEquals(21, adapter.getData().size());
        } finally {
            StubServer.unpublish(published);
        }
    }

    @Test
    public void privilegedUserOpensAGoldRushArticle() {
        savedLogin(RICH, RICH_PWD);
        AppHost host = startToMain();
        View make = openMakeTab(host);
        make.findViewById(R.id.mTvSelect4).performClick();
        host.settle(1000); // the privilege and the list load side by side; a row tapped before the privilege arrives is refused
        clickRow(host, make, "淘金：本周金股组合", R.id.item);
        host.waitFor(WebViewActivity.class, 5000);
    }

    @Test
    public void userWithoutThePrivilegeIsOfferedTheShop() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        View make = openMakeTab(host);
        make.findViewById(R.id.mTvSelect4).performClick();
        clickRow(host, make, "淘金：本周金股组合", R.id.item);
        dialogButton(host, R.id.permiss_text);
        host.waitFor(ShopActivity.class, 5000);
    }

    @Test
    public void guestTappingAnArticleIsAskedToLogIn() {
        // With no user, the row tap brings up a dialog whose register_text button leads to login.
        guideSeen();
        AppHost host = startToMain();
        View make = openMakeTab(host);
        make.findViewById(R.id.mTvSelect2).performClick();
        clickRow(host, make, "内参：南山科技订单饱满", R.id.makeNewItem);
        dialogButton(host, R.id.register_text);
        host.waitFor(LoginActivity.class, 5000);
    }

    @Test
    public void groupBannerAndAFollowedGroupWithItsPositionsTalksAndHistory() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        View make = openMakeTab(host);
        make.findViewById(R.id.mTvSelect4).performClick();
        // The banner view may not exist or be shown until the type's content loads, so both are
        // awaited.
        host.until(() -> make.findViewById(R.id.mRlBanner) != null && make.findViewById(R.id.mRlBanner).isShown(), 10000);
        make.findViewById(R.id.mRlBanner).performClick();
        host.waitFor(BannerListActivity.class, 5000);
        host.until(() -> host.screen().contains("稳健增长组合调仓说明"), 10000);
        host.back();
        InvestGroupActivity group = openFollowedGroup(host, "稳健增长");
        host.until(() -> host.screen().contains("精选低估值蓝筹与高分红品种"), 10000);
        // The history link becomes visible only after the group's detail arrives.
        host.until(() -> group.findViewById(R.id.tag_detail).getVisibility() == View.VISIBLE, 10000);
        host.until(() -> host.screen().contains("银行板块估值修复仍在进行"), 10000);
        assertTrue(host.screen().contains("华光银行"));
        host.click(R.id.tag_detail);
        host.waitFor(HistoryRelocationActivity.class, 5000);
        host.until(() -> host.screen().contains("金田地产"), 10000);
    }

    @Test
    public void followStateFollowsTheServerBothWays() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        openFollowedGroup(host, "稳健增长");
        followButton(host, "取消关注").performClick();
        followButton(host, "关注");
        host.back();
        reopenRow(host);
        followButton(host, "关注").performClick();
        followButton(host, "取消关注");
        host.back();
        reopenRow(host);
        followButton(host, "取消关注");
        host.back();
        // with no network the detail request fails, and its loading dialog goes away
        String server = System.getProperty("zyj.server");
        // The app builds its server addresses from this property, so pointing it at a loopback
        // address where nothing answers makes the next request fail; the finally block restores it
        // for later tests.
        System.setProperty("zyj.server", "127.0.0.254");
        try {
            reopenRow(host);
            // The group screen's own loading dialog, read from its dialog field.
            Dialog loading = ReflectionHelpers.getField(host.current(), "dialog");
            host.until(() -> !loading.isShowing(), 10000);
        } finally {
            System.setProperty("zyj.server", server);
        }
    }

    @Test
    public void discoverTabListsModuleTypesAndTakesAQuestion() {
        savedLogin(RICH, RICH_PWD);
        AppHost host = startToMain();
        host.click(R.id.tab_together);
        View together = fragment(host, "1").getView();
        host.until(() -> host.screen().contains("牛股研报"), 10000);
        clickRow(host, together, "热点选股", R.id.mRlTopView);
        host.waitFor(SelectStockListActivity.class, 5000);
        host.until(() -> host.screen().contains("资金追捧的三只低估值品种"), 10000);
        host.back();
        together.findViewById(R.id.mRlWashGold).performClick();
        ((EditText) together.findViewById(R.id.title_question)).setText("组合调仓频率");
        ((EditText) together.findViewById(R.id.edt_yijian)).setText("稳健增长多久调一次仓？");
        together.findViewById(R.id.tiwenButton).performClick();
        host.until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        together.findViewById(R.id.tiwenButtons).performClick();
        host.waitFor(com.obtenix.zyj.activity.ShowInfoActivity.class, 5000);
        host.until(() -> host.screen().contains("组合调仓频率"), 10000);
        host.back();
        together.findViewById(R.id.onlineServer).performClick();
        assertEquals("敬请期待!", ShadowToast.getTextOfLatestToast());
        // After these steps the tab's pager is left on item 2.
        assertEquals(2, ((android.support.v4.view.ViewPager) together.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void guestAskingAQuestionOrOpeningMineIsSentToLogIn() {
        // A guest submitting a question gets a dialog whose positive button leads to login, and
        // opening the Mine tab does too.
        guideSeen();
        AppHost host = startToMain();
        host.click(R.id.tab_together);
        View together = fragment(host, "1").getView();
        together.findViewById(R.id.mRlWashGold).performClick();
        ((EditText) together.findViewById(R.id.title_question)).setText("标题");
        ((EditText) together.findViewById(R.id.edt_yijian)).setText("内容");
        together.findViewById(R.id.tiwenButton).performClick();
        dialogButton(host, R.id.alert_dialog_pos);
        host.waitFor(LoginActivity.class, 5000);
        host.back();
        host.waitFor(MainActivity.class, 5000).findViewById(R.id.tab_mine).performClick();
        host.waitFor(LoginActivity.class, 5000);
    }

    // ---- helpers ----

    private static Fragment fragment(AppHost host, String tag) {
        // The main screen's tabs are found by tag: "1" discover, "3" customised, "4" mine.
        return ((MainActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View openMakeTab(AppHost host) {
        host.waitFor(MainActivity.class, 5000).findViewById(R.id.tab_make).performClick();
        View make = fragment(host, "3").getView();
        // The fourth label filling in marks the tab's types as loaded from the server.
        host.until(() -> ((TextView) make.findViewById(R.id.mTvSelect4)).getText().length() > 0, 10000);
        return make;
    }

    private static InvestGroupActivity openFollowedGroup(AppHost host, String name) {
        host.waitFor(MainActivity.class, 5000).findViewById(R.id.tab_mine).performClick();
        // Gives the Mine fragment a moment to attach so that getView returns its view.
        host.settle(200);
        fragment(host, "4").getView().findViewById(R.id.ll_concern).performClick();
        host.waitFor(MyConcernActivity.class, 5000);
        host.until(() -> host.screen().contains(name), 10000);
        reopenRow(host);
        return host.waitFor(InvestGroupActivity.class, 5000);
    }

    private static void reopenRow(AppHost host) {
        ListView list = host.waitFor(MyConcernActivity.class, 5000).findViewById(R.id.list);
        // Clicks the first row of the followed list, so the group under test must come first
        // there.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.waitFor(InvestGroupActivity.class, 5000);
    }

    private static View followButton(AppHost host, String label) {
        host.waitFor(InvestGroupActivity.class, 5000);
        // The label arrives with the group's data, so it is polled from the window's decor view
        // until it reads as expected.
        host.until(() -> label.equals(text(host.current().getWindow().getDecorView(), R.id.navRightText)), 10000);
        return host.current().findViewById(R.id.navRightText);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a row showing text and clicks its ancestor with the given id. */
    private static void clickRow(AppHost host, View root, String text, int id) {
        // A one-element array lets the lambda hand out the view it found.
        View[] found = new View[1];
        host.until(() -> (found[0] = find(root, text)) != null, 10000);
        View v = found[0];
        // Climbs from the matching text to the ancestor that carries the click, such as a list
        // item.
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle(100);
    }

    private static void dialogButton(AppHost host, int id) {
        // The most recent dialog the app showed, which must exist at this point.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(id).performClick();
        host.settle(100);
    }
}
