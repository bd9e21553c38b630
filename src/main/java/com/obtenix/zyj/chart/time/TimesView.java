/*
 * Draws one or more trading days of minute points as a price line over volume bars, placing each
 * point by its minute slot rather than by its list index. setTimesList precomputes slots in step
 * with timesList, and onDraw, slotX and nearestIndex read the two together, so both are replaced
 * only through that setter. Subclasses change the day count, grid columns and time labels by
 * overriding getDays, getColumns and drawXTitles. Touch sets crossIndex and reports the chosen
 * point to the listener, and lifting or cancelling the touch clears it.
 */
package com.obtenix.zyj.chart.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtenix.zyj.chart.KLineEntity;

import java.util.List;

/**
 * Intraday line of one trading day (09:30-11:30 and 13:00-15:00, one slot a minute) with the
 * volume bars below it. The price scale is symmetric around the previous close, with the price
 * on the left and the change in % on the right. With touch enabled, a press or drag shows a cross
 * line at the nearest point.
 */
public class TimesView extends View {

    /**
     * onCrossLineShow fires only when the nearest point changes; onCrossLineHide fires on lift or
     * cancel.
     */
    public interface OnMoveListener {
        void onCrossLineHide();

        void onCrossLineShow(KLineEntity kLineEntity);
    }

    /**
     * Slots of one day: 121 for 09:30-11:30 and 120 for 13:01-15:00.
     */
    protected static final int DAY_POINTS = 241;

    private static final int UP_COLOR = Color.RED;
    private static final int DOWN_COLOR = Color.parseColor("#1aa260");
    private static final int GRID_COLOR = Color.parseColor("#dddddd");
    private static final int TEXT_COLOR = Color.GRAY;

    private List<KLineEntity> timesList;
    /**
     * slots[i] is the slot of timesList[i] across all days: day * DAY_POINTS plus its minute slot.
     */
    private int[] slots;
    private double closed;
    private int lineColor = Color.parseColor("#3a7fc2");
    private boolean touchEnable = false;
    /**
     * -1 means no cross line is shown.
     */
    private int crossIndex = -1;
    private OnMoveListener onMoveListener;
    /**
     * 10 sp converted to pixels with the font scale of the display.
     */
    private float textSize;
    /**
     * One Paint is reused for every draw; path effect and alignment are reset after each change so
     * later draws start from a known state.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimesView(Context context) {
        this(context, null);
    }

    public TimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 10 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setClosed(double closed) {
        this.closed = closed;
        postInvalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        postInvalidate();
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public void setTimesList(List<KLineEntity> timesList) {
        this.timesList = timesList;
        // A null list gives an empty slots array, so the loop is skipped and onDraw returns after
        // the grid.
        this.slots = new int[timesList == null ? 0 : timesList.size()];
        // A "reDraw" entry starts the next day; within a day the slot comes from the HH:mm time.
        int day = 0;
        int start = 0;
        for (int i = 0; i < slots.length; i++) {
            KLineEntity e = timesList.get(i);
            // The i > 0 check keeps a leading "reDraw" entry on day 0.
            if (i > 0 && "reDraw".equals(e.getType())) {
                day++;
                start = i;
            }
            // Example: 10:00 on the second day gives 1 * 241 + 30 = 271; i - start is the fallback
            // index within the day.
            slots[i] = day * DAY_POINTS + minuteSlot(e.getDate(), i - start);
        }
        crossIndex = -1;
        postInvalidate();
    }

    /**
     * Slot of a "... HH:mm" time: 09:30 is 0, 11:30 and 13:00 are 120, 15:00 is 240. Without a
     * readable time, the index within the day is used.
     */
    private static int minuteSlot(String date, int indexInDay) {
        int slot;
        try {
            // The last five characters are read as "HH:mm"; a shorter string or non-digits throw
            // and fall back to the index.
            String hm = date.substring(date.length() - 5);
            int m = Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
            // Traced: 09:30 = 570 gives 0, 11:30 = 690 gives 120, 12:00 = 720 also gives 120 so
            // the lunch break collapses onto one slot, 13:00 = 780 gives 120, 13:01 gives 121 and
            // 15:00 = 900 gives 240.
            slot = m <= 690 ? m - 570 : (m < 780 ? 120 : m - 660);
        } catch (Exception e) {
            slot = indexInDay;
        }
        // Clamps into 0..240, so times before 09:30 map to 0 and times after 15:00 map to 240.
        return Math.max(0, Math.min(DAY_POINTS - 1, slot));
    }

    /**
     * Number of DAY_POINTS blocks laid across the width.
     */
    protected int getDays() {
        return 1;
    }

    /**
     * Columns of the grid: one an hour here.
     */
    protected int getColumns() {
        return 4;
    }

    protected void drawXTitles(Canvas canvas, Paint paint, float left, float right, float baseline) {
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("09:30", left, baseline, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("11:30/13:00", (left + right) / 2, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("15:00", right, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private float slotX(int slot) {
        // The divisor is the total slots minus one, so the last slot lands at width - 1. Example:
        // width 482, one day: 480 / 240 = 2 px per slot, so slot 120 is at x 241.
        return 1 + slot * (getWidth() - 2f) / (getDays() * DAY_POINTS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 1;
        float right = getWidth() - 1;
        float top = 1;
        // The price area takes the top 70%; the volume area starts 1.6 text sizes lower, leaving a
        // band for the time labels.
        float priceBottom = getHeight() * 0.7f;
        float volTop = priceBottom + textSize * 1.6f;
        float volBottom = getHeight() - 1;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
        canvas.drawRect(left, top, right, priceBottom, paint);
        canvas.drawRect(left, volTop, right, volBottom, paint);
        // The three inner lines split the price area into quarters, with the middle one dashed;
        // the effect is cleared after every line.
        for (int i = 1; i < 4; i++) {
            float y = top + (priceBottom - top) * i / 4;
            if (i == 2) {
                paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
            }
            canvas.drawLine(left, y, right, y, paint);
            paint.setPathEffect(null);
        }
        for (int i = 1; i < getColumns(); i++) {
            float x = left + (right - left) * i / getColumns();
            canvas.drawLine(x, top, x, priceBottom, paint);
            canvas.drawLine(x, volTop, x, volBottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(TEXT_COLOR);
        // The baseline is 1.2 text sizes below the price area, inside the label band.
        drawXTitles(canvas, paint, left, right, priceBottom + textSize * 1.2f);

        // Without data only the grid and time labels are drawn.
        if (timesList == null || timesList.isEmpty()) {
            return;
        }
        double maxDiff = 0;
        double maxVolume = 0;
        for (KLineEntity e : timesList) {
            maxDiff = Math.max(maxDiff, Math.abs(e.getOpen() - closed));
            maxVolume = Math.max(maxVolume, e.getVolume());
        }
        // Same fallback as in the price scale: 1% of the close, or 1 when the close is 0, so max -
        // min is never 0.
        if (maxDiff == 0) {
            maxDiff = closed != 0 ? Math.abs(closed) * 0.01 : 1;
        }
        double max = closed + maxDiff;
        double min = closed - maxDiff;

        // price and % labels: top, reference, bottom
        String rate = closed != 0 ? String.format("%.2f%%", maxDiff * 100 / closed) : "--";
        paint.setColor(UP_COLOR);
        canvas.drawText(String.format("%.2f", max), left + 2, top + textSize, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rate, right - 2, top + textSize, paint);
        paint.setColor(DOWN_COLOR);
        canvas.drawText("-" + rate, right - 2, priceBottom - 3, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.format("%.2f", min), left + 2, priceBottom - 3, paint);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(String.format("%.2f", closed), left + 2, (top + priceBottom) / 2 - 3, paint);

        // volume bars
        paint.setStrokeWidth(Math.max(1, (right - left) / (getDays() * DAY_POINTS) * 0.6f));
        // The maxVolume check avoids dividing by zero; when every volume is 0 no bars are drawn.
        for (int i = 0; i < timesList.size() && maxVolume > 0; i++) {
            KLineEntity e = timesList.get(i);
            float x = slotX(slots[i]);
            // A colour flag of 1 uses the up colour; any other value uses the down colour.
            paint.setColor(e.getColor() == 1 ? UP_COLOR : DOWN_COLOR);
            canvas.drawLine(x, volBottom, x, volBottom - (float) (e.getVolume() / maxVolume * (volBottom - volTop)), paint);
        }

        // price line, broken at the start of each day
        Path path = new Path();
        for (int i = 0; i < timesList.size(); i++) {
            KLineEntity e = timesList.get(i);
            float x = slotX(slots[i]);
            float y = (float) (top + (max - e.getOpen()) / (max - min) * (priceBottom - top));
            // A "reDraw" entry starts a new subpath so one day's last point is not joined to the
            // next day's first.
            if (i == 0 || "reDraw".equals(e.getType())) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);

        // Drawn only while a touch has chosen an index inside the current list.
        if (crossIndex >= 0 && crossIndex < timesList.size()) {
            KLineEntity e = timesList.get(crossIndex);
            float x = slotX(slots[crossIndex]);
            float y = (float) (top + (max - e.getOpen()) / (max - min) * (priceBottom - top));
            paint.setStrokeWidth(1);
            paint.setColor(TEXT_COLOR);
            // The vertical line spans both the price and the volume areas.
            canvas.drawLine(x, top, x, volBottom, paint);
            canvas.drawLine(left, y, right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled or no data, View's default handling applies.
        if (!touchEnable || timesList == null || timesList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // Stops a parent such as a scrolling container from taking over, so a sideways drag
            // keeps moving the cross line.
            getParent().requestDisallowInterceptTouchEvent(true);
            int index = nearestIndex(event.getX());
            // The redraw and listener call happen only when the nearest point changes.
            if (index != crossIndex) {
                crossIndex = index;
                invalidate();
                if (onMoveListener != null) {
                    onMoveListener.onCrossLineShow(timesList.get(index));
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            crossIndex = -1;
            invalidate();
            if (onMoveListener != null) {
                onMoveListener.onCrossLineHide();
            }
            break;
        }
        // Once enabled with data, every event is consumed, including action types not handled
        // above.
        return true;
    }

    private int nearestIndex(float x) {
        float width = getWidth() - 2f;
        // Inverse of slotX: width 482 with one day and a touch at x 241 gives 240 / 480 * 240 =
        // 120.
        int slot = width > 0 ? Math.round((x - 1) / width * (getDays() * DAY_POINTS - 1)) : 0;
        int best = 0;
        // A linear scan keeps the point whose slot is closest to the touch; the strict comparison
        // keeps the earliest point on ties.
        for (int i = 1; i < slots.length; i++) {
            if (Math.abs(slots[i] - slot) < Math.abs(slots[best] - slot)) {
                best = i;
            }
        }
        return best;
    }
}
