// Stand-in for xUtils 2's LogUtils: debug lines go to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String content) {
        Log.d("xUtils", String.valueOf(content));
    }
}
