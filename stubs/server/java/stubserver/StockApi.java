// Stands in for the app's stock-data server (port 8082: the .php paths and /news/newslive.php),
// which can't be had here, plus the API server's stock, watchlist and group calls
// (api/stock/calendar, api/user/stocks/*, api/group/*).
//
// Every figure derives from seed/market.json and seed/groups.json by these fixed rules:
// - Daily bars: the last `days` weekdays ending at the latest weekday on or before the start day
//   (no holidays). Per code, u() = next value of the LCG x = (x * 1103515245 + 12345) mod 2^31
//   seeded with `seed`, divided by 2^31. Starting with prev = base, for each day in turn:
//     close  = prev * (1 + clamp(drift + vol * 1.7 * (2u1 - 1), -9.5 %, +9.5 %))
//     open   = prev * (1 + vol * 0.5 * (2u2 - 1))
//     high   = max(open, close) * (1 + vol * 0.6 * u3),  low = min(open, close) * (1 - vol * 0.6 * u4)
//     volume = volume * (0.6 + 0.8 * u5), whole lots of 100 shares
//     amount = volume * (open + high + low + close) / 4, or for an index volume * amtPrice * close / base
//   Prices are rounded to 0.01. The quote is the latest bar; stockdays.php ends the day before it.
// - Weeks and months: the days grouped by calendar week (Monday) or month, dated by their last day.
// - Minutes of a day (241 points, 09:30-11:30 and 13:01-15:00, minute k = 0..240): the price runs
//   straight between open (k 0), the low (k 80), the high (k 160) and close (k 240), high before low
//   when the day fell; plus (high - low) * 0.12 * sin(k * pi / 20), kept within low..high.
//   Minute volume = day volume * w(k) / sum(w), w(k) = 1 + 1.5 e^(-k/25) + e^(-(240-k)/25), the
//   remainder of the rounding going to 15:00; amount = day amount in the same share.
// - Five days: the last five days' minutes, every fifth minute, with running totals.
package stubserver;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Position;
import stubserver.Store.Sector;
import stubserver.Store.Stock;
import stubserver.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleSupplier;
import java.util.function.Function;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.login;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.stock;

final class StockApi {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    static final class Bar {
        LocalDate date;
        double prev, open, high, low, close, amount;
        long volume;
    }

    private static final Map<String, Bar[]> BARS = new HashMap<>();

    private StockApi() {}

    static void register(Map<String, Handler> api, Map<String, Handler> data) {
        data.put("stockinfo.php", r -> stock(quote(code(r))));
        data.put("stocknewdata.php", r -> stock(code(r) == null ? null : List.of(book(code(r)))));
        data.put("stockminute.php", StockApi::minutes);
        data.put("stockfivedays.php", StockApi::fiveDays);
        data.put("stockdays.php", r -> kline(r, null));
        data.put("stockweeks.php", r -> kline(r, d -> d.with(DayOfWeek.MONDAY)));
        data.put("stockmonths.php", r -> kline(r, d -> d.withDayOfMonth(1)));
        data.put("stockcapital.php", StockApi::capital);
        data.put("stockcompany.php", StockApi::company);
        data.put("stockprofits.php", StockApi::profits);
        data.put("stockmainforce.php", StockApi::mainForce);
        data.put("search.php", StockApi::search);
        data.put("stockIndexList.php", r -> {
            List<Object> out = new ArrayList<>();
            for (Stock s : Store.stocks.values()) if (s.index) out.add(quote(s));
            return stock(out);
        });
        data.put("updownlist.php", StockApi::upDown);
        data.put("tradeupdownlist.php", StockApi::tradeUpDown);
        data.put("news/newslive.php", StockApi::newsLive);

        api.put("api/stock/calendar", StockApi::calendar);
        api.put("api/user/stocks/list", r -> {
            User u = r.user();
            if (u == null) return StubServer.expired();
            List<Object> out = new ArrayList<>();
            for (String c : u.stocks) {
                Stock s = Store.stocks.get(c);
                out.add(map("code", s.code, "name", s.name, "stockCode", s.code, "stockName", s.name, "pinyin", s.pinyin,
                        "codeType", s.index ? "1" : "0", "isTop", 0));
            }
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 100)));
        });
        api.put("api/user/stocks/add", login((r, u) -> {
            Stock s = Store.stocks.get(r.p("stockCode").toLowerCase());
            if (s == null) return fail("没有这只股票");
            if (!u.stocks.contains(s.code)) u.stocks.add(s.code);
            return StubServer.env(0, "ok", null);
        }));
        api.put("api/user/stocks/remove", login((r, u) -> {
            u.stocks.remove(r.p("stockCode").toLowerCase());
            return StubServer.env(0, "ok", null);
        }));
        GroupApi.register(api);
    }

    // ---- bars ----

    static Bar[] bars(Stock s) {
        return BARS.computeIfAbsent(s.code, k -> build(s));
    }

    private static Bar[] build(Stock s) {
        List<LocalDate> dates = new ArrayList<>();
        LocalDate d = Store.today;
        while (dates.size() < Store.days) {
            if (d.getDayOfWeek().getValue() <= 5) dates.add(0, d);
            d = d.minusDays(1);
        }
        long[] x = {s.seed};
        DoubleSupplier u = () -> {
            x[0] = (x[0] * 1103515245L + 12345L) & 0x7fffffffL;
            return x[0] / 2147483648.0;
        };
        Bar[] out = new Bar[dates.size()];
        double prev = s.base;
        for (int i = 0; i < out.length; i++) {
            double u1 = u.getAsDouble(), u2 = u.getAsDouble(), u3 = u.getAsDouble(), u4 = u.getAsDouble(), u5 = u.getAsDouble();
            Bar b = new Bar();
            b.date = dates.get(i);
            b.prev = prev;
            double pct = Math.max(-0.095, Math.min(0.095, s.drift + s.vol * 1.7 * (2 * u1 - 1)));
            b.close = r2(prev * (1 + pct));
            b.open = r2(prev * (1 + s.vol * 0.5 * (2 * u2 - 1)));
            b.high = r2(Math.max(b.open, b.close) * (1 + s.vol * 0.6 * u3));
            b.low = r2(Math.min(b.open, b.close) * (1 - s.vol * 0.6 * u4));
            b.volume = Math.round(s.volume * (0.6 + 0.8 * u5) / 100) * 100;
            b.amount = r2(s.index ? b.volume * s.amtPrice * b.close / s.base : b.volume * (b.open + b.high + b.low + b.close) / 4);
            out[i] = b;
            prev = b.close;
        }
        return out;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A number for JSON with two decimals (no exponent form). */
    static BigDecimal n2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    static Stock code(Req r) {
        return Store.stocks.get(r.p("code").toLowerCase());
    }

    static Bar last(Stock s) {
        Bar[] b = bars(s);
        return b[b.length - 1];
    }

    static double changeRate(Stock s) {
        Bar b = last(s);
        return (b.close - b.prev) / b.prev * 100;
    }

    static double turnover(Stock s) {
        return s.floatShares == 0 ? 0 : last(s).volume / (s.floatShares * 1e8) * 100;
    }

    /** The Product of a code, from its latest bar; null for an unknown code. */
    static Map<String, Object> quote(Stock s) {
        if (s == null) return null;
        Bar b = last(s);
        double change = b.close - b.prev;
        return map("name", s.name, "code", s.code, "type", s.index ? "1" : "0",
                "price", n2(b.close), "closePrice", n2(b.prev), "openPrice", n2(b.open),
                "highPrice", n2(b.high), "lowPrice", n2(b.low), "change", n2(change),
                "changeRate", n2(change / b.prev * 100), "rate", n2(change / b.prev * 100),
                "volumn", b.volume, "volumnPrice", n2(b.amount), "turnoverRate", n2(turnover(s)),
                "peRatio", n2(s.eps == 0 ? 0 : b.close / s.eps), "cityNetRate", n2(s.bps == 0 ? 0 : b.close / s.bps),
                "swing", n2((b.high - b.low) / b.prev * 100),
                "circulationValue", n2(b.close * s.floatShares), "totalValue", n2(b.close * s.totalShares),
                "dateTime", b.date.format(YMD) + "150000", "lastDate", b.date.toString());
    }

    /** Five levels each side around the latest price; sizes in whole lots, as integer strings. */
    private static Map<String, Object> book(Stock s) {
        Bar b = last(s);
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) {
            m.put("sell_" + i, n2(b.close + 0.01 * i).toPlainString());
            m.put("sell_" + i + "_s", String.valueOf(lots(b.volume, s.seed, i)));
        }
        for (int i = 1; i <= 5; i++) {
            m.put("buy_" + i, n2(b.close - 0.01 * (i - 1)).toPlainString());
            m.put("buy_" + i + "_s", String.valueOf(lots(b.volume, s.seed, i + 5)));
        }
        return m;
    }

    private static long lots(long volume, int seed, int level) {
        return Math.max(1, volume / 4000 * (5 + (seed * 7 + level * 13) % 10) / 10 / 100) * 100;
    }

    // ---- K-lines ----

    private static Reply kline(Req r, Function<LocalDate, LocalDate> period) {
        Stock s = code(r);
        if (s == null) return stock(null);
        Bar[] all = bars(s);
        List<Object[]> rows = new ArrayList<>();
        if (period == null) {
            for (int i = all.length - 2; i >= 0; i--) rows.add(row(all[i], all[i].date, all[i].prev, all[i].open, all[i].high, all[i].low, all[i].volume, all[i].amount));
            return stock(rows);
        }
        int i = all.length - 1;
        while (i >= 0) {
            LocalDate key = period.apply(all[i].date);
            int j = i;
            while (j > 0 && period.apply(all[j - 1].date).equals(key)) j--;
            double high = 0, low = Double.MAX_VALUE, amount = 0;
            long volume = 0;
            for (int k = j; k <= i; k++) {
                high = Math.max(high, all[k].high);
                low = Math.min(low, all[k].low);
                volume += all[k].volume;
                amount += all[k].amount;
            }
            rows.add(row(all[i], all[i].date, all[j].prev, all[j].open, high, low, volume, amount));
            i = j - 1;
        }
        return stock(rows);
    }

    private static Object[] row(Bar closing, LocalDate date, double prev, double open, double high, double low, long volume, double amount) {
        return new Object[]{date.format(YMD), n2(prev), n2(open), n2(high), n2(low), n2(closing.close), volume, n2(amount)};
    }

    // ---- minutes ----

    private static final class Minute { String hhmm; double price, amount; long volume; }

    static List<Minute> dayMinutes(Stock s, Bar b) {
        double[] w = new double[241];
        double sum = 0;
        for (int k = 0; k <= 240; k++) sum += w[k] = 1 + 1.5 * Math.exp(-k / 25.0) + Math.exp(-(240 - k) / 25.0);
        boolean up = b.close >= b.open;
        double[][] anchors = {{0, b.open}, {80, up ? b.low : b.high}, {160, up ? b.high : b.low}, {240, b.close}};
        List<Minute> out = new ArrayList<>();
        long used = 0;
        for (int k = 0; k <= 240; k++) {
            int a = Math.min(2, k / 80);
            double t = (k - anchors[a][0]) / 80.0;
            double p = anchors[a][1] + (anchors[a + 1][1] - anchors[a][1]) * t + (b.high - b.low) * 0.12 * Math.sin(k * Math.PI / 20);
            Minute m = new Minute();
            int minutes = k <= 120 ? 9 * 60 + 30 + k : 13 * 60 + k - 120;
            m.hhmm = String.format("%02d%02d", minutes / 60, minutes % 60);
            m.price = r2(Math.max(b.low, Math.min(b.high, p)));
            m.volume = k == 240 ? b.volume - used : (long) (b.volume * w[k] / sum);
            used += m.volume;
            m.amount = b.amount * m.volume / b.volume;
            out.add(m);
        }
        return out;
    }

    private static Reply minutes(Req r) {
        Stock s = code(r);
        if (s == null) return stock(null);
        Bar b = last(s);
        List<Object> out = new ArrayList<>();
        for (Minute m : dayMinutes(s, b)) {
            out.add(map("datetime", m.hhmm.substring(0, 2) + ":" + m.hhmm.substring(2), "price", n2(m.price),
                    "volumn", m.volume, "color", m.price > b.prev ? 1 : 0));
        }
        return stock(out);
    }

    private static Reply fiveDays(Req r) {
        Stock s = code(r);
        if (s == null) return stock(null);
        Bar[] all = bars(s);
        List<Object> out = new ArrayList<>();
        for (int i = all.length - 1; i >= all.length - 5; i--) {
            StringBuilder sb = new StringBuilder();
            long vol = 0;
            double amt = 0;
            List<Minute> ms = dayMinutes(s, all[i]);
            for (int k = 0; k < ms.size(); k++) {
                vol += ms.get(k).volume;
                amt += ms.get(k).amount;
                if (k % 5 != 0) continue;
                if (sb.length() > 0) sb.append('^');
                sb.append(ms.get(k).hhmm).append('~').append(n2(ms.get(k).price)).append('~').append(vol).append('~').append(Math.round(amt));
            }
            out.add(map("date", all[i].date.format(DateTimeFormatter.ofPattern("yyMMdd")), "prec", n2(all[i].prev), "data", sb.toString()));
        }
        return stock(out);
    }

    // ---- company figures ----

    /** Main-force (extra-large + large orders) net inflow of a stock, in yuan. */
    private static double mainNet(Stock s) {
        return (s.flow[0] + s.flow[2] - s.flow[1] - s.flow[3]) * 1e4;
    }

    /** Trade sectors with members in the code's market, by main-force net inflow. */
    private static Reply capital(Req r) {
        Stock idx = code(r);
        if (idx == null) return stock(null);
        String market = idx.code.substring(0, 2);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sector sec : Store.sectors) {
            if (!sec.type.equals("trade")) continue;
            double rate = 0, net = 0;
            int n = 0;
            for (Stock s : members(sec.id)) {
                if (!s.code.startsWith(market)) continue;
                rate += changeRate(s);
                net += mainNet(s);
                n++;
            }
            if (n > 0) out.add(map("name", sec.name, "avg_changeratio", BigDecimal.valueOf(rate / n / 100).setScale(4, RoundingMode.HALF_UP), "netamount", n2(net)));
        }
        out.sort(Comparator.comparing(m -> -((BigDecimal) m.get("netamount")).doubleValue()));
        return stock(out);
    }

    private static Reply mainForce(Req r) {
        Stock s = code(r);
        if (s == null) return stock(null);
        double[] flow = new double[8];
        for (Stock x : s.index ? Store.stocks.values() : List.of(s)) {
            if (x.index || !x.code.startsWith(s.code.substring(0, 2))) continue;
            for (int i = 0; i < 8; i++) flow[i] += x.flow[i] * 1e4;
        }
        String[] titles = {"超大单", "大单", "中单", "小单"};
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            out.add(map("title", titles[i], "inflow", n2(flow[2 * i]), "flowOut", n2(flow[2 * i + 1]), "value", n2(flow[2 * i] - flow[2 * i + 1])));
        }
        return stock(out);
    }

    private static Reply company(Req r) {
        Stock s = code(r);
        if (s == null || s.index) return stock(null);
        String plate = "";
        for (Sector sec : Store.sectors) if (sec.type.equals("trade") && contains(s.sectors, sec.id)) plate = sec.name;
        List<Object> chart = new ArrayList<>();
        for (int i = 0; i < Store.quarters.length; i++) chart.add(map("title", Store.quarters[i], "value", n2(s.profit.net[i])));
        return stock(map("companyName", s.companyName, "marketDate", s.marketDate, "newTotalMoney", String.valueOf(s.regCapital),
                "plateName", plate, "mainBusiness", s.mainBusiness, "data", chart));
    }

    private static Reply profits(Req r) {
        Stock s = code(r);
        if (s == null || s.index) return stock(null);
        Store.Profit p = s.profit;
        double net = p.net[p.net.length - 1];
        return stock(map("updateDate", p.updateDate, "perEarnings", n2(s.eps).toPlainString(),
                "incomeRate", n2(p.incomeRate).toPlainString(), "expenditureRate", n2(p.expenditure / p.income * 100).toPlainString(),
                "profitRate", n2(net / p.income * 100).toPlainString(), "totalIncome", n2(p.income).toPlainString(),
                "totalExpenditure", n2(p.expenditure).toPlainString(), "netProfit", n2(net).toPlainString(),
                "otherIncome", n2(p.other).toPlainString(), "totalOtherIncome", n2(p.totalOther).toPlainString()));
    }

    // ---- search and lists ----

    private static Reply search(Req r) {
        String key = r.p("key").toLowerCase();
        StringBuilder sb = new StringBuilder();
        if (!key.isEmpty()) {
            for (Stock s : Store.stocks.values()) {
                if (!(s.code.contains(key) || s.pinyin.contains(key) || s.name.contains(key))) continue;
                sb.append(enc(s.code)).append('|').append(enc(s.pinyin)).append('|').append(enc(s.name)).append('|')
                        .append(s.index ? "1" : "0").append('\n');
            }
        }
        return StubServer.text("text/plain", sb.toString());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static boolean contains(int[] a, int v) {
        for (int x : a) if (x == v) return true;
        return false;
    }

    static List<Stock> members(int sectorId) {
        List<Stock> out = new ArrayList<>();
        for (Stock s : Store.stocks.values()) if (!s.index && contains(s.sectors, sectorId)) out.add(s);
        return out;
    }

    private static List<Stock> plainStocks() {
        List<Stock> out = new ArrayList<>();
        for (Stock s : Store.stocks.values()) if (!s.index) out.add(s);
        return out;
    }

    /** A sector tile: its leading stock's quote plus title, rate (sector average %) and id. */
    private static Map<String, Object> tile(Sector sec) {
        List<Stock> ms = members(sec.id);
        if (ms.isEmpty()) return null;
        double rate = 0;
        Stock lead = ms.get(0);
        for (Stock s : ms) {
            rate += changeRate(s);
            if (changeRate(s) > changeRate(lead)) lead = s;
        }
        Map<String, Object> m = quote(lead);
        m.put("title", sec.name);
        m.put("rate", n2(rate / ms.size()));
        m.put("id", String.valueOf(sec.id));
        return m;
    }

    private static List<Map<String, Object>> tiles(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sector sec : Store.sectors) {
            Map<String, Object> t = sec.type.equals(type) ? tile(sec) : null;
            if (t != null) out.add(t);
        }
        out.sort(Comparator.comparing(m -> -((BigDecimal) m.get("rate")).doubleValue()));
        return out;
    }

    private static List<Object> ranked(String typeCode) {
        List<Stock> list = plainStocks();
        if (typeCode.equals("zhangfu")) list.sort(Comparator.comparingDouble(s -> -changeRate(s)));
        else if (typeCode.equals("diefu")) list.sort(Comparator.comparingDouble(StockApi::changeRate));
        else if (typeCode.equals("huanshou")) list.sort(Comparator.comparingDouble(s -> -turnover(s)));
        else return null;
        List<Object> out = new ArrayList<>();
        for (Stock s : list) out.add(quote(s));
        return out;
    }

    /** count rows from the row offset start. */
    private static <T> List<T> slice(List<T> all, Req r) {
        int from = Math.max(0, r.i("start", 0)), to = Math.min(all.size(), from + r.i("count", 20));
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    private static Reply upDown(Req r) {
        String typeCode = r.p("typeCode");
        if (typeCode.isEmpty()) {
            List<Object> out = new ArrayList<>();
            String[][] kinds = {{"trade", "行业板块"}, {"gainian", "概念板块"}, {"diyu", "地区板块"}};
            for (String[] k : kinds) out.add(map("name", k[1], "typeCode", k[0], "data", Store.page(tiles(k[0]), 1, 6)));
            for (Store.Ranking rk : Store.rankings) out.add(map("name", rk.name, "typeCode", rk.typeCode, "data", Store.page(ranked(rk.typeCode), 1, 10)));
            return stock(out);
        }
        List<Object> list = ranked(typeCode);
        if (list == null) {
            list = new ArrayList<>();
            for (Sector sec : Store.sectors) {
                if (!String.valueOf(sec.id).equals(typeCode)) continue;
                List<Stock> ms = members(sec.id);
                ms.sort(Comparator.comparingDouble(s -> -changeRate(s)));
                for (Stock s : ms) list.add(quote(s));
            }
        }
        return stock(slice(list, r));
    }

    /** Each sector as a "type" row (typeCode = its id; its "more" lists its stocks), then its tile. */
    private static Reply tradeUpDown(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : tiles(r.p("typeCode"))) {
            out.add(map("title", t.get("title"), "name", t.get("title"), "typeCode", t.get("id")));
            out.add(t);
        }
        return stock(slice(out, r));
    }

    private static Reply newsLive(Req r) {
        long end = Store.at(-1, "00:00");
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : Store.articles.values()) if (a.publishTime < end) list.add(a);
        list.sort(Comparator.comparingLong(a -> -a.publishTime));
        List<Object> out = new ArrayList<>();
        for (Store.Article a : Store.page(list, r.i("page", 1), r.i("pageSize", 20))) {
            out.add(map("id", a.id, "title", a.title, "created_at", a.publishTime / 1000));
        }
        return StubServer.json(200, map("error", 0, "data", out));
    }

    /** Days of a month (monthStock=YYYY-M) that have stock-calendar articles (typeId 9). */
    private static Reply calendar(Req r) {
        String[] ym = r.p("monthStock").split("-");
        int typeId = r.i("typeId", 9);
        List<Object> out = new ArrayList<>();
        try {
            int y = Integer.parseInt(ym[0].trim()), m = Integer.parseInt(ym[1].trim());
            List<Store.Article> list = new ArrayList<>(Store.articles.values());
            list.sort(Comparator.comparingLong(a -> a.publishTime));
            for (Store.Article a : list) {
                LocalDate d = Store.dateOf(a.publishTime);
                if (a.typeId == typeId && d.getYear() == y && d.getMonthValue() == m) {
                    out.add(map("id", a.id, "title", a.title, "publishTime", a.publishTime));
                }
            }
        } catch (RuntimeException e) {
            return fail("月份格式应为YYYY-M");
        }
        return ok(out);
    }

    // ---- groups (api/group/*) ----

    static final class GroupApi {
        static void register(Map<String, Handler> api) {
            api.put("api/group/list", r -> {
                List<Object> out = new ArrayList<>();
                for (Store.Group g : Store.groups.values()) out.add(group(r, g));
                return ok(Store.page(out, r.i("page", 1), r.i("rows", 50)));
            });
            api.put("api/group/info", r -> withGroup(r, g -> ok(map("groupIdea", g.groupIdea, "bondManIcon", r.img(g.bondManIcon),
                    "attentions", attentions(g), "groupName", g.groupName, "bondManName", g.bondManName))));
            api.put("api/group/user/verifyAttention", login((r, u) -> withGroup(r, g -> ok(u.groups.contains(g.groupId)))));
            api.put("api/group/user/attention", login((r, u) -> withGroup(r, g -> {
                if (!u.groups.contains(g.groupId)) u.groups.add(g.groupId);
                return ok("关注成功", true);
            })));
            api.put("api/group/user/unattention", login((r, u) -> withGroup(r, g -> {
                u.groups.remove((Integer) g.groupId);
                return ok("已取消关注", true);
            })));
            api.put("api/group/user/list", login((r, u) -> {
                List<Object> out = new ArrayList<>();
                for (int id : u.groups) out.add(group(r, Store.groups.get(id)));
                return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
            }));
            api.put("api/group/position/latest", r -> withGroup(r, g -> {
                List<Object> out = new ArrayList<>();
                for (Position p : Store.positions) {
                    if (p.groupId != g.groupId) continue;
                    Map<String, Object> m = position(p);
                    m.put("adjustPositionsTime", p.time);
                    m.put("accountingPositions", p.currentPosition);
                    m.put("groupId", p.groupId);
                    m.put("createTime", p.time);
                    m.put("updateTime", p.time);
                    out.add(m);
                }
                return ok(out);
            }));
            api.put("api/group/position/history", r -> withGroup(r, g -> {
                List<Position> list = new ArrayList<>();
                for (Position p : Store.history) if (p.groupId == g.groupId) list.add(p);
                list.sort(Comparator.comparingLong(p -> -p.time));
                List<Object> out = new ArrayList<>();
                for (Position p : list) {
                    Map<String, Object> m = position(p);
                    m.put("createtime", p.time);
                    out.add(m);
                }
                return ok(out);
            }));
            api.put("api/group/reviewsIndex", r -> withGroup(r, g -> {
                List<Object[]> list = new ArrayList<>();
                for (Store.Talk t : Store.talks) {
                    if (t.groupId == g.groupId) list.add(new Object[]{Store.at(t.daysAgo, t.time), t});
                }
                list.sort(Comparator.comparingLong(o -> -(Long) o[0]));
                List<Object> out = new ArrayList<>();
                for (Object[] o : list) out.add(map("icon", r.img(((Store.Talk) o[1]).icon), "reviews", ((Store.Talk) o[1]).reviews, "createTime", o[0]));
                return ok(out);
            }));
        }

        private static Reply withGroup(Req r, Function<Store.Group, Reply> f) {
            if (r.p("groupId").isEmpty()) return fail("缺少组合编号groupId");
            Store.Group g = Store.groups.get(r.i("groupId", -1));
            return g == null ? fail("组合不存在") : f.apply(g);
        }

        static int attentions(Store.Group g) {
            int n = g.attentions;
            for (User u : Store.users.values()) if (u.groups.contains(g.groupId)) n++;
            return n;
        }

        /** A group with its day income: the position-weighted change % of its latest holdings. */
        static Map<String, Object> group(Req r, Store.Group g) {
            double weighted = 0, weight = 0;
            for (Position p : Store.positions) {
                if (p.groupId != g.groupId || p.currentPosition <= 0) continue;
                weighted += changeRate(Store.stocks.get(p.stockCode)) * p.currentPosition;
                weight += p.currentPosition;
            }
            return map("groupId", g.groupId, "id", g.groupId, "groupName", g.groupName, "groupIco", r.img(g.groupIco),
                    "groupIdea", g.groupIdea, "bondManName", g.bondManName, "groupNo", g.groupNo, "arrangePrice", g.arrangePrice,
                    "netValue", g.netValue, "startNetValue", g.startNetValue, "countIncome", g.countIncome,
                    "dayIncome", n2(weight == 0 ? 0 : weighted / weight).toPlainString(), "timingScore", g.timingScore,
                    "estimateTime", g.estimateTime, "attentions", attentions(g));
        }

        /** A position valued at the latest price; referenceBreakeven = % gain over referenceCosts. */
        static Map<String, Object> position(Position p) {
            Stock s = Store.stocks.get(p.stockCode);
            double price = last(s).close;
            return map("stockName", s.name, "stockCode", s.code, "tradeType", p.tradeType, "currentRate", p.currentRate,
                    "stockPrice", n2(price), "stockNums", p.stockNums, "stockMarketValue", n2(price * p.stockNums),
                    "referenceCosts", n2(p.referenceCosts), "referenceBreakeven", n2((price - p.referenceCosts) / p.referenceCosts * 100),
                    "currentPosition", p.currentPosition, "adjustPosition", p.adjustPosition);
        }
    }
}
