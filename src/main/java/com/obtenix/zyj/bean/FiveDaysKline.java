/*
 * One day of the five-day chart: a reference price, the date as text, and that day's KLineEntity
 * points in the order given.
 */
package com.obtenix.zyj.bean;

import com.obtenix.zyj.chart.KLineEntity;
import java.util.List;

/**
 * One day of the five-day line; price is its reference price.
 */
public class FiveDaysKline {

    /**
     * A primitive double, so it is 0.0 when never set.
     */
    private double price;
    private String strDate;
    /**
     * Null until set. Callers check before drawing.
     */
    private List<KLineEntity> entityList;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public List<KLineEntity> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<KLineEntity> entityList) {
        this.entityList = entityList;
    }
}
