package com.obtenix.zyj.bean;

import org.json.JSONObject;

/**
 * An article as the home list shows it: the article JSON, with the type read as typeId.
 */
public class News extends ArticleBean {

    public static News fromJSONObject(JSONObject obj) {
        News news = new News();
        news.setId(obj.optString("id"));
        news.setTitle(obj.optString("title"));
        news.setAuthor(obj.optString("author"));
        news.setIcon(obj.optString("icon"));
        news.setPublishTime(obj.optLong("publishTime"));
        news.setArticleTypeId(obj.optString("articleTypeId"));
        return news;
    }

    public String getTypeId() {
        return getArticleTypeId();
    }
}
