/*
 * Draws the DesProfit list in list order as ring arcs and matching legend rows, using the same
 * colour for an arc and its row. setData only stores the list reference, so new data appears at
 * the next onDraw, which needs an invalidate or a layout pass; the list is read again on each
 * draw.
 */
package com.obtenix.zyj.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtenix.zyj.bean.stock.DesProfit;

import java.util.List;

/**
 * Donut of the slice values in the left half, starting at 12 o'clock and going clockwise, with a
 * legend of colour, title and percentage in the right half. An empty list or a zero total draws
 * nothing.
 */
public class DesPieChart extends View {

    private List<DesProfit> data;

    private float textSize;

    public DesPieChart(Context context) {
        this(context, null);
    }

    public DesPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 12 sp converted to pixels with scaledDensity, so text follows the user's font
        // scale; the padding, ring and row sizes below are all derived from it.
        textSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setData(List<DesProfit> data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty()) {
            return;
        }
        double total = 0;
        for (DesProfit p : data) {
            // Negative values count as 0 here and in each sweep and percentage, so the sweeps add
            // up to 360 degrees.
            total += Math.max(0, p.getValue());
        }
        float pad = textSize / 2;
        // The ring fits the smaller of the height and half the width, less padding. For example, a
        // 600x200 view with 36 px text gives pad 18 and size min(200, 300) - 36 = 164, and then
        // ring = 41.
        float size = Math.min(getHeight(), getWidth() / 2f) - 2 * pad;
        if (total <= 0 || size <= 0) {
            return;
        }
        float ring = size / 4;
        float top = (getHeight() - size) / 2;
        // The stroke is centred on the oval's outline, so insetting the oval by ring/2 keeps the
        // ring's outer edge inside the size square.
        RectF oval = new RectF(pad + ring / 2, top + ring / 2, pad + size - ring / 2, top + size - ring / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float start = -90;
        for (DesProfit p : data) {
            float sweep = (float) (Math.max(0, p.getValue()) / total * 360);
            paint.setColor(p.getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        float x = getWidth() / 2f + pad;
        float rowHeight = textSize * 2;
        // Rows are two text heights apart and centred as a block. For example, three 72 px rows in
        // a 200 px view start at (200 - 216) / 2 + 36 = 28, which gives centres at 28, 100 and
        // 172.
        float y = (getHeight() - rowHeight * data.size()) / 2 + rowHeight / 2;
        for (DesProfit p : data) {
            paint.setColor(p.getColor());
            canvas.drawRect(x, y - textSize / 2, x + textSize, y + textSize / 2, paint);
            String text = (p.getTitle() == null ? "" : p.getTitle())
                    + String.format("  %.2f%%", Math.max(0, p.getValue()) * 100 / total);
            // Adding textSize/3 moves the baseline down so the text sits roughly level with the
            // centre of the colour square.
            canvas.drawText(text, x + textSize * 1.5f, y + textSize / 3, paint);
            y += rowHeight;
        }
    }
}
