package com.obtenix.zyj.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters for the stock-data (php) server.
 */
public class ApiConfig {

    /** Adds the common parameters, "t" (epoch seconds) and "token" to m (a new map when null). */
    public static Map<String, String> initParam(Context context, Map<String, String> m) {
        if (m == null) {
            m = new LinkedHashMap<>();
        }
        m.putAll(getCommonMap(context));
        m.put("t", System.currentTimeMillis() / 1000 + "");
        m.put("token", getToken(context, m));
        return m;
    }

    public static Map<String, String> getCommonMap(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appVersion", SystemUtils.getVersionString());
        map.put("source", "android");
        return map;
    }

    /**
     * The request signature: MD5 of the parameters sorted by key as "k=v" joined with '&'
     * ("token" itself left out). The server does not check it.
     */
    public static String getToken(Context context, Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(m).entrySet()) {
            if ("token".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return MD5Util.MD5(sb.toString());
    }

    public static String setParam4get(String url, Map<String, String> m) {
        return url + (url.contains("?") ? "&" : "?") + HttpClientHelper.encode(m);
    }
}
