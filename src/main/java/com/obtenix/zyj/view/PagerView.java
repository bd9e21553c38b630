/*
 * Tracks each gesture from its down point so the pager and its parent agree on who owns the touch.
 * On ACTION_DOWN it stops the parent from intercepting. On a later move whose vertical travel
 * exceeds its horizontal travel it hands interception back, so the parent can scroll.
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager. A mostly horizontal drag keeps the parent (e.g. a ScrollView) from taking the
 * touch away.
 */
public class PagerView extends ViewPager {
    private float downX;
    private float downY;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares total travel since the down event, not per-move deltas. For example dx
                // 5 and dy 20 releases the parent, while dx 20 and dy 5 keeps the pager in charge.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
