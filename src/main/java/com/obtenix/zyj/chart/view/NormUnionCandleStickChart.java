/*
 * Draws a candlestick chart with indicator lines over the main area and an indicator panel
 * underneath, building on UnionCandleStickChart. onDraw first rebuilds the value ranges:
 * calcButtonRange runs when the sub chart is shown, then calcTopRange runs. It then lets the
 * superclass draw, and then picks drawers by matching the topNormType and buttomNormType strings.
 * The range methods write inherited fields (maxValue, minValue, maxVolume, minVolume,
 * buttomMaxValue, buttomMinValue), and every drawer scales Y from them, so ranges must be computed
 * before drawing. Each series is walked from its end backwards; getDrawOffset() sets how many
 * newest samples are skipped, and offsets of 1 or less leave out the final element.
 */
package com.obtenix.zyj.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.entity.LineEntity;
import com.obtenix.zyj.util.AppSetting;
import com.obtenix.zyj.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准联合线型图
 */
public class NormUnionCandleStickChart extends UnionCandleStickChart {

    //上方标准线型图数据
    private List<LineEntity<KLineEntity>> linesData;
    //norm类型，下方
    private String buttomNormType = "NORM_VOLUMN";

    //norm类型，上方
    private String topNormType = "NORM_SMA";

    //底部tip字大小
    private int bottomTipFontSize = 20;
    /**
     * Text size for the main-area titles and tips; the bottom tips use bottomTipFontSize instead.
     */
    private int topTipFontSize = 24;

    /**
     * Kept from the constructor so drawRsiNorm and drawKdjNorm can look up AppSetting; the other
     * tip methods call getContext() instead.
     */
    private Context context;

    /**
     * Gates every top line drawer and its tip in onDraw; calcTopRange still runs whatever this
     * holds.
     */
    private boolean isShowAverageLine = true;

    /**
     * Each constructor delegates to the matching superclass constructor and then keeps the context
     * for later AppSetting lookups.
     */
    public NormUnionCandleStickChart(Context context) {
        super(context);
        this.context = context;
    }

    public NormUnionCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NormUnionCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The order is fixed: ranges first, then the superclass, then top lines, then the sub chart.
     * Reordering would make the drawers scale against the previous frame's ranges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //计算副图数值范围
        if(isDisplaySubChart()){
            // Bottom ranges are rebuilt only while the sub chart is shown, because nothing reads
            // them otherwise.
            calcButtonRange();
        }
        // Runs on every frame, so a data or type change is reflected in the shared max/min fields
        // before anything is drawn from them.
        calcTopRange();
        super.onDraw(canvas);

        //绘制上方图形
        if ("NORM_SMA".equalsIgnoreCase(topNormType)) {
            // For SMA the lines are drawn first and the value tip is written on top of them.
            if (isShowAverageLine) {
                drawSMaLines(canvas);
                drawTopTip4SMA(canvas);
            }
        } else if ("NORM_BOLL".equalsIgnoreCase(topNormType)) {
            if (isShowAverageLine) {
                // For BOLL the title with parameters is written after the lines, not the per-line
                // value tip.
                drawBoolLines(canvas);
                drawTopTitle4BOLL(canvas);
            }
        } else if ("NORM_EMA".equalsIgnoreCase(topNormType)) {
            if (isShowAverageLine) {
                drawEMALines(canvas);
                drawTopTip4EMA(canvas);
            }
        }

        if(isDisplaySubChart()){

            //绘制标准图形
            if ("NORM_VOLUMN".equalsIgnoreCase(buttomNormType)) {
                // Volume bars use the main stickData and the maxVolume/minVolume from
                // calcTopRange, not buttomStickData.
                drawVolumnStick(canvas);
            } else if ("NORM_MACD".equalsIgnoreCase(buttomNormType)) {
                // MACD layers three drawers: the DIF/DEA lines, the histogram sticks and the text
                // tip. All three read buttomMaxValue/buttomMinValue.
                drawMacdLine(canvas);
                drawMacdStick(canvas);
                drawMacdNorm(canvas);

            } else if ("NORM_KDJ".equalsIgnoreCase(buttomNormType)) {
                // KDJ and RSI draw their lines and then a text tip; each takes its Y scale from
                // the bottom range.
                drawKDJLines(canvas);
                drawKdjNorm(canvas);
            } else if ("NORM_RSI".equalsIgnoreCase(buttomNormType)) {
                drawRSILines(canvas);
                drawRsiNorm(canvas);
            }
        }

    }

    /**
     * 添加标准线型范围计算
     */
    public void calcTopRange(){

        // With no indicator lines or no candles, it returns before touching isSetTopMaxMinValue,
        // so the ranges from the last successful pass stay in effect.
        if (linesData == null || linesData.isEmpty())
            return;
        if (stickData == null || stickData.size()==0) {
            return;
        }
        // The flag is false while the range is rebuilt. It becomes true again only for the SMA,
        // BOLL and EMA types; any other top type leaves it false.
        isSetTopMaxMinValue = false;
        // The number of whole sticks that fit the quadrant; for example a width of 600 and a stick
        // width of 8 give 75.
        int drawStickNumber = (int) (getDataQuadrantWidth() / getStickWidth());
        //计算sma 等线型值范围
        if ("NORM_BOLL".equalsIgnoreCase(topNormType) || "NORM_SMA".equalsIgnoreCase(topNormType)
                || "NORM_EMA".equalsIgnoreCase(topNormType)) {

            // A null line entity stops the scan of all lines after it, while a null or empty point
            // list only skips that one line.
            for (int i = 0; i < linesData.size(); i++) {
                LineEntity<KLineEntity> lineEntty = linesData.get(i);
                if (lineEntty == null) {
                    break;
                }
                // Line entities also carry a volume, so this pass resets maxVolume/minVolume along
                // with the price range.
                List<KLineEntity> lineData = lineEntty.getLineData();
                if (lineData == null || lineData.isEmpty())
                    continue;

                // With an offset of 0 or 1 the scan starts at size-2, leaving out the newest point
                // just as the line drawers do. For size 100 and 75 sticks it covers indices 98
                // down to 24, which is 75 points.
                if (getDrawOffset() <= 1) {

                    for (int j = lineData.size() - 2; j >= lineData.size() - drawStickNumber - 1 && j >= 0; j--) {

                        if (i == 0 && j == (lineData.size() - 2)) {
                            maxValue = lineData.get(j).getNormValue();
                            minValue = lineData.get(j).getNormValue();

                            maxVolume = lineData.get(j).getVolume();
                            minVolume = lineData.get(j).getVolume();

                        } else {
                            if (maxValue < lineData.get(j).getNormValue()) {
                                maxValue = lineData.get(j).getNormValue();
                            }
                            if (minValue > lineData.get(j).getNormValue()) {
                                minValue = lineData.get(j).getNormValue();
                            }

                            if (maxVolume < lineData.get(j).getVolume()) {
                                maxVolume = lineData.get(j).getVolume();
                            }
                            if (minVolume > lineData.get(j).getVolume()) {
                                minVolume = lineData.get(j).getVolume();
                            }
                        }
                    }
                } else {

                    // With a larger offset the window ends at size-offset-1 and runs over
                    // drawStickNumber+1 points. For size 100, offset 10 and 75 sticks that is
                    // indices 89 down to 14.
                    for (int j = lineData.size() - getDrawOffset() - 1; j >= lineData.size() - drawStickNumber - getDrawOffset() - 1 && j >= 0; j--) {

                        if (i == 0 && j == (lineData.size() -  getDrawOffset() - 1)) {
                            maxValue = lineData.get(j).getNormValue();
                            minValue = lineData.get(j).getNormValue();

                            maxVolume = lineData.get(j).getVolume();
                            minVolume = lineData.get(j).getVolume();

                        } else {
                            if (maxValue < lineData.get(j).getNormValue()) {
                                maxValue = lineData.get(j).getNormValue();
                            }
                            if (minValue > lineData.get(j).getNormValue()) {
                                minValue = lineData.get(j).getNormValue();
                            }

                            if (maxVolume < lineData.get(j).getVolume()) {
                                maxVolume = lineData.get(j).getVolume();
                            }
                            if (minVolume > lineData.get(j).getVolume()) {
                                minVolume = lineData.get(j).getVolume();
                            }
                        }
                    }
                }
            }
            //显示的k线比均线还少的时候要单独处理
            if(stickData!=null && stickData.size()<21){

                // With fewer than 21 candles the line-based result is discarded. The range is
                // rebuilt from every candle's high, low and volume, reseeding at index 0 or
                // whenever max or min is still exactly 0. For candles (H12,L8) and (H15,L9) the
                // range becomes 8..15.
                for (int i = 0; i < stickData.size(); i++) {
                    if (i == 0 || maxValue==0 || minValue==0) {
                        maxValue = stickData.get(i).getHigh();
                        minValue = stickData.get(i).getLow();

                        maxVolume = stickData.get(i).getVolume();
                        minVolume = stickData.get(i).getVolume();
                    } else {
                        if (maxValue < stickData.get(i).getHigh()) {
                            maxValue = stickData.get(i).getHigh();
                        }
                        if (minValue > stickData.get(i).getLow()) {
                            minValue = stickData.get(i).getLow();
                        }

                        if (maxVolume < stickData.get(i).getVolume()) {
                            maxVolume = stickData.get(i).getVolume();
                        }
                        if (minVolume > stickData.get(i).getVolume()) {
                            minVolume = stickData.get(i).getVolume();
                        }
                    }
                }
            }
            // The flag is raised only after both passes, so it marks a finished range.
            isSetTopMaxMinValue = true;
        }
    }

    /**
     *计算副图指标范围
     */
    public void calcButtonRange(){

        // Same visible-stick count as the top range: the truncated quadrant width divided by the
        // stick width.
        int drawStickNumber = (int) (getDataQuadrantWidth() / getStickWidth());
        //计算kdj等指标最值
        if("NORM_KDJ".equalsIgnoreCase(buttomNormType)){

            // KDJ uses a fixed 0..100 scale and never scans its data, so its lines map directly to
            // that band.
            buttomMaxValue = 100;
            buttomMinValue = 0;

        }else{
            // For every other bottom type, each line's norm values are folded into one shared
            // range, and lines with null or empty data are skipped.
            if(buttomNormLineDatas!=null && !buttomNormLineDatas.isEmpty()){
                for (int i = 0; i < buttomNormLineDatas.size(); i++) {
                    List<KLineEntity> lineData = buttomNormLineDatas.get(i).getLineData();
                    if (lineData == null || lineData.isEmpty())
                        continue;

                    // The threshold here is 2, not the 1 the drawers use. This window runs from
                    // size-2 down to size-drawStickNumber-2 inclusive: for size 100 and 75 sticks,
                    // indices 98 to 23, which is 76 points.
                    if (getDrawOffset() <= 2) {

                        for (int j = lineData.size() - 2; j >= lineData.size() - drawStickNumber - 2 && j >= 0; j--) {

                            if (i == 0 && j == (lineData.size() - 2)) {
                                buttomMaxValue = lineData.get(j).getNormValue();
                                buttomMinValue = lineData.get(j).getNormValue();
                            } else {
                                if (buttomMaxValue < lineData.get(j).getNormValue()) {
                                    buttomMaxValue = lineData.get(j).getNormValue();
                                }
                                if (buttomMinValue > lineData.get(j).getNormValue()) {
                                    buttomMinValue = lineData.get(j).getNormValue();
                                }
                            }
                        }
                    } else {

                        // For offsets above 2 the window has exactly drawStickNumber points. For
                        // size 100, offset 10 and 75 sticks it covers 89 down to 15.
                        for (int j = lineData.size() - getDrawOffset() - 1; j >= lineData.size() - drawStickNumber - getDrawOffset() && j >= 0; j--) {

                            if (i == 0 && j == (lineData.size() - getDrawOffset() - 1)) {
                                buttomMaxValue = lineData.get(j).getNormValue();
                                buttomMinValue = lineData.get(j).getNormValue();

                            } else {
                                if (buttomMaxValue < lineData.get(j).getNormValue()) {
                                    buttomMaxValue = lineData.get(j).getNormValue();
                                }
                                if (buttomMinValue > lineData.get(j).getNormValue()) {
                                    buttomMinValue = lineData.get(j).getNormValue();
                                }
                            }
                        }
                    }
                }
                // For MACD the histogram highs and lows further widen the line range; nothing is
                // reseeded here, so the sticks can only enlarge it.
                if("NORM_MACD".equalsIgnoreCase(buttomNormType)){
                    // Without histogram data the range built from the lines alone is kept.
                    if(buttomStickData == null || buttomStickData.isEmpty())
                        return;
                    if (getDrawOffset() <= 2) {
                        // The strict > gives drawStickNumber points, for example 98 down to 24 for
                        // 75 sticks at size 100.
                        for (int i = buttomStickData.size() - 2; i > buttomStickData.size() - drawStickNumber - 2 && i >= 0; i--) {
                            if (buttomMaxValue < buttomStickData.get(i).getHigh()) {
                                buttomMaxValue = buttomStickData.get(i).getHigh();
                            }
                            if (buttomMinValue > buttomStickData.get(i).getLow()) {
                                buttomMinValue = buttomStickData.get(i).getLow();
                            }
                        }
                    } else {
                        // Same window as the bottom-line scan for large offsets, so the sticks and
                        // lines cover the same samples.
                        for (int i = buttomStickData.size() - getDrawOffset() - 1; i >= buttomStickData.size() - drawStickNumber - getDrawOffset() && i >= 0; i--) {
                            if (buttomMaxValue < buttomStickData.get(i).getHigh()) {
                                buttomMaxValue = buttomStickData.get(i).getHigh();
                            }
                            if (buttomMinValue > buttomStickData.get(i).getLow()) {
                                buttomMinValue = buttomStickData.get(i).getLow();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns the same list reference held for the top indicator lines.
     */
    public List<LineEntity<KLineEntity>> getLinesData() {
        return linesData;
    }

    /**
     * Only stores the reference. Unlike the norm-type setters it does not request a redraw, so the
     * caller must invalidate the view.
     */
    public void setLinesData(List<LineEntity<KLineEntity>> linesData) {
        this.linesData = linesData;
    }

    /**
     * 显示SMA，MA线形
     *
     * @param canvas
     */
    protected void drawSMaLines(Canvas canvas) {
        // Draws each displayed SMA line as connected segments, walking right to left from the
        // quadrant's end X and scaling Y with maxValue/minValue from calcTopRange.
        if (linesData == null || linesData.isEmpty())
            return;

        for (int i = 0; i < linesData.size(); i++) {
            LineEntity<KLineEntity> lineEntty = linesData.get(i);
            if (lineEntty == null || !lineEntty.isDisplay())
                continue;
            List<KLineEntity> lineData = lineEntty.getLineData();
            if (lineData == null) {
                continue;
            }
            // A new Paint per line takes that line's colour and the border width as stroke width.
            Paint mPaint = new Paint();
            mPaint.setColor(lineEntty.getLineColor());
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(getBorderWidth());

            PointF ptFirst = null;

            // Points are spaced stickWidth+1 apart, so the count is floor(width/(stick+1))+1.
            // Width 600 and stick 8 give 66+1=67, capped at size-1 for short series.
            int drawLineNum = (int)Math.floor(getDataQuadrantWidth() / (getStickWidth() + 1)) + 1;
            if (drawLineNum >= lineData.size()) {
                drawLineNum = lineData.size() - 1;
            }
            // The first visited index sits at the right edge, and X moves left one step per index,
            // even for an index that is not drawn.
            float startX = getDataQuadrantEndX();

           //drawOffset <= 1的时候，将最后一个点过滤掉，让图跟k线图联合
            if(getDrawOffset() <= 1){
                // With offset 0 the loop starts at size-1. That index fails the size-2 test, so it
                // takes the rightmost slot with Y 0 and no segment, and the visible line begins
                // one slot further left.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - drawLineNum - getDrawOffset()) && j >= 0; j--) {
                    float valueY = 0;
                    // Only indices up to size-2 are plotted, which keeps the newest point off the
                    // line.
                    if(j<=(lineData.size()-2)){
                        float value = (float)lineData.get(j).getNormValue();
                        // Maps a value into the main area: (1 - (v-min)/(max-min)) × (mainHeight -
                        // middle) + top. For min 10, max 20, v 15, height 400, middle 20 and top
                        // 10: 0.5 × 380 + 10 = 200.
                        valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - quadrantHeightMiddle)) + quadrantHeightTop;
                        // Without a sub chart the usable height is the main height less the X-axis
                        // title band and the top margin.
                        if (!isDisplaySubChart())
                            valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - getAxisXTitleQuadrantHeight() - quadrantHeightTop)) + quadrantHeightTop;
                        // The first plotted point, at size-2, only becomes the segment start; from
                        // then on each point connects to the previous one.
                        if (j != lineData.size() - 2) {
                            canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                        }
                    }
                    // ptFirst is updated on every pass, so the next segment starts at this slot.
                    ptFirst = new PointF(startX, valueY);
                    startX -= (getStickWidth() + 1);
                }
            }else{
                // For larger offsets every index in the window is plotted, and the first one,
                // size-1-offset, only seeds ptFirst.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - drawLineNum - getDrawOffset()) && j >= 0; j--) {
                    float value = (float)lineData.get(j).getNormValue();
                    float valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - quadrantHeightMiddle)) + quadrantHeightTop;
                    if (!isDisplaySubChart())
                        valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - getAxisXTitleQuadrantHeight() - quadrantHeightTop)) + quadrantHeightTop;
                    // No segment is drawn for the window's first index, because no previous point
                    // exists yet.
                    if (j != lineData.size() - 1 - getDrawOffset()) {
                        canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                    }
                    ptFirst = new PointF(startX, valueY);
                    startX -= (getStickWidth() + 1);
                }

            }
        }
    }

    /**
     * 显示BOOL线型
     *
     * @param canvas
     */
    protected void drawBoolLines(Canvas canvas) {
        // Only null is guarded here; an empty list just makes the loop below do nothing.
        if (linesData == null)
            return;

        for (int i = 0; i < linesData.size(); i++) {
            LineEntity<KLineEntity> lineEntty = linesData.get(i);
            if (lineEntty == null || !lineEntty.isDisplay())
                continue;
            List<KLineEntity> lineData = lineEntty.getLineData();
            if (lineData == null) {
                continue;
            }
            Paint mPaint = new Paint();
            mPaint.setColor(lineEntty.getLineColor());
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(getBorderWidth());

            PointF ptFirst = null;
            // Same spacing and point count as the SMA lines: stickWidth+1 per step, capped at
            // size-1.
            int drawLineNum = (int)Math.floor(getDataQuadrantWidth() / (getStickWidth() + 1)) + 1;
            if (drawLineNum >= lineData.size()) {
                drawLineNum = lineData.size() - 1;
            }
            float startX = getDataQuadrantEndX();

            if(getDrawOffset() <= 1){
                // Mirrors the SMA walk, including an unplotted rightmost slot when the offset is
                // 0.
                for (int j = (lineData.size() - getDrawOffset() - 1); j > (lineData.size() - getDrawOffset()-1 - drawLineNum) && j >= 0; j--) {
                    float valueY = 0;
                    if(j<=(lineData.size()-2)){
                        float value = (float)lineData.get(j).getNormValue();
                        valueY = (float) ((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - quadrantHeightMiddle)) + quadrantHeightTop;
                        if (!isDisplaySubChart())
                            valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - getAxisXTitleQuadrantHeight() - quadrantHeightTop)) + quadrantHeightTop;
                        // Band lines are clamped so they never go below the top of the X-axis
                        // title band, even when a value falls under minValue.
                        if (valueY >= getMainChartHeight() - axisXTitleQuadrantHeight) {
                            valueY = getMainChartHeight() - axisXTitleQuadrantHeight;
                        }
                        if (j != lineData.size() - 2) {
                            canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                        }
                    }
                    ptFirst = new PointF(startX, valueY);
                    startX -= (getStickWidth() + 1);
                }
            }else{
                // For larger offsets every index is plotted, with the same clamp as above.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0; j--) {
                    float value = (float)lineData.get(j).getNormValue();
                    float valueY = (float) ((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - quadrantHeightMiddle)) + quadrantHeightTop;
                    if (!isDisplaySubChart())
                        valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - getAxisXTitleQuadrantHeight() - quadrantHeightTop)) + quadrantHeightTop;
                    // Y grows downward, so this bound stops the line at the X-axis title band
                    // rather than letting it run through it.
                    if (valueY >= getMainChartHeight() - axisXTitleQuadrantHeight) {
                        valueY = getMainChartHeight() - axisXTitleQuadrantHeight;
                    }
                    if (j != lineData.size() - 1 - getDrawOffset()) {
                        canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                    }
                    ptFirst = new PointF(startX, valueY);
                    startX -= (getStickWidth() + 1);
                }
            }
        }
    }


    /**
     * 显示EMA线形
     *
     * @param canvas
     */
    protected void drawEMALines(Canvas canvas) {
        // Only null is guarded here; an empty list just makes the loop below do nothing.
        if (linesData == null)
            return;

        for (int i = 0; i < linesData.size(); i++) {
            LineEntity<KLineEntity> lineEntty = linesData.get(i);
            if (lineEntty == null || !lineEntty.isDisplay())
                continue;
            List<KLineEntity> lineData = lineEntty.getLineData();
            if (lineData == null) {
                continue;
            }
            Paint mPaint = new Paint();
            mPaint.setColor(lineEntty.getLineColor());
            mPaint.setStrokeWidth(getBorderWidth());
            mPaint.setAntiAlias(true);
            PointF ptFirst = null;
            // Uses the same spacing and count as the SMA lines.
            int drawLineNum = (int)Math.floor(getDataQuadrantWidth() / (getStickWidth() + 1)) + 1;
            if (drawLineNum >= lineData.size()) {
                drawLineNum = lineData.size() - 1;
            }
            // Starts one stick width left of the quadrant end, unlike SMA and BOLL, so the whole
            // EMA line sits one stick further left.
            float startX = getDataQuadrantEndX() - getStickWidth();

            if(getDrawOffset() <= 1){
                // Small offsets skip the newest index exactly as in drawSMaLines; only the
                // starting X differs.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0; j--) {
                    float valueY = 0;
                    if(j<=(lineData.size()-2)){
                        float value = (float)lineData.get(j).getNormValue();
                        valueY = (float) ((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - quadrantHeightMiddle)) + quadrantHeightTop;
                        if (!isDisplaySubChart())
                            valueY = (float) ((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - getAxisXTitleQuadrantHeight() - quadrantHeightTop)) + quadrantHeightTop;

                        if (j != lineData.size() - 2) {
                            canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                        }
                    }
                    ptFirst = new PointF(startX, valueY);
                    startX -= (getStickWidth() + 1);
                }
            }else{
                // For larger offsets every windowed index is drawn, linking each point to the
                // previous one.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0; j--) {
                    float value = (float)lineData.get(j).getNormValue();
                    float valueY = (float)((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - quadrantHeightMiddle)) + quadrantHeightTop;
                    if (!isDisplaySubChart())
                        valueY = (float) ((1 - (value - minValue) / (maxValue - minValue)) * (getMainChartHeight() - getAxisXTitleQuadrantHeight() - quadrantHeightTop)) + quadrantHeightTop;
                    if (j != lineData.size() - 1 - getDrawOffset()) {
                        canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                    }
                    ptFirst = new PointF(startX, valueY);
                    startX -= (getStickWidth() + 1);
                }

            }


        }
    }

    //下方标准线型图数据
    private List<LineEntity<KLineEntity>> buttomNormLineDatas;

    /**
     * Bottom indicator lines, read by calcButtonRange, the bottom line drawers and the tip
     * methods. The tips read them by position: the MACD tip labels index 0 DIF and index 1 DEA,
     * and the RSI tip reads three.
     */
    public List<LineEntity<KLineEntity>> getButtomNormLineDatas() {
        return buttomNormLineDatas;
    }

    /**
     * Stores the reference without redrawing.
     */
    public void setButtomNormLineDatas(List<LineEntity<KLineEntity>> buttomNormLineDatas) {
        this.buttomNormLineDatas = buttomNormLineDatas;
    }


    /**
     * 显示Macd线型
     *
     * @param canvas
     */
    protected void drawMacdLine(Canvas canvas) {
        // Draws the MACD lines in the sub chart, scaled by buttomMinValue/buttomMaxValue.
        if (buttomNormLineDatas == null)
            return;

        for (int i = 0; i < buttomNormLineDatas.size(); i++) {
            LineEntity<KLineEntity> lineEntty = buttomNormLineDatas.get(i);
            if (lineEntty == null || !lineEntty.isDisplay())
                continue;
            List<KLineEntity> lineData = lineEntty.getLineData();
            if (lineData == null) {
                continue;
            }
            Paint mPaint = new Paint();
            mPaint.setColor(lineEntty.getLineColor());
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(getBorderWidth());

            PointF ptFirst = null;
            // Here spacing is one stickWidth and there is no +1, so width 600 and stick 8 give 75
            // points, capped at size-1.
            int drawLineNum = (int) Math.floor(getDataQuadrantWidth() / getStickWidth());
            if (drawLineNum >= lineData.size()) {
                drawLineNum = lineData.size() - 1;
            }
            float startX = getDataQuadrantEndX();

            if(getDrawOffset() <= 1){
                // With offset 0 the first pass sits on the size-1 slot and is not plotted, which
                // pushes the visible line one stick to the left.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - drawLineNum - getDrawOffset()) && j >= 0; j--) {
                    float valueY = 0;
                    if(j<=(lineData.size()-2)){

                        float value = (float) lineData.get(j).getNormValue();
                        // Maps into the sub chart: (1 - (v-bmin)/(bmax-bmin)) × (subHeight -
                        // axisTitle - 2 - top) + mainHeight + top. For bmin -1, bmax 1, v 0,
                        // subHeight 200, axisTitle 30, top 10: 0.5 × 158 + mainHeight + 10.
                        valueY = (float) ((1 - (value - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop)) + getMainChartHeight() + quadrantHeightTop;
                        if (j != lineData.size() - 2) {
                            canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                        }
                    }
                    ptFirst = new PointF(startX, valueY);
                    // The step is stickWidth, matching the sticks drawn by drawMacdStick.
                    startX -= getStickWidth();
                }
            }else{

                // For larger offsets every index in the window is plotted; the first only seeds
                // ptFirst.
                for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0; j--) {
                    float value = (float)lineData.get(j).getNormValue();
                    float valueY = (float) ((1 - (value - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                            * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop)) + getMainChartHeight() + quadrantHeightTop;
                    if (j != lineData.size() - 1 - getDrawOffset()) {
                        canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                    }
                    ptFirst = new PointF(startX, valueY);
                    startX -= getStickWidth();
                }
            }

        }
    }

    //下方标准线型图k线数据
    private List<KLineEntity> buttomStickData = new ArrayList<KLineEntity>();

    /**
     * Starts as an empty list, but the setter can store null, which is why readers test for null.
     */
    public List<KLineEntity> getButtomStickData() {
        return buttomStickData;
    }

    public void setButtomStickData(List<KLineEntity> buttomStickData) {
        this.buttomStickData = buttomStickData;
    }

    /**
     * 绘制成交量图形
     *
     * @param canvas
     */
    protected void drawVolumnStick(Canvas canvas) {
        // Without candles nothing is drawn, not even the max-volume label.
        if (stickData != null && stickData.size() > 0) {
            // One Paint serves every bar; its colour is switched per bar below.
            Paint mpaint = new Paint();// 直方图颜色设置
            mpaint.setStyle(Paint.Style.FILL);
            mpaint.setStrokeWidth(getStickWidth());

            // Bar slots start one stick width in from the right edge and move left one stick width
            // per index.
            float stickX = getDataQuadrantEndX()-getStickWidth();
            // Rounded up so a partly visible bar is included: width 601 and stick 8 give 76.
            int drawStickNumber = (int) Math.ceil(getDataQuadrantWidth() / getStickWidth());
            // Index getDrawOffset() goes in the rightmost slot, and each higher index sits one
            // stick further left, up to the end of stickData.
            for (int i = getDrawOffset(); i < getDrawOffset()+drawStickNumber && i < stickData.size(); i++) {
                KLineEntity ohlc = stickData.get(i);
                // Available bar height is the sub chart height less the X-axis title band and the
                // middle gap.
                double realHeight = getSubChrtHeight()-axisXTitleQuadrantHeight - quadrantHeightMiddle;
                // Heights are linear from minVolume: with min 100, max 500, volume 300 and 160 px
                // available, the bar is 80 px tall, and the minimum-volume bar is 0 px.
                float dy = (float) ((ohlc.getVolume() - minVolume) * realHeight / (maxVolume - minVolume));

                // Index 0 is never drawn, but its slot is still consumed by the X step below.
                if (i >= 1) {
                    // A bar is filled with the positive colour when its open is not above the
                    // value from getZuoShou, and with the negative colour otherwise.
                    if (ohlc.getOpen() <= ohlc.getZuoShou()) {// 开盘不高于昨收
                        mpaint.setColor(getPositiveStickFillColor());
                    } else {
                        mpaint.setColor(getNegativeStickFillColor());
                    }

                    // Bars are drawn only when a stick is at least 2 px wide. Each side is inset
                    // by 12% of the stick, so the bar fills 76% of it, and bars rise from the top
                    // of the X-axis title band.
                    if(getStickWidth()>=2)
                        canvas.drawRect(stickX + 0.12f * getStickWidth(),
                                getHeight() - axisXTitleQuadrantHeight - dy,
                                stickX + getStickWidth() - 0.12f * getStickWidth(),
                                getHeight()-axisXTitleQuadrantHeight, mpaint);
                }

                // X moves for every index, drawn or not, so bar slots stay aligned with their data
                // positions.
                stickX = stickX - getStickWidth();
            }

            Paint mPaintFont = new Paint();
            mPaintFont.setColor(getLatitudeFontColor());
            mPaintFont.setTextSize(getLatitudeFontSize());
            mPaintFont.setAntiAlias(true);
            // The label divides maxVolume by 10000 and appends the 万 suffix. A maximum of
            // 1,250,000 is shown as 125 formatted by NumberUtil, at the top left of the sub chart.
            String volumnMax = NumberUtil.formartDouble(maxVolume / 10000);
            canvas.drawText(volumnMax + "万", getDataQuadrantStartX() + 5, getMainChartHeight()+ getQuadrantHeightTop() + getQuadrantHeightMiddle(), mPaintFont);
        }
    }

    /**
     * Draws the MACD histogram as vertical 3 px strokes centred in each stick slot, scaled by the
     * bottom range.
     */
    protected void drawMacdStick(Canvas canvas) {
        // Without histogram data nothing is drawn.
        if (buttomStickData != null && buttomStickData.size() > 0) {

            Paint mPositivePaintFill = new Paint();
            mPositivePaintFill.setColor(getPositiveStickFillColor());
            mPositivePaintFill.setStrokeWidth(3);
            mPositivePaintFill.setStyle(Paint.Style.STROKE);

            Paint mNegativePaintFill = new Paint();
            mNegativePaintFill.setStyle(Paint.Style.STROKE);// 设置空心
            mNegativePaintFill.setStrokeWidth(3);
            mNegativePaintFill.setColor(getNegativeStickFillColor());

            // Truncated count of sticks across the quadrant, the same count calcButtonRange scans.
            int drawStickNumber = (int) (getDataQuadrantWidth() / getStickWidth());
            // The first slot is one stick width in from the right edge, the same as the volume
            // bars.
            float stickX = getDataQuadrantEndX() - getStickWidth();


            if(getDrawOffset() <= 1){
                // With a small offset the walk starts at size-1-offset. The newest stick is
                // skipped by the size-2 test, but its slot still moves X.
                for (int i = (buttomStickData.size() - 1 - getDrawOffset()); i > (buttomStickData.size() - 1 - getDrawOffset() - drawStickNumber) && i >= 0; i--) {
                    if(i<=(buttomStickData.size()-2)){
                        KLineEntity stick = buttomStickData.get(i);

                        // High and low map through the same formula as the MACD lines, with
                        // quadrantHeightTop added when the line is drawn.
                        float highY = (float) ((1 - (stick.getHigh() - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight());

                        float lowY = (float) ((1 - (stick.getLow() - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight());

                        // A stick whose high is 0 uses the negative paint, and one whose low is 0
                        // uses the positive paint. If neither is 0, nothing is drawn for it.
                        if (stick.getHigh() == 0) {
                            canvas.drawLine(stickX + getStickWidth() / 2, highY+ quadrantHeightTop, stickX
                                    + getStickWidth() / 2, lowY + quadrantHeightTop, mNegativePaintFill);
                        } else if (stick.getLow() == 0) {
                            canvas.drawLine(stickX + getStickWidth() / 2, highY+ quadrantHeightTop, stickX
                                    + getStickWidth() / 2, lowY + quadrantHeightTop, mPositivePaintFill);
                        }

                    }

                    // X moves one stick width per index so each stick lines up with the matching
                    // line point.
                    stickX -= getStickWidth();

                }

            }else{

                // For larger offsets every index in the window is considered, with the same colour
                // rule.
                for (int i = (buttomStickData.size() - 1 - getDrawOffset()); i > (buttomStickData.size() - 1 - getDrawOffset() - drawStickNumber) && i >= 0; i--) {
                    KLineEntity stick = buttomStickData.get(i);

                    float highY = (float) ((1 - (stick.getHigh() - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                            * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight());

                    float lowY = (float) ((1 - (stick.getLow() - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                            * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight());

                    if (stick.getHigh() == 0) {
                        canvas.drawLine(stickX + getStickWidth() / 2, highY+ quadrantHeightTop, stickX
                                + getStickWidth() / 2, lowY + quadrantHeightTop, mNegativePaintFill);
                    } else if (stick.getLow() == 0) {
                        canvas.drawLine(stickX + getStickWidth() / 2, highY+ quadrantHeightTop, stickX
                                + getStickWidth() / 2, lowY + quadrantHeightTop, mPositivePaintFill);
                    }

                    // X moves one stick width per index, the same as in the small-offset branch.
                    stickX -= getStickWidth();

                }
            }


        }

    }

    /**
     * 显示RSI线型
     *
     * @param canvas
     */
    protected void drawRSILines(Canvas canvas) {
        // Draws the RSI lines; the range comes from the scan in calcButtonRange over the same
        // lines.
        if (buttomNormLineDatas != null && buttomNormLineDatas.size() > 0) {

            // The offset branch is chosen once, outside the per-line loop.
            if(getDrawOffset() <= 1){

                // Each displayed line gets its own Paint in its line colour.
                for (int i = 0; i < buttomNormLineDatas.size(); i++) {
                    LineEntity<KLineEntity> lineEntty = buttomNormLineDatas.get(i);
                    if (lineEntty == null || !lineEntty.isDisplay())
                        continue;
                    List<KLineEntity> lineData = lineEntty.getLineData();
                    if (lineData == null) {
                        continue;
                    }
                    Paint mPaint = new Paint();
                    mPaint.setColor(lineEntty.getLineColor());
                    mPaint.setAntiAlias(true);
                    mPaint.setStrokeWidth(getBorderWidth());

                    PointF ptFirst = null;

                    // One stickWidth per point plus one extra point, capped at size-1.
                    int drawLineNum = (int) Math.floor(getDataQuadrantWidth() / getStickWidth()) + 1;
                    if (drawLineNum >= lineData.size()) {
                        drawLineNum = lineData.size() - 1;
                    }
                    // Starts at the right edge; the unplotted newest index still takes that slot.
                    float startX = getDataQuadrantEndX();


                    // Walks from size-1-offset for as many points as the capped count allows,
                    // stopping at index 0.
                    for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0;
                         j--) {
                        // Unlike drawSMaLines, ptFirst is set only for plotted points, so the
                        // first segment starts at size-2 and not at a Y 0 placeholder.
                        if(j<=(lineData.size()-2)){

                            float value = (float) lineData.get(j).getNormValue();
                            // Uses the same sub-chart mapping as the MACD lines.
                            float valueY = (float) ((1 - (value - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                    * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight()) + quadrantHeightTop;
                            if (j != lineData.size() - 2) {
                                canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                            }
                            ptFirst = new PointF(startX, valueY);

                        }
                        // X moves for every index, plotted or not.
                        startX -= getStickWidth();

                    }
                }
            }else{

                // For larger offsets every index in the window is plotted and connected.
                for (int i = 0; i < buttomNormLineDatas.size(); i++) {
                    LineEntity<KLineEntity> lineEntty = buttomNormLineDatas.get(i);
                    if (lineEntty == null || !lineEntty.isDisplay())
                        continue;
                    List<KLineEntity> lineData = lineEntty.getLineData();
                    if (lineData == null) {
                        continue;
                    }
                    Paint mPaint = new Paint();
                    mPaint.setColor(lineEntty.getLineColor());
                    mPaint.setStrokeWidth(getBorderWidth());
                    mPaint.setAntiAlias(true);
                    PointF ptFirst = null;
                    int drawLineNum = (int) Math.floor(getDataQuadrantWidth() / getStickWidth()) + 1;
                    if (drawLineNum >= lineData.size()) {
                        drawLineNum = lineData.size() - 1;
                    }
                    float startX = getDataQuadrantEndX();

                    // The window's first index only seeds ptFirst, and later indices each draw a
                    // segment back to it.
                    for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0; j--) {
                        float value = (float) lineData.get(j).getNormValue();
                        float valueY = (float) ((1 - (value - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight()) + quadrantHeightTop;
                        if (j != lineData.size() - 1 - getDrawOffset()) {
                            canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                        }
                        ptFirst = new PointF(startX, valueY);
                        startX -= getStickWidth();
                    }
                }
            }



        }
    }

    /**
     * 显示KDJ线型
     *
     * @param canvas
     */
    protected void drawKDJLines(Canvas canvas) {

        // Draws the K and D style lines. calcButtonRange pins their scale to 0..100, so a value of
        // 50 lands in the middle of the sub chart.
        if (buttomNormLineDatas != null && buttomNormLineDatas.size() > 0) {

            // The offset branch is chosen once, outside the per-line loop.
            if(getDrawOffset() <= 1){
                for (int i = 0; i < buttomNormLineDatas.size(); i++) {
                    LineEntity<KLineEntity> lineEntty = buttomNormLineDatas.get(i);
                    if (lineEntty == null || !lineEntty.isDisplay())
                        continue;
                    List<KLineEntity> lineData = lineEntty.getLineData();
                    if (lineData == null) {
                        continue;
                    }
                    Paint mPaint = new Paint();
                    mPaint.setColor(lineEntty.getLineColor());
                    mPaint.setAntiAlias(true);
                    mPaint.setStrokeWidth(getBorderWidth());
                    PointF ptFirst = null;
                    // One stickWidth per point plus one extra point, capped at size-1.
                    int drawLineNum = (int) Math.floor(getDataQuadrantWidth() / getStickWidth()) + 1;
                    if (drawLineNum >= lineData.size()) {
                        drawLineNum = lineData.size() - 1;
                    }
                    float startX = getDataQuadrantEndX();

                    // Walks from size-1-offset for as many points as the capped count allows,
                    // stopping at index 0.
                    for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0; j--) {
                        // The newest index is left out while keeping its X slot, as in
                        // drawRSILines.
                        if(j<=(lineData.size()-2)){

                            float value = (float) lineData.get(j).getNormValue();
                            float valueY = (float) ((1 - (value - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                    * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight()) + quadrantHeightTop;
                            if (j != lineData.size() - 2) {
                                canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                            }
                            ptFirst = new PointF(startX, valueY);

                        }
                        startX -= getStickWidth();

                    }
                }

            }else{
                // For larger offsets every windowed index is plotted.
                for (int i = 0; i < buttomNormLineDatas.size(); i++) {
                    LineEntity<KLineEntity> lineEntty = buttomNormLineDatas.get(i);
                    if (lineEntty == null || !lineEntty.isDisplay())
                        continue;
                    List<KLineEntity> lineData = lineEntty.getLineData();
                    if (lineData == null) {
                        continue;
                    }
                    Paint mPaint = new Paint();
                    mPaint.setColor(lineEntty.getLineColor());
                    mPaint.setStrokeWidth(getBorderWidth());
                    mPaint.setAntiAlias(true);
                    PointF ptFirst = null;
                    int drawLineNum = (int) Math.floor(getDataQuadrantWidth() / getStickWidth()) + 1;
                    if (drawLineNum >= lineData.size()) {
                        drawLineNum = lineData.size() - 1;
                    }
                    float startX = getDataQuadrantEndX();

                    // The window's first index only seeds ptFirst, and later indices each draw a
                    // segment back to it.
                    for (int j = (lineData.size() - 1 - getDrawOffset()); j > (lineData.size() - 1 - getDrawOffset() - drawLineNum) && j >= 0;
                         j--) {
                        float value = (float) lineData.get(j).getNormValue();
                        float valueY = (float) ((1 - (value - buttomMinValue) / (buttomMaxValue - buttomMinValue))
                                * (getSubChrtHeight() - getAxisXTitleQuadrantHeight() - 2 - quadrantHeightTop) + getMainChartHeight()) + quadrantHeightTop;
                        if (j != lineData.size() - 1 - getDrawOffset()) {
                            canvas.drawLine(ptFirst.x, ptFirst.y, startX, valueY, mPaint);
                        }
                        ptFirst = new PointF(startX, valueY);
                        startX -= getStickWidth();

                    }
                }

            }



        }
    }

    /**
     * Returns the string matched against NORM_VOLUMN, NORM_MACD, NORM_KDJ and NORM_RSI.
     */
    public String getButtomNormType() {
        return buttomNormType;
    }

    /**
     * Any other string turns the sub chart blank, because no branch in onDraw matches it. Matching
     * ignores case. The redraw is queued with postInvalidate, and the chart is passed to
     * notifyEventAll.
     */
    public void setButtomNormType(String buttomNormType) {
        this.buttomNormType = buttomNormType;
        super.postInvalidate();
        super.notifyEventAll(this);
    }

    public String getTopNormType() {
        return topNormType;
    }

    /**
     * Same handling as the bottom type: the value is matched against NORM_SMA, NORM_BOLL and
     * NORM_EMA, a redraw is queued, and listeners are notified.
     */
    public void setTopNormType(String topNormType) {
        this.topNormType = topNormType;
        super.postInvalidate();
        super.notifyEventAll(this);
    }

    /**
     * 获取副图上的标准线型K线数据
     *
     * @return
     */
    public KLineEntity getCurrentButtonPositionStickDate() {

        // Returns the histogram sample at the newest drawn position, or null when there is no
        // data.
        if (buttomStickData == null || buttomStickData.isEmpty())
            return null;
        // Uses the same index rule as the drawers: size-2 for offsets of 0 or 1, otherwise
        // size-1-offset. With one sample the index is -1, so callers wrap the lookup in try/catch.
        if(getDrawOffset() <= 1){
            return buttomStickData.get(buttomStickData.size() - 2);
        }else{
            return buttomStickData.get(buttomStickData.size() - 1 - getDrawOffset());

        }

    }

    /**
     * 获取副图上的标准线型K线指标线数据
     *
     * @return
     */
    public KLineEntity getCurrentButtonPositionLineDate(int index) {

        // Returns the point of the line at the given position, at the newest drawn index, or null
        // when there are no lines.
        if (buttomNormLineDatas == null || buttomNormLineDatas.isEmpty())
            return null;
        // The index is chosen the same way as for the sticks. A missing line position or a short
        // list throws, and the tip methods catch that.
        if(getDrawOffset() <= 1){
            return buttomNormLineDatas.get(index).getLineData().get(buttomNormLineDatas.get(index).getLineData().size() - 2);
        }else{
            return buttomNormLineDatas.get(index).getLineData().get(buttomNormLineDatas.get(index).getLineData().size() - 1 - getDrawOffset());

        }


    }

    /**
     * Gates the bottom value tips and the top SMA, BOLL and EMA tips, but not the lines
     * themselves.
     */
    private boolean isDrawNormLine = true;

    /**
     * 绘制macd
     *
     * @param canvas
     */
    public void drawMacdNorm(Canvas canvas) {
        // When tips are off, nothing is drawn.
        if (!isDrawNormLine)
            return;
        KLineEntity entityDif = null;
        KLineEntity entityDif1 = null;
        KLineEntity macd = null;//stick 上的日线

        // A failure in any lookup leaves that value and every later one null; the values fetched
        // before it are kept.
        try {
            entityDif = getCurrentButtonPositionLineDate(0);
            entityDif1 = getCurrentButtonPositionLineDate(1);
            macd = getCurrentButtonPositionStickDate();
        } catch (Exception e) {

        }

        // Text uses bottomTipFontSize, and its colour is replaced before each piece is drawn.
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(bottomTipFontSize);

        // The whole tip, title included, is drawn only when a histogram sample exists.
        if(macd != null){
            double macdValue;
            // The displayed value is the high when positive, otherwise the low, because each stick
            // carries its value in one of the two.
            if (macd.getHigh() > 0) {
                macdValue = macd.getHigh();
            } else {
                macdValue = macd.getLow();
            }

            // Picks the colour from the stick sign, but the colour is overwritten before the first
            // text is drawn; the same choice is made again just before the MACD value.
            if (macd.getHigh() == 0) {
                mTextPaint.setColor(getNegativeStickFillColor());
            } else if (macd.getLow() == 0) {
                mTextPaint.setColor(getPositiveStickFillColor());
            }

            //默认放到主视图下方一点
            float realY = getMainChartHeight() - 3 + quadrantHeightTop-quadrantHeightMiddle;
            // Text height from the font metrics; the baseline is this height below realY, which
            // sits 3 px above mainHeight + top - middle.
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            int textH = fontMetricsInt.bottom - fontMetricsInt.top;


            // The title shows the three MACD parameters from AppSetting, for example MACD(12 ,26
            // ,9).
            String macdStr = "MACD(" + AppSetting.getInstance(getContext()).getMacdKParam() + " ,"
                    + AppSetting.getInstance(getContext()).getMacdTParam1() + " ,"
                    + AppSetting.getInstance(getContext()).getMacdTParam2() + ")";

            // The title is drawn in a fixed dark colour at x = 4.
            mTextPaint.setColor(Color.parseColor("#343c48"));
            canvas.drawText(macdStr, 4, textH + realY, mTextPaint);

            // Falls back to 0 when the line value is missing.
            String dif = "DIF=" + (entityDif != null ? bigDecimalDoubleNum(entityDif.getNormValue())
                    : 0);

            // DIF is drawn in its own fixed colour.
            mTextPaint.setColor(Color.parseColor("#00f4a7"));
            // Values begin 10 px past the width of the title plus a space; each later piece is
            // placed after the measured width of the pieces before it.
            float macdStrW = mTextPaint.measureText(macdStr+" ");
            float paramW = 10 + macdStrW;

            // DIF starts at 4 + paramW, right after the title.
            canvas.drawText(dif, 4 + paramW, textH + realY, mTextPaint);

            // Falls back to 0 when the second line value is missing.
            String dea = (" DEA=" + (entityDif1 != null ? bigDecimalDoubleNum(entityDif1.getNormValue())
                    : 0));
            mTextPaint.setColor(Color.parseColor("#fe4a87"));
            // DEA starts after the measured width of the DIF text.
            canvas.drawText(dea, 4 + mTextPaint.measureText(dif) + paramW, textH + realY, mTextPaint);

            // Starts from the stick value, but whenever DIF exists it is replaced by 2 × (DIF −
            // DEA). For DIF 0.5 and DEA 0.3 the label reads 0.4.
            String macdStrVal = (" MACD=" + bigDecimalDoubleNum(macdValue));
            if(entityDif!= null)
                macdStrVal = " MACD=" +bigDecimalDoubleNum(2 * (entityDif.getNormValue()- entityDif1.getNormValue())) ;

            // Restores the sign colour, since the DIF and DEA colours overwrote it.
            if (macd.getHigh() == 0) {
                mTextPaint.setColor(getNegativeStickFillColor());
            } else if (macd.getLow() == 0) {
                mTextPaint.setColor(getPositiveStickFillColor());
            }

            // Placed after the measured width of the DIF and DEA texts together.
            canvas.drawText(macdStrVal, 4 + mTextPaint.measureText(dif + dea) + paramW, textH + realY,
                    mTextPaint);
        }

    }

    /**
     * 绘制RSI norm
     * @param canvas
     */
    public void drawRsiNorm(Canvas canvas){
        // When tips are off, nothing is drawn.
        if (!isDrawNormLine)
            return;

        KLineEntity entityDif = null;
        KLineEntity entityDif1 = null;
        KLineEntity entityDif2 = null;

        // Each missing line stays null, and its label shows 0.
        try {
            entityDif = getCurrentButtonPositionLineDate(0);
            entityDif1 = getCurrentButtonPositionLineDate(1);
            entityDif2 = getCurrentButtonPositionLineDate(2);
        } catch (Exception e) {

        }
        // Text uses bottomTipFontSize, and the colour set here is replaced before drawing.
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#00f4a7"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(bottomTipFontSize);

        //默认放到主视图下方一点
        float realY = getMainChartHeight() - 3 + quadrantHeightTop-quadrantHeightMiddle;
        // Baseline is font height plus the same realY as the MACD tip, so every bottom tip sits on
        // one row.
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int textH = fontMetricsInt.bottom - fontMetricsInt.top;

        // A fixed RSI label, with no parameters in the title.
        String tip = "RSI";

        // The title colour stays in effect for the first value, so R1 is drawn in the title
        // colour.
        mTextPaint.setColor(Color.parseColor("#343c48"));

        canvas.drawText(tip, 4, textH + realY, mTextPaint);

        // Values begin 10 px past the title plus a space, as in the MACD tip.
        float macdStrW = mTextPaint.measureText(tip+" ");
        float paramW = 10 + macdStrW;

        // Each value label shows its period from AppSetting, for example R(6)=…, with 0 when the
        // line is missing.
        String rsi1 = "R(" + AppSetting.getInstance(context).getRsiParam1() + ")=" +
                (entityDif != null ? bigDecimalDoubleNum(entityDif.getNormValue()) : 0);

        canvas.drawText(rsi1, 4 + paramW, textH + realY, mTextPaint);

        // The second label starts after the measured width of the first.
        String rsi2 = " R(" + AppSetting.getInstance(context).getRsiParam2() + ")=" +
                (entityDif1 != null ? bigDecimalDoubleNum(entityDif1.getNormValue()) : 0);
        mTextPaint.setColor(Color.parseColor("#fe4a87"));
        canvas.drawText(rsi2, 4 + mTextPaint.measureText(rsi1) + paramW, textH + realY, mTextPaint);

        // The third label starts after the combined width of the first two.
        String rsi3 = " R(" + AppSetting.getInstance(context).getRsiParam3() + ")=" +
                (entityDif2 != null ? bigDecimalDoubleNum(entityDif2.getNormValue()) : 0);
        mTextPaint.setColor(Color.parseColor("#feb705"));
        // Drawn in its own fixed colour after the two earlier labels.
        canvas.drawText(rsi3, 4 + mTextPaint.measureText(rsi1+rsi2) + paramW, textH + realY, mTextPaint);

    }

    /**
     * 绘制kdj norm
     * @param canvas
     */
    public void drawKdjNorm(Canvas canvas){
        // When tips are off, nothing is drawn.
        if (!isDrawNormLine)
            return;

        KLineEntity entityDif = null;
        KLineEntity entityDif1 = null;

        // A failed lookup leaves that value null and shows 0.
        try {
            entityDif = getCurrentButtonPositionLineDate(0);
            entityDif1 = getCurrentButtonPositionLineDate(1);
        } catch (Exception e) {

        }
        // Text uses bottomTipFontSize; the colour set here is replaced before drawing.
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#00f4a7"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(bottomTipFontSize);

        //默认放到主视图下方一点
        float realY = getMainChartHeight() - 3 + quadrantHeightTop-quadrantHeightMiddle;
        // Uses the same row and text height as the other bottom tips.
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int textH = fontMetricsInt.bottom - fontMetricsInt.top;

        String tip = "KDJ";
        mTextPaint.setColor(Color.parseColor("#343c48"));
        canvas.drawText(tip, 4, textH + realY, mTextPaint);

        float macdStrW = mTextPaint.measureText(tip+" ");
        float paramW = 10 + macdStrW;

        // The first value label is drawn in the title colour, because the paint colour is not
        // changed after the title.
        String dif = "K(" + AppSetting.getInstance(context).getKdjKParam() + ")=" +
                (entityDif != null ? bigDecimalDoubleNum(entityDif.getNormValue()) : 0);

        canvas.drawText(dif, 4 + paramW, textH + realY, mTextPaint);

        // The second label starts after the measured width of the first and uses its own fixed
        // colour.
        String dif1 = " D(" + AppSetting.getInstance(context).getKdjKParam() + ")=" +
                (entityDif1 != null ? bigDecimalDoubleNum(entityDif1.getNormValue()) : 0);
        mTextPaint.setColor(Color.parseColor("#fe4a87"));
        // Drawn after the K label, separated by the leading space in the text.
        canvas.drawText(dif1, 4 + mTextPaint.measureText(dif) + paramW, textH + realY, mTextPaint);

    }

    //标题
    private void drawTopTitle4SMA(Canvas canvas) {

        // Draws the SMA title with its three periods at x = 2, one text height below the data
        // quadrant's top.
        AppSetting appSetting = AppSetting.getInstance(getContext());
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(topTipFontSize);

        String text = "SMA(" + appSetting.getSmaParam1() + " ,"
                + appSetting.getSmaParam2() + " ,"
                + appSetting.getSmaParam3() + ")";

        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int h = fontMetricsInt.bottom - fontMetricsInt.top;
        canvas.drawText(text, 2, (int)getDataQuadrantStartY() + h, mTextPaint);

    }

    //绘制SMA tip
    private void drawTopTip4SMA(Canvas canvas) {
        // When tips are off, nothing is drawn.
        if (!isDrawNormLine)
            return;

        // Needs at least three lines, because three values are read by position.
        if (linesData == null || linesData.size() == 0 || (linesData.size() < 3))
            return;

        // The colour set here is replaced by each line's own colour before drawing.
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#00f4a7"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(topTipFontSize);

        // The baseline is one text height below the data quadrant's top, the row used by the SMA
        // and EMA tips.
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int h = fontMetricsInt.bottom - fontMetricsInt.top;
        h = h + (int)getDataQuadrantStartY();
        AppSetting appSetting = AppSetting.getInstance(getContext());
        try {
            // Each line's value is read getTempKlineCount() places before its last element: with
            // size 100 and a count of 1, index 98.
            int index0 = linesData.get(0).getLineData().size()-1-getTempKlineCount();
            int index1 = linesData.get(1).getLineData().size()-1-getTempKlineCount();
            int index2 = linesData.get(2).getLineData().size()-1-getTempKlineCount();

            // Only index0 is range-checked against its list; any failure on the other reads is
            // caught below, and that tip is cut short.
            if(index0 < 0 || index0 > linesData.get(0).getLineData().size()-1 || (index1 < 0 && index1 < linesData.get(1).getLineData().size()-1)
                    || (index2 < 0 && index2 < linesData.get(2).getLineData().size()-1))
                return;

            // Each label pairs a period from AppSetting with the line value, drawn in that line's
            // colour.
            String text1 = "SMA" + appSetting.getSmaParam1() +
                    "=" + bigDecimalDoubleNum((linesData.get(0).getLineData().get(index0)).getNormValue());
            mTextPaint.setTextSize(topTipFontSize);
            mTextPaint.setColor(linesData.get(0).getLineColor());
            canvas.drawText(text1, 4, h, mTextPaint);

            String text2 = " SMA" + appSetting.getSmaParam2()+
                    "=" + bigDecimalDoubleNum((linesData.get(1).getLineData().get(index1)).getNormValue());
            mTextPaint.setColor(linesData.get(1).getLineColor());
            // The labels are laid out left to right by measuring the text already drawn.
            canvas.drawText(text2, 4 + mTextPaint.measureText(text1), h, mTextPaint);

            String text3 = " SMA" + appSetting.getSmaParam3()+
                    "=" + bigDecimalDoubleNum((linesData.get(2).getLineData().get(index2)).getNormValue());
            mTextPaint.setColor(linesData.get(2).getLineColor());
            canvas.drawText(text3, 4 + mTextPaint.measureText(text1+text2), h, mTextPaint);
        } catch (Exception e) {

            // A lookup failure is printed and the rest of the tip is dropped; the frame still
            // completes.
            e.printStackTrace();
        }

    }


    //标题
    private void drawTopTitle4BOLL(Canvas canvas) {

        // Draws the BOLL title with its two parameters in a fixed dark colour.
        AppSetting appSetting = AppSetting.getInstance(getContext());
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#343c48"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(topTipFontSize);

        // The title text takes the K and T parameters from AppSetting.
        String text = "BOLL(" + appSetting.getBoolKParam() + " ,"
                + appSetting.getBoolTParam() + ")";

        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int h = fontMetricsInt.bottom - fontMetricsInt.top;
        // Placed one text height below the data quadrant's top at x = 2, the same row as the other
        // titles.
        canvas.drawText(text, 2, (int)getDataQuadrantStartY() + h, mTextPaint);

    }

    //绘制BOLL tip
    private void drawTopTip4BOLL(Canvas canvas) {
        // When tips are off, nothing is drawn.
        if (!isDrawNormLine)
            return;

        if (linesData == null || linesData.size() == 0)
            return;

        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#00f4a7"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(topTipFontSize);

        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int h = fontMetricsInt.bottom - fontMetricsInt.top;
        // Adds the text height twice, so this tip sits on the second row under the title.
        h = h + (int) getDataQuadrantStartY() + h;
        AppSetting appSetting = AppSetting.getInstance(getContext());
        try {

            // Both indices use the same getTempKlineCount() rule as the SMA tip; errors are caught
            // and printed.
            int index0 = linesData.get(0).getLineData().size() - 1 - getTempKlineCount();
            int index1 = linesData.get(1).getLineData().size() - 1 - getTempKlineCount();


            String text1 = "BOLL" + appSetting.getBoolKParam() +
                    "=" + bigDecimalDoubleNum((linesData.get(0).getLineData().get(index0)).getNormValue());
            mTextPaint.setTextSize(topTipFontSize);
            mTextPaint.setColor(linesData.get(0).getLineColor());
            canvas.drawText(text1, 4, h, mTextPaint);

            String text2 = " BOLL" + appSetting.getBoolTParam() +
                    "=" + bigDecimalDoubleNum((linesData.get(1).getLineData().get(index1)).getNormValue());
            mTextPaint.setColor(linesData.get(1).getLineColor());
            // The second label follows the measured width of the first.
            canvas.drawText(text2, 4 + mTextPaint.measureText(text1), h, mTextPaint);


        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    //标题
    private void drawTopTitle4EMA(Canvas canvas) {

        // Draws the EMA title with its single parameter.
        AppSetting appSetting = AppSetting.getInstance(getContext());
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(topTipFontSize);

        // The title takes the single EMA parameter from AppSetting.
        String text = "EMA(" + appSetting.getEmaParam() + ")";

        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int h = fontMetricsInt.bottom - fontMetricsInt.top;
        canvas.drawText(text, 2, (int)getDataQuadrantStartY() + h, mTextPaint);

    }

    //绘制EMA tip
    private void drawTopTip4EMA(Canvas canvas) {
        // When tips are off, nothing is drawn.
        if (!isDrawNormLine)
            return;

        if (linesData == null || linesData.size() == 0)
            return;

        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#00f4a7"));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(topTipFontSize);

        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        int h = fontMetricsInt.bottom - fontMetricsInt.top;
        // Sits on the first row under the data quadrant's top.
        h = h + (int) getDataQuadrantStartY();
        AppSetting appSetting = AppSetting.getInstance(getContext());
        try {
            int index0 = linesData.get(0).getLineData().size() - 1 - getTempKlineCount();

            String text = "EMA" + appSetting.getEmaParam() +
                    "=" + bigDecimalDoubleNum((linesData.get(0).getLineData().get(index0)).getNormValue());

            if (text != null && text.trim().length() != 0) {
                mTextPaint.setTextSize(topTipFontSize);
                mTextPaint.setColor(linesData.get(0).getLineColor());
                canvas.drawText(text, 4, h, mTextPaint);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Reports whether the value tips are drawn.
     */
    public boolean isDrawNormLine() {
        return isDrawNormLine;
    }

    /**
     * Stores the flag only; it takes effect on the next redraw, which this setter does not
     * request.
     */
    public void setDrawNormLine(boolean isDrawNormLine) {
        this.isDrawNormLine = isDrawNormLine;
    }


    /**
     * Text size used by the MACD, RSI and KDJ tips.
     */
    public int getBottomTipFontSize() {
        return bottomTipFontSize;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setBottomTipFontSize(int bottomTipFontSize) {
        this.bottomTipFontSize = bottomTipFontSize;
    }


    /**
     * Text size used by the top titles and tips.
     */
    public int getTopTipFontSize() {
        return topTipFontSize;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setTopTipFontSize(int topTipFontSize) {
        this.topTipFontSize = topTipFontSize;
    }

    /**
     * Reports whether the top indicator lines and tips are drawn.
     */
    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }

    /**
     * Stores the flag without invalidating; the top ranges are still computed when it is false.
     */
    public void setShowAverageLine(boolean isShowAverageLine) {
        this.isShowAverageLine = isShowAverageLine;
    }

}
