package com.obtenix.zyj.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the K-line charts. It records the last touch point and passes it on to the linked
 * charts, so that an overlay stacked on a chart can follow that chart's touches.
 */
public class BaseChart extends View {

    /**
     * Gates the drag and zoom of the charts that scroll. The touch point is recorded either way,
     * so an overlay's cross line can be moved in both orientations.
     */
    protected boolean touchEnable = true;

    private boolean displayCrossYOnTouch = true;

    private float clickPostX;

    private float clickPostY;

    private List<BaseChart> notifyList = new ArrayList<BaseChart>();

    public BaseChart(Context context) {
        super(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Records the point and redraws this chart and the linked ones. View's own handling runs too,
     * so click and long-click listeners keep working. The event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clickPostX = event.getX();
        clickPostY = event.getY();
        super.onTouchEvent(event);
        postInvalidate();
        notifyEventAll(this);
        return true;
    }

    /**
     * Takes over the touch point of the source chart and redraws.
     */
    public void notifyEvent(BaseChart source) {
        clickPostX = source.getClickPostX();
        clickPostY = source.getClickPostY();
        postInvalidate();
    }

    /**
     * Passes the source's touch to every linked chart except the source itself.
     */
    public void notifyEventAll(BaseChart source) {
        for (BaseChart chart : notifyList) {
            if (chart != source) {
                chart.notifyEvent(source);
            }
        }
    }

    /**
     * Links a chart once; linking it again is ignored.
     */
    protected void addNotify(BaseChart chart) {
        if (chart != null && !notifyList.contains(chart)) {
            notifyList.add(chart);
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public float getClickPostX() {
        return clickPostX;
    }

    public float getClickPostY() {
        return clickPostY;
    }

    public void setDisplayCrossYOnTouch(boolean displayCrossYOnTouch) {
        this.displayCrossYOnTouch = displayCrossYOnTouch;
    }
}
