/*
 * Exercises the market screen reached from the home page's market entry, whose list mixes stock
 * rows with section headers; a header is a Product with a typeCode, a stock row has none. Tests
 * check the overview's tiles and sections, the up and down rankings' order and paging, the sector
 * ranking's drill-down into one sector's stocks, and a timed refresh that follows the stored
 * setting. The timed test shifts the default time zone so that it is a weekday at 10:00, inside
 * trading hours. Helpers reach the inner ListView of the pull-to-refresh view and build header
 * rows through the adapter, so a section's More button works even when that row is off screen.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obtenix.zyj.activity.AreaRanklistAct;
import com.obtenix.zyj.activity.MarketDetailActivity;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.activity.StockRanklistAct;
import com.obtenix.zyj.activity.StockSearchActivity;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.pulltorefresh.PullToRefreshListView;
import com.obtenix.zyj.util.AppSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MarketTest extends AppTestBase {

    @Test
    public void marketOverviewShowsIndicesAndSectionsAndOpensStocksAndSearch() {
        AppHost host = openMarket();
        String screen = host.screen();
        assertTrue(screen, screen.contains("上证指数") && screen.contains("行业板块") && screen.contains("酿酒"));
        // "--" is what an empty tile would show.
        assertFalse("no empty tiles", screen.contains("\"--\""));
        assertTrue(screen.matches("(?s).*最后更新: \\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        List<String> sections = new ArrayList<>();
        // Only headers have a typeCode, so this collects section names.
        for (Product p : rows(list(host))) if (p.getTypeCode() != null) sections.add(p.getName());
        assertTrue(sections.toString(), sections.containsAll(List.of("涨幅榜", "跌幅榜", "概念板块", "地区板块")));
        ListView lv = list(host);
        // scrolled down to the end and back, each sector section shows one tile per sector
        for (int dy : new int[] {60, -60}) {
            for (int i = 0; i < 80; i++) {
                lv.scrollListBy(dy);
                for (int c = 0; c < lv.getChildCount(); c++) {
                    Object o = lv.getItemAtPosition(lv.getFirstVisiblePosition() + c);
                    if (o instanceof Product && Arrays.asList("trade", "gainian", "diyu").contains(((Product) o).getTypeCode())) {
                        assertEquals(((Product) o).getTypeCode(), Math.min(6, ((Product) o).getList().size()), tiles(lv.getChildAt(c)));
                    }
                }
            }
        }
        // The first stock row right after the up-ranking header.
        int first = position(lv, "zhangfu") + 1;
        lv.performItemClick(null, first, 0);
        host.waitFor(ProductDetailAct.class, 5000);
        assertEquals(((Product) lv.getItemAtPosition(first)).getCode(),
                ((Product) host.current().getIntent().getSerializableExtra("object")).getCode());
        host.back();
        host.waitFor(MarketDetailActivity.class, 5000);
        host.click(R.id.top_title_menu);
        host.waitFor(StockSearchActivity.class, 5000);
    }

    @Test
    public void upRankingListsStocksByChangeDownwardsAndOpensOne() {
        AppHost host = openMarket();
        more(host, "zhangfu");
        host.waitFor(StockRanklistAct.class, 5000);
        host.until(() -> list(host).getCount() > 1, 10000);
        assertTrue(host.screen().contains("涨幅榜"));
        List<Double> rates = rates(list(host));
        for (int i = 1; i < rates.size(); i++) assertTrue(rates.toString(), rates.get(i - 1) >= rates.get(i));
        list(host).performItemClick(null, 0, 0);
        host.waitFor(ProductDetailAct.class, 5000);
    }

    @Test
    public void downRankingIsSortedUpwardsAndPagingAddsNoRepeats() {
        AppHost host = openMarket();
        more(host, "diefu");
        host.waitFor(StockRanklistAct.class, 5000);
        host.until(() -> list(host).getCount() > 1, 10000);
        List<Double> rates = rates(list(host));
        for (int i = 1; i < rates.size(); i++) assertTrue(rates.toString(), rates.get(i - 1) <= rates.get(i));
        int n = list(host).getCount();
        PullToRefreshListView ptr = host.current().findViewById(R.id.pull_refresh_list);
        // Reports a fling whose visible range (first 0, n visible of n) reaches the end, which
        // sets off a load of more rows.
        ptr.onScrollStateChanged(list(host), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        ptr.onScroll(list(host), 0, n, n);
        host.until(() -> !ptr.isPullLoading(), 10000);
        // The count stays the same after loading more, and again after a pull, so neither adds
        // repeated rows.
        assertEquals(n, list(host).getCount());
        pull(host);
        assertEquals(n, list(host).getCount());
    }

    @Test
    public void sectorRankingOpensTheStocksOfASector() {
        AppHost host = openMarket();
        more(host, "trade");
        host.waitFor(AreaRanklistAct.class, 5000);
        host.until(() -> list(host).getCount() > 1, 10000);
        ListView lv = list(host);
        // Starting at MAX_VALUE lets the first rate pass; headers are skipped in the order check,
        // but the software header's position is kept.
        double last = Double.MAX_VALUE;
        int software = -1;
        for (int i = 0; i < lv.getCount(); i++) {
            Product p = (Product) lv.getItemAtPosition(i);
            if (p.getTypeCode() != null) {
                if ("软件".equals(p.getTitle())) software = i;
                continue;
            }
            assertTrue(Double.parseDouble(p.getRate()) <= last);
            last = Double.parseDouble(p.getRate());
        }
        // Builds that header's view through the adapter, since the row may not be on screen.
        lv.getAdapter().getView(software, null, lv).findViewById(R.id.ll_more).performClick();
        host.settle(200);
        host.waitFor(StockRanklistAct.class, 5000);
        // The software sector has exactly two stocks, in the order checked below.
        host.until(() -> list(host).getCount() == 2, 10000);
        assertTrue(host.screen().contains("软件"));
        assertEquals("南山科技", ((Product) list(host).getItemAtPosition(0)).getName());
        assertEquals("星河软件", ((Product) list(host).getItemAtPosition(1)).getName());
    }

    @Test
    public void timedRefreshRunsOnlyWhenSwitchedOn() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(tradingHours());
        try {
            // Clears the settings singleton so the values written by setting are read afresh.
            ReflectionHelpers.setStaticField(AppSetting.class, "sIns", null);
            setting(-1);
            AppHost host = openMarket();
            Object frag = ((MarketDetailActivity) host.current()).getSupportFragmentManager().getFragments().get(0);
            // The fragment's last-seen values; setting sh000001 to 1.0 makes the next quote
            // differ, and a changed value makes its tile flash with an AnimationDrawable.
            Map<String, Double> seen = ReflectionHelpers.getField(frag, "checkMap");
            View tile = host.current().findViewById(R.id.pro_01);
            seen.put("sh000001", 1.0);
            // With the setting off (-1), 2.5 s pass without the tile flashing.
            host.settle(2500);
            assertFalse("no timed refresh when off", tile.getBackground() instanceof AnimationDrawable);
            setting(1);
            pull(host);
            // Clearing the background means only a flash from a later refresh can satisfy the
            // wait.
            tile.setBackground(null);
            seen.put("sh000001", 1.0);
            host.until(() -> tile.getBackground() instanceof AnimationDrawable, 5000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void setting(int seconds) {
        // appRefreshTime is the refresh interval in seconds, and -1 turns it off.
        ctx.getSharedPreferences("app_setting", 0).edit().putInt("appRefreshTime", seconds)
                .putInt("refreshTimeWifi", 1).commit();
    }

    /** A zone in which it is now 10:00 on a weekday, within trading hours. */
    private static TimeZone tradingHours() {
        // offset moves now to 10:00 of its UTC day; for example, at 15:00 UTC the offset is 10 h −
        // 15 h = −5 h.
        long day = 86400000L, now = System.currentTimeMillis();
        long offset = 10 * 3600000L - Math.floorMod(now, day);
        while ((Math.floorDiv(now + offset, day) + 3) % 7 >= 5) offset += day;
        return new SimpleTimeZone((int) offset, "trading");
    }

    private AppHost openMarket() {
        guideSeen();
        AppHost host = startToMain();
        host.until(() -> host.screen().contains("股市行情"), 15000);
        View v = find(host.current().getWindow().getDecorView(), "股市行情");
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        host.waitFor(MarketDetailActivity.class, 5000);
        // More than 10 rows means the sections have loaded.
        host.until(() -> list(host).getCount() > 10, 10000);
        return host;
    }

    /** A pull-down drag on the list, then waits for the refresh to end. */
    private static void pull(AppHost host) {
        PullToRefreshListView ptr = host.current().findViewById(R.id.pull_refresh_list);
        long t = SystemClock.uptimeMillis();
        // One gesture from y 10 to y 400 at x 50, a 390 px drag, with every event sharing the down
        // time so it reads as one touch.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        // The refresh must start as soon as the finger lifts.
        assertTrue(ptr.isPullRefreshing());
        host.until(() -> !ptr.isPullRefreshing(), 10000);
    }

    private static void more(AppHost host, String typeCode) {
        ListView lv = list(host);
        // The header view is built through the adapter so that its More button works even when the
        // row is off screen.
        lv.getAdapter().getView(position(lv, typeCode), null, lv).findViewById(R.id.ll_more).performClick();
        host.settle(100);
    }

    /** The sector tiles a section's header row shows. */
    private static int tiles(View header) {
        int n = 0;
        // Two rows of three tiles each, so a header shows at most 6.
        for (int id : new int[] {R.id.head02_pro_01, R.id.head02_pro_02, R.id.head02_pro_03, R.id.head03_pro_01, R.id.head03_pro_02, R.id.head03_pro_03}) {
            if (header.findViewById(id).isShown()) n++;
        }
        return n;
    }

    private static ListView list(AppHost host) {
        return ((PullToRefreshListView) host.current().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static List<Product> rows(ListView lv) {
        List<Product> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof Product) out.add((Product) lv.getItemAtPosition(i));
        }
        return out;
    }

    private static List<Double> rates(ListView lv) {
        List<Double> out = new ArrayList<>();
        // Stock rows carry their change as text, parsed here so that the order can be compared.
        for (Product p : rows(lv)) out.add(Double.parseDouble(p.getChangeRate()));
        return out;
    }

    private static int position(ListView lv, String typeCode) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof Product && typeCode.equals(((Product) o).getTypeCode())) return i;
        }
        // A missing section fails the test instead of returning a position.
        throw new AssertionError("no section " + typeCode);
    }
}
