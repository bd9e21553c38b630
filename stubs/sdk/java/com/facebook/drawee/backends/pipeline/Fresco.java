// Stand-in for Fresco's entry point (its image pipeline ships Android-only native libraries that
// cannot load on the JVM). SimpleDraweeView loads images by itself, so there is nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
