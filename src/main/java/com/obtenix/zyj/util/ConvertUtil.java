package com.obtenix.zyj.util;

public class ConvertUtil {

    /** def when v is null or empty, else v. */
    public static String NVL(String v, String def) {
        return v == null || v.length() == 0 ? def : v;
    }
}
