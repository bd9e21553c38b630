/*
 * Covers the ways the app can start: a guest start, the first-run guide, a saved login with a
 * right or a wrong password, the contents of each main tab with the unread badge, and the first
 * back press. Each test sets its start condition through the base class's guideSeen or savedLogin
 * before startToMain or AppHost.launch. It then polls the visible screen text or reads App's
 * static user fields.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obtenix.zyj.activity.MainActivity;
import com.obtenix.zyj.activity.WelcomeActivity;
import com.obtenix.zyj.application.App;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void guestStartsOnTheNewsTabWithItsData() {
        guideSeen();
        AppHost host = startToMain();
        host.until(() -> host.screen().contains("要闻精选"), 15000);
        assertNull(App.mUser);
    }

    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensMain() {
        AppHost host = AppHost.launch();
        WelcomeActivity welcome = host.waitFor(WelcomeActivity.class, 5000);
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcomeViewPager);
        // The guide pager has five pages. Index 4 is the last page, and only its background click
        // leads on to the main screen.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        host.settle(200);
        // The fragment manager can hold several page fragments at once, so the page is picked by
        // its "index" argument, not by its position in the list.
        for (android.support.v4.app.Fragment page : welcome.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("index") == 4) {
                page.getView().findViewById(R.id.welcomeBackgroud).performClick();
            }
        }
        host.waitFor(MainActivity.class, 5000);
        // After the guide, lastAppVersion is stored as 1, which is what lets the next start skip
        // the guide.
        assertEquals(1, App.getSp().getInt("lastAppVersion", 0));
    }

    @Test
    public void savedLoginLogsInAndTheMeTabShowsTheUser() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        assertNotNull(App.mUser);
        assertEquals("1", App.mUser.getUserId());
        host.click(R.id.tab_mine);
        host.until(() -> host.screen().contains("明仔"), 10000);
    }

    @Test
    public void eachTabOpensOnItsFirstDataAndTheBadgeShowsUnread() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        // The unread badge must become visible before any tab is switched.
        host.until(() -> host.current().findViewById(R.id.counts).getVisibility() == View.VISIBLE, 10000);
        int[] tabs = {R.id.tab_together, R.id.tab_stock, R.id.tab_make, R.id.tab_mine};
        String[] firstData = {"牛股研报", "华光银行", "盘中直播", "明仔"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) host.current().findViewById(tabs[i])).setChecked(true);
            String text = firstData[i];
            host.until(() -> host.screen().contains(text), 10000);
        }
    }

    @Test
    public void backOnceAsksForASecondPress() {
        guideSeen();
        AppHost host = startToMain();
        host.back();
        assertEquals(ctx.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        // One back press only shows the exit toast and does not finish the main activity.
        assertFalse(host.current().isFinishing());
    }

    @Test
    public void wrongSavedPasswordGoesOnAsAGuest() {
        savedLogin(PHONE, "wrong");
        AppHost host = startToMain();
        assertNull(App.mUser);
        // A failed login leaves no user, and App.id is the empty string, the same value a guest
        // has.
        assertEquals("", App.id);
    }
}
