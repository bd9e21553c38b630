/*
 * Models one watchlist row as stored fields plus three transient display fields. fromJSON builds
 * an item from a JSONObject but reads only code, name and isTop, so the other fields keep Java
 * defaults: id, added and time are 0, and codeType, pinyin and userId are null.
 */
package com.obtenix.zyj.bean;

import org.json.JSONObject;

/**
 * A watchlist row, kept in the local DbUtils table (id = primary key, time = epoch seconds,
 * codes upper-case). changeRange, lastPrice and product are display-only and not stored.
 */
public class StockSearchItem {

    private int id;
    private String code;
    private String name;
    private String pinyin;
    private String codeType;
    private String userId;
    /**
     * added and isTop are ints, so an unset value reads as 0.
     */
    private int added;
    private int isTop;
    private int time;
    /**
     * These three fields are transient, so serializers that honour the modifier skip them; they
     * hold only what callers set in memory.
     */
    private transient double changeRange;
    private transient String lastPrice;
    private transient Product product;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAdded() {
        return added;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(double changeRange) {
        this.changeRange = changeRange;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /** An item of api/user/stocks/list: code/name or stockCode/stockName, and isTop. */
    public static StockSearchItem fromJSON(JSONObject obj) {
        StockSearchItem item = new StockSearchItem();
        // optString falls back to stockCode when code is absent and to an empty string when both
        // are absent, so toUpperCase always gets a non-null value; for example "ab1" becomes
        // "AB1".
        item.code = obj.optString("code", obj.optString("stockCode")).toUpperCase();
        // The name uses the same fallback, stockName and then empty text, but keeps its case.
        item.name = obj.optString("name", obj.optString("stockName"));
        // optInt returns 0 when isTop is missing or cannot be read as a number.
        item.isTop = obj.optInt("isTop");
        return item;
    }

}
