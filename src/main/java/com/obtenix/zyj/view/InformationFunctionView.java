/*
 * A LinearLayout subclass that adds nothing. Its four constructors only forward to LinearLayout;
 * the last is marked for API 21, where that four-argument superclass constructor appears.
 */
package com.obtenix.zyj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InformationFunctionView extends LinearLayout {
    public InformationFunctionView(Context context) {
        super(context);
    }

    public InformationFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InformationFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InformationFunctionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
