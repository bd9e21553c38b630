package com.obtenix.zyj.util;

import org.json.JSONObject;

/** Getters that return the default when the key is missing, null or of the wrong type. */
public class JSONObjectUtil {

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public static double getDouble(JSONObject json, String key, double def) {
        return json.optDouble(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    public static String getString(JSONObject json, String key, String def) {
        return json.isNull(key) ? def : json.optString(key, def);
    }
}
