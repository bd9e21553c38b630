/*
 * Serializable holder for a push payload. All three values are strings, so it can travel in an
 * Intent extra.
 */
package com.obtenix.zyj.bean;

import java.io.Serializable;

/**
 * Push payload {title, articleId, typeId}.
 */
public class Getui implements Serializable {

    private String title;
    private String articleId;
    /**
     * Text even when it holds a number, so a comparison needs equals or a parse.
     */
    private String typeId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
