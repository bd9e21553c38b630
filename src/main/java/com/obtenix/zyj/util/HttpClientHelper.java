/*
 * Makes blocking HTTP GET and form POST requests with HttpURLConnection and returns the response
 * body decoded as UTF-8. The public methods build a query string or form body with encode and pass
 * it to request. request maps the URL through TwitterRestClient.serverUrl, sends the request, and
 * reads the whole body only on status 200. Callers must stay off the main thread, since a call can
 * block up to the timeouts, and the Context arguments are never read.
 */
package com.obtenix.zyj.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking requests for worker threads. Each returns the body, or null on any failure.
 */
public class HttpClientHelper {

    public static String getStringFromGet(Context context, String url, Map<String, String> params) {
        String query = encode(params);
        if (query.length() > 0) {
            // Uses '&' when the URL already has a query, e.g. "a?x=1" plus "y=2" gives
            // "a?x=1&y=2".
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(url, null);
    }

    public static String getStringFromGet(Context context, String url) {
        return request(url, null);
    }

    public static String getStringFromPost(Context context, String url, Map<String, String> form) {
        // A null or empty form still sends a POST with an empty body, because encode returns ""
        // and never null.
        return request(url, encode(form));
    }

    /** k=v pairs joined with '&', URL-encoded as UTF-8; null values are left out. */
    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives "", so the GET caller appends nothing.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                // The separator is written only before pairs after the first written one, so
                // skipped null values leave no stray '&'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into '+' and escapes '&' and '=', e.g. key "a b" with
                // value "x&y" becomes "a+b=x%26y".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // The checked encoding exception cannot occur for UTF-8, which every Java platform
            // must support.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** GET when body is null, else POST of the form body. */
    static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(TwitterRestClient.serverUrl(url)).openConnection();
            // Each limit is 10 s: one for connecting and one for each read that waits on data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, such as 201 or 204, gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream. All bytes are gathered before decoding, so a
            // multi-byte UTF-8 character split across two buffers still decodes correctly.
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return and exceptions, so each
            // connection is released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
