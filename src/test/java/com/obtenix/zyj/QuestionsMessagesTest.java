/*
 * Checks asking questions, the My Questions list and its edit mode, answers, My Messages with its
 * unread count, announcements and group notices, each through the screens a user would tap. The
 * static helpers at the top find views by their text on the current screen, tap them or their list
 * rows, and look up fragments, nested ones included. Accounts come either from the saved PHONE
 * login or from freshStart. freshStart registers a new phone and returns its API login, so a test
 * can seed server data with post before starting the app.
 */
package com.obtenix.zyj;

import static com.obtenix.zyj.PointsShopTest.post;
import static com.obtenix.zyj.PointsShopTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenix.zyj.activity.AnwserInfoActivity;
import com.obtenix.zyj.activity.BannerListActivity;
import com.obtenix.zyj.activity.InfoMessageActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.NoticeActivity;
import com.obtenix.zyj.activity.NoticeSystemActivity;
import com.obtenix.zyj.activity.QuestionsActivity;
import com.obtenix.zyj.activity.ShowInfoActivity;
import com.obtenix.zyj.activity.SubmitQusetionActivity;
import com.obtenix.zyj.activity.group.BannerDetailActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.fragment.MakeFragment;
import com.obtenix.zyj.fragment.MineFragment;
import com.obtenix.zyj.fragment.group.QuestionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Questions and messages: asking, my questions and answers, my messages, announcements, group notices. */
public class QuestionsMessagesTest extends AppTestBase {

    // ---- helpers (PointsShopTest uses them too) ----

    static boolean shows(AppHost host, String text) {
        // find returns the view showing this text, or null. Only the current activity's window is
        // searched; a dialog has its own window, so it is not.
        return find(host.current().getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing this text (or its nearest clickable parent) on the current screen. */
    static void tap(AppHost host, String text) {
        View v = find(host.current().getWindow().getDecorView(), text);
        // Fails with a dump of the current screen when the text is missing. Otherwise it climbs to
        // the nearest clickable ancestor, since the text view itself is often not clickable.
        assertTrue("no \"" + text + "\" on\n" + host.screen(), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        host.settle(100);
    }

    /** Taps the row of a ListView that shows this text, as a user tapping an item. */
    static void tapRow(AppHost host, ListView list, String text) {
        host.until(() -> find(list, text) != null, 5000);
        // Only the rows currently laid out are children. The child index is passed as both the
        // position and the id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
                host.settle(100);
                return;
            }
        }
    }

    /** The fragment of this class on the current screen, nested ones included. */
    static <T extends Fragment> T fragment(AppHost host, Class<T> cls) {
        // Searches the current screen's fragments in order and returns the first instance of cls,
        // or null.
        return find(((FragmentActivity) host.current()).getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> cls) {
        for (Fragment f : list) {
            if (cls.isInstance(f)) return cls.cast(f);
            // Children are searched depth first. A fragment with no host is not attached, so its
            // child manager is not read.
            T t = f.getHost() == null ? null : find(f.getChildFragmentManager().getFragments(), cls);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Settles after the click so that work posted by the click runs before the test continues.
     */
    static void click(AppHost host, View root, int id) {
        root.findViewById(id).performClick();
        host.settle(100);
    }

    /** A logged-in start on a fresh account; returns its API login ("userId=..&token=.."). */
    String freshStart(String phone) {
        // No inviter is given, so the account starts without invite points.
        String login = register(phone, "")[0];
        savedLogin(phone, PASSWORD);
        return login;
    }

    // ---- jobs ----

    @Test
    public void askAQuestionFromTheNewsGridThenItIsInMyQuestions() {
        freshStart("13976170101");
        AppHost host = startToMain();
        // Waits up to 15 s for the news grid to load before tapping.
        host.until(() -> shows(host, "我要提问"), 15000);
        tap(host, "我要提问");
        QuestionsActivity ask = host.waitFor(QuestionsActivity.class, 5000);
        // The empty title is checked first, then the empty content. Only with both set is the
        // question sent and the screen closed.
        host.click(R.id.tiwenButton);
        assertEquals("请输入提问的标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.title_question)).setText("白酒股还能买吗");
        host.click(R.id.tiwenButton);
        assertEquals("请输入您提问的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edt_yijian)).setText("回调了两成，想分批买入。");
        host.click(R.id.tiwenButton);
        host.until(ask::isDestroyed, 5000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        tap(host, "我要提问");
        host.waitFor(QuestionsActivity.class, 5000);
        // tiwenButtons opens My Questions, where the new question is still unanswered.
        host.click(R.id.tiwenButtons);
        host.waitFor(ShowInfoActivity.class, 5000);
        host.until(() -> shows(host, "白酒股还能买吗") && shows(host, "未回复"), 5000);
    }

    @Test
    public void askOnTheDiscoverTabThenMyQuestionsListItAndTheCustomisedTabOnlyTheAnswered() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        host.click(R.id.tab_together);
        host.click(R.id.mRlWashGold);
        View form = fragment(host, QuestionFragment.class).getView();
        click(host, form, R.id.tiwenButton);
        assertEquals("请输入提问的标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.title_question)).setText("钢铁股周期底部了吗");
        ((EditText) form.findViewById(R.id.edt_yijian)).setText("最近放量上涨。");
        click(host, form, R.id.tiwenButton);
        // On this form success is shown as 提交成功!, and the form is cleared rather than closed.
        host.until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("", ((EditText) form.findViewById(R.id.title_question)).getText().toString());

        click(host, form, R.id.tiwenButtons);
        host.waitFor(ShowInfoActivity.class, 5000);
        host.until(() -> shows(host, "钢铁股周期底部了吗") && shows(host, "新能源板块后市如何"), 5000);
        host.back();
        host.click(R.id.tab_make);
        // The customised tab lists only answered questions, so the new unanswered one is absent.
        click(host, fragment(host, MakeFragment.class).getView(), R.id.top_title_back);
        host.waitFor(ShowInfoActivity.class, 5000);
        host.until(() -> shows(host, "新能源板块后市如何") && shows(host, "银行股还能继续持有吗"), 5000);
        assertFalse(shows(host, "钢铁股周期底部了吗"));

        // nothing in the app opens this screen; it opens on its own layout
        host.current().startActivity(new Intent(host.current(), SubmitQusetionActivity.class));
        host.waitFor(SubmitQusetionActivity.class, 5000);
        assertTrue(shows(host, "提交问题") && shows(host, "提交"));
    }

    @Test
    public void anAnsweredQuestionOpensWithItsAnswer() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        host.click(R.id.tab_make);
        // The customised tab's menu button opens the ask screen.
        click(host, fragment(host, MakeFragment.class).getView(), R.id.top_title_menu);
        host.waitFor(QuestionsActivity.class, 5000);
        host.click(R.id.tiwenButtons);
        host.waitFor(ShowInfoActivity.class, 5000);
        host.until(() -> shows(host, "银行股还能继续持有吗"), 5000);
        tap(host, "银行股还能继续持有吗");
        host.waitFor(AnwserInfoActivity.class, 5000);
        host.until(() -> shows(host, "华光银行最近走势偏弱，分红前还值得持有吗？"), 5000);
        // Only the start of the answer text is checked.
        assertTrue(((TextView) host.current().findViewById(R.id.requesthuida)).getText().toString().startsWith("银行股以分红收益为主"));
    }

    @Test
    public void aGuestOpeningMyQuestionsIsOfferedTheLogin() {
        guideSeen();
        AppHost host = startToMain();
        host.until(() -> shows(host, "我要提问"), 15000);
        tap(host, "我要提问");
        host.waitFor(QuestionsActivity.class, 5000);
        host.click(R.id.tiwenButtons);
        host.waitFor(ShowInfoActivity.class, 5000);
        // A guest opening My Questions gets a login dialog, and its OK opens the login screen.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(find(login.getWindow().getDecorView(), "你还未登录，要去登录吗?") != null);
        login.findViewById(R.id.alert_dialog_pos).performClick();
        host.waitFor(LoginActivity.class, 5000);
    }

    @Test
    public void editModeDeletesTheChosenQuestions() {
        String login = freshStart("13976170103");
        // Eight questions are seeded through the API, so the list can scroll past 问题甲.
        for (int i = 1; i <= 6; i++) post("api/user/question", login + "&questionTitle=问题" + i + "&question=" + i);
        post("api/user/question", login + "&questionTitle=问题甲&question=甲");
        post("api/user/question", login + "&questionTitle=问题乙&question=乙");
        AppHost host = startToMain();
        host.click(R.id.tab_together);
        host.click(R.id.mRlWashGold);
        click(host, fragment(host, QuestionFragment.class).getView(), R.id.tiwenButtons);
        ShowInfoActivity list = host.waitFor(ShowInfoActivity.class, 5000);
        host.until(() -> shows(host, "问题甲"), 5000);
        // Enters edit mode, which shows a check box on each row; the box sits two levels above the
        // title text view.
        host.click(R.id.navRightText);
        ((View) find(list.getWindow().getDecorView(), "问题甲").getParent().getParent()).findViewById(R.id.check).performClick();
        // the tick stays while its row is scrolled off and back
        ListView rows = list.findViewById(R.id.recycler_mycolect);
        PointsShopTest.scroll(rows, 2000);
        assertFalse(shows(host, "问题甲"));
        PointsShopTest.scroll(rows, -2000);
        // Only the ticked 问题甲 is deleted; 问题乙 stays.
        host.click(R.id.delete);
        host.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(shows(host, "问题甲"));
        assertTrue(shows(host, "问题乙"));
        host.click(R.id.delete); // the deleted one is no longer chosen
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        // Reopening My Questions reloads from the server, where 问题甲 is gone.
        host.back();
        click(host, fragment(host, QuestionFragment.class).getView(), R.id.tiwenButtons);
        host.waitFor(ShowInfoActivity.class, 5000);
        host.until(() -> shows(host, "问题乙"), 5000);
        assertFalse(shows(host, "问题甲"));

        String now = "userId=" + App.mUser.getUserId() + "&token=" + App.mUser.getToken();
        // Deletes, through the API, the question whose id comes first in the list response. The
        // list on screen is not refreshed, so 问题乙 is still there to tap.
        post("api/user/delQuestion", now + "&questionId=" + PointsShopTest.field(post("api/user/questions", now), "id")); // on another phone
        // Reset so that the count below sees only toasts raised after this tap.
        ShadowToast.reset();
        tap(host, "问题乙");
        host.waitFor(AnwserInfoActivity.class, 5000);
        host.until(() -> ShadowToast.shownToastCount() > 0, 5000); // the failed load is told
    }

    @Test
    public void myMessagesOpenTheirScreensAndReadingOneLowersTheUnreadCount() {
        // An account on the stub server that already has messages, logged in with its own
        // password.
        savedLogin("13800000002", "654321");
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        View mine = fragment(host, MineFragment.class).getView();
        TextView unread = mine.findViewById(R.id.infos);
        host.until(() -> unread.getText().length() > 0, 10000);
        // The unread count before reading, taken once the Me tab has loaded it.
        int before = Integer.parseInt(unread.getText().toString());
        click(host, mine, R.id.ll_info);
        ListView list = host.waitFor(InfoMessageActivity.class, 5000).findViewById(R.id.list_nos);

        tapRow(host, list, "您的提问已回复");
        host.waitFor(AnwserInfoActivity.class, 5000);
        host.until(() -> shows(host, "软件股波动太大怎么办"), 5000);
        host.back();
        tapRow(host, list, "兑换成功");
        host.waitFor(NoticeActivity.class, 5000);
        assertTrue(shows(host, "您已成功兑换股海淘金月卡。"));
        // Lets the notice page finish loading before leaving it.
        host.settle(500);
        host.back();
        host.back();
        // Two messages were read, so the count must drop by two when the Me tab shows again.
        host.until(() -> unread.getText().toString().equals(String.valueOf(before - 2)), 5000);
    }

    @Test
    public void anAnnouncementOpensItsPageAndLosesItsUnreadDot() {
        freshStart("13976170104");
        AppHost host = startToMain();
        host.click(R.id.tab_mine);
        host.until(() -> shows(host, "系统升级公告"), 10000);
        tap(host, "系统升级公告");
        ListView list = host.waitFor(NoticeSystemActivity.class, 5000).findViewById(R.id.list_no);
        host.until(() -> list.getChildCount() > 0, 5000);
        // The dot on the first row marks the announcement as unread.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.yuandian).getVisibility());
        tapRow(host, list, "系统升级公告");
        NoticeActivity notice = host.waitFor(NoticeActivity.class, 5000);
        String url = ((android.webkit.WebView) notice.findViewById(R.id.notice_web)).getUrl();
        // The notice page loads the server's message page for message 101.
        assertTrue(url, url.contains("/web/message?") && url.contains("messageId=101"));
        host.settle(500);
        host.back();
        // Back on the list, the wait passes once the first row's dot is hidden.
        host.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.yuandian).getVisibility() != View.VISIBLE, 5000);
        // After a pull to refresh, the row still opens its notice.
        pullToRefresh(host.current().findViewById(R.id.swipe_container));
        tapRow(host, list, "系统升级公告");
        host.waitFor(NoticeActivity.class, 5000);
    }

    @Test
    public void aGroupNoticeOpensWithTheServersText() {
        freshStart("13976170105");
        AppHost host = startToMain();
        host.click(R.id.tab_make);
        host.until(() -> shows(host, "股海淘金"), 10000);
        host.click(R.id.mTvSelect4);
        host.until(() -> shows(host, "科技先锋组合周报"), 10000);
        host.click(R.id.mRlBanner);
        host.waitFor(BannerListActivity.class, 5000);
        host.until(() -> shows(host, "组合风险提示"), 5000);
        tap(host, "科技先锋组合周报");
        BannerDetailActivity detail = host.waitFor(BannerDetailActivity.class, 5000);
        TextView text = detail.findViewById(R.id.mTvDesc);
        // The notice arrives as HTML. The wait passes once the markup is gone from the shown text.
        host.until(() -> !text.getText().toString().contains("<p>"), 5000);
        assertTrue(text.getText().toString().startsWith("本周组合净值上涨"));
    }
}
