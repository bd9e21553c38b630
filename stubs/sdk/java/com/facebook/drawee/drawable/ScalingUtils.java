// Stand-in for Fresco's ScalingUtils: only the scale type the app names.
package com.facebook.drawee.drawable;

public class ScalingUtils {
    public enum ScaleType {
        FIT_XY
    }
}
