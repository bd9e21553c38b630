/*
 * An article type together with its first articles. id and list are public fields and are also
 * read directly, bypassing the getters.
 */
package com.obtenix.zyj.bean;

import java.util.List;

/**
 * An article type with its first articles; id and list are read directly.
 */
public class ModuleBean {

    public String id;
    private String title;
    private String icon;
    /**
     * Null when the source has no list, so callers check it first.
     */
    public List<ArticleBean> list;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ArticleBean> getList() {
        return list;
    }

    public void setList(List<ArticleBean> list) {
        this.list = list;
    }
}
