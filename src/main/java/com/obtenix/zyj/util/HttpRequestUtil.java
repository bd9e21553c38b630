/*
 * Adapts NameValuePair lists to the map-based blocking calls of HttpClientHelper through a lazily
 * created singleton, returning the body or null.
 */
package com.obtenix.zyj.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Blocking requests with NameValuePair lists, for worker threads; see {@link HttpClientHelper}.
 */
public class HttpRequestUtil {

    private static HttpRequestUtil sIns;

    public static synchronized HttpRequestUtil getInstance() {
        if (sIns == null) {
            sIns = new HttpRequestUtil();
        }
        return sIns;
    }

    public String getResponsesByGet(String url, List<NameValuePair> params) {
        return HttpClientHelper.getStringFromGet(null, url, toMap(params));
    }

    public String getResponsesByPost(String url, List<NameValuePair> params) {
        return HttpClientHelper.getStringFromPost(null, url, toMap(params));
    }

    /**
     * LinkedHashMap keeps list order in the encoded query. A repeated name keeps its first
     * position but takes the last value, e.g. [a=1, b=2, a=3] gives a=3&b=2. Pairs with null
     * values are later dropped by encode.
     */
    private static Map<String, String> toMap(List<NameValuePair> params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (NameValuePair pair : params) {
                map.put(pair.getName(), pair.getValue());
            }
        }
        return map;
    }
}
