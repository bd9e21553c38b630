/*
 * Draws a minute price chart in one onDraw pass: the grid and dashed reference line first, then
 * the time labels, and only when points exist the price labels, the shaded area and the line on
 * top. The price plotted for each point is its open value. Every setter except setkLineEntities
 * just stores its value, so styling and the previous close are best set before the points, because
 * only setkLineEntities requests the redraw.
 */
package com.obtenix.zyj.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obtenix.zyj.chart.KLineEntity;

import java.util.List;

/**
 * Minute line with a filled area under it, inset by the four axis sizes. The price scale is
 * symmetric around the previous close (dashed in effectColor); the top, middle and bottom prices
 * are on the left and their change in % on the right. Points are spread evenly by index.
 */
public class CurrentMinuteView extends View {

    private String startTimeStr;
    private String stopTimeStr;
    private String middleTimeStr;
    private int axisXleftWidth = 80;
    private int axisXrightWidth = 80;
    private int axisYbottomHeight = 20;
    private int axisYtopHeight = 20;
    private int longitudeFontSize = 18;
    private int latitudeFontSize = 18;
    private int latitudeColor = Color.LTGRAY;
    private int longitudeColor = Color.LTGRAY;
    private int areaColor = Color.BLUE;
    /**
     * Applied after areaColor, so it replaces that colour's own alpha; 30 of 255 gives a light
     * shade.
     */
    private int areaAlph = 30;
    private int lineColor = Color.BLUE;
    private int lineStrokeWidth = 2;
    private int longitudeFontColor = Color.GRAY;
    private int latitudeFontColorTop = Color.RED;
    private int latitudeFontColor = Color.GRAY;
    private int latitudeFontColorBottom = Color.GREEN;
    private int effectColor = Color.GRAY;
    /**
     * Reference price at the vertical middle of the chart; while it is 0 the percent labels show
     * "--".
     */
    private double zuoClosed;
    private List<KLineEntity> kLineEntities;

    public CurrentMinuteView(Context context) {
        super(context);
    }

    public CurrentMinuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = axisXleftWidth;
        float right = getWidth() - axisXrightWidth;
        float top = axisYtopHeight;
        float bottom = getHeight() - axisYbottomHeight;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(latitudeColor);
        for (int i = 0; i <= 4; i++) {
            // The middle line is skipped here because it is drawn dashed in effectColor below.
            if (i != 2) {
                float y = top + (bottom - top) * i / 4;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setColor(longitudeColor);
        for (int i = 0; i <= 4; i++) {
            float x = left + (right - left) * i / 4;
            canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setColor(effectColor);
        // Dashes of 6 px on and 4 px off.
        paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
        canvas.drawLine(left, (top + bottom) / 2, right, (top + bottom) / 2, paint);
        // Reset so the area and the price line drawn later are solid.
        paint.setPathEffect(null);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(longitudeFontSize);
        paint.setColor(longitudeFontColor);
        // The time baseline is one font size below the chart bottom, so the labels fit inside
        // axisYbottomHeight only when it is at least longitudeFontSize.
        float timeY = bottom + longitudeFontSize;
        if (startTimeStr != null) {
            canvas.drawText(startTimeStr, left, timeY, paint);
        }
        // The start label keeps the default left alignment, the middle one is centred and the stop
        // label is right-aligned so it ends at the right edge.
        paint.setTextAlign(Paint.Align.CENTER);
        if (middleTimeStr != null) {
            canvas.drawText(middleTimeStr, (left + right) / 2, timeY, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        if (stopTimeStr != null) {
            canvas.drawText(stopTimeStr, right, timeY, paint);
        }

        // The grid and time labels are drawn even without data.
        if (kLineEntities == null || kLineEntities.isEmpty()) {
            return;
        }
        double maxDiff = 0;
        for (KLineEntity e : kLineEntities) {
            // The largest distance of any open from the previous close sets a scale symmetric
            // around that close.
            maxDiff = Math.max(maxDiff, Math.abs(e.getOpen() - zuoClosed));
        }
        if (maxDiff == 0) {
            // When every point equals the close, the range falls back to 1% of the close (or 1
            // when the close is 0), so the y formula never divides by zero; a close of 10.00 gives
            // labels of 10.10 and 9.90.
            maxDiff = zuoClosed != 0 ? Math.abs(zuoClosed) * 0.01 : 1;
        }
        // Example: close 10 and maxDiff 0.5 give "5.00%".
        String rate = zuoClosed != 0 ? String.format("%.2f%%", maxDiff * 100 / zuoClosed) : "--";
        paint.setTextSize(latitudeFontSize);
        drawLatitudeTitle(canvas, paint, latitudeFontColorTop, zuoClosed + maxDiff, rate, top + latitudeFontSize, left, right);
        // Adding half the font size to the middle y roughly centres the text on the reference
        // line; the bottom label's baseline sits on the chart bottom, just inside it.
        drawLatitudeTitle(canvas, paint, latitudeFontColor, zuoClosed, "0.00%", (top + bottom + latitudeFontSize) / 2, left, right);
        drawLatitudeTitle(canvas, paint, latitudeFontColorBottom, zuoClosed - maxDiff, "-" + rate, bottom, left, right);

        Path line = new Path();
        int last = kLineEntities.size() - 1;
        float x = left;
        for (int i = 0; i <= last; i++) {
            // Points are spread over the full width by index; Math.max(1, last) keeps a single
            // point at the left edge instead of dividing by zero. Three points land at left,
            // centre and right.
            x = left + (right - left) * i / Math.max(1, last);
            // Example: close 10, maxDiff 0.5, top 20, bottom 220: a price of 10.5 maps to y 20, 10
            // maps to 120 and 9.5 maps to 220.
            float y = (float) (top + (zuoClosed + maxDiff - kLineEntities.get(i).getOpen()) / (2 * maxDiff) * (bottom - top));
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        // The area copies the line, drops to the bottom at the last x and returns to the left;
        // since the first point is at left, closing the path gives a vertical left side.
        Path area = new Path(line);
        area.lineTo(x, bottom);
        area.lineTo(left, bottom);
        area.close();
        paint.setColor(areaColor);
        // Alpha is set after the colour because setColor also sets alpha.
        paint.setAlpha(areaAlph);
        canvas.drawPath(area, paint);

        // The stroke pass comes after the fill so the line sits on top of the shaded area.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setColor(lineColor);
        canvas.drawPath(line, paint);
    }

    /**
     * The price is right-aligned 4 px left of the chart and the rate left-aligned 4 px right of
     * it; the paint is left with the new colour and left alignment, and each caller sets the
     * colour again.
     */
    private void drawLatitudeTitle(Canvas canvas, Paint paint, int color, double price, String rate,
                                   float baseline, float left, float right) {
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.format("%.2f", price), left - 4, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(rate, right + 4, baseline, paint);
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setStopTimeStr(String stopTimeStr) {
        this.stopTimeStr = stopTimeStr;
    }

    public void setMiddleTimeStr(String middleTimeStr) {
        this.middleTimeStr = middleTimeStr;
    }

    public void setAxisXleftWidth(int axisXleftWidth) {
        this.axisXleftWidth = axisXleftWidth;
    }

    public void setAxisXrightWidth(int axisXrightWidth) {
        this.axisXrightWidth = axisXrightWidth;
    }

    public void setAxisYbottomHeight(int axisYbottomHeight) {
        this.axisYbottomHeight = axisYbottomHeight;
    }

    public void setAxisYtopHeight(int axisYtopHeight) {
        this.axisYtopHeight = axisYtopHeight;
    }

    public void setLongitudeFontSize(int longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }

    public void setLatitudeFontSize(int latitudeFontSize) {
        this.latitudeFontSize = latitudeFontSize;
    }

    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public void setAreaColor(int areaColor) {
        this.areaColor = areaColor;
    }

    public void setAreaAlph(int areaAlph) {
        this.areaAlph = areaAlph;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineStrokeWidth(int lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
    }

    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }

    public void setLatitudeFontColorTop(int latitudeFontColorTop) {
        this.latitudeFontColorTop = latitudeFontColorTop;
    }

    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }

    public void setLatitudeFontColorBottom(int latitudeFontColorBottom) {
        this.latitudeFontColorBottom = latitudeFontColorBottom;
    }

    public void setEffectColor(int effectColor) {
        this.effectColor = effectColor;
    }

    public void setZuoClosed(double zuoClosed) {
        this.zuoClosed = zuoClosed;
    }

    public void setkLineEntities(List<KLineEntity> kLineEntities) {
        this.kLineEntities = kLineEntities;
        // postInvalidate schedules the redraw and can be called from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
