/*
 * A horizontal row of indicator dots built from RadioButtons inside a RadioGroup. Each setter
 * stores its value and rebuilds every dot from scratch, so setting the count, size or drawable in
 * any order gives the same result once the count is above zero. setChecked then marks one dot, and
 * the RadioGroup unchecks the others.
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtenix.zyj.R;
import com.obtenix.zyj.util.DrawUtil;

public class IndicatorView extends RadioGroup {

    /**
     * Drawable resource applied as the background of each dot.
     */
    private int stateColorRes = R.drawable.selector_pager_index;
    private int indicatorCount = 0;
    private int pointSize;

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
        initVIew();
    }

    public int getStateColorRes() {
        return stateColorRes;
    }

    public void setStateColorRes(int stateColorRes) {
        this.stateColorRes = stateColorRes;
        initVIew();
    }

    public int getIndicatorCount() {
        return indicatorCount;
    }

    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
        initVIew();
    }

    public IndicatorView(Context context) {
        super(context);
        init(context);
    }


    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The default dot size is 8dp converted to pixels, used as both width and height.
        this.pointSize = (int) DrawUtil.dp2px(context,8);
        setOrientation(HORIZONTAL);

    }

    /**
     * Clears all dots, then adds indicatorCount new ones and checks the first; a count of zero or
     * less leaves the group empty.
     */
    private void initVIew() {
        removeAllViews();
        if (indicatorCount > 0) {
            for (int i = 0; i < indicatorCount; i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setButtonDrawable(null);//去除掉系统自带的样式
                radioButton.setBackgroundResource(stateColorRes);
                LayoutParams lp = new LayoutParams(pointSize, pointSize);
                int padding = (int) DrawUtil.dp2px(getContext(),4);
                // Only dots after the first get a 4dp left margin, so 3 dots take three dot widths
                // plus two gaps.
                if (i == 0) {
                } else {
                    lp.leftMargin = padding;
                }
                radioButton.setLayoutParams(lp);
                addView(radioButton);
            }
            ((RadioButton) getChildAt(0)).setChecked(true);
        }
    }

    public void setChecked(int index) {
        // An index at or past the child count is ignored, e.g. index 5 with 5 dots does nothing.
        if(index<getChildCount()){
            ((RadioButton) getChildAt(index)).setChecked(true);
        }
    }
}
