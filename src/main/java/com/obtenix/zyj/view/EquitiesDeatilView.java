/*
 * A LinearLayout subclass with no behaviour of its own. Each of its four constructors passes its
 * arguments straight to the matching LinearLayout constructor, so it lays out whatever children
 * XML or code gives it.
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EquitiesDeatilView extends LinearLayout {

    public EquitiesDeatilView(Context context) {
        super(context);
    }

    public EquitiesDeatilView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquitiesDeatilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EquitiesDeatilView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
