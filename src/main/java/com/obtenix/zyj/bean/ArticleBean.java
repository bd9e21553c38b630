/*
 * Plain data holder for one article. Its fields are filled by reflection-based JSON parsers or by
 * the setters. It carries optional embedded stock entries, each with a name and an increase value
 * kept as text. The class does nothing beyond getting and setting.
 */
package com.obtenix.zyj.bean;

import java.util.List;

/**
 * An article of api/article/type/list and search (Gson and fastjson). id is a number in the JSON, kept as text.
 */
public class ArticleBean {

    private String id;
    private String title;
    private String author;
    private String icon;
    private String content;
    private String articleTypeId;
    /**
     * A primitive long, so it is 0 when the JSON has no publishTime.
     */
    private long publishTime;
    /**
     * Null when the JSON has no stockInfo array, so callers check before iterating.
     */
    private List<StockInfoBean> stockInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(String articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public List<StockInfoBean> getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(List<StockInfoBean> stockInfo) {
        this.stockInfo = stockInfo;
    }

    /**
     * Static, so parsers can create entries without an outer ArticleBean instance.
     */
    public static class StockInfoBean {

        private String stockName;
        /**
         * Kept as the text the server sends, for example with a sign or percent, and never parsed
         * here.
         */
        private String stockIncrease;

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getStockIncrease() {
            return stockIncrease;
        }

        public void setStockIncrease(String stockIncrease) {
            this.stockIncrease = stockIncrease;
        }
    }

}
