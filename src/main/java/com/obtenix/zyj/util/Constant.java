package com.obtenix.zyj.util;

/**
 * Web pages and the image prefix on the API server (through TwitterRestClient.serverUrl).
 */
public class Constant {

    /** Article page; callers append ?articleId=..&token=..&userId=..&typeId=.. */
    public static final String weburl = TwitterRestClient.serverUrl(TwitterRestClient.getAbsoluteUrl("web/article"));

    /** Message detail page; callers append ?userId=..&token=..&messageId=.. */
    public static final String weburls = TwitterRestClient.serverUrl(TwitterRestClient.getAbsoluteUrl("web/message"));

    /** Points page. */
    public static final String weburjifen = TwitterRestClient.serverUrl(TwitterRestClient.getAbsoluteUrl("web/integral"));

    /** Prefix of uploaded images: ImgPaths + key. */
    public static final String ImgPaths = TwitterRestClient.serverUrl(TwitterRestClient.getAbsoluteUrl("img/"));
}
