/*
 * Lays out a list of strings as tag TextViews wrapped into horizontal rows, which are stacked
 * inside this vertical layout. Each setTag variant clears the existing children and measures each
 * tag's text width plus padding and a 10dp allowance. When the running row width would pass the
 * available width, it starts a new row from addParantView. setTagOneRow keeps a single row
 * instead: once the next tag plus a "+n" counter sized by getMoreTagWidth would not fit, it
 * appends that counter and stops. Style attributes read in the constructor apply only to
 * setTag(List, int), and only the one-argument setTag reports clicks to the listener.
 */
package com.obtenix.zyj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.util.DrawUtil;

import java.util.List;

public class MixtureTextviewLayout extends LinearLayout {

    Context context;
    private Drawable textviewBg = null;
    private int textColor = 0x1A000000;
    /**
     * Given in sp; the constructor replaces it with a pixel size, from tagTextSize or else 12sp
     * converted through the display metrics, and setTag(List, int) applies it as pixels.
     */
    private int textSize = 12;

    public MixtureTextviewLayout(Context context) {
        this(context, null);
    }

    /**
     * Row width limit in pixels; both setTag methods overwrite it before wrapping.
     */
    private int parantWidth = 0;

    public MixtureTextviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        parantWidth = getMeasuredWidth();
        // Reads tagBackground, tagTextColor and tagTextSize; any attribute left unset keeps the
        // field's default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MixtureTextviewLayout);
        textviewBg = typedArray.getDrawable(R.styleable.MixtureTextviewLayout_tagBackground);
        textColor = typedArray.getColor(R.styleable.MixtureTextviewLayout_tagTextColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.MixtureTextviewLayout_tagTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        typedArray.recycle();

    }

    /**
     * Wraps tags into rows no wider than width pixels, building plain TextViews styled from the
     * XML attributes rather than inflating item_tag; these tags get no click listener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTag(List<String> lists, int width) {
        int parantViewWidth = 0;
        this.removeAllViews();
        parantWidth = width;
        // The first row has no top margin; rows started later get a 5dp top margin.
        LinearLayout linearLayout = addParantView(false);
        for (int i = 0; i < lists.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) DrawUtil.dp2px(context, 10), 0);
            TextView textName = new TextView(context);
            textName.setText(lists.get(i));
            textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textName.setTextColor(textColor);
            textName.setSingleLine(true);
            textName.setLayoutParams(lp);
            if (textviewBg != null)
                textName.setBackground(textviewBg);
            // width the tag takes up in a row, including padding and right margin
            TextPaint paint = textName.getPaint();
            float measureText = paint.measureText(lists.get(i));
            measureText += textName.getPaddingLeft() + textName.getPaddingRight() + (int) DrawUtil.dp2px(context, 10);
            // Example: width 300, row already at 250, tag measuring 60 gives 310 > 300, so the row
            // is committed and the tag opens a new row whose running width is 60. A tag wider than
            // width still goes on a row of its own and is never split.
            if (measureText + parantViewWidth > parantWidth) {
                // row is full: commit it and start a new one with this tag
                addView(linearLayout);
                parantViewWidth = 0;
                parantViewWidth += measureText;
                linearLayout = addParantView(true);
                linearLayout.addView(textName);
            } else {
                linearLayout.addView(textName);
                parantViewWidth += measureText;
            }
        }
        // The last row is added even when lists is empty, leaving one empty row.
        addView(linearLayout);
    }

    /**
     * Same wrapping as setTag(List, int), but the limit is the display width minus 24dp, tags are
     * inflated from item_tag, and each tag reports clicks.
     */
    public void setTag(final List<String> lists) {
        int parantViewWidth = 0;
        this.removeAllViews();
        LinearLayout linearLayout = addParantView(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        parantWidth = width - (int) DrawUtil.dp2px(context, 24);
        for (int i = 0; i < lists.size(); i++) {

            // A final copy of the index, so each click reports this tag's own text and position.
            final int finalI = i;

            TextView textName = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_tag, null);

            textName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(lists.get(finalI), finalI);
                    }
                }
            });

            textName.setText(lists.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) DrawUtil.dp2px(context, 10), 0);

            textName.setLayoutParams(lp);
            // width the tag takes up in a row, including padding and right margin
            TextPaint paint = textName.getPaint();
            float measureText = paint.measureText(lists.get(i));
            measureText += textName.getPaddingLeft() + textName.getPaddingRight() + (int) DrawUtil.dp2px(context, 10);
            if (measureText + parantViewWidth > parantWidth) {
                // row is full: commit it and start a new one with this tag
                addView(linearLayout);
                parantViewWidth = 0;
                parantViewWidth += measureText;
                linearLayout = addParantView(true);
                linearLayout.addView(textName);
            } else {
                linearLayout.addView(textName);
                parantViewWidth += measureText;
            }

        }
        addView(linearLayout);

    }


    /**
     * Fills one row within parentWidth pixels; the margin set is 5dp, while the measured width
     * still adds 10dp.
     */
    public void setTagOneRow(List<String> lists, int parentWidth) {
        int parantViewWidth = 0;
        this.removeAllViews();
        LinearLayout linearLayout = addParantView(false);
        for (int i = 0; i < lists.size(); i++) {

            TextView textName = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_tag, null);
            textName.setText(lists.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) DrawUtil.dp2px(context, 5), 0);
            textName.setLayoutParams(lp);
            TextPaint paint = textName.getPaint();
            float measureText = paint.measureText(lists.get(i));
            measureText += textName.getPaddingLeft() + textName.getPaddingRight() + (int) DrawUtil.dp2px(context, 10);
            // Reserves room for a counter covering the items after this one. Example: 5 items, i =
            // 2, reserves the width of "+2"; if that does not fit, the counter shows "+3" because
            // item 2 is hidden as well.
            if (measureText + parantViewWidth + getMoreTagWidth(lists.size() - i - 1) > parentWidth) {
                // no room left: show a "+n" tag for the remaining items
                TextView textMore = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.item_tag, null);
                textMore.setText("+" + (lists.size() - i));
                linearLayout.addView(textMore);
                break;
            } else {
                linearLayout.addView(textName);
                parantViewWidth += measureText;
            }

        }
        addView(linearLayout);
    }

    /**
     * Pixel width of a "+num" tag as text plus item_tag padding, with no margin; returns 0 for num
     * <= 0, so the last item reserves nothing.
     */
    public int getMoreTagWidth(int num) {
        if (num <= 0) {
            return 0;
        }
        TextView textName = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.item_tag, null);
        textName.setText("+" + num);
        TextPaint paint = textName.getPaint();
        float measureText = paint.measureText("+" + num);
        measureText += textName.getPaddingLeft() + textName.getPaddingRight();
        return (int) measureText;
    }

    /**
     * Creates a horizontal row that is not yet attached; the caller adds it to this layout once
     * the row is filled.
     */
    public LinearLayout addParantView(boolean isNewLine) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (isNewLine) {
            layoutParams.setMargins((int) DrawUtil.dp2px(context, 0),
                    (int) DrawUtil.dp2px(context, 5),
                    (int) DrawUtil.dp2px(context, 0),
                    (int) DrawUtil.dp2px(context, 0));
        }
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String s, int position);
    }
}
