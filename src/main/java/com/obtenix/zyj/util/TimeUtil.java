/*
 * Turns epoch seconds into formatted dates or into a short relative label.
 */
package com.obtenix.zyj.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Times are epoch seconds. */
public class TimeUtil {

    public static String long2String(long seconds, String pattern) {
        // Multiplies by 1000 because Date takes milliseconds.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** 刚刚, n分钟前, n小时前, then the date. */
    public static String long2Txt(long seconds) {
        long diff = System.currentTimeMillis() / 1000 - seconds;
        // A time in the future gives a negative diff, so it also shows 刚刚.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            // Integer division rounds down, e.g. a diff of 7199 s shows as 1 hour in the next
            // branch.
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        return long2String(seconds, "yyyy-MM-dd");
    }
}
