/*
 * Converts density-independent pixels to pixels using the display density.
 */
package com.obtenix.zyj.util;

import android.content.Context;
import android.content.res.Resources;

public class DrawUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp, Resources res) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 15 dp at density 1.5 gives
        // 22.5, which becomes 23.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
