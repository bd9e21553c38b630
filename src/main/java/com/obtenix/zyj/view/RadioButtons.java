/*
 * RadioButton subclass that adds nothing: both constructors only pass their arguments up.
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtons extends RadioButton {

    public RadioButtons(Context context) {
        super(context);
    }

    public RadioButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
