/*
 * Lays out and draws the grid that chart subclasses plot into: a bordered data area, evenly spaced
 * latitude lines over the main area and, when shown, the sub-chart, longitude lines through both,
 * and price and date titles. Subclasses map their values with the same getters (data quadrant
 * edges, main chart height and bottom), so changing a band field moves both the grid and whatever
 * is drawn with them. Titles come from getAxisYTitle and getAxisXTitle, which a subclass
 * overrides. A subclass that draws after super.onDraw paints over the grid. Latitude and longitude
 * counts are numbers of divisions, not of lines.
 */
package com.obtenix.zyj.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * Grid of a main chart above a sub-chart. From the top: a band of quadrantHeightTop, the main
 * (price) area, a band of quadrantHeightMiddle for the sub-chart tips, the sub-chart, and the
 * x-axis titles in the bottom axisXTitleQuadrantHeight. The y-axis titles take
 * axisYTitleQuadrantWidth on the right.
 */
public class UnionGridChart extends BaseChart {

    /**
     * Used both as the stroke width of every grid line and as the inset of the data area from the
     * left, top and right edges.
     */
    protected float borderWidth = 1;

    /**
     * Height above the main area; the main latitudes, the longitudes and the top price title all
     * start here.
     */
    protected float quadrantHeightTop = 0;

    /**
     * Subtracted from the main area's bottom only while the sub-chart shows, leaving room for its
     * tips.
     */
    protected float quadrantHeightMiddle = 0;

    /**
     * Height of the bottom band for the date titles; the grid, border and longitudes all stop
     * above it.
     */
    protected float axisXTitleQuadrantHeight = 30;

    /**
     * Width kept free right of the data area; 0 lets the data area run to the right border.
     */
    private float axisYTitleQuadrantWidth = 0;

    private int borderColor = Color.LTGRAY;
    private int latitudeColor = Color.LTGRAY;
    private int longitudeColor = Color.LTGRAY;
    private int latitudeFontColor = Color.GRAY;
    private int longitudeFontColor = Color.GRAY;
    private int latitudeFontSize = 18;
    private int longitudeFontSize = 18;
    /**
     * Divisions of the main area: 4 gives five lines, at the top, at 1/4, 1/2 and 3/4, and at the
     * bottom.
     */
    private int latitudeNum = 4;
    private int longitudeNum = 4;
    /**
     * Divisions of the sub-chart, counted the same way as latitudeNum.
     */
    private int buttomLatitudeNum = 2;
    private boolean displayLatitude = true;
    private boolean displayLongitude = true;
    private boolean displayLatitudeTitle = true;
    private boolean displayLongitudeTitle = true;
    /**
     * With displayLatitudeTitle off, this still shows the top and bottom price titles.
     */
    private boolean displayYTitleHint = false;
    private int crossLinesColor = Color.LTGRAY;
    private int crossStarColor = Color.LTGRAY;
    private int mCommonTextSize = 18;

    /**
     * Number of entries at the start of the data that are not real candles and are never shown.
     */
    private int tempKlineCount = 0;

    /**
     * Decides the split used by getMainChartHeight and getMainChartBottom, and whether the
     * sub-chart latitudes are drawn.
     */
    private boolean displaySubChart = true;

    public UnionGridChart(Context context) {
        super(context);
    }

    public UnionGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionGridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(borderWidth);
        float startX = getDataQuadrantStartX();
        float endX = getDataQuadrantEndX();
        // Top of the date title band and bottom of the border and of every vertical line.
        float bottom = getHeight() - axisXTitleQuadrantHeight;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        // The border starts at borderWidth, not at quadrantHeightTop, so the top band lies inside
        // it.
        canvas.drawRect(startX, getDataQuadrantStartY(), endX, bottom, paint);

        float mainTop = quadrantHeightTop;
        float mainBottom = getMainChartBottom();
        paint.setColor(latitudeColor);
        if (displayLatitude) {
            // Example: height 630, title band 30, top and middle 0: main height (630 - 30) * 2 / 3
            // = 400, so lines at 0, 100, 200, 300 and 400.
            drawLatitudes(canvas, paint, mainTop, mainBottom, latitudeNum);
            if (displaySubChart) {
                // Continuing the example, the sub-chart runs from 400 to 600, and 2 divisions give
                // lines at 400, 500 and 600.
                drawLatitudes(canvas, paint, getMainChartHeight() + quadrantHeightTop, bottom,
                        buttomLatitudeNum);
            }
        }
        paint.setColor(longitudeColor);
        if (displayLongitude && longitudeNum > 0) {
            // Only inner lines are drawn, because the border already covers both edges; width 400
            // and 4 divisions give lines at startX + 100, 200 and 300.
            for (int i = 1; i < longitudeNum; i++) {
                float x = startX + getDataQuadrantWidth() * i / longitudeNum;
                // Each longitude crosses the main area, the tip band and the sub-chart.
                canvas.drawLine(x, mainTop, x, bottom, paint);
            }
        }

        // Price titles sit at the left, just under the top line and just above the others. The
        // hint shows only the top and bottom ones.
        paint.setStyle(Paint.Style.FILL);
        if ((displayLatitudeTitle || displayYTitleHint) && latitudeNum > 0) {
            paint.setColor(latitudeFontColor);
            paint.setTextSize(latitudeFontSize);
            for (int i = 0; i <= latitudeNum; i++) {
                if (!displayLatitudeTitle && i != 0 && i != latitudeNum) {
                    continue;
                }
                // Same y as the matching latitude line, so the hook gets the line's own position.
                float y = mainTop + (mainBottom - mainTop) * i / latitudeNum;
                String title = getAxisYTitle(y);
                if (title != null) {
                    // The top title is moved down one font size so that it stays inside the area;
                    // all others sit 4 px above their line.
                    canvas.drawText(title, startX + 4, i == 0 ? y + latitudeFontSize : y - 4, paint);
                }
            }
        }
        // Date titles are centred on the longitude lines and kept inside the data area.
        if (displayLongitudeTitle && longitudeNum > 0) {
            paint.setColor(longitudeFontColor);
            paint.setTextSize(longitudeFontSize);
            // Centres the text in the band: with the defaults 30 and 18 the baseline is bottom +
            // 24 - 2 = bottom + 22.
            float baseline = bottom + (axisXTitleQuadrantHeight + longitudeFontSize) / 2 - 2;
            for (int i = 0; i <= longitudeNum; i++) {
                float x = startX + getDataQuadrantWidth() * i / longitudeNum;
                String title = getAxisXTitle(x);
                if (title != null) {
                    float w = paint.measureText(title);
                    // The first and last titles would overflow, so they are pinned: at x = endX a
                    // 60 px title starts at endX - 60.
                    float left = Math.max(startX, Math.min(x - w / 2, endX - w));
                    canvas.drawText(title, left, baseline, paint);
                }
            }
        }
    }

    /**
     * Draws num + 1 full-width lines from top to bottom inclusive; num of 0 or less draws nothing
     * and never divides by num.
     */
    private void drawLatitudes(Canvas canvas, Paint paint, float top, float bottom, int num) {
        if (num <= 0) {
            return;
        }
        for (int i = 0; i <= num; i++) {
            float y = top + (bottom - top) * i / num;
            canvas.drawLine(getDataQuadrantStartX(), y, getDataQuadrantEndX(), y, paint);
        }
    }

    /**
     * Title of the latitude line at y, or null for none. The grid alone has no values.
     */
    protected String getAxisYTitle(float y) {
        return null;
    }

    /**
     * Title of the longitude line at x, or null for none.
     */
    protected String getAxisXTitle(float x) {
        return null;
    }

    /**
     * Bottom of the price area: above the tip band when the sub-chart shows, otherwise above the
     * x-axis titles.
     */
    protected float getMainChartBottom() {
        if (displaySubChart) {
            // Example: height 630, title band 30, top 20, middle 25 gives 400 + 20 - 25 = 395.
            return getMainChartHeight() + quadrantHeightTop - quadrantHeightMiddle;
        }
        // Here getMainChartHeight is the whole height, so 630 gives 630 - 30 = 600.
        return getMainChartHeight() - axisXTitleQuadrantHeight;
    }

    /**
     * Two thirds of the height above the x-axis titles with the sub-chart, otherwise all of it.
     */
    public float getMainChartHeight() {
        if (displaySubChart) {
            // Example: (630 - 30) * 2 / 3 = 400.
            return (getHeight() - axisXTitleQuadrantHeight) * 2 / 3;
        }
        return getHeight();
    }

    public float getSubChrtHeight() {
        // Whatever the main chart leaves, which includes the date title band: 630 - 400 = 230.
        return getHeight() - getMainChartHeight();
    }

    public boolean isDisplaySubChart() {
        return displaySubChart;
    }

    public float getDataQuadrantStartX() {
        return borderWidth;
    }

    public float getDataQuadrantEndX() {
        // Example: width 500, border 1, title width 60 gives 439, and getDataQuadrantWidth then
        // 438.
        return getWidth() - borderWidth - axisYTitleQuadrantWidth;
    }

    public float getDataQuadrantStartY() {
        return borderWidth;
    }

    public float getDataQuadrantWidth() {
        return getDataQuadrantEndX() - getDataQuadrantStartX();
    }

    /**
     * Rounds half-up to two decimals, e.g. 3.14159 gives "3.14". NaN or infinity gives "0".
     */
    public String bigDecimalDoubleNum(double value) {
        try {
            // BigDecimal(double) takes the exact binary value, so 2.675, stored slightly below,
            // gives "2.67"; toPlainString keeps large or tiny values out of exponent form.
            return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getQuadrantHeightTop() {
        return quadrantHeightTop;
    }

    /**
     * Setters only store; the new value is used on the next onDraw, so callers must invalidate the
     * view themselves.
     */
    public void setQuadrantHeightTop(float quadrantHeightTop) {
        this.quadrantHeightTop = quadrantHeightTop;
    }

    public float getQuadrantHeightMiddle() {
        return quadrantHeightMiddle;
    }

    public void setQuadrantHeightMiddle(float quadrantHeightMiddle) {
        this.quadrantHeightMiddle = quadrantHeightMiddle;
    }

    public float getAxisXTitleQuadrantHeight() {
        return axisXTitleQuadrantHeight;
    }

    public void setAxisXTitleQuadrantHeight(float axisXTitleQuadrantHeight) {
        this.axisXTitleQuadrantHeight = axisXTitleQuadrantHeight;
    }

    public float getAxisYTitleQuadrantWidth() {
        return axisYTitleQuadrantWidth;
    }

    public void setAxisYTitleQuadrantWidth(float axisYTitleQuadrantWidth) {
        this.axisYTitleQuadrantWidth = axisYTitleQuadrantWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public int getLatitudeFontColor() {
        return latitudeFontColor;
    }

    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }

    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }

    public int getLatitudeFontSize() {
        return latitudeFontSize;
    }

    public void setLatitudeFontSize(int latitudeFontSize) {
        this.latitudeFontSize = latitudeFontSize;
    }

    public void setLongitudeFontSize(int longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }

    /**
     * 0 or less turns off both the main latitudes and the price titles.
     */
    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    /**
     * 0 or less turns off both the longitudes and the date titles.
     */
    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public void setButtomLatitudeNum(int buttomLatitudeNum) {
        this.buttomLatitudeNum = buttomLatitudeNum;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    public void setDisplayLatitudeTitle(boolean displayLatitudeTitle) {
        this.displayLatitudeTitle = displayLatitudeTitle;
    }

    public void setDisplayLongitudeTitle(boolean displayLongitudeTitle) {
        this.displayLongitudeTitle = displayLongitudeTitle;
    }

    public void setDisplayYTitleHint(boolean displayYTitleHint) {
        this.displayYTitleHint = displayYTitleHint;
    }

    public int getCrossLinesColor() {
        return crossLinesColor;
    }

    public void setCrossLinesColor(int crossLinesColor) {
        this.crossLinesColor = crossLinesColor;
    }

    public void setCrossStarColor(int crossStarColor) {
        this.crossStarColor = crossStarColor;
    }

    public int getmCommonTextSize() {
        return mCommonTextSize;
    }

    public void setmCommonTextSize(int mCommonTextSize) {
        this.mCommonTextSize = mCommonTextSize;
    }

    public int getTempKlineCount() {
        return tempKlineCount;
    }

    /**
     * Only stored here; subclasses read it through getTempKlineCount when they choose which
     * entries to draw.
     */
    public void setTempKlineCount(int tempKlineCount) {
        this.tempKlineCount = tempKlineCount;
    }
}
