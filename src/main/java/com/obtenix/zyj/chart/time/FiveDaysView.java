package com.obtenix.zyj.chart.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

/**
 * The intraday chart over five equal day columns. Each "reDraw" entry starts the next column,
 * and each column is titled with its "MM-dd" from setxTitles.
 */
public class FiveDaysView extends TimesView {

    private List<String> xTitles;

    public FiveDaysView(Context context) {
        super(context);
    }

    public FiveDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setxTitles(List<String> xTitles) {
        this.xTitles = xTitles;
        postInvalidate();
    }

    @Override
    protected int getDays() {
        return 5;
    }

    @Override
    protected int getColumns() {
        return 5;
    }

    @Override
    protected void drawXTitles(Canvas canvas, Paint paint, float left, float right, float baseline) {
        if (xTitles == null) {
            return;
        }
        float columnWidth = (right - left) / 5;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xTitles.size() && i < 5; i++) {
            canvas.drawText(xTitles.get(i), left + columnWidth * (i + 0.5f), baseline, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
