// Stand-in for mCalendarView's DateData: a calendar day (month 1-12) with its mark style.
package sun.bob.mcalendarview.vo;

import android.graphics.Color;

import java.util.Calendar;
import java.util.Date;

public class DateData {
    private final int year;
    private final int month;
    private final int day;
    private MarkStyle markStyle = new MarkStyle(1, Color.RED);

    public DateData(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public DateData setMarkStyle(int style, int color) {
        markStyle = new MarkStyle(style, color);
        return this;
    }

    public MarkStyle getMarkStyle() {
        return markStyle;
    }
}
