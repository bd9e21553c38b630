package com.obtenix.zyj.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Date picker showing the spinners only (the spinner mode itself comes from the XML attribute).
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
        init();
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setCalendarViewShown(false);
        setSpinnersShown(true);
    }
}
