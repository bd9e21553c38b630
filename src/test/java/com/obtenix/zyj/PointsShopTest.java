/*
 * Drives the app under Robolectric against the stub server to check points, daily tasks,
 * privileges, the shop and the redemption history. The static helpers register accounts by posting
 * to the server, with each invitee naming the inviter as it registers, and then store the login so
 * that the next startToMain() opens logged in. The tests move through the screens from the Me tab,
 * look up shop rows by the text they show, and read points, counts and toasts. Each test registers
 * its own phone number, and some seed sign-ins or redemptions through the API before starting the
 * app.
 */
package com.obtenix.zyj;

import static com.obtenix.zyj.QuestionsMessagesTest.click;
import static com.obtenix.zyj.QuestionsMessagesTest.find;
import static com.obtenix.zyj.QuestionsMessagesTest.fragment;
import static com.obtenix.zyj.QuestionsMessagesTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obtenix.zyj.activity.BuyListActivity;
import com.obtenix.zyj.activity.FeedbackActivity;
import com.obtenix.zyj.activity.InfoMessageActivity;
import com.obtenix.zyj.activity.MyAcountActivity;
import com.obtenix.zyj.activity.MyCollectActivity;
import com.obtenix.zyj.activity.MyConcernActivity;
import com.obtenix.zyj.activity.MyPrerogativeActivity;
import com.obtenix.zyj.activity.MyTasksActivity;
import com.obtenix.zyj.activity.PersonDatialActivity;
import com.obtenix.zyj.activity.ShopActivity;
import com.obtenix.zyj.activity.SystemActivity;
import com.obtenix.zyj.activity.TaskRolesActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.fragment.AcountFrament;
import com.obtenix.zyj.fragment.MineFragment;
import com.obtenix.zyj.fragment.OrderFrament;
import com.obtenix.zyj.fragment.group.WashGoldFragment;
import com.obtenix.zyj.util.MD5Util;
import com.obtenix.zyj.view.RefreshLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Points, tasks, privileges and the shop. */
public class PointsShopTest extends AppTestBase {

    /** Registers an account (password PASSWORD) on the stub server; returns "userId=..&token=.." and the invite code. */
    static String[] register(String phone, String inviteCode) {
        // Asks for the register SMS code first. The register call below then sends the code the
        // stub server holds for this phone, and the password as its MD5 digest.
        post("user/sendRegisterSmsCode", "account=" + phone);
        String r = post("user/register", "account=" + phone + "&loginPwd=" + MD5Util.MD5(PASSWORD)
                + "&smsCode=" + StubServer.smsCode(phone) + "&beInviteCode=" + inviteCode);
        // Index 0 can be appended straight to API posts, as in login + "&goodsId=...". Index 1 is
        // the new account's own invite code, which userWithPoints hands to its invitees.
        return new String[] {"userId=" + field(r, "userId") + "&token=" + field(r, "token"), field(r, "inviteCode")};
    }

    /**
     * Pulls the first value of key out of a JSON string with a regex instead of a parser. It
     * matches "key": followed by an optional quote and takes the run of word characters after it,
     * so a value is cut at its first other character. When the key is absent the test fails and
     * prints the JSON.
     */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\"?(\\w+)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** Registers phone and has `invites` new accounts name it as inviter (20 points each); logs it in next start. */
    String userWithPoints(String phone, int invites) {
        String[] user = register(phone, "");
        for (int i = 0; i < invites; i++) {
            // Invitee numbers keep the inviter's first seven digits, then add 9, the inviter's
            // last digit, 0 and the index. For 13976170203 and i = 2 this gives 13976179302. They
            // stay eleven digits only while invites is below 10.
            register(phone.substring(0, 7) + "9" + phone.charAt(10) + "0" + i, user[1]);
        }
        // The stored login is read by the next startToMain(), so this must come before the app
        // starts.
        savedLogin(phone, PASSWORD);
        return user[0];
    }

    /**
     * Opens the Me tab and waits up to 10 s for the points field to fill, because it stays empty
     * until loaded. Callers can then read jifens and infos.
     */
    View meTab(AppHost host) {
        host.click(R.id.tab_mine);
        View mine = fragment(host, MineFragment.class).getView();
        host.until(() -> ((TextView) mine.findViewById(R.id.jifens)).getText().length() > 0, 10000);
        return mine;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shop row showing this name. */
    static View row(AppHost host, View page, String name) {
        ListView list = page.findViewById(R.id.lists_acount);
        host.until(() -> find(list, name) != null, 5000);
        View row = find(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Taps the buy button of the shop row showing this name, then the confirm dialog's OK. */
    static void buy(AppHost host, View page, String name) {
        // The buy button opens a confirm dialog. Settling lets it show, so that getLatestDialog
        // returns it and not an older dialog.
        row(host, page, name).findViewById(R.id.yiwanchen).performClick();
        host.settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_pos).performClick();
    }

    /** Scrolls the list by dy pixels in steps, as a finger would. */
    static void scroll(ListView list, int dy) {
        // dy / 20 is integer division, so 2000 moves 100 px per step and any remainder of dy is
        // dropped. Moving in steps lets the list lay out and reuse rows between moves.
        for (int i = 0; i < 20; i++) list.scrollListBy(dy / 20);
    }

    @Test
    public void theMeTabShowsTheUserAndOpensEachEntry() {
        // There are no invites, so 0 points and 0 unread are expected. The expected nickname is 用户
        // followed by the last four digits of the phone.
        userWithPoints("13976170201", 0);
        AppHost host = startToMain();
        View mine = meTab(host);
        assertEquals("用户0201", text(mine, R.id.nickNa));
        assertEquals("0", text(mine, R.id.jifens));
        assertEquals("0", text(mine, R.id.infos));
        host.until(() -> shows(host, "系统升级公告"), 5000);
        host.until(() -> ((ImageView) mine.findViewById(R.id.bg_ima)).getDrawable() != null, 5000);

        // ids and screens are parallel arrays: ids[i] must open screens[i]. The back call returns
        // to the Me tab before the next tap.
        int[] ids = {R.id.ll_info, R.id.ll_concern, R.id.ll_jifen, R.id.mypreroga, R.id.myrenwu, R.id.shop,
                R.id.re_collect, R.id.system_she, R.id.img_head};
        Class<?>[] screens = {InfoMessageActivity.class, MyConcernActivity.class, MyAcountActivity.class,
                MyPrerogativeActivity.class, MyTasksActivity.class, ShopActivity.class, MyCollectActivity.class,
                SystemActivity.class, PersonDatialActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(host, mine, ids[i]);
            host.waitFor(screens[i].asSubclass(Activity.class), 5000);
            host.back();
        }
        for (int id : new int[] {R.id.chaogu, R.id.xueyuan}) {
            // Reset first so that getTextOfLatestToast reads this tap's toast and not the previous
            // one.
            ShadowToast.reset();
            click(host, mine, id);
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signingInAddsPointsOnceADayAndEachTaskButtonOpensItsScreen() {
        userWithPoints("13976170202", 0);
        AppHost host = startToMain();
        click(host, meTab(host), R.id.myrenwu);
        host.waitFor(MyTasksActivity.class, 5000);
        // Waits until the task list has loaded with the sign-in row not yet done.
        host.until(() -> shows(host, "每日签到") && !shows(host, "已完成"), 5000);
        host.click(R.id.ll_qiandao);
        host.until(() -> "签到成功！恭喜获得5积分".equals(ShadowToast.getTextOfLatestToast()), 5000);
        host.until(() -> shows(host, "已完成"), 5000);
        // A second sign-in on the same day adds no points; it only shows the notice.
        host.click(R.id.ll_qiandao);
        host.until(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // Cleared so that the wait below passes only for a share started by this tap.
        OnekeyShare.lastTitle = null;
        host.click(R.id.ll_share);
        host.until(() -> "邀请你一起看资讯学炒股".equals(OnekeyShare.lastTitle), 5000);
        // Closes the share panel so that the following clicks reach the task screen.
        ShadowDialog.getLatestDialog().dismiss();
        host.click(R.id.ll_feedback);
        host.waitFor(FeedbackActivity.class, 5000);
        host.back();
        host.click(R.id.go_acount);
        // The two shop buttons open the shop on different pages: go_acount opens page 1 and
        // ll_duihuan opens page 0.
        assertEquals(1, ((android.support.v4.view.ViewPager) host.waitFor(ShopActivity.class, 5000).findViewById(R.id.mViewPager)).getCurrentItem());
        host.back();
        host.click(R.id.ll_duihuan);
        assertEquals(0, ((android.support.v4.view.ViewPager) host.waitFor(ShopActivity.class, 5000).findViewById(R.id.mViewPager)).getCurrentItem());
        host.back();
        host.click(R.id.roles);
        host.waitFor(TaskRolesActivity.class, 5000);
        host.back();
        // Two backs leave the task screen and return to the Me tab. That tab must now show 5
        // points from the single sign-in.
        host.back();
        View mine = fragment(host, MineFragment.class).getView();
        host.until(() -> text(mine, R.id.jifens).equals("5"), 5000);
    }

    @Test
    public void pointsHistoryListsTheSignInAndTheRedemption() {
        // Six invites at 20 points each give 120 points. Adding +5 for signing in and taking 60
        // for goods 23 leaves 120 + 5 - 60 = 65.
        String login = userWithPoints("13976170203", 6);
        post("api/user/sign", login);
        post("api/mall/redeem", login + "&goodsId=23&goodsType=2&buyNums=1");
        AppHost host = startToMain();
        click(host, meTab(host), R.id.ll_jifen);
        MyAcountActivity history = host.waitFor(MyAcountActivity.class, 5000);
        host.until(() -> shows(host, "盘中直播精华") && shows(host, "-60") && shows(host, "签到") && shows(host, "+5"), 5000);
        assertEquals("65", text(history.getWindow().getDecorView(), R.id.zong_acount));
        // scrolled to the end, the rows show the oldest records, the invitations, alone
        ListView list = history.findViewById(R.id.list_acount);
        scroll(list, 2000);
        // The last row is on screen, and at least the first two rows, the redemption and the
        // sign-in, have scrolled away.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() >= 2 && shows(host, "邀请好友"));
        assertFalse(shows(host, "盘中直播精华") || shows(host, "签到"));
    }

    @Test
    public void withNoPrivilegeMyPrivilegesLinksToTheShop() {
        userWithPoints("13976170204", 0);
        AppHost host = startToMain();
        click(host, meTab(host), R.id.mypreroga);
        MyPrerogativeActivity privileges = host.waitFor(MyPrerogativeActivity.class, 5000);
        // The link to the shop appears only after loading, so the test waits for it to become
        // visible.
        host.until(() -> privileges.findViewById(R.id.tequan).getVisibility() == View.VISIBLE, 5000);
        assertTrue(shows(host, "股海淘金") && shows(host, "组合跟投"));
        host.click(R.id.tequan);
        host.waitFor(ShopActivity.class, 5000);
    }

    @Test
    public void redeemingAtTheGateLowersThePointsListsTheOrderAndOpensTheGatedArticle() {
        // Six invites give 120 points. The month card costs 100, which leaves the 20 checked at
        // the end.
        userWithPoints("13976170205", 6);
        AppHost host = startToMain();
        host.click(R.id.tab_make);
        host.until(() -> shows(host, "股海淘金"), 10000);
        host.click(R.id.mTvSelect4);
        View gold = fragment(host, WashGoldFragment.class).getView();
        host.until(() -> find(gold, "淘金：南山科技中线布局机会") != null, 10000);
        // Lets the list settle before tapping. The gated item then raises a dialog whose
        // permiss_text leads to the shop.
        host.settle(500);
        gold.findViewById(R.id.item).performClick();
        host.settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.permiss_text).performClick();
        ShopActivity shop = host.waitFor(ShopActivity.class, 5000);
        host.click(R.id.mRlWashGold);
        View page = fragment(host, AcountFrament.class).getView();
        // Counts are kept per row: raising the quarter card to 2 leaves the month card at 1.
        row(host, page, "股海淘金季卡").findViewById(R.id.add).performClick();
        assertEquals("2", text(row(host, page, "股海淘金季卡"), R.id.counts));
        assertEquals("1", text(row(host, page, "股海淘金月卡"), R.id.counts));
        buy(host, page, "股海淘金月卡");
        host.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Waits for the shop image to load before tapping the order list button in the title bar.
        host.until(() -> ((ImageView) shop.findViewById(R.id.shop_image)).getDrawable() != null, 5000);
        host.click(R.id.navRightText);
        BuyListActivity orders = host.waitFor(BuyListActivity.class, 5000);
        assertEquals("兑换记录", text(orders.getWindow().getDecorView(), R.id.top_title_title));
        // The order shows the points paid and the quantity: 100 points, x1.
        host.until(() -> shows(host, "股海淘金月卡") && shows(host, "100( x1)"), 5000);
        host.back();
        host.back();
        host.until(() -> text(meTab(host), R.id.jifens).equals("20"), 5000);

        // A new start reloads the user, whose privileges now include 股海淘金. The same gated item
        // therefore opens the article page directly.
        AppHost again = startToMain();
        click(again, meTab(again), R.id.mypreroga);
        MyPrerogativeActivity privileges = again.waitFor(MyPrerogativeActivity.class, 5000);
        again.until(() -> find(privileges.findViewById(R.id.functionPagerView), "股海淘金") != null, 5000);
        again.back();
        again.click(R.id.tab_make);
        again.click(R.id.mTvSelect4);
        View gate = fragment(again, WashGoldFragment.class).getView();
        again.until(() -> find(gate, "淘金：南山科技中线布局机会") != null, 10000);
        again.settle(500);
        gate.findViewById(R.id.item).performClick();
        again.waitFor(WebViewActivity.class, 5000);
    }

    @Test
    public void theRedemptionListsSecondPageFollowsItsFirst() {
        String[] user = register("13976170207", "");
        for (int i = 0; i < 28; i++) {
            // 28 invitees, numbered 13976270000 to 13976270027, give 28 × 20 = 560 points.
            register("1397627" + String.format("%04d", i), user[1]);
        }
        for (int i = 0; i < 11; i++) {
            post("api/mall/redeem", user[0] + "&goodsId=25&goodsType=2&buyNums=1");
        }
        savedLogin("13976170207", PASSWORD);
        AppHost host = startToMain();
        click(host, meTab(host), R.id.shop);
        host.waitFor(ShopActivity.class, 5000);
        host.click(R.id.mRlWashGold);
        host.click(R.id.navRightText);
        BuyListActivity orders = host.waitFor(BuyListActivity.class, 5000);
        ListView list = orders.findViewById(R.id.recycler_mycolect);
        // There are eleven orders, but the first page holds ten.
        host.until(() -> list.getCount() == 10, 5000);
        RefreshLayout more = orders.findViewById(R.id.mSrlRefreshs);
        // Simulates a fling that reaches the end: first visible 0, with 10 visible out of 10 in
        // total. This makes RefreshLayout load the next page, and the wait passes once the footer
        // is gone and the eleventh order has been added.
        more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        more.onScroll(list, 0, 10, 10);
        host.until(() -> list.getFooterViewsCount() == 0 && list.getCount() == 11, 8000);
    }

    @Test
    public void tooFewPointsShowsTheServersMessageAndMoneyGoodsAreRefused() {
        // The account has zero points, so every points redemption in this test must be refused.
        userWithPoints("13976170206", 0);
        AppHost host = startToMain();
        click(host, meTab(host), R.id.shop);
        host.waitFor(ShopActivity.class, 5000);
        // The shop opens on the money goods page, OrderFrament.
        View page = fragment(host, OrderFrament.class).getView();
        row(host, page, "投顾服务月卡").findViewById(R.id.add).performClick();
        row(host, page, "投顾服务月卡").findViewById(R.id.add).performClick();
        row(host, page, "投顾服务年卡").findViewById(R.id.add).performClick();
        // Each row starts at 1, so two taps give 3 and one tap gives 2.
        assertEquals("3", text(row(host, page, "投顾服务月卡"), R.id.counts));
        assertEquals("2", text(row(host, page, "投顾服务年卡"), R.id.counts));
        // scrolled to the end, the last goods show their own price and quantity
        scroll(page.findViewById(R.id.lists_acount), 2000);
        // Rows reused while scrolling must show their own goods' price and a count of 1, not the
        // counts set above.
        assertEquals("单价 : ￥399.00", text(row(host, page, "股海淘金年卡"), R.id.shop_mTvID));
        assertEquals("1", text(row(host, page, "股海淘金年卡"), R.id.counts));
        scroll(page.findViewById(R.id.lists_acount), -2000);
        assertEquals("3", text(row(host, page, "投顾服务月卡"), R.id.counts));
        // Money goods cannot be bought with points, and the server's message appears as a toast.
        buy(host, page, "投顾服务月卡");
        host.until(() -> "该商品不能用积分兑换".equals(ShadowToast.getTextOfLatestToast()), 5000);
        host.click(R.id.mRlWashGold);
        View points = fragment(host, AcountFrament.class).getView();
        // Called only to wait until the points page list has loaded.
        row(host, points, "股海淘金月卡");
        scroll(points.findViewById(R.id.lists_acount), 2000);
        assertEquals("所需积分 : 50", text(row(host, points, "投资笔记本"), R.id.shop_mTvID));
        scroll(points.findViewById(R.id.lists_acount), -2000);
        buy(host, points, "股海淘金月卡");
        // With 0 points the month card redemption is refused, and the order list then shows no
        // such order.
        host.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 5000);
        host.click(R.id.navRightText);
        host.waitFor(BuyListActivity.class, 5000);
        host.settle(1000);
        assertFalse(shows(host, "股海淘金月卡"));
    }
}
