/*
 * Carries one goods entry as five text fields, each with a getter and setter, and has no logic of
 * its own.
 */
package com.obtenix.zyj.bean;

/**
 * A goods item of api/mall/goodsList; fid is the goods id (api/mall/redeem goodsId).
 */
public class ShopBean {

    /**
     * The id is held as text, so any id format fits without parsing.
     */
    private String fid;
    private String icon;
    private String goodsName;
    /**
     * The price is a String too, so callers that compare or add prices must parse it and handle
     * non-numeric text themselves.
     */
    private String goodsPrice;
    private String goodsDetails;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(String goodsDetails) {
        this.goodsDetails = goodsDetails;
    }
}
