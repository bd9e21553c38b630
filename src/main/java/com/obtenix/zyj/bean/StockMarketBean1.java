/*
 * Holds a news title and a creation time; the time is a primitive long, so a missing time reads as
 * 0 rather than null.
 */
package com.obtenix.zyj.bean;

/**
 * A live news item; created_at is epoch seconds.
 */
public class StockMarketBean1 {

    private String title;
    private long created_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
