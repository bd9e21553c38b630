/*
 * Holds one chart point as eleven primitive numbers and two Strings, each with a getter and setter
 * and no logic. Because the numbers are primitives, an unset one reads 0 and never null, and a new
 * KLineEntity() left unset is all zeros with a null date and type.
 */
package com.obtenix.zyj.chart;

/**
 * One candle (K-line rows) or one tick (minute and five-day lines). zuoShou holds the period's
 * close, volume is already divided by 100, and normValue is the indicator value ParseUtils sets.
 */
public class KLineEntity {

    private String date;
    /**
     * timelong is a separate long, so points can be ordered by number without parsing date;
     * nothing here keeps the two in step.
     */
    private long timelong;
    private double open;
    /**
     * high and low are not checked against open or against each other. ParseUtils reuses them as
     * the top and bottom of MACD bars, where one of the two is 0.
     */
    private double high;
    private double low;
    private double zuoShou;
    private double zuoJie;
    private double volume;
    private double turnover;
    /**
     * color is a packed ARGB int, and at 0 it is fully transparent.
     */
    private int color;
    private String type;
    private double normValue;
    private double sellPrice;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimelong() {
        return timelong;
    }

    public void setTimelong(long timelong) {
        this.timelong = timelong;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getZuoShou() {
        return zuoShou;
    }

    public void setZuoShou(double zuoShou) {
        this.zuoShou = zuoShou;
    }

    public double getZuoJie() {
        return zuoJie;
    }

    public void setZuoJie(double zuoJie) {
        this.zuoJie = zuoJie;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getNormValue() {
        return normValue;
    }

    public void setNormValue(double normValue) {
        this.normValue = normValue;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }
}
