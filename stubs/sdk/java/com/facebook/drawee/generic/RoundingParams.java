// Stand-in for Fresco's RoundingParams: keeps the border and circle settings (SimpleDraweeView
// does not draw them).
package com.facebook.drawee.generic;

public class RoundingParams {
    int borderColor;
    float borderWidth;
    boolean roundAsCircle;

    public RoundingParams setBorder(int color, float width) {
        borderColor = color;
        borderWidth = width;
        return this;
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }
}
