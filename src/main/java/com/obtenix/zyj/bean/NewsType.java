/*
 * Article type with an int id, a title, an icon and a list of News. fromObject builds it from a
 * JSONObject with defaults for missing keys and leaves newsList null for a later setNewsList.
 */
package com.obtenix.zyj.bean;

import java.util.List;
import org.json.JSONObject;

/**
 * An article type of api/article/module/types; newsList is filled by InfoItemView.
 */
public class NewsType {

    private int id;
    private String title;
    private String icon;
    private List<News> newsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    /**
     * optInt gives 0 for a missing or non-numeric id, and optString gives "" for a missing title
     * or icon, so this never throws on absent keys.
     */
    public static NewsType fromObject(JSONObject obj) {
        NewsType type = new NewsType();
        type.id = obj.optInt("id");
        type.title = obj.optString("title");
        type.icon = obj.optString("icon");
        // newsList is still null at this point.
        return type;
    }

}
