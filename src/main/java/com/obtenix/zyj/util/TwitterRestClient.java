package com.obtenix.zyj.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;

/**
 * The main API client: relative paths (with or without a leading '/') are joined to the API base.
 * Shares the client of {@link HttpClient}.
 */
public class TwitterRestClient {

    private static final String BASE_URL = "http://203.0.113.10:8090/zyj-api/";

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        HttpClient.getInstance().get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        HttpClient.getInstance().post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static AsyncHttpClient getInstance(Context context) {
        return HttpClient.getInstance();
    }

    /**
     * Replaces the host of an absolute URL with the system property "zyj.server" when it is set,
     * keeping scheme, port, path and query. Other URLs are returned as they are.
     */
    public static String serverUrl(String url) {
        String host = System.getProperty("zyj.server");
        if (url == null || host == null || host.length() == 0) {
            return url;
        }
        return url.replaceFirst("^([A-Za-z]+://)[^/:?#]+", "$1" + Matcher.quoteReplacement(host));
    }

    /** Absolute URLs stay as they are; relative ones are joined to the API base. */
    public static String getAbsoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return BASE_URL + url;
    }
}
