/*
 * One purchase record with a product name, price, sale amount and creation time. The money values
 * stay as text and the time is a long. It only gets and sets.
 */
package com.obtenix.zyj.bean;

public class BuyListBean {

    private String goodsName;
    /**
     * Price and amount stay as strings, so any arithmetic needs an explicit parse.
     */
    private String goodsPrice;
    private String saleAmt;
    /**
     * A primitive long, so it is 0 when the source omits it.
     */
    private long createTime;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getSaleAmt() {
        return saleAmt;
    }

    public void setSaleAmt(String saleAmt) {
        this.saleAmt = saleAmt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
