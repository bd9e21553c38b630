/*
 * Holds five display strings, each with a getter and setter: trade and tradeRate, name, and change
 * and changeRate.
 */
package com.obtenix.zyj.bean;

public class TradeUpDown {

    private String trade;
    /**
     * Rates and changes are kept as text, so they are returned exactly as set, and sorting by
     * value needs a parse first.
     */
    private String tradeRate;
    private String name;
    private String change;
    private String changeRate;

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getTradeRate() {
        return tradeRate;
    }

    public void setTradeRate(String tradeRate) {
        this.tradeRate = tradeRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }
}
