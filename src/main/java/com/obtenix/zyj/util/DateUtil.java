/*
 * Converts between Date objects and text with SimpleDateFormat patterns, creating a new formatter
 * on each call that uses the default locale and time zone.
 */
package com.obtenix.zyj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Re-formats src from one pattern to another; "" when src does not parse. */
    public static String formatDate(String src, String fromPattern, String toPattern) {
        try {
            return formatDate(getDate(src, fromPattern), toPattern);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Parsing starts at the beginning of src and may ignore trailing text after a match; text that
     * does not match throws ParseException.
     */
    public static Date getDate(String src, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(src);
    }
}
