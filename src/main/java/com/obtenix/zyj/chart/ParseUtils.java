package com.obtenix.zyj.chart;

import com.obtenix.zyj.chart.entity.LineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Technical indicators. The input list is in time order, oldest first (KLineFragment passes its
 * reversed list kLineEntities), and the close of a candle is zuoShou. Every list returned has one
 * entry per input candle at the same index: a copy of that candle with normValue set; lines and
 * MACD bars end with the newest entry once more, since the charts leave that last slot undrawn
 * (as they leave the blank candle at index 0) and show the newest values one before it.
 * Where fewer than n candles exist for a window (the first n-1), the candles available are used.
 */
public class ParseUtils {

    private static final int[] COLORS = {0xFF00F4A7, 0xFFFE4A87, 0xFFFEB705};

    private static KLineEntity copy(KLineEntity e, double value) {
        KLineEntity c = new KLineEntity();
        c.setDate(e.getDate());
        c.setTimelong(e.getTimelong());
        c.setOpen(e.getOpen());
        c.setHigh(e.getHigh());
        c.setLow(e.getLow());
        c.setZuoShou(e.getZuoShou());
        c.setZuoJie(e.getZuoJie());
        c.setVolume(e.getVolume());
        c.setTurnover(e.getTurnover());
        c.setColor(e.getColor());
        c.setType(e.getType());
        c.setNormValue(value);
        return c;
    }

    /** Adds the newest entry once more at the end, for the slot that the charts leave undrawn. */
    private static List<KLineEntity> newestAgain(List<KLineEntity> data) {
        if (!data.isEmpty()) {
            data.add(data.get(data.size() - 1));
        }
        return data;
    }

    private static LineEntity<KLineEntity> line(List<KLineEntity> list, double[] values, int color, String title) {
        List<KLineEntity> data = new ArrayList<KLineEntity>();
        for (int i = 0; i < values.length; i++) {
            data.add(copy(list.get(i), values[i]));
        }
        LineEntity<KLineEntity> line = new LineEntity<KLineEntity>();
        line.setLineData(newestAgain(data));
        line.setLineColor(color);
        line.setTitle(title);
        return line;
    }

    private static double[] closes(List<KLineEntity> list) {
        double[] c = new double[list.size()];
        for (int i = 0; i < c.length; i++) {
            c[i] = list.get(i).getZuoShou();
        }
        return c;
    }

    /** Mean of the last n values (fewer at the start). */
    private static double[] sma(double[] c, int n) {
        double[] r = new double[c.length];
        double sum = 0;
        for (int i = 0; i < c.length; i++) {
            sum += c[i];
            if (i >= n) {
                sum -= c[i - n];
            }
            r[i] = sum / Math.min(i + 1, n);
        }
        return r;
    }

    /** EMA_t = (2*C + (n-1)*EMA_t-1)/(n+1), seeded with the first value. */
    private static double[] ema(double[] c, int n) {
        double[] r = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            r[i] = i == 0 ? c[0] : (2 * c[i] + (n - 1) * r[i - 1]) / (n + 1);
        }
        return r;
    }

    /** SMA lines for n1, n2 and n3, in that order. */
    public static List<LineEntity<KLineEntity>> getSimpleMaLineData(List<KLineEntity> list, int n1, int n2, int n3) {
        double[] c = closes(list);
        List<LineEntity<KLineEntity>> lines = new ArrayList<LineEntity<KLineEntity>>();
        lines.add(line(list, sma(c, n1), COLORS[0], "SMA" + n1));
        lines.add(line(list, sma(c, n2), COLORS[1], "SMA" + n2));
        lines.add(line(list, sma(c, n3), COLORS[2], "SMA" + n3));
        return lines;
    }

    public static LineEntity<KLineEntity> getEMALineData(List<KLineEntity> list, int n) {
        return line(list, ema(closes(list), n), COLORS[0], "EMA" + n);
    }

    /** [BOLL (SMA n), UP, DOWN]: UP/DOWN = BOLL +/- k * population standard deviation of the window. */
    public static List<LineEntity<KLineEntity>> boll(List<KLineEntity> list, int n, int k) {
        double[] c = closes(list);
        double[] mid = sma(c, n);
        double[] up = new double[c.length];
        double[] down = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            int from = Math.max(0, i - n + 1);
            double var = 0;
            for (int j = from; j <= i; j++) {
                var += (c[j] - mid[i]) * (c[j] - mid[i]);
            }
            double sd = Math.sqrt(var / (i - from + 1));
            up[i] = mid[i] + k * sd;
            down[i] = mid[i] - k * sd;
        }
        List<LineEntity<KLineEntity>> lines = new ArrayList<LineEntity<KLineEntity>>();
        lines.add(line(list, mid, COLORS[0], "BOLL"));
        lines.add(line(list, up, COLORS[1], "UP"));
        lines.add(line(list, down, COLORS[2], "DOWN"));
        return lines;
    }

    /** {DIF, DEA}: DIF = EMA(short) - EMA(long), DEA = EMA(signal) of DIF. */
    private static double[][] macd(List<KLineEntity> list, int shortN, int longN, int signal) {
        double[] c = closes(list);
        double[] s = ema(c, shortN);
        double[] l = ema(c, longN);
        double[] dif = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            dif[i] = s[i] - l[i];
        }
        return new double[][]{dif, ema(dif, signal)};
    }

    /** [DIF, DEA] with t1 the short EMA, t2 the long EMA and k the signal EMA. */
    public static List<LineEntity<KLineEntity>> getMacdLineDatas(List<KLineEntity> list, int t1, int t2, int k) {
        double[][] m = macd(list, t1, t2, k);
        List<LineEntity<KLineEntity>> lines = new ArrayList<LineEntity<KLineEntity>>();
        lines.add(line(list, m[0], COLORS[0], "DIF"));
        lines.add(line(list, m[1], COLORS[1], "DEA"));
        return lines;
    }

    /**
     * MACD bars, normValue = 2*(DIF-DEA). The charts read a bar from high/low: a positive bar has
     * high = value and low = 0, any other has high = 0 and low = value.
     */
    public static List<KLineEntity> getMaceStickDatas(List<KLineEntity> list, int t1, int t2, int k) {
        double[][] m = macd(list, t1, t2, k);
        List<KLineEntity> sticks = new ArrayList<KLineEntity>();
        for (int i = 0; i < list.size(); i++) {
            double v = 2 * (m[0][i] - m[1][i]);
            KLineEntity e = copy(list.get(i), v);
            e.setHigh(v > 0 ? v : 0);
            e.setLow(v > 0 ? 0 : v);
            sticks.add(e);
        }
        return newestAgain(sticks);
    }

    /** {K, D, J}: RSV over the last n highs/lows (50 when flat), K and D start at 50. */
    private static double[][] kdj(List<KLineEntity> list, int n) {
        int size = list.size();
        double[] k = new double[size];
        double[] d = new double[size];
        double[] j = new double[size];
        double lastK = 50, lastD = 50;
        for (int i = 0; i < size; i++) {
            double hhv = list.get(i).getHigh();
            double llv = list.get(i).getLow();
            for (int x = Math.max(0, i - n + 1); x < i; x++) {
                hhv = Math.max(hhv, list.get(x).getHigh());
                llv = Math.min(llv, list.get(x).getLow());
            }
            double rsv = hhv == llv ? 50 : (list.get(i).getZuoShou() - llv) / (hhv - llv) * 100;
            lastK = 2.0 / 3 * lastK + rsv / 3;
            lastD = 2.0 / 3 * lastD + lastK / 3;
            k[i] = lastK;
            d[i] = lastD;
            j[i] = 3 * lastK - 2 * lastD;
        }
        return new double[][]{k, d, j};
    }

    /** [K, D, J]. */
    public static List<LineEntity<KLineEntity>> getKDJLinesDatas(List<KLineEntity> list, int n) {
        double[][] m = kdj(list, n);
        List<LineEntity<KLineEntity>> lines = new ArrayList<LineEntity<KLineEntity>>();
        lines.add(line(list, m[0], COLORS[0], "K"));
        lines.add(line(list, m[1], COLORS[1], "D"));
        lines.add(line(list, m[2], COLORS[2], "J"));
        return lines;
    }

    /**
     * RSI = SMA(max(C-C-1,0),n,1) / SMA(|C-C-1|,n,1) * 100, SMA(X,n,1)_t = (X + (n-1)*SMA_t-1)/n.
     * The first candle has no change: both SMAs start at 0 there, and RSI is 50 while they are 0.
     */
    private static double[] rsi(double[] c, int n) {
        double[] r = new double[c.length];
        double up = 0, all = 0;
        for (int i = 0; i < c.length; i++) {
            double diff = i == 0 ? 0 : c[i] - c[i - 1];
            up = (Math.max(diff, 0) + (n - 1) * up) / n;
            all = (Math.abs(diff) + (n - 1) * all) / n;
            r[i] = all == 0 ? 50 : up / all * 100;
        }
        return r;
    }

    /** RSI lines for n1, n2 and n3, in that order. */
    public static List<LineEntity<KLineEntity>> getRsiLineDatas(List<KLineEntity> list, int n1, int n2, int n3) {
        double[] c = closes(list);
        List<LineEntity<KLineEntity>> lines = new ArrayList<LineEntity<KLineEntity>>();
        lines.add(line(list, rsi(c, n1), COLORS[0], "RSI" + n1));
        lines.add(line(list, rsi(c, n2), COLORS[1], "RSI" + n2));
        lines.add(line(list, rsi(c, n3), COLORS[2], "RSI" + n3));
        return lines;
    }

    /**
     * The daily candles for the chart: a blank entry at index 0, as the other cycles have, then
     * copies of raw (newest first, the server order), each with normValue = its KDJ K value,
     * computed in time order on reversed (raw reversed).
     */
    public static List<KLineEntity> getKdjParam(List<KLineEntity> raw, List<KLineEntity> reversed, int n) {
        double[] k = kdj(reversed, n)[0];
        List<KLineEntity> sticks = new ArrayList<KLineEntity>();
        sticks.add(new KLineEntity());
        for (int i = 0; i < raw.size(); i++) {
            sticks.add(copy(raw.get(i), k[k.length - 1 - i]));
        }
        return sticks;
    }
}
