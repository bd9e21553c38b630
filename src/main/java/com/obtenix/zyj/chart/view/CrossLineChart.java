/*
 * Draws a touch-driven crosshair over a candlestick chart: a horizontal line with a price label, a
 * vertical line with a date label, and one row of indicator readouts for the upper lines (SMA or
 * EMA) and one for the lower panel (KDJ, RSI or MACD). Each onDraw copies quadrant heights and the
 * value range from the linked NormUnionCandleStickChart, so nothing is drawn until that chart is
 * set. A touch moves the crosshair only when it starts within 40 px of where the line was last
 * left; such touches go to the base chart's handler and to the LineMoveListener. Every readout
 * turns the click x into a data index from its distance to the data quadrant's right end,
 * stickWidth and drawOffset. So stickData, linesData, buttomNormLineDatas, buttomStickData,
 * stickWidth and drawOffset must match the main chart before drawing.
 */
package com.obtenix.zyj.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.entity.LineEntity;
import com.obtenix.zyj.util.AppSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CrossLineChart extends UnionGridChart {

	/**
	 * Receives the candle under the crosshair on each near touch-down and move. It gets null while
	 * the click x is closer to the data quadrant's right end than (8 - drawOffset) stick widths.
	 * For example, drawOffset 3 and stickWidth 10 give a 50 px band, so a click 30 px from the end
	 * reports null.
	 */
	public static interface LineMoveListener {
		public void moveNotify(KLineEntity lineEntity);
	}

	public final static int DEFAULT_POSITIVE_STICK_FILL_COLOR = Color.RED;

	public final static int DEFAULT_NEGATIVE_STICK_FILL_COLOR = Color.GREEN;

	public final static int DEFAULT_NEGATIVE_STICK_BORDER_COLOR = Color.GREEN;

	public final static int DEFAULT_POSITIVE_STICK_BORDER_COLOR = Color.RED;

	public final static int DEFAULT_STICK_FILL_COLOR = Color.parseColor("#2D2D2D");

	public final static int DEFAULT_STICK_BORDER_COLOR = Color
			.parseColor("#2D2D2D");

	public final static int DEFAULT_STICK_SPACING = 1;

	public final static boolean DEFAULT_AUTO_CALC_VALUE_RANGE = false;

	public final static int DEFAULT_CROSS_STAR_COLOR = Color.LTGRAY;

	public static final String NORMAL_CROSS_LINE_TYPE = "NORMAL_CROSS_LINE_TYPE";
	public static final String HIGH_CROSS_LINE_TYPE = "HIGH_CROSS_LINE_TYPE";
	public static final String LOW_CROSS_LINE_TYPE = "LOW_CROSS_LINE_TYPE";
	public static final String CLOSE_LINE_TYPE = "CLOSE_LINE_TYPE";

	/**
	 * Number of sticks the visible window is shifted by. stickData lookups add it to the slot
	 * count, and the end-indexed bottom and top lists subtract it, so it must equal the offset the
	 * main chart draws with.
	 */
	private int drawOffset;

	private boolean isShowBorderText = false;

	/**
	 * Selects the bottom readout, compared case-insensitively: "NORM_KDJ" or "NORM_RSI"; any other
	 * value, null included, draws the MACD readout.
	 */
	private String buttomNormType = null;

	/**
	 * Selects the top readout when the main chart shows average lines: "NORM_SMA" or "NORM_EMA"
	 * draw a tip, "NORM_BOLL" draws none, and null skips the block.
	 */
	private String topNormType = "NORM_SMA";

	private int bottomTipFontSize = 24;

	private int topTipFontSize = 24;

	/**
	 * Upper indicator lines, read by index. SMA needs entries 0 to 2 and EMA entry 0, each indexed
	 * from the end of its own line data.
	 */
	private List<LineEntity<KLineEntity>> linesData;

	private String glineType;

	/**
	 * Lower indicator lines. MACD and KDJ read entries 0 and 1, RSI reads 0 to 2; positions count
	 * back from the end of each line's data.
	 */
	private List<LineEntity<KLineEntity>> buttomNormLineDatas;

	/**
	 * Candles indexed from the right edge: the slot count from the quadrant end plus drawOffset
	 * gives the index, as in getIntersectionEntity.
	 */
	protected List<KLineEntity> stickData;

	/**
	 * Replaced on every onDraw by the linked chart's range, so setter values last only until the
	 * next frame when that chart is set; getYValueByClickAxisYPosition maps y into this range.
	 */
	protected double maxValue;

	protected double minValue;

	protected boolean autoCalcValueRange = DEFAULT_AUTO_CALC_VALUE_RANGE;

	protected int stickSpacing = DEFAULT_STICK_SPACING;

	private int stickBorderColor = DEFAULT_STICK_BORDER_COLOR;

	private int stickFillColor = DEFAULT_STICK_FILL_COLOR;

	/**
	 * Resting x of the vertical line after the last near drag. Zero means unset, so the first
	 * touch-down always counts as near.
	 */
	private float lastPositionX;

	private int positiveStickFillColor = Color.RED;
	private int negativeStickFillColor = Color.GREEN;
	/**
	 * Pixel width of one stick, and the divisor in every x-to-index mapping here; it must equal
	 * the main chart's stick width or readouts drift from the candles drawn.
	 */
	private float stickWidth;
	private NormUnionCandleStickChart unionCandleStickChart;

	/**
	 * touchMode is set to DOWN on press, to MOVE once a drag passes TOUCH_SLOP, and to NONE when a
	 * second finger lifts; ACTION_UP counts a click only while it is still DOWN.
	 */
	private final int NONE = 0;
	private final int ZOOM = 1;
	private final int DOWN = 2;
	private final int MOVE = 3;

	private int touchMode;
	private int mLastMotionX, mLastMotionY;
	/**
	 * olddistance records the gap between the first two fingers when a second finger goes down,
	 * measured by calcDistance.
	 */
	private float olddistance = 0;
	private float newdistance = 0;
	/**
	 * Press time in milliseconds; ACTION_UP treats the gesture as a click when it ends less than
	 * 1000 ms later without having moved.
	 */
	private long downTime = 0;
	private Context context;
	private boolean isNear = false;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat mmddHHmm = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Movement in pixels, on either axis, measured from the press point, beyond which a press
	 * becomes a drag.
	 */
	private static final int TOUCH_SLOP = 20;
	
	public CrossLineChart(Context context) {
		super(context);
		this.context = context;
	}

	public CrossLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CrossLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public String getButtomNormType() {
		return buttomNormType;
	}

	public void setButtomNormType(String buttomNormType) {
		this.buttomNormType = buttomNormType;
	}

	/**
	 * Reads layout and range from the linked chart first, because the price label and every tip
	 * position depend on quadrantHeightTop, quadrantHeightMiddle, maxValue and minValue. The lines
	 * are drawn before the tips so the text paints over them.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (unionCandleStickChart != null) {
			quadrantHeightMiddle = unionCandleStickChart
					.getQuadrantHeightMiddle();
			quadrantHeightTop = unionCandleStickChart.getQuadrantHeightTop();
			maxValue = unionCandleStickChart.getMaxValue();
			minValue = unionCandleStickChart.getMinValue();

			drawHorizontalLine(canvas);
			drawVerticalLine(canvas);

			if (unionCandleStickChart.isDisplaySubChart()) {
				// equalsIgnoreCase on the literal returns false for a null type, so an unset
				// buttomNormType falls through to the MACD branch.
				if ("NORM_KDJ".equalsIgnoreCase(buttomNormType)) {
					drawKdjNorm(canvas);
				} else if ("NORM_RSI".equalsIgnoreCase(buttomNormType)) {
					drawRsiNorm(canvas);
				} else {
					drawMacdNorm(canvas);
				}
			}
			if (unionCandleStickChart.isShowAverageLine() && topNormType != null) {
				if ("NORM_SMA".equalsIgnoreCase(topNormType)) {
					drawTopTip4SMA(canvas);
				} else if ("NORM_BOLL".equalsIgnoreCase(topNormType)) {
					// BOLL draws no top tip
				} else if ("NORM_EMA".equalsIgnoreCase(topNormType)) {
					drawTopTip4EMA(canvas);
				}
			}
		}
	}

	/**
	 * Finds the high/low range over the sticks that fit on screen: drawStickNumber = quadrant
	 * width / stickWidth. Scanning starts at index 8 when drawOffset is 7 or less, otherwise at
	 * drawOffset, and stops at drawOffset + drawStickNumber or the list end. For example, width
	 * 300, stickWidth 10 and drawOffset 3 scan indices 8 to 32; drawOffset 10 scans 10 to 39. If
	 * no index is scanned, the range is set to 0 and 0.
	 */
	private void calcRange() {
		double tempMax = 0;
		double tempMin = 0;
		if (null == this.stickData || this.stickData.isEmpty()) {
			return;
		}
		int drawStickNumber = (int) (this.getDataQuadrantWidth() / this.stickWidth);
		if (drawOffset <= 7) {
			for (int i = 8; i < (drawOffset + drawStickNumber)
					&& i < this.stickData.size(); i++) {
				if (i == 8) {
					tempMax = this.stickData.get(i).getHigh();
					tempMin = this.stickData.get(i).getLow();
				} else {
					tempMax = tempMax < this.stickData.get(i).getHigh() ? this.stickData
							.get(i).getHigh() : tempMax;
					tempMin = tempMin > this.stickData.get(i).getLow() ? this.stickData
							.get(i).getLow() : tempMin;
				}
			}
		} else {
			for (int i = drawOffset; i < (drawOffset + drawStickNumber)
					&& i < this.stickData.size(); i++) {
				if (i == drawOffset) {
					tempMax = this.stickData.get(i).getHigh();
					tempMin = this.stickData.get(i).getLow();
				} else {
					tempMax = tempMax < this.stickData.get(i).getHigh() ? this.stickData
							.get(i).getHigh() : tempMax;
					tempMin = tempMin > this.stickData.get(i).getLow() ? this.stickData
							.get(i).getLow() : tempMin;
				}
			}
		}

		this.maxValue = tempMax;
		this.minValue = tempMin;
	}

	@Override
	public void notifyEvent(BaseChart chart) {
		super.setDisplayCrossYOnTouch(false);
		super.notifyEvent(chart);
		super.notifyEventAll(this);
	}

	/**
	 * Ignores null entries. postInvalidate may be called from any thread, so data can be pushed
	 * off the UI thread and the redraw still happens on it.
	 */
	public void pushData(KLineEntity kLineEntity) {
		if (null != kLineEntity) {
			addData(kLineEntity);
			super.postInvalidate();
		}
	}

	public void addData(KLineEntity kLineEntity) {

	}

	/**
	 * Consumes every event (handled starts true); only touches judged near the line are forwarded
	 * to the base chart, whose return value then becomes the result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();
		int x = (int) event.getX(), y = (int) event.getY();
		int deltaX = 0;
		int deltaY = 0;
		// Stops scrolling parents from taking over a horizontal drag, which would cancel the
		// crosshair gesture midway.
		getParent().requestDisallowInterceptTouchEvent(true);
		// Masking strips the pointer index bits, so secondary-finger down and up events match the
		// POINTER cases.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchMode = DOWN;
			mLastMotionX = x;
			mLastMotionY = y;
			isShowBorderText = true;
			downTime = System.currentTimeMillis();

			isNear = false;

			// only a touch near the last cross line position moves it
			if (lastPositionX == 0) {
				// A line resting exactly at x 0 is also read as unset here.
				lastPositionX = event.getX();
				isNear = true;
			} else {
				// A touch within 40 px of where the line was left moves it. A farther touch is
				// still consumed (handled stays true) but is not passed to super, so the line stays
				// put.
				if (Math.abs(lastPositionX - event.getX()) < 40) {
					isNear = true;
				} else {
					isNear = false;
				}
			}

			// The listener is told before the base chart handles the event, so it sees the click
			// position left by the previous event.
			if (isNear) {

				if (moveListener != null) {
					// Example: drawOffset 2, stickWidth 12 give (8 - 2) * 12 = 72 px; a click 50
					// px from the quadrant end reports null, and one 80 px away reports the candle
					// under it.
					if (this.getDataQuadrantEndX() - this.getClickPostX() < (8 - this
							.getDrawOffset()) * this.getStickWidth()) {
						moveListener.moveNotify(null);
					} else {
						moveListener.moveNotify(getIntersectionEntity());
					}
				}

				handled = super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A press that never passed TOUCH_SLOP and lasted under 1000 ms is reported as a click
			// through performClick.
			if (touchMode == DOWN
					&& System.currentTimeMillis() - downTime < 1000) {
				performClick();
			}
			// Only a gesture that began near the line stores its release x, so the next press must
			// land within 40 px of where this drag ended.
			if (isNear) {
				lastPositionX = event.getX();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionX and mLastMotionY are set only on ACTION_DOWN, so the deltas measure
			// total travel from the press, not the step since the last move.
			deltaX = mLastMotionX - (int) event.getX();
			deltaY = mLastMotionY - (int) event.getY();

			if (Math.abs(deltaX) > TOUCH_SLOP
					|| Math.abs(deltaY) > TOUCH_SLOP) {
				touchMode = MOVE;
			}
			if (isNear) {
				if (moveListener != null) {
					if (this.getDataQuadrantEndX() - this.getClickPostX() < (8 - this
							.getDrawOffset()) * this.getStickWidth()) {
						moveListener.moveNotify(null);
					} else {
						moveListener.moveNotify(getIntersectionEntity());
					}
				}

				handled = super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			olddistance = calcDistance(event);
			break;
		// Lifting a second finger drops the gesture to NONE, so the final ACTION_UP does not fire
		// a click.
		case MotionEvent.ACTION_POINTER_UP:

			touchMode = NONE;
			break;
		}
		return handled;
	}

	/**
	 * Straight-line distance between pointers 0 and 1; it needs at least two pointers, which holds
	 * on ACTION_POINTER_DOWN, its only caller.
	 */
	private float calcDistance(MotionEvent e) {
		float x1 = e.getX(0) - e.getX(1);
		float y1 = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x1 * x1 + y1 * y1);
	}

	public int getStickBorderColor() {
		return stickBorderColor;
	}

	public void setStickBorderColor(int stickBorderColor) {
		this.stickBorderColor = stickBorderColor;
	}

	public int getStickFillColor() {
		return stickFillColor;
	}

	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}

	public List<KLineEntity> getStickData() {
		return stickData;
	}

	public void setStickData(List<KLineEntity> stickData) {
		this.stickData = stickData;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public boolean isAutoCalcValueRange() {
		return autoCalcValueRange;
	}

	public void setAutoCalcValueRange(boolean autoCalcValueRange) {
		this.autoCalcValueRange = autoCalcValueRange;
	}

	public float getStickWidth() {
		return stickWidth;
	}

	public void setStickWidth(float stickWidth) {
		this.stickWidth = stickWidth;
	}

	public int getDrawOffset() {
		return drawOffset;
	}

	public void setDrawOffset(int drawOffset) {
		this.drawOffset = drawOffset;
	}

	/**
	 * Maps the click to a candle by truncating (endX - clickX) / stickWidth and adding drawOffset,
	 * then clamps to [getTempKlineCount(), size - 1]. Example: endX 500, clickX 437, stickWidth 10
	 * give 6.3, truncated to 6; with drawOffset 2 that is index 8. It returns null with no data,
	 * no more than getTempKlineCount() candles, or no click (x at or below 0).
	 */
	public KLineEntity getIntersectionEntity() {
		KLineEntity retunEntity = null;


		if (null == stickData || stickData.size() <= getTempKlineCount()
				|| this.getClickPostX() <= 0) {
			return retunEntity;
		}

		float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
		int currentPosition = (int) (mXisaWidth / this.stickWidth)
				+ this.drawOffset;
		if (currentPosition >= this.stickData.size()) {
			currentPosition = this.stickData.size() - 1;
		}
		if (currentPosition <= getTempKlineCount()) {
			currentPosition = getTempKlineCount();
		}

		retunEntity = stickData.get(currentPosition);

		return retunEntity;
	}

	/**
	 * Same mapping as getIntersectionEntity, but an index outside [getTempKlineCount(), size - 1]
	 * gives null instead of being clamped to the nearest candle.
	 */
	public KLineEntity getIntersectionEntity(boolean allowNVL) {
		KLineEntity retunEntity = null;

		if (null == stickData || stickData.size() < 0
				|| this.getClickPostX() <= 0) {
			return retunEntity;
		}
		float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
		int currentPosition = (int) (mXisaWidth / this.stickWidth)
				+ this.drawOffset;
		if (currentPosition > this.stickData.size() - 1
				|| currentPosition < getTempKlineCount()) {
			retunEntity = null;
		} else {
			retunEntity = stickData.get(currentPosition);
		}
		return retunEntity;
	}

	/**
	 * Maps click y linearly so quadrantHeightTop gives maxValue and getMainChartHeight() gives
	 * minValue. Example: min 100, max 200, top 20, main height 220 and y 70 give fraction 0.25, so
	 * 100 * 0.75 + 100 = 175.
	 */
	protected String getYValueByClickAxisYPosition() {
		double currentY = this.getClickPostY();
		double retNumber = 0;

		if (currentY < 0) {
			currentY = 0;
		}

		retNumber = (maxValue - minValue)
				* (1.0 - ((currentY - quadrantHeightTop) / (getMainChartHeight() - quadrantHeightTop)))
				+ minValue;

		if (unionCandleStickChart != null
				&& !unionCandleStickChart.isDisplaySubChart()) {
			retNumber = (maxValue - minValue)
					* (1.0 - ((currentY - quadrantHeightTop) / (getMainChartHeight() - quadrantHeightTop)))
					+ minValue;
		}
		// A y above the top of the main area or inside the sub chart would fall outside the range,
		// so the value is pinned to [minValue, maxValue].
		if (retNumber < minValue) {
			retNumber = minValue;
		}
		if (retNumber > maxValue) {
			retNumber = maxValue;
		}
		return bigDecimalDoubleNum(retNumber);
	}

	/**
	 * Rounds the slot count up with ceil, unlike the truncation in getIntersectionEntity. For the
	 * 6.3-slot example it gives 7 + drawOffset. The result is clamped to [0, size - 1], and it is
	 * -1 with no data or no click.
	 */
	protected int getIntersectionPosition() {

		int currentPosition = -1;
		if (null == stickData || stickData.size() <= 0
				|| this.getClickPostX() <= 0) {
			return currentPosition;
		}
		float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
		currentPosition = (int) Math
				.ceil(1 * mXisaWidth / this.stickWidth)
				+ this.drawOffset;

		if (currentPosition >= this.stickData.size()) {
			currentPosition = this.stickData.size() - 1;
		}

		if (currentPosition < 0) {
			currentPosition = 0;
		}

		return currentPosition;
	}

	/**
	 * Joins the dates of the first and last candles with "~"; null or empty data gives null.
	 */
	public String getDateRanage() {
		if (stickData == null || !(stickData.size() > 0)) {
			return null;
		}
		return stickData.get(0).getDate() + "~"
				+ stickData.get(stickData.size() - 1).getDate();
	}

	/**
	 * The line spans the data quadrant at the click y and is drawn every frame. The price box sits
	 * in the y-axis title strip, centred on the line with a height of the x-axis title height plus
	 * 2.
	 */
	protected void drawHorizontalLine(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(2);
		mPaint.setColor(getCrossLinesColor());
		canvas.drawLine(this.borderWidth, getClickPostY(), this.borderWidth
				+ this.getDataQuadrantWidth(), getClickPostY(), mPaint);

		String priceText = "" + getYValueByClickAxisYPosition();

		PointF ptStart = new PointF(getDataQuadrantEndX(), getClickPostY()
				- this.getAxisXTitleQuadrantHeight() / 2 - 1);
		PointF ptEnd = new PointF(getDataQuadrantEndX()
				+ getAxisYTitleQuadrantWidth(), this.getAxisXTitleQuadrantHeight() / 2
				+ 1 + getClickPostY());
		// The label shows only while the click y lies between the quadrant top and the main chart
		// height, so no price appears over the sub chart.
		if (getClickPostY() <= getMainChartHeight()
				&& getClickPostY() >= getQuadrantHeightTop()) {
			drawCurrentPriceAlphaTextBox(ptStart, ptEnd, priceText,
					getmCommonTextSize(), canvas);
		}
	}

	/**
	 * With no click (x at or below 0), the line starts at half the view width. It then snaps to
	 * the centre of the stick found by the same index mapping as getIntersectionEntity. Any
	 * exception, such as stickData being null, is printed, and that frame has no vertical line.
	 */
	protected void drawVerticalLine(Canvas canvas) {
		try {
			float axisXposition = getClickPostX();
			if (getClickPostX() <= 0) {
				axisXposition = super.getWidth() / 2;
			}
			Paint mPaint = new Paint();
			mPaint.setStrokeWidth(2);
			mPaint.setColor(getCrossLinesColor());
			float lineVLength = super.getHeight()
					- this.getAxisXTitleQuadrantHeight() - 2;

			KLineEntity entity = getIntersectionEntity();
			float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
			int currentPosition = (int) (mXisaWidth / this.stickWidth)
					+ this.drawOffset;
			if (currentPosition >= this.stickData.size()) {
				currentPosition = this.stickData.size() - 1;
			}
			if (currentPosition <= getTempKlineCount()) {
				currentPosition = getTempKlineCount();
			}
			if (currentPosition >= getTempKlineCount()) {
				currentPosition = currentPosition - this.drawOffset;
				// Converts the absolute index back to a slot on screen and finds its centre: endX
				// - (slot + 0.5) * stickWidth. Example: endX 500, stickWidth 10 and slot 6 give
				// 435.
				float stickX = getDataQuadrantEndX() - stickWidth;
				stickX = stickX - currentPosition * stickWidth;

				stickX = stickX + stickWidth / 2;

				// Only an x up to that stick's right edge snaps to its centre; an x further right
				// keeps the raw touch position.
				if (axisXposition <= stickX + stickWidth / 2) {
					axisXposition = stickX;
				}
				canvas.drawLine(axisXposition, this.getAxisXTitleQuadrantHeight()
						+ borderWidth, axisXposition, lineVLength, mPaint);

				if (null != entity && null != entity.getDate()) {
					// Box width is estimated at 9 px per date character, half on each side of the
					// line, and it fills the bottom x-axis title strip.
					PointF ptStart = new PointF(axisXposition
							- entity.getDate().length() * 9 / 2f + 1,
							getHeight() - this.getAxisXTitleQuadrantHeight() - 1);
					PointF ptEnd = new PointF(entity.getDate().length() * 9 / 2f
							+ axisXposition + 1, getHeight() - 1);
					drawDateAlphaBox(ptStart, ptEnd, entity.getDate(), canvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty content becomes "" so the text measurement and drawText get a string. The fill
	 * rectangle is widened by the text width measured with the fill paint's default text size: the
	 * full width to the right and half to the left, plus 5 px each side.
	 */
	public void drawDateAlphaBox(PointF ptStart, PointF ptEnd, String content,
			Canvas canvas) {
		if (null == content || "".equals(content)) {
			content = "";
		}
		Paint mPaintBox = new Paint();
		mPaintBox.setColor(Color.parseColor("#469cff"));
		mPaintBox.setStyle(Paint.Style.FILL);

		Paint mPaintBoxLine = new Paint();
		mPaintBoxLine.setStyle(Paint.Style.FILL);
		mPaintBoxLine.setColor(Color.parseColor("#3a7fc2"));
		mPaintBoxLine.setAntiAlias(true);
		mPaintBoxLine.setTextSize(getmCommonTextSize());

		float w = ptEnd.x + mPaintBox.measureText(content) + 5;
		float sx = ptStart.x - mPaintBox.measureText(content) / 2 - 5;
		canvas.drawRect(sx, ptStart.y,
				w, ptEnd.y, mPaintBox);

		canvas.drawLine(ptStart.x, ptStart.y, ptStart.x, ptEnd.y + 5,
				mPaintBoxLine);
		canvas.drawLine(ptStart.x, ptEnd.y, ptEnd.x, ptEnd.y, mPaintBoxLine);

		canvas.drawLine(ptEnd.x, ptEnd.y, ptEnd.x, ptStart.y, mPaintBoxLine);

		canvas.drawLine(ptEnd.x, ptStart.y, ptStart.x, ptStart.y, mPaintBoxLine);

		// Draws the small marker at the click x with the fill paint, which changes that paint's
		// stroke width.
		drawVirtualSmallriangle(mPaintBox, canvas);

		mPaintBoxLine.setColor(Color.WHITE);

		Rect targetRect = new Rect((int) sx, (int) ptStart.y, (int) w,
				(int) ptEnd.y);
		mPaintBoxLine.setTextSize(getmCommonTextSize());
		Paint.FontMetricsInt fontMetrics = mPaintBoxLine.getFontMetricsInt();
		// Centres the text vertically in the box: top + (box height - text height) / 2 -
		// fontMetrics.top. Example: top 600, bottom 640, ascent top -22 and bottom 6 give 600 + 6
		// + 22 = 628.
		int baseline = targetRect.top
				+ ((targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2)
				- fontMetrics.top;
		mPaintBoxLine.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(content, targetRect.centerX(), baseline, mPaintBoxLine);
	}

	public String getGlineType() {
		return glineType;
	}

	public void setGlineType(String glineType) {
		this.glineType = glineType;
	}

	public boolean isNear() {
		return isNear;
	}

	public void setNear(boolean isNear) {
		this.isNear = isNear;
	}

	public boolean isShowBorderText() {
		return isShowBorderText;
	}

	public void setShowBorderText(boolean isShowBorderText) {
		this.isShowBorderText = isShowBorderText;
	}

	public float getLastPositionX() {
		return lastPositionX;
	}

	public void setLastPositionX(float lastPositionX) {
		this.lastPositionX = lastPositionX;
	}

	/**
	 * Draws a rounded box with radius 10 around the price text. The text is measured at fontSize
	 * but drawn at getmCommonTextSize().
	 */
	private void drawCurrentPriceAlphaTextBox(PointF ptStart, PointF ptEnd,
			String content, int fontSize, Canvas canvas) {
		Paint mPaintBox = new Paint();
		mPaintBox.setColor(Color.parseColor("#469cff"));
		mPaintBox.setStyle(Paint.Style.FILL);

		Paint mPaintBoxLine = new Paint();
		mPaintBoxLine.setStyle(Paint.Style.FILL);
		mPaintBoxLine.setColor(Color.parseColor("#3a7fc2"));
		mPaintBoxLine.setAntiAlias(true);
		mPaintBoxLine.setTextSize(fontSize);

		mPaintBoxLine.setColor(Color.WHITE);

		int wh = (int) mPaintBoxLine.measureText(content);

		Rect targetRect = new Rect((int) ptStart.x + 4, (int) ptStart.y - 2,
				(int) ptEnd.x, (int) ptEnd.y + 2);


		// With no y-axis title strip, the box grows left of ptStart by the measured text width, so
		// the label sits inside the data quadrant.
		if (getAxisYTitleQuadrantWidth() == 0) {
			targetRect = new Rect((int) ptStart.x - 4 - wh, (int) ptStart.y - 2,
					(int) ptEnd.x, (int) ptEnd.y + 2);
		}

		canvas.drawRoundRect(new RectF(targetRect), 10, 10, mPaintBox);

		mPaintBoxLine.setTextSize(getmCommonTextSize());
		Paint.FontMetricsInt fontMetrics = mPaintBoxLine.getFontMetricsInt();
		int baseline = targetRect.top
				+ ((targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2)
				- fontMetrics.top;
		mPaintBoxLine.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(content, targetRect.centerX(), baseline, mPaintBoxLine);
	}

	/**
	 * Draws a left-pointing triangle, 4 px wide and 6 px tall, from ptStart.x at the vertical
	 * midpoint of the two points; ptEnd.x is not used.
	 */
	public void drawHorSmallriangle(PointF ptStart, PointF ptEnd, Paint paint,
			Canvas canvas) {
		float startX = ptStart.x;
		float startY = ptStart.y;
		float endX = ptEnd.x;
		float endY = ptEnd.y;
		endX = startX + 4;
		startY = (startY + endY) / 2;

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		canvas.drawLine(ptStart.x, startY, endX, startY - 3, paint);

		canvas.drawLine(endX, startY - 3, endX, startY + 3, paint);
		canvas.drawLine(endX, startY + 3, ptStart.x, startY, paint);
	}

	/**
	 * Draws a triangle with its apex 2 px above the top of the x-axis title strip at the click x
	 * and a 4 px base on that edge; it changes the style and stroke width of the paint it is
	 * given.
	 */
	public void drawVirtualSmallriangle(Paint paint, Canvas canvas) {

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		canvas.drawLine(getClickPostX(), super.getHeight()
				- this.getAxisXTitleQuadrantHeight() - 2,
				getClickPostX() - 2f,
				super.getHeight() - this.getAxisXTitleQuadrantHeight(), paint);

		canvas.drawLine(getClickPostX() - 2,
				super.getHeight() - this.getAxisXTitleQuadrantHeight(),
				(float) getClickPostX() + 2,
				super.getHeight() - this.getAxisXTitleQuadrantHeight(), paint);

		canvas.drawLine(getClickPostX() + 2f,
				super.getHeight() - this.getAxisXTitleQuadrantHeight(),
				getClickPostX(), super.getHeight()
						- this.getAxisXTitleQuadrantHeight() - 2f, paint);
	}

	/**
	 * Null means touches move the line without notifying anyone.
	 */
	private LineMoveListener moveListener;

	public void setMoveListener(LineMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	public LineMoveListener getMoveListener() {
		return moveListener;
	}

	public List<KLineEntity> getButtomStickData() {
		return buttomStickData;
	}

	public void setButtomStickData(List<KLineEntity> buttomStickData) {
		this.buttomStickData = buttomStickData;
	}

	public List<LineEntity<KLineEntity>> getButtomNormLineDatas() {
		return buttomNormLineDatas;
	}

	public void setButtomNormLineDatas(
			List<LineEntity<KLineEntity>> buttomNormLineDatas) {
		this.buttomNormLineDatas = buttomNormLineDatas;
	}

	/**
	 * Starts as an empty list so position lookups return -1 before data is set; setting null has
	 * the same effect.
	 */
	private List<KLineEntity> buttomStickData = new ArrayList<KLineEntity>();

	/**
	 * This list is indexed from its end: size - (ceil(distance / stickWidth) + drawOffset).
	 * Example: size 100, distance 63, stickWidth 10, drawOffset 2 give 100 - 9 = 91. The result is
	 * clamped to [0, size - 1], and it is -1 with no data or no click.
	 */
	public int getCurrentButtonPositionStickDate() {
		int currentPosition = -1;
		if (null == buttomStickData || buttomStickData.isEmpty()) {
			return currentPosition;
		}

		if (this.getClickPostX() <= 0) {
			return currentPosition;
		}
		float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
		currentPosition = this.buttomStickData.size()
				- ((int) Math.ceil(1 * mXisaWidth / this.stickWidth) + this.drawOffset);

		if (currentPosition >= this.buttomStickData.size()) {
			currentPosition = this.buttomStickData.size() - 1;
		}

		if (currentPosition < 0) {
			currentPosition = 0;
		}

		return currentPosition;
	}

	/**
	 * Same end-relative mapping for the line at index. Any exception, including an index past the
	 * number of lines, gives -1, which makes the caller's later get fail inside its own try block.
	 */
	public int getCurrentButtonPositionLineDate(int index) {
		int currentPosition = -1;
		if (null == buttomNormLineDatas || buttomNormLineDatas.isEmpty()) {
			return currentPosition;
		}

		if (this.getClickPostX() <= 0) {
			return currentPosition;
		}
		float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
		try {
			currentPosition = this.buttomNormLineDatas.get(index).getLineData()
					.size()
					- ((int) Math.ceil(1 * mXisaWidth / this.stickWidth) + this.drawOffset);

			if (currentPosition >= this.buttomNormLineDatas.get(index)
					.getLineData().size()) {
				currentPosition = this.buttomNormLineDatas.get(index)
						.getLineData().size() - 1;
			}

			if (currentPosition < 0) {
				currentPosition = 0;
			}
		} catch (Exception e) {
			currentPosition = -1;
		}

		return currentPosition;
	}

	/**
	 * The lookups sit in one try block, so a failed lookup leaves that entity and the later ones
	 * null. Without the MACD stick nothing is drawn. Text runs left to right: the parameter label,
	 * then DIF at paramW, then DEA after the measured DIF, then the MACD value after DIF plus DEA.
	 */
	public void drawMacdNorm(Canvas canvas) {
		KLineEntity entityDif = null;
		KLineEntity entityDea = null;
		KLineEntity entityMacd = null;
		try {
			entityDif = buttomNormLineDatas.get(0).getLineData()
					.get(getCurrentButtonPositionLineDate(0));
			entityDea = buttomNormLineDatas.get(1).getLineData()
					.get(getCurrentButtonPositionLineDate(1));
			entityMacd = buttomStickData.get(getCurrentButtonPositionStickDate());
		} catch (Exception e) {
		}

		Paint mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(bottomTipFontSize);

		double macdValue = 0.0000;
		if (null != entityMacd) {
			// The stick value is its high when the high is positive, otherwise its low.
			if (entityMacd.getHigh() > 0) {
				macdValue = entityMacd.getHigh();
			} else {
				macdValue = entityMacd.getLow();
			}
		}

		if (null != entityMacd) {
			if (entityMacd.getHigh() == 0) {
				mTextPaint.setColor(getNegativeStickFillColor());
			} else if (entityMacd.getLow() == 0) {
				mTextPaint.setColor(getPositiveStickFillColor());
			}

			float x = 0;
			Paint.FontMetricsInt fontMetricsInt;
			// The text row sits 3 px above the sub-chart boundary, found from the main chart
			// height adjusted by the top and middle quadrant heights, and moved down by one text
			// height.
			float y = getMainChartHeight() - 3 + quadrantHeightTop
					- quadrantHeightMiddle;
			fontMetricsInt = mTextPaint.getFontMetricsInt();
			int textH = fontMetricsInt.bottom - fontMetricsInt.top;

			String macdStr = "MACD("
					+ AppSetting.getInstance(getContext()).getMacdKParam()
					+ " ,"
					+ AppSetting.getInstance(getContext()).getMacdTParam1()
					+ " ,"
					+ AppSetting.getInstance(getContext()).getMacdTParam2()
					+ ")";
			mTextPaint.setColor(Color.parseColor("#343c48"));
			canvas.drawText(macdStr, x + 4, textH + y, mTextPaint);
			String dif = "DIF="
					+ (entityDif != null ? bigDecimalDoubleNum(entityDif
							.getNormValue()) : 0);
			mTextPaint.setColor(Color.parseColor("#00f4a7"));
			float paramW = mTextPaint.measureText(macdStr + " ") + 10;
			canvas.drawText(dif, x + 4 + paramW, textH + y, mTextPaint);

			String dea = " DEA="
					+ (entityDea != null ? bigDecimalDoubleNum(entityDea
							.getNormValue()) : 0);
			mTextPaint.setColor(Color.parseColor("#fe4a87"));
			canvas.drawText(dea, x + 4 + mTextPaint.measureText(dif)
					+ paramW, textH + y, mTextPaint);

			String macdStrVal = " MACD=" + bigDecimalDoubleNum(macdValue);
			// When DIF is present, the MACD value shown is recomputed as 2 * (DIF - DEA) rather
			// than taken from the stick.
			if (entityDif != null) {
				macdStrVal = " MACD="
						+ bigDecimalDoubleNum(2 * (entityDif.getNormValue() - entityDea
								.getNormValue()));
			}

			// The sign colour applies only to the MACD value: a zero high picks the negative
			// colour, a zero low the positive colour.
			if (entityMacd.getHigh() == 0) {
				mTextPaint.setColor(getNegativeStickFillColor());
			} else if (entityMacd.getLow() == 0) {
				mTextPaint.setColor(getPositiveStickFillColor());
			}
			canvas.drawText(macdStrVal,
					x + 4 + mTextPaint.measureText(dif + dea) + paramW,
					textH + y, mTextPaint);

		}

	}


	/**
	 * Reads the first three lower lines at the click position; a missing value prints as 0, so the
	 * row is drawn even without data.
	 */
	public void drawRsiNorm(Canvas canvas) {
		KLineEntity entityRsiParam1 = null;
		KLineEntity entityRsiParam2 = null;
		KLineEntity entityRsiParam3 = null;
		try {
			entityRsiParam1 = buttomNormLineDatas.get(0).getLineData()
					.get(getCurrentButtonPositionLineDate(0));
			entityRsiParam2 = buttomNormLineDatas.get(1).getLineData()
					.get(getCurrentButtonPositionLineDate(1));
			entityRsiParam3 = buttomNormLineDatas.get(2).getLineData()
					.get(getCurrentButtonPositionLineDate(2));
		} catch (Exception e) {
		}

		Paint mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#00f4a7"));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(bottomTipFontSize);

		float x = 0;
		Paint.FontMetricsInt fontMetricsInt;
		float y = getMainChartHeight() - 3 + quadrantHeightTop
				- quadrantHeightMiddle;
		fontMetricsInt = mTextPaint.getFontMetricsInt();
		int textH = fontMetricsInt.bottom - fontMetricsInt.top;

		String macdStr = "RSI";
		mTextPaint.setColor(Color.parseColor("#343c48"));
		canvas.drawText(macdStr, x + 4, textH + y, mTextPaint);
		float paramW = mTextPaint.measureText(macdStr + " ") + 10;

		String dif = "R(" + AppSetting.getInstance(context).getRsiParam1()
				+ ")="
				+ (entityRsiParam1 != null ? bigDecimalDoubleNum(entityRsiParam1
						.getNormValue()) : 0);
		canvas.drawText(dif, x + 4 + paramW, textH + y, mTextPaint);

		String dea = " R(" + AppSetting.getInstance(context).getRsiParam2()
				+ ")="
				+ (entityRsiParam2 != null ? bigDecimalDoubleNum(entityRsiParam2
						.getNormValue()) : 0);
		mTextPaint.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(dea, x + 4 + mTextPaint.measureText(dif)
				+ paramW, textH + y, mTextPaint);

		String rsi3 = " R(" + AppSetting.getInstance(context).getRsiParam3()
				+ ")="
				+ (entityRsiParam3 != null ? bigDecimalDoubleNum(entityRsiParam3
						.getNormValue()) : 0);
		mTextPaint.setColor(Color.parseColor("#feb705"));
		canvas.drawText(rsi3, x + 4 + mTextPaint.measureText(dif + dea)
				+ paramW, textH + y, mTextPaint);
	}

	/**
	 * Reads the first two lower lines as K and D; a missing value prints as 0.
	 */
	public void drawKdjNorm(Canvas canvas) {
		KLineEntity entityDif = null;
		KLineEntity entityDea = null;
		try {
			entityDif = buttomNormLineDatas.get(0).getLineData()
					.get(getCurrentButtonPositionLineDate(0));
			entityDea = buttomNormLineDatas.get(1).getLineData()
					.get(getCurrentButtonPositionLineDate(1));
		} catch (Exception e) {
		}

		Paint mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#00f4a7"));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(bottomTipFontSize);

		float x = 0;
		Paint.FontMetricsInt fontMetricsInt;
		float y = getMainChartHeight() - 3 + quadrantHeightTop
				- quadrantHeightMiddle;
		fontMetricsInt = mTextPaint.getFontMetricsInt();
		int textH = fontMetricsInt.bottom - fontMetricsInt.top;

		String macdStr = "KDJ";
		mTextPaint.setColor(Color.parseColor("#343c48"));
		canvas.drawText(macdStr, x + 4, textH + y, mTextPaint);
		float paramW = mTextPaint.measureText(macdStr + " ") + 10;
		String dif = "K(" + AppSetting.getInstance(context).getKdjKParam()
				+ ")="
				+ (entityDif != null ? bigDecimalDoubleNum(entityDif
						.getNormValue()) : 0);
		canvas.drawText(dif, x + 4 + paramW, textH + y, mTextPaint);

		String dea = " D(" + AppSetting.getInstance(context).getKdjKParam()
				+ ")="
				+ (entityDea != null ? bigDecimalDoubleNum(entityDea
						.getNormValue()) : 0);
		mTextPaint.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(dea, x + 4 + mTextPaint.measureText(dif)
				+ paramW, textH + y, mTextPaint);
	}

	/**
	 * End-relative mapping like getCurrentButtonPositionLineDate, applied to the top lines: size -
	 * (ceil(distance / stickWidth) + drawOffset), clamped to [0, size - 1]. It is -1 for no data,
	 * no click or a failed lookup.
	 */
	public int getCurrentTopPositionLineDate(int index) {
		int currentPosition = -1;
		if (null == linesData || linesData.isEmpty()) {
			return currentPosition;
		}

		if (this.getClickPostX() <= 0) {
			return currentPosition;
		}
		float mXisaWidth = this.getDataQuadrantEndX() - this.getClickPostX();
		try {
			currentPosition = this.linesData.get(index).getLineData().size()
					- ((int) Math.ceil(1 * mXisaWidth / this.stickWidth) + this.drawOffset);

			if (currentPosition >= this.linesData.get(index).getLineData()
					.size()) {
				currentPosition = this.linesData.get(index).getLineData()
						.size() - 1;
			}

			if (currentPosition < 0) {
				currentPosition = 0;
			}
		} catch (Exception e) {
			currentPosition = -1;
		}

		return currentPosition;
	}

	/**
	 * Needs at least three lines. The row baseline is one text height below the data quadrant
	 * start, and each value takes its line's colour so the tip matches the curve.
	 */
	private void drawTopTip4SMA(Canvas canvas) {
		if (this.linesData == null || this.linesData.size() == 0) {
			return;
		}
		if (this.linesData.size() < 3) {
			return;
		}

		Paint mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#00f4a7"));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
		int h = fontMetricsInt.bottom - fontMetricsInt.top;
		h = (int) getDataQuadrantStartY() + h;
		AppSetting appSetting = AppSetting.getInstance(getContext());
		try {
			int index0 = getCurrentTopPositionLineDate(0);
			int index1 = getCurrentTopPositionLineDate(1);
			int index2 = getCurrentTopPositionLineDate(2);

			// A first position outside its line's range ends the tip before any text is drawn.
			if ((index0 < 0 || index0 > (this.linesData.get(0).getLineData()
					.size()) - 1)
					|| (index1 < 0 && index1 < (this.linesData.get(1)
							.getLineData().size() - 1))
					|| (index2 < 0 && index2 < (this.linesData.get(2)
							.getLineData().size() - 1))) {
				return;
			}
			String text1 = "SMA" + appSetting.getSmaParam1() + "="
					+ bigDecimalDoubleNum(this.linesData.get(0).getLineData()
							.get(index0).getNormValue());
			mTextPaint.setTextSize(topTipFontSize);

			mTextPaint.setColor(this.linesData.get(0).getLineColor());

			canvas.drawText(text1, 4, h, mTextPaint);

			String text2 = " SMA"
					+ appSetting.getSmaParam2()
					+ "="
					+ bigDecimalDoubleNum(this.linesData.get(1).getLineData()
							.get(index1).getNormValue());
			mTextPaint.setColor(this.linesData.get(1).getLineColor());
			// Each segment starts after the measured width of the text before it, so the three
			// values read as one row starting at x 4.
			canvas.drawText(text2, mTextPaint.measureText(text1) + 4, h,
					mTextPaint);

			String text3 = " SMA"
					+ appSetting.getSmaParam3()
					+ "="
					+ bigDecimalDoubleNum(this.linesData.get(2).getLineData()
							.get(index2).getNormValue());
			mTextPaint.setColor(this.linesData.get(2).getLineColor());
			canvas.drawText(text3, mTextPaint.measureText(text1 + text2) + 4, h,
					mTextPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws two BOLL values one row lower than the SMA tip (two text heights below the data
	 * quadrant start). A -1 position throws inside the try block and is printed.
	 */
	private void drawTopTip4BOLL(Canvas canvas) {
		if (this.linesData == null || this.linesData.size() == 0) {
			return;
		}

		Paint mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#00f4a7"));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
		int h = fontMetricsInt.bottom - fontMetricsInt.top;
		h = (int) getDataQuadrantStartY() + h + h;

		AppSetting appSetting = AppSetting.getInstance(getContext());
		try {
			int index0 = getCurrentTopPositionLineDate(0);
			int index1 = getCurrentTopPositionLineDate(1);

			String text1 = "BOLL" + appSetting.getBoolKParam() + "="
					+ bigDecimalDoubleNum(this.linesData.get(0).getLineData()
							.get(index0).getNormValue());
			mTextPaint.setTextSize(topTipFontSize);

			mTextPaint.setColor(this.linesData.get(0).getLineColor());

			canvas.drawText(text1, 4, h, mTextPaint);

			String text2 = " BOLL" + appSetting.getBoolTParam() + "="
					+ bigDecimalDoubleNum(this.linesData.get(1).getLineData()
							.get(index1).getNormValue());
			mTextPaint.setColor(this.linesData.get(1).getLineColor());
			canvas.drawText(text2, mTextPaint.measureText(text1) + 4, h,
					mTextPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only the first top line's value at the click position; a -1 position throws inside the
	 * try block and is printed, leaving no tip.
	 */
	private void drawTopTip4EMA(Canvas canvas) {
		if (this.linesData == null || this.linesData.size() == 0) {
			return;
		}

		Paint mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#00f4a7"));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
		int h = fontMetricsInt.bottom - fontMetricsInt.top;
		h = (int) getDataQuadrantStartY() + h;
		String text;
		AppSetting appSetting = AppSetting.getInstance(getContext());
		try {
			int index0 = getCurrentTopPositionLineDate(0);
			text = "EMA" + appSetting.getEmaParam() + "="
					+ bigDecimalDoubleNum(this.linesData.get(0).getLineData()
							.get(index0).getNormValue());
			if (null == text || text.trim().length() == 0) {
				return;
			}
			mTextPaint.setTextSize(topTipFontSize);

			mTextPaint.setColor(this.linesData.get(0).getLineColor());

			canvas.drawText(text, 4, h, mTextPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	public int getBottomTipFontSize() {
		return bottomTipFontSize;
	}

	public void setBottomTipFontSize(int bottomTipFontSize) {
		this.bottomTipFontSize = bottomTipFontSize;
	}

	public int getTopTipFontSize() {
		return topTipFontSize;
	}

	public void setTopTipFontSize(int topTipFontSize) {
		this.topTipFontSize = topTipFontSize;
	}

	public List<LineEntity<KLineEntity>> getLinesData() {
		return linesData;
	}

	public void setLinesData(List<LineEntity<KLineEntity>> linesData) {
		this.linesData = linesData;
	}

	public String getTopNormType() {
		return topNormType;
	}

	public void setTopNormType(String topNormType) {
		this.topNormType = topNormType;
	}

	public NormUnionCandleStickChart getUnionCandleStickChart() {
		return unionCandleStickChart;
	}

	/**
	 * onDraw reads all its layout from this chart, so the crosshair draws nothing until it is set.
	 */
	public void setUnionCandleStickChart(
			NormUnionCandleStickChart unionCandleStickChart) {
		this.unionCandleStickChart = unionCandleStickChart;
	}
}
