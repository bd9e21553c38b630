/*
 * Serializable holder of a name string and two doubles. Their underscore names give the accessor
 * and bean property names avg_changeratio and netamount, which match the keys listed in the class
 * comment.
 */
package com.obtenix.zyj.bean;

import java.io.Serializable;

/**
 *
 * 主动买入数据
 * name    股票名称
 * avg_changeratio 涨跌幅
 * netamount 主力流入金额
 */
public class StockMoneyFlow implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAvg_changeratio() {
        return avg_changeratio;
    }

    public void setAvg_changeratio(double avg_changeratio) {
        this.avg_changeratio = avg_changeratio;
    }

    public double getNetamount() {
        return netamount;
    }

    public void setNetamount(double netamount) {
        this.netamount = netamount;
    }

    /**
     * The fields are declared after the accessors that use them, which Java allows.
     */
    private double avg_changeratio;
    private double netamount;
}
