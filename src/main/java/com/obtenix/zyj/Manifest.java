/*
 * Holds the name of the app's custom permission as a string constant.
 */
package com.obtenix.zyj;

public final class Manifest {

    public static final class permission {
        public static final String zyj = "getui.permission.GetuiService.com.niwo.zyj";
    }
}
