/*
 * Draws a bar chart of signed values in one onDraw pass: it scans the list for the largest gain
 * and loss, derives one pixel scale and a zero line from them, then lays the bars out left to
 * right from a start x that centres the whole group. The setters only store their field and do not
 * request a redraw, so the list and styles take effect on the next draw the caller triggers.
 */
package com.obtenix.zyj.chart.des;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtenix.zyj.bean.stock.DesProfit;
import com.obtenix.zyj.util.NumberUtil;

import java.util.List;

/**
 * One bar per period, rectWidth wide with tempWidth between bars, centred as a group. Bars grow
 * from a zero line placed so that the largest gain and the largest loss both fit: up in colorUp
 * for a positive value, down in colorDown otherwise. The value sits at the bar's end and the
 * period title at the bottom.
 */
public class ProfitUpView extends View {

    private List<DesProfit> desProfitList;
    private int rectWidth = 40;
    private int tempWidth = 4;
    private int colorUp = Color.RED;
    private int colorDown = Color.GREEN;
    private float textSize = 24;
    private float textSizeTime = 24;

    public ProfitUpView(Context context) {
        super(context);
    }

    public ProfitUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (desProfitList == null || desProfitList.isEmpty()) {
            return;
        }
        // Both extremes start at 0, so the range always includes zero; an all-positive list keeps
        // maxDown at 0 and puts the zero line at the bottom of the bar area.
        double maxUp = 0;
        double maxDown = 0;
        for (DesProfit p : desProfitList) {
            maxUp = Math.max(maxUp, p.getValue());
            maxDown = Math.min(maxDown, p.getValue());
        }
        // top leaves 1.5 text heights for the value above the tallest gain bar; bottom leaves room
        // for the value below the deepest loss bar plus the title row.
        float top = textSize * 1.5f;
        float bottom = getHeight() - textSizeTime * 1.5f - textSize * 1.5f;
        // Example: values 30 and -10 with bottom - top = 200 give 200 / 40 = 5 px per unit. The
        // scale is 0 when every value is 0 or the view is too short, and then all bars collapse
        // onto zeroY.
        float scale = maxUp - maxDown > 0 && bottom > top ? (float) ((bottom - top) / (maxUp - maxDown)) : 0;
        // With the numbers above, zeroY = top + 150, so the 30 bar ends at top and the -10 bar
        // ends at top + 200, which is bottom.
        float zeroY = top + (float) maxUp * scale;
        int n = desProfitList.size();
        // Example: width 400, five bars of 40 and gaps of 4 give (400 - 200 - 16) / 2 = 92 for the
        // first bar. When the group is wider than the view, x is negative and the outer bars fall
        // outside it.
        float x = (getWidth() - n * rectWidth - (n - 1) * tempWidth) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        for (DesProfit p : desProfitList) {
            float cx = x + rectWidth / 2f;
            // Screen y grows downward, so a positive value ends above zeroY and a negative one
            // below it.
            float end = zeroY - (float) p.getValue() * scale;
            paint.setTextSize(textSize);
            paint.setColor(p.getValue() > 0 ? colorUp : colorDown);
            // Min and max order the two edges so the rectangle is valid whichever way the bar
            // grows.
            canvas.drawRect(x, Math.min(zeroY, end), x + rectWidth, Math.max(zeroY, end), paint);
            // The value sits a third of the text size above a gain bar's end, or one full text
            // size below a loss bar's end so the glyphs clear it; a value of exactly 0 counts as a
            // loss, drawn in colorDown with its text below.
            canvas.drawText(NumberUtil.formartDouble(p.getValue()), cx,
                    p.getValue() > 0 ? end - textSize / 3 : end + textSize, paint);
            if (p.getTitle() != null) {
                paint.setTextSize(textSizeTime);
                paint.setColor(Color.GRAY);
                canvas.drawText(p.getTitle(), cx, getHeight() - textSizeTime / 3, paint);
            }
            x += rectWidth + tempWidth;
        }
        // The zero line is drawn after the bars so it lies over their base edges.
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, zeroY, getWidth(), zeroY, paint);
    }

    public void setDesProfitList(List<DesProfit> desProfitList) {
        this.desProfitList = desProfitList;
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setTempWidth(int tempWidth) {
        this.tempWidth = tempWidth;
    }

    public void setColorUp(int colorUp) {
        this.colorUp = colorUp;
    }

    public void setColorDown(int colorDown) {
        this.colorDown = colorDown;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextSizeTime(float textSizeTime) {
        this.textSizeTime = textSizeTime;
    }
}
