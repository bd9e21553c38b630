// Stand-in for Fresco's GenericDraweeHierarchy: the placeholder SimpleDraweeView shows while
// loading, and the rounding params (never null).
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    private final Drawable placeholder;
    private RoundingParams roundingParams = new RoundingParams();

    GenericDraweeHierarchy(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public Drawable getPlaceholderImage() {
        return placeholder;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
    }
}
