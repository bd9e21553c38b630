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
 * One column per fund-flow row, spaced evenly: the inflow bar grows up from the middle zero line
 * in colorUp with its value above it, the outflow bar grows down in colorDown with its value
 * below it, and the row's title is at the bottom. Heights share one scale, the largest amount.
 */
public class ZijinRectView extends View {

    /**
     * Labels of the server's rows in their fixed order, used when a row has no title.
     */
    private static final String[] TITLES = {"超大单", "大单", "中单", "小单"};

    private List<DesProfit> desProfitList;
    private int rectWidth = 40;
    private int colorUp = Color.RED;
    private int colorDown = Color.GREEN;
    private float textSize = 24;
    private float textSizeTime = 24;

    public ZijinRectView(Context context) {
        super(context);
    }

    public ZijinRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (desProfitList == null || desProfitList.isEmpty()) {
            return;
        }
        double max = 0;
        for (DesProfit p : desProfitList) {
            max = Math.max(max, Math.max(Math.abs(p.getInflow()), Math.abs(p.getFlowOut())));
        }
        float zeroY = (getHeight() - textSizeTime * 1.5f) / 2;
        float half = zeroY - textSize * 1.5f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        int n = desProfitList.size();
        for (int i = 0; i < n; i++) {
            DesProfit p = desProfitList.get(i);
            float cx = getWidth() * (i + 0.5f) / n;
            float up = max > 0 && half > 0 ? (float) (Math.abs(p.getInflow()) / max * half) : 0;
            float down = max > 0 && half > 0 ? (float) (Math.abs(p.getFlowOut()) / max * half) : 0;
            paint.setTextSize(textSize);
            paint.setColor(colorUp);
            canvas.drawRect(cx - rectWidth / 2f, zeroY - up, cx + rectWidth / 2f, zeroY, paint);
            canvas.drawText(NumberUtil.formartDouble(p.getInflow()), cx, zeroY - up - textSize / 3, paint);
            paint.setColor(colorDown);
            canvas.drawRect(cx - rectWidth / 2f, zeroY, cx + rectWidth / 2f, zeroY + down, paint);
            canvas.drawText(NumberUtil.formartDouble(p.getFlowOut()), cx, zeroY + down + textSize, paint);
            String title = p.getTitle() != null ? p.getTitle() : (i < TITLES.length ? TITLES[i] : "");
            paint.setTextSize(textSizeTime);
            paint.setColor(Color.GRAY);
            canvas.drawText(title, cx, getHeight() - textSizeTime / 3, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, zeroY, getWidth(), zeroY, paint);
    }

    public void setDesProfitList(List<DesProfit> desProfitList) {
        this.desProfitList = desProfitList;
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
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
