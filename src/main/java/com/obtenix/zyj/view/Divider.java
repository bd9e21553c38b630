/*
 * RecyclerView item decoration that reserves one pixel after each child and paints a grey line
 * there. getItemOffsets makes the room and onDraw fills it, and both take their direction from
 * orientation. A value of 1 draws a horizontal line under the child; any other value draws a
 * vertical line to its right.
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1 px line of a fixed colour after each child: below it for a vertical list (orientation 1), to
 * its right for a horizontal one. The context is not used and may be null.
 */
public class Divider extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;

    private final Paint paint = new Paint();
    private final int orientation;

    public Divider(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // Adds the bottom margin and the current translation so the line follows the child
                // while it is animated.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the parent's width inside its horizontal padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            } else {
                // Same as the vertical case, using the right edge, the right margin and the
                // horizontal translation.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + 1, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
