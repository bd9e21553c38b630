/*
 * Drives the stock detail screen, ProductDetailAct, opened from the news tab's market list. The
 * tests check its header, its intraday, five-day and K-line charts, its indicators, its
 * fundamentals and its money flow. Chart data is read from private fields by reflection
 * (timesList, maxVolume, data). The drawn texts and lines are read back from Robolectric's shadow
 * canvas after drawing into a bitmap, and touches are dispatched as raw down events. The indicator
 * maths and the handling of today's candle are tested directly on ParseUtils and KLineFragment
 * with hand-worked numbers. Tests that change the default time zone rely on restoreZone.
 * startGuest clears the cached AppSetting so preferences written before it take effect.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obtenix.zyj.activity.MarketDetailActivity;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.bean.StockMoneyFlow;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.bean.stock.DesProfit;
import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.ParseUtils;
import com.obtenix.zyj.chart.entity.LineEntity;
import com.obtenix.zyj.chart.view.CrossLineChart;
import com.obtenix.zyj.chart.view.NormUnionCandleStickChart;
import com.obtenix.zyj.fragment.chart.KLineFragment;
import com.obtenix.zyj.pulltorefresh.PullToRefreshListView;
import com.obtenix.zyj.util.AppSetting;
import com.obtenix.zyj.util.DateUtil;
import com.obtenix.zyj.util.HttpClientHelper;
import com.obtenix.zyj.util.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/** Stock detail: quote, intraday and five-day lines, K-lines and indicators, fundamentals, money flow. */
public class StockDetailTest extends AppTestBase {
    /**
     * Read when JUnit creates the test instance, before any test changes the zone. JUnit makes a
     * new instance per test, so restoreZone always gets back the zone that was set before that
     * test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void quoteShowsInItsUnitsAndRefreshesInTradingHoursOnly() {
        // The refresh settings are written before startGuest, which drops the cached AppSetting so
        // the new start reads these values.
        ctx.getSharedPreferences("app_setting", 0).edit().putInt("refreshTimeWifi", 1).putInt("appRefreshTime", 1).commit();
        AppHost host = startGuest();
        ProductDetailAct act = openFromMarket(host, "sh600100");
        Product q = act.getProductNewData();
        View head = getField(act, "headerView");
        assertEquals(q.getPrice(), text(head, R.id.tv_price));
        // The turnover is shown in units of 1e8 with two decimals, for example 1234500000 becomes
        // "12.35亿".
        assertEquals(String.format("%.2f亿", Double.parseDouble(q.getVolumnPrice()) / 1e8), text(head, R.id.tv_volumnPrice));
        assertEquals(q.getPeRatio(), text(head, R.id.tv_peRate));
        assertEquals(q.getCityNetRate(), text(head, R.id.tv_cityNetRate));

        for (boolean trading : new boolean[] {true, false}) {
            // Tries whole-hour offsets from -12 to 11 until one puts the current wall clock inside
            // (or outside) refresh time. If none does, h ends at 12 and Assume skips the test
            // instead of failing it. tradingHoursAt leaves the matching zone set as the default.
            int h = -12;
            while (h < 12 && tradingHoursAt(h) != trading) h++;
            Assume.assumeTrue("no time zone is in trading hours now", tradingHoursAt(h) == trading);
            // The screen is left and reopened so it starts its refresh schedule under the zone
            // chosen above.
            host.back();
            TextView price = clickRow(host, "sh600100").findViewById(R.id.tv_price);
            // A refresh overwrites the placeholder "x". In trading hours the test waits for the
            // change; outside them it waits 3000 ms and expects "x" to remain.
            price.setText("x");
            if (trading) host.until(() -> !"x".equals(price.getText().toString()), 8000);
            else host.settle(3000);
            assertEquals(trading, !"x".equals(price.getText().toString()));
            if (trading) {
                // paused while a refresh fetches (the stub server held meanwhile), the screen schedules
                // no next refresh; resumed, it does
                Handler ticks = getField(host.current(), "handler");
                // The newest controller in host.stack belongs to the detail screen, which is the
                // one paused and resumed below.
                ActivityController<?> detail = host.stack.get(host.stack.size() - 1);
                host.until(() -> ticks.hasMessages(ProductDetailAct.MSG_REFRESH_REPEAT), 5000);
                // Holding StubServer's LOCK keeps a refresh fetch from completing. Waiting until
                // the repeat message is gone means that message has been handled and its fetch is
                // under way, and the pause happens while it is blocked. After the lock is released
                // and 500 ms have passed, no next refresh may be queued. Resuming must queue one
                // at once.
                synchronized (ReflectionHelpers.getStaticField(StubServer.class, "LOCK")) {
                    host.until(() -> !ticks.hasMessages(ProductDetailAct.MSG_REFRESH_REPEAT), 5000);
                    detail.pause();
                }
                host.settle(500);
                assertFalse(ticks.hasMessages(ProductDetailAct.MSG_REFRESH_REPEAT));
                detail.resume();
                assertTrue(ticks.hasMessages(ProductDetailAct.MSG_REFRESH_REPEAT));
            }
        }
    }

    @Test
    public void titleIconAddsTheStockToMyStocksAndRemovesIt() throws Exception {
        savedLogin(PHONE, PASSWORD);
        AppHost host = startToMain();
        ProductDetailAct act = openFromMarket(host, "sh601300");
        DbUtils db = DbUtils.create(ctx);
        Selector row = Selector.from(StockSearchItem.class).where("code", "=", "SH601300").and("userId", "=", "1");
        // The title icon saves a local row keyed by the upper-case code and user id "1" and adds
        // the lower-case code to the server's list. The same spot then reads as the remove button,
        // and tapping it undoes both.
        host.click(R.id.top_title_menu);
        assertNotNull(db.findFirst(row));
        host.until(() -> serverStocks().contains("sh601300"), 10000);
        assertEquals("删自选", text(act.getWindow().getDecorView(), R.id.navRightText));
        host.click(R.id.navRightText);
        assertNull(db.findFirst(row));
        host.until(() -> !serverStocks().contains("sh601300"), 10000);
    }

    @Test
    public void myStocksRowOfAnUnknownCodeIsRefused() throws Exception {
        // The row is saved with an empty user id, the value a guest has, under a code the server
        // does not know. It then appears in the guest's my-stocks tab.
        StockSearchItem gone = new StockSearchItem();
        gone.setCode("SH699999");
        gone.setName("退市股");
        gone.setUserId("");
        DbUtils.create(ctx).save(gone);
        AppHost host = startGuest();
        host.click(R.id.tab_stock);
        clickText(host, "退市股");
        ProductDetailAct act = host.waitFor(ProductDetailAct.class, 5000);
        // The 2000 ms settle gives the failed quote request time to come back before the screen is
        // checked.
        host.settle(2000);
        // The title is built from the saved name and the code's digits without the market prefix.
        // The price stays "--" and no chart fragment is added.
        assertEquals("退市股(699999)", text(act.getWindow().getDecorView(), R.id.top_title_title));
        assertEquals("--", text(act.getWindow().getDecorView(), R.id.tv_price));
        assertNull(act.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void periodButtonsDrawTheSeriesSentWithTodaysCandleAndACrosshair() {
        AppHost host = startGuest();
        ProductDetailAct act = openFromMarket(host, "sh600100");
        Product q = act.getProductNewData();
        List<KLineEntity> minutes = series(host, R.id.timesView);
        // The intraday series has 241 points. Index 0 opens at the day's open price and index 240
        // at the current price.
        assertEquals(241, minutes.size());
        assertEquals(Double.parseDouble(q.getOpenPrice()), minutes.get(0).getOpen(), 1e-9);
        assertEquals(Double.parseDouble(q.getPrice()), minutes.get(240).getOpen(), 1e-9);
        LinearLayout sell1 = act.findViewById(R.id.ll_sell_1);
        // The first sell level is the price plus 0.01, added with BigDecimal so the shown scale
        // matches, for example "10.5" plus "0.01" gives "10.51".
        assertEquals(new BigDecimal(q.getPrice()).add(new BigDecimal("0.01")).toString(), ((TextView) sell1.getChildAt(1)).getText().toString());
        // The previous close appears as one whole drawn label on the intraday chart.
        assertTrue(drawnTexts(act.findViewById(R.id.timesView)).contains("|" + q.getClosePrice() + "|"));

        host.click(R.id.tv_5d);
        List<KLineEntity> five = series(host, R.id.fiveDaysView);
        // Five days of 49 points each, 245 in all. The last point is at the current price.
        assertEquals(5 * 49, five.size());
        assertEquals(Double.parseDouble(q.getPrice()), five.get(5 * 49 - 1).getOpen(), 1e-9);
        // Splitting on '|' gives an empty string first because drawnTexts starts with '|', so
        // index 5 is the fifth drawn text. substring(5) drops the year and dash from the quote's
        // date.
        assertEquals(q.getLastDate().substring(5), drawnTexts(act.findViewById(R.id.fiveDaysView)).split("\\|")[5]);

        host.click(R.id.tv_day);
        CrossLineChart cross = kline(host);
        List<KLineEntity> sticks = cross.getStickData();
        // Sticks are newest first. Index 0 has no date, index 1 is today built from the quote with
        // its dashes removed, and index 2's close equals the quote's previous close.
        assertNull(sticks.get(0).getDate());
        assertEquals(q.getLastDate().replace("-", ""), sticks.get(1).getDate());
        assertEquals(Double.parseDouble(q.getClosePrice()), sticks.get(2).getZuoShou(), 1e-9);
        NormUnionCandleStickChart chart = act.findViewById(R.id.norm_union_candle_stick_chart);
        String drawn = drawnTexts(chart);
        // The price axis must span today's candle from its low to its high.
        assertTrue(chart.getMaxValue() >= sticks.get(1).getHigh() && chart.getMinValue() <= sticks.get(1).getLow());
        // The SMA5 label averages the closes at indices 1 to 5, today and the four candles before
        // it.
        assertTrue(drawn, drawn.contains("|SMA5=" + chart.bigDecimalDoubleNum(meanClose(sticks, 1, 5)) + "|"));
        double maxVolume = getField(chart, "maxVolume");
        // The volume axis label is the largest volume divided by 10000, with the 万 suffix.
        assertTrue(drawn, drawn.contains("|" + NumberUtil.formartDouble(maxVolume / 10000) + "万|"));

        // Sticks are laid out from the right edge of the data area, one stick width each, starting
        // with index 0. A point 3.5 widths in from the edge is the middle of index 3, which the
        // crosshair assertion below confirms.
        float x = chart.getDataQuadrantEndX() - 3.5f * chart.getStickWidth();
        // The press starts a long click on the chart, which shows the crosshair view. A touch on
        // that view then selects the candle under x.
        touch(chart, x, 50);
        chart.performLongClick();
        assertEquals(View.VISIBLE, cross.getVisibility());
        touch(cross, x, 50);
        assertSame(sticks.get(3), cross.getIntersectionEntity());
        drawn = drawnTexts(cross);
        // The crosshair readout shows the chosen candle's date and an SMA5 taken from indices 3 to
        // 7.
        assertTrue(drawn, drawn.contains("|" + sticks.get(3).getDate() + "|") && drawn.contains("|SMA5=" + chart.bigDecimalDoubleNum(meanClose(sticks, 3, 5)) + "|"));

        for (int button : new int[] {R.id.tv_week, R.id.tv_month}) {
            host.click(button);
            List<KLineEntity> periods = kline(host).getStickData();
            // Week and month charts keep the same layout. Their current period, at index 1, closes
            // at the current price.
            assertNull(periods.get(0).getDate());
            assertEquals(q.getLastDate().replace("-", ""), periods.get(1).getDate());
            assertEquals(Double.parseDouble(q.getPrice()), periods.get(1).getZuoShou(), 1e-9);
        }
    }

    @Test
    public void landscapeOffersTheIndicatorChooserAndTheIntradayCrosshair() {
        // RSI periods 3 and 1 and the RSI sub-chart are stored before the start so the K-line
        // reads them.
        ctx.getSharedPreferences("app_setting", 0).edit().putInt("rsi1", 3).putInt("rsi2", 1).putString("klineNormalSubChart", "NORM_RSI").commit();
        AppHost host = startGuest();
        openFromMarket(host, "sh600100");
        series(host, R.id.timesView);
        // The landscape qualifier plus configurationChange recreates the activity, so the screen
        // is fetched again from host.current() after the settle.
        RuntimeEnvironment.setQualifiers("+land");
        host.stack.get(host.stack.size() - 1).configurationChange().visible();
        host.settle(300);
        ProductDetailAct act = (ProductDetailAct) host.current();
        KLineEntity first = series(host, R.id.timesView).get(0);
        // A touch near the left edge selects the first intraday point. The readout's open, high,
        // low and close must all equal that point's open value.
        touch(act.findViewById(R.id.timesView), 1, 10);
        View readout = act.findViewById(R.id.crosslineLayout);
        assertEquals(View.VISIBLE, readout.getVisibility());
        assertEquals(first.getDate(), text(readout, R.id.tv_time));
        for (int id : new int[] {R.id.tv_open, R.id.tv_high, R.id.tv_low, R.id.tv_close}) {
            assertEquals(first.getOpen() + "", text(readout, id));
        }

        host.click(R.id.tv_day); // the stored sub-chart choice, RSI, is drawn with RSI data
        List<KLineEntity> sticks = kline(host).getStickData();
        NormUnionCandleStickChart chart = act.findViewById(R.id.norm_union_candle_stick_chart);
        // With period 1, RSI looks only at the newest change, today's close (index 1) against the
        // close before it (index 2). A rise gives 100, a fall 0 and no change 50.
        double rise = sticks.get(1).getZuoShou() - sticks.get(2).getZuoShou(); // RSI(1) of the newest candle: 100, 0 or 50
        String drawn = drawnTexts(chart);
        assertTrue(drawn, drawn.contains("| R(1)=" + chart.bigDecimalDoubleNum(rise > 0 ? 100 : rise < 0 ? 0 : 50) + "|"));
        float right = 0;
        ShadowLegacyCanvas c = Shadow.extract(draw(chart));
        // Among the recorded lines, the ones drawn in the second bottom line's colour and below
        // the main chart belong to the RSI(1) line. Their rightmost start x must be one stick
        // width inside the data area's right edge, which is where the newest candle sits.
        for (int i = 0; i < c.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = c.getDrawnLine(i);
            if (l.paint.getColor() == chart.getButtomNormLineDatas().get(1).getLineColor() && l.startY > chart.getMainChartHeight()) right = Math.max(right, l.startX);
        }
        assertEquals(chart.getDataQuadrantEndX() - chart.getStickWidth(), right, 1e-3); // the newest RSI at the newest candle's edge
        RecyclerView chooser = act.findViewById(R.id.landRecycleViewType);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // Chooser item 2 switches the top chart to BOLL, whose second line is titled "UP". Item 6
        // switches the bottom chart to RSI, whose first line is titled after the stored period 3.
        choose(host, chooser, 2);
        assertEquals("NORM_BOLL", chart.getTopNormType());
        assertEquals("UP", chart.getLinesData().get(1).getTitle());
        choose(host, chooser, 6);
        assertEquals("NORM_RSI", chart.getButtomNormType());
        assertEquals("RSI3", chart.getButtomNormLineDatas().get(0).getTitle());
        // The chart is drawn once more after both switches, so drawing with the new indicator data
        // runs without an exception.
        draw(chart);
    }

    @Test
    public void stockTabsShowMoneyFlowProfileAndIncomeStatement() {
        AppHost host = startGuest();
        ProductDetailAct act = openFromMarket(host, "sh600100");
        // The pie chart's private data field is set only once the money flow has loaded, so the
        // test waits for it.
        host.until(() -> act.findViewById(R.id.pieChart) != null && getField(act.findViewById(R.id.pieChart), "data") != null, 10000);
        List<DesProfit> slices = getField(act.findViewById(R.id.pieChart), "data");
        assertEquals(4, slices.size());
        // The first slice is the sum of two served figures times 1e4: (18600 + 22400) * 1e4 =
        // 410000000.
        assertEquals((18600 + 22400) * 1e4, slices.get(0).getValue(), 1e-3);
        assertEquals(4, ((List<?>) getField(act.findViewById(R.id.zijinRectView), "desProfitList")).size());
        draw(act.findViewById(R.id.pieChart));

        host.click(R.id.tv_jibenmian);
        // The fundamentals and financial tabs replace the content view. Each wait checks a text
        // inside that view, not just whether the view exists.
        host.until(() -> act.findViewById(R.id.tv_companyName) != null
                && text(act.findViewById(R.id.contentView), R.id.tv_companyName).equals("华光银行股份有限公司"), 10000);
        assertEquals(4, ((List<?>) getField(act.findViewById(R.id.profitupView), "desProfitList")).size());

        host.click(R.id.tv_caiwu);
        host.until(() -> act.findViewById(R.id.tv_perEarnings) != null
                && text(act.findViewById(R.id.contentView), R.id.tv_title).equals("利润表(2024-03-31)"), 10000);
        assertEquals("1.72元", text(act.findViewById(R.id.contentView), R.id.tv_perEarnings));
    }

    @Test
    public void indexTileShowsTheMoneyFlowListInsteadOfTabs() {
        AppHost host = startGuest();
        clickText(host, "股市行情");
        host.waitFor(MarketDetailActivity.class, 5000);
        clickText(host, "上证指数");
        ProductDetailAct act = host.waitFor(ProductDetailAct.class, 5000);
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Index rows list money flow entries below the list's header views. The wait needs at
        // least one real row and the laid-out five-day layout.
        host.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() && act.findViewById(R.id.fivedaslayout) != null, 10000);
        assertNull(act.findViewById(R.id.tv_zijin));
        // The index screen has no money-flow tab, and its five-day layout is hidden.
        assertEquals(View.GONE, act.findViewById(R.id.fivedaslayout).getVisibility());
        StockMoneyFlow flow = (StockMoneyFlow) list.getAdapter().getItem(list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The rate is the ratio times 100 with two decimals, for example 0.01234 shows as "1.23%".
        assertEquals(String.format("%.2f%%", flow.getAvg_changeratio() * 100), text(row, R.id.tv_rate));
        assertTrue(text(row, R.id.tv_money).endsWith("元"));
    }

    @Test
    public void indicatorsMatchHandWorkedValues() {
        // Four candles, oldest first, with closes 10, 12, 11 and 13. Only high, low and close
        // (zuoShou) are set, from JSON.
        double[][] hlc = {{11, 9, 10}, {13, 11, 12}, {12, 10, 11}, {14, 12, 13}}; // oldest first
        List<KLineEntity> s = new ArrayList<>();
        for (double[] c : hlc) {
            s.add(new Gson().fromJson("{high:" + c[0] + ",low:" + c[1] + ",zuoShou:" + c[2] + "}", KLineEntity.class));
        }
        // SMA2 gives 10, 11, 11.5, 12, where the first candle averages itself alone and (12 + 11)
        // / 2 = 11.5. SMA3 gives 10, 11, 11, 12, where (12 + 11 + 13) / 3 = 12. Only the first two
        // lines are checked.
        values(ParseUtils.getSimpleMaLineData(s, 2, 3, 4), 10, 11, 11.5, 12, 10, 11, 11, 12);
        // EMA3 weights each new close by 2 / (3 + 1) = 0.5: 10, then 10 + 0.5 * 2 = 11, then 11 +
        // 0.5 * 0 = 11, then 11 + 0.5 * 2 = 12.
        values(Collections.singletonList(ParseUtils.getEMALineData(s, 3)), 10, 11, 11, 12);
        // The BOLL middle line is SMA2, and the outer lines are the middle plus or minus 2
        // population standard deviations. For candle 2, closes 12 and 11 give a deviation of 0.5,
        // so 11.5 ± 1 gives 12.5 and 10.5.
        values(ParseUtils.boll(s, 2, 2), 10, 11, 11.5, 12, 10, 13, 12.5, 14, 10, 9, 10.5, 10);
        // DIF is EMA2 minus EMA3, for example 12.370 - 12 = 10/27 at candle 3. DEA is a period-2
        // EMA of DIF, weighting each new value by 2/3: 0, 2/9, 4/27, 8/27.
        values(ParseUtils.getMacdLineDatas(s, 2, 3, 2), 0, 1 / 3.0, 1 / 9.0, 10 / 27.0, 0, 2 / 9.0, 4 / 27.0, 8 / 27.0);
        List<KLineEntity> bars = ParseUtils.getMaceStickDatas(s, 2, 3, 2);
        // A bar is twice DIF minus DEA. At candle 2 that is 2 * (1/9 - 4/27) = -2/27, which is
        // stored as the bar's low. At candle 3 it is 2 * (10/27 - 8/27) = 4/27, stored as its
        // high.
        assertEquals(-2 / 27.0, bars.get(2).getLow(), 1e-9);
        assertEquals(4 / 27.0, bars.get(3).getHigh(), 1e-9);
        // RSV takes the close's place in the two-candle high-low range, for example candle 1 gives
        // (12 - 9) / (13 - 9) * 100 = 75. K and D each keep 2/3 of their last value plus 1/3 of
        // the new input, starting from 50. J = 3K - 2D.
        values(ParseUtils.getKDJLinesDatas(s, 2), 50, 175 / 3.0, 50, 175 / 3.0, 50, 475 / 9.0, 1400 / 27.0, 4375 / 81.0,
                50, 625 / 9.0, 1250 / 27.0, 5425 / 81.0);
        // Gains and losses are each smoothed halfway per candle. At candle 3, gain (0.5 + 2) / 2 =
        // 1.25 and loss (0.5 + 0) / 2 = 0.25 give 1.25 / 1.5 * 100 = 250/3. With no change yet the
        // value is 50.
        values(ParseUtils.getRsiLineDatas(s, 2, 3, 4).subList(0, 1), 50, 100, 50, 250 / 3.0);
    }

    @Test
    public void todaysCandleIsAddedOnceAtTheNewestEnd() throws Exception {
        // The quote's day is newer than both served rows, so a candle for it must be added. Its
        // volumn of 12300 becomes a candle volume of 123.
        Product q = new Gson().fromJson("{lastDate:'2024-03-05',openPrice:10,highPrice:11,lowPrice:9,price:10.5,volumn:12300}", Product.class);
        List<KLineEntity> rows = new ArrayList<>();
        for (String d : new String[] {"20240304", "20240301"}) { // newest first, as served
            KLineEntity e = new KLineEntity();
            e.setDate(d);
            e.setTimelong(DateUtil.getDate(d, "yyyyMMdd").getTime());
            rows.add(e);
        }
        // The second call receives the first call's result. It must see today's candle already
        // present and not add another, leaving three rows with today first.
        for (int i = 0; i < 2; i++) {
            rows = ReflectionHelpers.callInstanceMethod(new KLineFragment(), "initKCandleValue",
                    ClassParameter.from(List.class, rows), ClassParameter.from(Product.class, q));
        }
        assertEquals(3, rows.size());
        assertEquals("20240305", rows.get(0).getDate());
        assertEquals(10.5, rows.get(0).getZuoShou(), 1e-9);
        assertEquals(123, rows.get(0).getVolume(), 1e-9);
    }

    // ---- helpers ----

    /** A guest's app start; AppSetting is read afresh, as in a new process. */
    private AppHost startGuest() {
        // Clearing the static sIns makes AppSetting.getInstance build a new instance from the
        // current preferences.
        ReflectionHelpers.setStaticField(AppSetting.class, "sIns", null);
        guideSeen();
        return startToMain();
    }

    private boolean tradingHoursAt(int hours) {
        // The offset is in milliseconds, for example -5 gives 5 * 3600000 ms behind UTC.
        // isInRefreshTime is then judged against the current wall clock in that zone.
        TimeZone.setDefault(new SimpleTimeZone(hours * 3600000, "T"));
        return AppSetting.getInstance(ctx).isInRefreshTime();
    }

    private String serverStocks() {
        // The request asks the stub server for this user's saved stocks using the logged-in user's
        // id and token. String.valueOf turns a null answer into "null", so contains() gives false
        // instead of throwing.
        return String.valueOf(HttpClientHelper.getStringFromGet(ctx, "http://203.0.113.47:8090/zyj-api/api/user/stocks/list?userId="
                + App.mUser.getUserId() + "&token=" + App.mUser.getToken()));
    }

    /** The mean close of n candles from index from on. */
    private static double meanClose(List<KLineEntity> sticks, int from, int n) {
        double sum = 0;
        // For example from 1 and n 5, this sums the closes at indices 1 to 5 and divides by 5.
        for (int i = from; i < from + n; i++) sum += sticks.get(i).getZuoShou();
        return sum / n;
    }

    /** The values of four candles, line after line. */
    private static void values(List<LineEntity<KLineEntity>> lines, double... expected) {
        for (int i = 0; i < expected.length; i++) {
            // Expected values come in groups of four per line: i / 4 picks the line and i % 4 the
            // candle, so i = 5 checks candle 1 of the second line. The message names the line and
            // candle that failed.
            LineEntity<KLineEntity> line = lines.get(i / 4);
            assertEquals(line.getTitle() + "[" + i % 4 + "]", expected[i], line.getLineData().get(i % 4).getNormValue(), 1e-9);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Draws the view and returns the texts it drew, each between '|'. */
    private static String drawnTexts(View v) {
        ShadowLegacyCanvas c = Shadow.extract(draw(v));
        // Every text is preceded and followed by '|', so contains("|x|") matches only a whole
        // drawn text.
        StringBuilder texts = new StringBuilder("|");
        for (int i = 0; i < c.getTextHistoryCount(); i++) texts.append(c.getDrawnTextEvent(i).text).append('|');
        return texts.toString();
    }

    private static Canvas draw(View v) {
        // Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes, which a
        // view that has not been laid out would report.
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
        v.draw(c);
        return c;
    }


    private static void touch(View v, float x, float y) {
        // Only a down event is sent, at time 0, with no matching up event.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static List<KLineEntity> series(AppHost host, int id) {
        // Both the view and its private timesList field must be present, so the wait covers the
        // chart being inflated as well as its data arriving.
        host.until(() -> host.current().findViewById(id) != null && getField(host.current().findViewById(id), "timesList") != null, 10000);
        return getField(host.current().findViewById(id), "timesList");
    }

    private static CrossLineChart kline(AppHost host) {
        host.until(() -> {
            CrossLineChart c = host.current().findViewById(R.id.cross_line_chart);
            // More than one entry is required so that index 1, which the tests read, exists.
            return c != null && c.getStickData() != null && c.getStickData().size() > 1;
        }, 10000);
        return host.current().findViewById(R.id.cross_line_chart);
    }

    /** Taps the chooser's item: 0 SMA, 1 EMA, 2 BOLL, 3 VOL, 4 MACD, 5 KDJ, 6 RSI. */
    private static void choose(AppHost host, RecyclerView chooser, int item) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // chosen item must already be on screen.
        chooser.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.item_name).performClick();
        host.settle(100);
    }

    private static View find(View v, Predicate<View> p) {
        // Searches depth first, testing a parent before its children, and returns the first match
        // or null if nothing matches.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private static View await(AppHost host, Predicate<View> p) {
        host.until(() -> find(host.current().getWindow().getDecorView(), p) != null, 10000);
        // The search runs again after the wait because the wait only reports whether a match
        // exists and does not return the view.
        return find(host.current().getWindow().getDecorView(), p);
    }

    /** Clicks the view showing the text, or the nearest parent that takes the click. */
    private static void clickText(AppHost host, String text) {
        View v = await(host, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
        while (!v.performClick()) v = (View) v.getParent();
        host.settle(100);
    }

    /** News tab → 股市行情 → the market row of the code; waits for its quote. */
    private static ProductDetailAct openFromMarket(AppHost host, String code) {
        clickText(host, "股市行情");
        host.waitFor(MarketDetailActivity.class, 5000);
        return clickRow(host, code);
    }

    private static ProductDetailAct clickRow(AppHost host, String code) {
        ListView list = ((PullToRefreshListView) host.current().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list loads asynchronously, so the wait lasts until a row with the code appears.
        host.until(() -> position(list, code) >= 0, 10000);
        list.performItemClick(list, position(list, code), 0);
        ProductDetailAct act = host.waitFor(ProductDetailAct.class, 5000);
        // The detail screen's price stays empty until its first quote arrives. The extra 300 ms
        // settle lets the views it drives update.
        host.until(() -> !act.getProductNewData().getPrice().isEmpty(), 10000);
        host.settle(300);
        return act;
    }

    private static int position(ListView list, String code) {
        // Header views and any other non-Product items are skipped, so the returned index is an
        // adapter position that performItemClick accepts. It is -1 when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Product && code.equals(((Product) o).getCode())) return i;
        }
        return -1;
    }
}
