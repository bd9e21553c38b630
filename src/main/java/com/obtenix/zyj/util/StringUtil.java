/*
 * Checks strings for emptiness and for the shape of an email address or a mobile number using
 * precompiled regular expressions.
 */
package com.obtenix.zyj.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Requires eleven digits: 1, then a digit from 3 to 9, then nine more. A number starting "12"
     * fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null, blank text and "null". */
    public static boolean isEmpty(String s) {
        // Only the exact, untrimmed text "null" counts, so " null " is not empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }
}
