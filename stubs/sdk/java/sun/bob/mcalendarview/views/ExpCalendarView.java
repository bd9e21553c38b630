// Stand-in for mCalendarView's ExpCalendarView (no served build): draws one month as a 7x6 day
// grid, marks days, reports taps on a day and changes month on a horizontal fling.
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.vo.DateData;

public class ExpCalendarView extends View {
    private final Calendar month = Calendar.getInstance();
    private final Map<String, DateData> marked = new HashMap<String, DateData>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private int markedStyle = 1;
    private int markedColor = Color.RED;
    private OnDateClickListener onDateClickListener;
    private OnMonthChangeListener onMonthChangeListener;

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0 && onDateClickListener != null) {
                    DateData date = marked.get(key(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
                    if (date == null) {
                        Calendar c = (Calendar) month.clone();
                        c.set(Calendar.DAY_OF_MONTH, day);
                        date = new DateData(c.getTime()).setMarkStyle(markedStyle, markedColor);
                    }
                    onDateClickListener.onDateClick(ExpCalendarView.this, date);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                float dx = e2.getX() - (e1 == null ? e2.getX() : e1.getX());
                if (Math.abs(vx) > Math.abs(vy) && dx != 0) {
                    month.add(Calendar.MONTH, dx < 0 ? 1 : -1);
                    invalidate();
                    if (onMonthChangeListener != null) {
                        onMonthChangeListener.onMonthChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
                    }
                }
                return true;
            }
        });
    }

    public void setMarkedStyle(int style, int color) {
        markedStyle = style;
        markedColor = color;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void markDate(DateData date) {
        marked.put(key(date.getYear(), date.getMonth(), date.getDay()), date);
        invalidate();
    }

    public void unMarkDate(DateData date) {
        marked.remove(key(date.getYear(), date.getMonth(), date.getDay()));
        invalidate();
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    private int firstCell() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** Day of the shown month under (x, y), or 0 outside the month. */
    private int dayAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) return 0;
        int col = (int) (x * 7 / getWidth());
        int row = (int) (y * 6 / getHeight());
        int day = row * 7 + col - firstCell() + 1;
        return day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * 6 / 7;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 6f;
        paint.setTextSize(Math.min(w, h) * 0.4f);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = firstCell() + day - 1;
            float cx = (cell % 7 + 0.5f) * w, cy = (cell / 7 + 0.5f) * h;
            DateData mark = marked.get(key(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
            int textColor = Color.BLACK;
            if (mark != null) {
                paint.setColor(mark.getMarkStyle().getColor());
                if (mark.getMarkStyle().getStyle() == 2) {
                    // style 2: a dot under the number; any other style: a filled circle
                    canvas.drawCircle(cx, cy + h * 0.3f, Math.min(w, h) * 0.06f, paint);
                } else {
                    canvas.drawCircle(cx, cy, Math.min(w, h) * 0.4f, paint);
                    textColor = Color.WHITE;
                }
            }
            paint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
