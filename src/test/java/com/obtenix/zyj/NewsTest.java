/*
 * Drives the news screens under Robolectric against StubServer: the news home with its banner,
 * entries and article list, paged article lists, search with hot words and history, the live news
 * list, and the stock calendar. Views are reached by visible text through find and tap, which
 * click the nearest ancestor that has a click listener. Web screens are judged by the last URL
 * their WebView loaded. Calendar checks compare keys from ExpCalendarView's private "marked" map
 * with days that seedMarks derives from offsets to today, so they hold whatever the current date.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtenix.zyj.activity.CalendarActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.activity.group.SelectStockListActivity;
import com.obtenix.zyj.activity.stock_market.PerspectiveActivity;
import com.obtenix.zyj.activity.stock_market.SearchActivity;
import com.obtenix.zyj.activity.stock_market.StockMarketActivity;
import com.obtenix.zyj.adapter.StockMarketAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.logic.StockLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.TimeUtil;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import sun.bob.mcalendarview.views.ExpCalendarView;

public class NewsTest extends AppTestBase {

    /** The first visible view under root whose text contains text. */
    static View find(View root, String text) {
        // A view matches only if it is itself visible. Hidden ancestors are excluded because the
        // loop never descends into a group that is not visible.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        // The loop condition repeats the visibility and type checks, so a hidden view or a leaf
        // ends the search without a cast; children are searched depth first, in order.
        for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view that takes clicks gets it. */
    static void tap(AppHost host, View root, String text) {
        View v = find(root, text);
        // On failure, the message includes the whole screen text.
        assertNotNull("no \"" + text + "\" on\n" + host.screen(), v);
        // Climbs until a parent has click listeners; if none does, the climb hits the top of the
        // tree and throws.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets work posted by the click run before the next step.
        host.settle(200);
    }

    static void tap(AppHost host, String text) {
        tap(host, host.current().getWindow().getDecorView(), text);
    }

    static String lastUrl(WebViewActivity web) {
        // Robolectric's ShadowWebView records the last URL it was given, since the WebView renders
        // nothing.
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void newsHomeOpensEachOfItsParts() {
        guideSeen();
        AppHost host = startToMain();
        // Waits for a section label and a seeded headline, showing both home requests have
        // answered.
        host.until(() -> host.screen().contains("公司研究") && host.screen().contains("出口增速好于预期"), 15000);
        ViewGroup banner = host.current().findViewById(R.id.bannerView);
        host.until(() -> banner.getChildCount() > 0, 10000);
        banner.getChildAt(0).performClick();
        WebViewActivity web = host.waitFor(WebViewActivity.class, 5000);
        // The first banner slide opens article 1001 with typeId 1 through the /zyj-api/web/article
        // path.
        assertTrue(host.screen().contains("今日市场全景") && lastUrl(web).endsWith("/zyj-api/web/article?articleId=1001&typeId=1"));
        host.back();
        host.click(R.id.mLlStockMarket);
        host.waitFor(StockMarketActivity.class, 5000);
        host.back();
        tap(host, "宏观要闻");
        host.waitFor(PerspectiveActivity.class, 5000);
        host.back();
        tap(host, "在线开户");
        // This entry opens nothing; it only shows a toast with this text.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        tap(host, "热点选股");
        // This entry switches the main screen to the tab_together tab.
        assertTrue(((RadioButton) host.current().findViewById(R.id.tab_together)).isChecked());
        host.click(R.id.tab_information);
        tap(host, "两市成交额回升");
        web = host.waitFor(WebViewActivity.class, 5000);
        // As a guest, the article URL carries empty token and userId values.
        assertEquals(Constant.weburl + "?articleId=1001&token=&userId=&typeId=1", lastUrl(web));
        host.back();
        tap(host, "更多");
        PerspectiveActivity more = host.waitFor(PerspectiveActivity.class, 5000);
        // More opens the article list with the given title.
        assertEquals("要闻精选", ((TextView) more.findViewById(R.id.mTvTitle)).getText().toString());
    }

    @Test
    public void newsHomeWithoutBannersStillListsItsNews() {
        // With banners failing, the banner indicator must stay empty while the rest still works.
        // The finally block restores banners for later tests.
        StubServer.bannersUp(false);
        try {
            guideSeen();
            AppHost host = startToMain();
            host.until(() -> host.screen().contains("公司研究") && host.screen().contains("出口增速好于预期"), 15000);
            // Gives the failing banner request time to be handled before the indicators are
            // counted.
            host.settle(1000);
            assertEquals(0, ((ViewGroup) host.current().findViewById(R.id.bannerIndexGroup)).getChildCount());
            tap(host, "宏观要闻");
            host.waitFor(PerspectiveActivity.class, 5000);
        } finally {
            StubServer.bannersUp(true);
        }
    }

    @Test
    public void articleListsPageOnScrollAndOpenTheirArticles() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        host.until(() -> host.screen().contains("宏观要闻"), 15000);
        tap(host, "宏观要闻");
        RecyclerView rv = host.waitFor(PerspectiveActivity.class, 5000).findViewById(R.id.mRvList);
        // The first load shows 21 items; scrolling to the last one fetches one more page, bringing
        // the total to 24.
        host.until(() -> rv.getAdapter().getItemCount() == 21, 5000);
        rv.smoothScrollToPosition(20);
        host.until(() -> rv.getAdapter().getItemCount() == 24, 5000);
        rv.scrollToPosition(0);
        host.settle(200);
        tap(host, rv, "出口增速好于预期");
        WebViewActivity web = host.waitFor(WebViewActivity.class, 5000);
        // Logged in, the article URL carries the user's token, userId 1, and typeId 10 for this
        // list.
        assertTrue(lastUrl(web).contains("&token=" + App.mUser.getToken() + "&userId=1&typeId=10"));
        host.back();
        // Leaves the web screen, then the list.
        host.back();
        host.click(R.id.tab_together);
        View page = host.current().findViewById(R.id.mViewPager);
        host.until(() -> find(page, "牛股研报") != null, 5000);
        tap(host, page, "牛股研报");
        RecyclerView articles = host.waitFor(SelectStockListActivity.class, 5000).findViewById(R.id.mRvList);
        // Waits for rows to be laid out before clicking the first one.
        host.until(() -> articles.getAdapter().getItemCount() == 3 && articles.getChildCount() > 0, 5000);
        articles.getChildAt(0).findViewById(R.id.mItemView).performClick();
        host.waitFor(WebViewActivity.class, 5000);
    }

    @Test
    public void anEmptyPageEndsTheListWithoutLoggingOut() {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        host.until(() -> host.screen().contains("行业动态"), 15000);
        tap(host, "更多");
        RecyclerView rv = host.waitFor(PerspectiveActivity.class, 5000).findViewById(R.id.mRvList);
        host.until(() -> rv.getAdapter().getItemCount() == 7, 5000);
        // what a load-more asks for once the type has no further page
        StockLogic.getInstance().getPerspectiveList(2, 20, "1");
        // Gives the empty reply time to be handled. Afterwards the screen must still be showing,
        // the user still logged in, and the count unchanged.
        host.settle(1500);
        assertTrue(host.current() instanceof PerspectiveActivity && App.mUser != null);
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryAndOpensResults() {
        guideSeen();
        AppHost host = startToMain();
        host.click(R.id.top_title_menu);
        SearchActivity search = host.waitFor(SearchActivity.class, 5000);
        // Searching with an empty field keeps mLlSearch hidden.
        shadowOf(search).clickMenuItem(R.id.search);
        assertEquals(View.GONE, search.findViewById(R.id.mLlSearch).getVisibility());
        // a typed search with a percent sign that finds nothing, then a second search
        ((EditText) search.findViewById(R.id.mEtSearch)).setText("100%");
        shadowOf(search).clickMenuItem(R.id.search);
        View noData = search.findViewById(R.id.mTvNoData);
        host.until(() -> noData.getVisibility() == View.VISIBLE, 5000);
        // Clearing the field brings back the hot words.
        host.click(R.id.mRlClear);
        View hot = search.findViewById(R.id.mMTL);
        host.until(() -> find(hot, "医药") != null, 5000);
        tap(host, hot, "医药");
        RecyclerView results = search.findViewById(R.id.mRvSearchList);
        host.until(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0, 5000);
        assertTrue(host.screen().contains("海润医药"));
        results.getChildAt(0).findViewById(R.id.mItemView).performClick();
        WebViewActivity web = host.waitFor(WebViewActivity.class, 5000);
        // A result opens an article URL under Constant.weburl.
        assertTrue(lastUrl(web).startsWith(Constant.weburl + "?articleId="));
        host.back();
        host.back();
        host.click(R.id.top_title_menu);
        search = host.waitFor(SearchActivity.class, 5000);
        View history = search.findViewById(R.id.mRvHistoryList);
        // The earlier hot-word search is now listed in the history.
        host.until(() -> find(history, "医药") != null, 5000);
        host.click(R.id.mTvClearHistory);
        assertEquals(View.GONE, history.getVisibility());
        // Clearing writes "" to "sp_save_search" rather than removing the key, since a null
        // default would otherwise be returned.
        assertEquals("", App.getSp().getString("sp_save_search", null));
    }

    private static StockMarketActivity openLive(AppHost host) {
        host.click(R.id.mLlStockMarket);
        StockMarketActivity live = host.waitFor(StockMarketActivity.class, 10000);
        // Waits for the first page of 21 items.
        host.until(() -> ((RecyclerView) live.findViewById(R.id.mRvList)).getAdapter().getItemCount() == 21, 5000);
        return live;
    }

    @Test
    public void liveNewsListsNewestFirstLoadsMoreAndRefreshes() {
        guideSeen();
        AppHost host = startToMain();
        StockMarketActivity live = openLive(host);
        RecyclerView rv = live.findViewById(R.id.mRvList);
        StockMarketAdapter adapter = (StockMarketAdapter) rv.getAdapter();
        // The first 20 items must be newest first by created_at; equal times are allowed.
        for (int i = 0; i < 19; i++) {
            assertTrue(adapter.getItem(i).getCreated_at() >= adapter.getItem(i + 1).getCreated_at());
        }
        rv.smoothScrollToPosition(20);
        // Scrolling to the end loads the second page, bringing the total to 41.
        host.until(() -> adapter.getItemCount() == 41, 5000);
        // the list comes to rest at the bottom twice before the next page answers: that page is asked for once
        rv.scrollToPosition(40);
        host.settle(100);
        // Takes the first registered scroll listener from the private mScrollListeners list and
        // calls it directly with two idle states.
        RecyclerView.OnScrollListener rest = ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(rv, "mScrollListeners").get(0);
        rest.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        rest.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        host.until(() -> adapter.getItemCount() > 41, 5000);
        host.settle(300);
        // 61 is 41 plus one page of 20, so the second idle did not trigger another load, which
        // would have given 81.
        assertEquals(61, adapter.getItemCount());
        shadowOf(live).clickMenuItem(R.id.reflash);
        // Refresh drops back to the first page's 21 items.
        host.until(() -> adapter.getItemCount() == 21, 5000);
    }

    @Test
    public void theDayHeaderFollowsTheFirstVisibleItem() {
        guideSeen();
        AppHost host = startToMain();
        StockMarketActivity live = openLive(host);
        RecyclerView rv = live.findViewById(R.id.mRvList);
        StockMarketAdapter adapter = (StockMarketAdapter) rv.getAdapter();
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        TextView day = live.findViewById(R.id.mTvDay);
        String first = day.getText().toString();
        // Scrolls 40 pixels at a time, at most 200 steps, until the first visible item's day of
        // month differs from the header's starting text.
        for (int i = 0; i < 200 && TimeUtil.long2String(adapter.getItem(lm.findFirstVisibleItemPosition()).getCreated_at(), "dd").equals(first); i++) {
            rv.scrollBy(0, 40);
            host.settle(20);
        }
        long shown = adapter.getItem(lm.findFirstVisibleItemPosition()).getCreated_at();
        assertNotEquals(first, day.getText().toString());
        // The header shows the first visible item's day, and mTvYear shows its year.
        assertEquals(TimeUtil.long2String(shown, "dd"), day.getText().toString());
        assertEquals(TimeUtil.long2String(shown, "yyyy"), ((TextView) live.findViewById(R.id.mTvYear)).getText().toString());
    }

    /** The days ("y-m-d") in month's month of the seed's stock-calendar articles (type 9, by days ago). */
    private static Set<String> seedMarks(LocalDate month) {
        Set<String> days = new TreeSet<>();
        // Offsets count days before today; negative values are future days.
        for (int ago : new int[] {-2, 8, 13, -9, 9, -11, -3, -5, 7, 4, 20}) {
            LocalDate d = LocalDate.now().minusDays(ago);
            // Keeps a day only if it falls in the same month, by comparing the first days of the
            // months.
            if (d.withDayOfMonth(1).equals(month.withDayOfMonth(1))) {
                // The key is year-month-day with no zero padding, which is the form marks filters
                // on.
                days.add(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
            }
        }
        return days;
    }

    private static Set<String> marks(ExpCalendarView cal, LocalDate month) {
        Set<String> days = new TreeSet<>();
        for (String k : ReflectionHelpers.<Map<String, ?>>getField(cal, "marked").keySet()) {
            // The trailing "-" stops month 1 from matching months 10 to 12, because the key's next
            // character there is a digit.
            if (k.startsWith(month.getYear() + "-" + month.getMonthValue() + "-")) {
                days.add(k);
            }
        }
        return days;
    }

    /** A finger down at (x1, y1) and up at (x2, y2): a tap, or a fling when they differ. */
    private static void touch(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // One move at the midpoint, with the three events 10 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static ExpCalendarView openCalendar(AppHost host) {
        host.until(() -> host.screen().contains("股市日历"), 15000);
        tap(host, "股市日历");
        ExpCalendarView view = host.waitFor(CalendarActivity.class, 5000).findViewById(R.id.calendar_exp);
        // Waits until the current month's marks match the seed and the view has a width, which the
        // taps and flings are computed from.
        host.until(() -> marks(view, LocalDate.now()).equals(seedMarks(LocalDate.now())) && view.getWidth() > 0, 5000);
        return view;
    }

    @Test
    public void calendarMarksTheMonthAndListsATappedDaysArticles() {
        guideSeen();
        AppHost host = startToMain();
        ExpCalendarView view = openCalendar(host);
        // Takes the first marked day in string order and splits it into year, month and day.
        String[] marked = seedMarks(LocalDate.now()).iterator().next().split("-");
        // Cell index in a grid that starts on Sunday: getDayOfWeek runs Monday 1 to Sunday 7, and
        // % 7 turns Sunday into 0. A month starting on Wednesday (3) with day 10 gives cell 12.
        int cell = LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7 + Integer.parseInt(marked[2]) - 1;
        // Centre of that cell in a 7-by-6 grid; cell 12 is column 5, row 1.
        float x = (cell % 7 + 0.5f) * view.getWidth() / 7, y = (cell / 7 + 0.5f) * view.getHeight() / 6;
        touch(view, x, y, x, y);
        RecyclerView list = host.current().findViewById(R.id.calen_List);
        host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        // The tapped day lists articles, and their text contains a seeded phrase.
        assertTrue(host.screen().contains("本文围绕"));
    }

    @Test
    public void aMonthChangeLoadsThatMonthsMarks() {
        guideSeen();
        AppHost host = startToMain();
        ExpCalendarView view = openCalendar(host);
        CalendarActivity cal = (CalendarActivity) host.current();
        TextView header = cal.findViewById(R.id.years);
        LocalDate now = LocalDate.now(), next = now.plusMonths(1);
        float w = view.getWidth(), y = view.getHeight() / 2f;
        // A fling from 80% to 20% of the width moves to the next month; the header shows cal.time
        // of the month followed by the year.
        touch(view, w * 0.8f, y, w * 0.2f, y);
        assertEquals(cal.time(next.getMonthValue()) + " " + next.getYear(), header.getText().toString());
        host.until(() -> marks(view, next).equals(seedMarks(next)), 5000);
        // Clears every mark, so the next wait shows that the current month is loaded again rather
        // than left over.
        ReflectionHelpers.<Map<String, ?>>getField(view, "marked").clear();
        touch(view, w * 0.2f, y, w * 0.8f, y);
        assertEquals(cal.time(now.getMonthValue()) + " " + now.getYear(), header.getText().toString());
        host.until(() -> marks(view, now).equals(seedMarks(now)), 5000);
    }
}
