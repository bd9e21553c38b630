package com.obtenix.zyj.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obtenix.zyj.chart.KLineEntity;

import java.util.List;

/**
 * Candlestick chart on the union grid. stickData is newest first: entry drawOffset is drawn
 * rightmost, ending at getDataQuadrantEndX, and each later entry one stickWidth further left.
 * Entries below getTempKlineCount() keep their slot but are not drawn. The close is zuoShou.
 */
public class UnionCandleStickChart extends UnionGridChart {

    private static final float MIN_STICK_WIDTH = 3;
    private static final float MAX_STICK_WIDTH = 80;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    protected List<KLineEntity> stickData;

    protected double maxValue;

    protected double minValue;

    protected double maxVolume;

    protected double minVolume;

    protected double buttomMaxValue;

    protected double buttomMinValue;

    /**
     * Set by a subclass that has already put the indicator range into maxValue and minValue.
     * The visible candles then only widen that range instead of replacing it.
     */
    protected boolean isSetTopMaxMinValue = false;

    private int drawOffset = 0;

    private float stickWidth = 10;

    /**
     * X of the last touch down, which the fragment hands to the cross line overlay on a long
     * press.
     */
    private float lastPositionX;

    private int positiveStickFillColor = Color.RED;

    private int negativeStickFillColor = Color.GREEN;

    private int touchMode = NONE;
    private float touchX;
    private float oldDistance;
    private float zoomStartWidth;

    public UnionCandleStickChart(Context context) {
        super(context);
    }

    public UnionCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        calcStickRange();
        super.onDraw(canvas);
        drawSticks(canvas);
    }

    /**
     * Takes the high/low and volume range of the visible candles.
     */
    private void calcStickRange() {
        if (stickData == null || stickData.isEmpty()) {
            return;
        }
        boolean first = !isSetTopMaxMinValue;
        int end = drawOffset + (int) Math.ceil(getDataQuadrantWidth() / stickWidth);
        for (int i = Math.max(drawOffset, getTempKlineCount()); i < end && i < stickData.size(); i++) {
            KLineEntity e = stickData.get(i);
            if (first) {
                maxValue = e.getHigh();
                minValue = e.getLow();
                maxVolume = e.getVolume();
                minVolume = e.getVolume();
                first = false;
            } else {
                maxValue = Math.max(maxValue, e.getHigh());
                minValue = Math.min(minValue, e.getLow());
                maxVolume = Math.max(maxVolume, e.getVolume());
                minVolume = Math.min(minVolume, e.getVolume());
            }
        }
        // A flat range is opened up by 1% so that values still map into the area.
        if (maxValue <= minValue) {
            double pad = Math.abs(maxValue) * 0.01 + 0.01;
            maxValue += pad;
            minValue -= pad;
        }
        if (maxVolume <= minVolume) {
            minVolume = 0;
        }
    }

    private void drawSticks(Canvas canvas) {
        if (stickData == null || stickData.isEmpty()) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        int end = drawOffset + (int) Math.ceil(getDataQuadrantWidth() / stickWidth);
        float stickX = getDataQuadrantEndX() - stickWidth;
        for (int i = drawOffset; i < end && i < stickData.size(); i++, stickX -= stickWidth) {
            if (i < getTempKlineCount()) {
                continue;
            }
            KLineEntity e = stickData.get(i);
            float openY = valueToY(e.getOpen());
            float closeY = valueToY(e.getZuoShou());
            float center = stickX + stickWidth / 2;
            paint.setColor(e.getZuoShou() >= e.getOpen() ? positiveStickFillColor
                    : negativeStickFillColor);
            canvas.drawLine(center, valueToY(e.getHigh()), center, valueToY(e.getLow()), paint);
            // The body keeps 12% free on each side, like the volume bars; an equal open and
            // close still shows a 1 px body.
            canvas.drawRect(stickX + 0.12f * stickWidth, Math.min(openY, closeY),
                    stickX + stickWidth - 0.12f * stickWidth, Math.max(openY, closeY) + 1, paint);
        }
    }

    private float valueToY(double value) {
        float top = quadrantHeightTop;
        float bottom = getMainChartBottom();
        return (float) ((1 - (value - minValue) / (maxValue - minValue)) * (bottom - top)) + top;
    }

    @Override
    protected String getAxisYTitle(float y) {
        float top = quadrantHeightTop;
        float bottom = getMainChartBottom();
        if (stickData == null || stickData.isEmpty() || bottom <= top) {
            return null;
        }
        return bigDecimalDoubleNum(minValue + (bottom - y) / (bottom - top) * (maxValue - minValue));
    }

    @Override
    protected String getAxisXTitle(float x) {
        if (stickData == null) {
            return null;
        }
        int i = drawOffset + (int) ((getDataQuadrantEndX() - x) / stickWidth);
        if (i < getTempKlineCount() || i >= stickData.size()) {
            return null;
        }
        return stickData.get(i).getDate();
    }

    /**
     * With touch enabled, a horizontal drag scrolls by whole sticks (to the right shows older
     * candles) and a pinch scales stickWidth. View's handling still runs, so a long press works
     * when nothing has moved.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastPositionX = event.getX();
            touchX = event.getX();
            touchMode = DRAG;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() >= 2) {
                touchMode = ZOOM;
                oldDistance = distance(event);
                zoomStartWidth = stickWidth;
                cancelLongPress();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!touchEnable) {
                break;
            }
            if (touchMode == ZOOM && event.getPointerCount() >= 2 && oldDistance > 0) {
                float width = Math.max(MIN_STICK_WIDTH, Math.min(MAX_STICK_WIDTH,
                        zoomStartWidth * distance(event) / oldDistance));
                if (width != stickWidth) {
                    stickWidth = width;
                    setDrawOffsetInRange(drawOffset);
                    postInvalidate();
                    notifyEventAll(this);
                }
            } else if (touchMode == DRAG) {
                int steps = (int) ((event.getX() - touchX) / stickWidth);
                if (steps != 0) {
                    cancelLongPress();
                    touchX += steps * stickWidth;
                    setDrawOffsetInRange(drawOffset + steps);
                    postInvalidate();
                    notifyEventAll(this);
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchMode = NONE;
            break;
        }
        return super.onTouchEvent(event);
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Keeps drawOffset between 0 and the last offset that still fills the width.
     */
    private void setDrawOffsetInRange(int offset) {
        int size = stickData == null ? 0 : stickData.size();
        int max = Math.max(0, size - (int) (getDataQuadrantWidth() / stickWidth));
        drawOffset = Math.max(0, Math.min(max, offset));
    }

    public void setStickData(List<KLineEntity> stickData) {
        this.stickData = stickData;
        setDrawOffsetInRange(drawOffset);
        postInvalidate();
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public int getDrawOffset() {
        return drawOffset;
    }

    public float getStickWidth() {
        return stickWidth;
    }

    public void setStickWidth(float stickWidth) {
        this.stickWidth = Math.max(MIN_STICK_WIDTH, stickWidth);
    }

    public float getLastPositionX() {
        return lastPositionX;
    }

    public int getPositiveStickFillColor() {
        return positiveStickFillColor;
    }

    public void setPositiveStickFillColor(int positiveStickFillColor) {
        this.positiveStickFillColor = positiveStickFillColor;
    }

    public int getNegativeStickFillColor() {
        return negativeStickFillColor;
    }

    public void setNegativeStickFillColor(int negativeStickFillColor) {
        this.negativeStickFillColor = negativeStickFillColor;
    }

    /**
     * Links the overlay, so that notifyEventAll on this chart reaches it.
     */
    public void setmCrossLineChart(CrossLineChart crossLineChart) {
        addNotify(crossLineChart);
    }
}
