// Stand-in for the orhanobut Logger: writes to android.util.Log, JSON pretty-printed with
// org.json.
package com.orhanobut.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {
    private static final String TAG = "PRETTYLOGGER";

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void json(String json) {
        json(TAG, json);
    }

    public static void json(String tag, String json) {
        if (TextUtils.isEmpty(json)) {
            Log.d(tag, "Empty/Null json content");
            return;
        }
        try {
            json = json.trim();
            if (json.startsWith("{")) {
                // Output is plain Log lines, without the bordered box and thread header that the
                // orhanobut Logger draws.
                Log.d(tag, new JSONObject(json).toString(2));
            } else if (json.startsWith("[")) {
                Log.d(tag, new JSONArray(json).toString(2));
            } else {
                Log.e(tag, "Invalid Json: " + json);
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage() + "\n" + json);
        }
    }
}
