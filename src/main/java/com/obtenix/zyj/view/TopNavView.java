/*
 * Builds a 48dp-high title bar by inflating layout_top_title into this RelativeLayout and exposing
 * its title, left and right icons, and left and right text views as public fields. Every
 * constructor calls init, so these fields are set before any setter runs. The setters switch
 * visibility and return the affected view so callers can attach listeners. finishOnBack makes the
 * left icon close the hosting Activity.
 */
package com.obtenix.zyj.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.util.DrawUtil;

/**
 * 自定义顶部 titlebar
 *
 */
public class TopNavView extends RelativeLayout {

    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView topTitle;
    public TextView rightNavTextView;
    public TextView leftNavTextView;
    public LayoutInflater inflater;

    private View rootView;

    public TopNavView(Context context) {
        super(context);
        init(context);
    }

    public TopNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopNavView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The cast throws ClassCastException when the view's context is not an Activity.
     */
    public void finishOnBack(){
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the height comes from the 48dp params passed to addView
        // rather than from the XML root.
        rootView = inflater.inflate(R.layout.layout_top_title, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) DrawUtil.dp2px(context, 48));
        // Each lookup expects these ids in layout_top_title; an id it lacks leaves the field null
        // and the setters using it would throw.
        topTitle = (TextView) rootView.findViewById(R.id.top_title_title);
        leftIcon = (ImageView) rootView.findViewById((R.id.top_title_back));
        rightIcon = (ImageView) rootView.findViewById((R.id.top_title_menu));
        rightNavTextView=(TextView) rootView.findViewById((R.id.navRightText));
        leftNavTextView=(TextView) rootView.findViewById((R.id.navLeftText));
        addView(rootView, lp);
    }

    /**
     * Colors the inflated bar rather than this container, so the bar's own background is replaced.
     */
    @Override
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        topTitle.setText(title);
    }

    /**
     * Returns this so calls can be chained, for example showBack().setTitle(...).
     */
    public TopNavView showBack() {
        leftIcon.setImageResource(R.mipmap.ic_nav_fanhui);
        leftIcon.setVisibility(VISIBLE);
        return  this;
    }

    public ImageView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        return leftIcon;
    }

    /**
     * A resId of 0 or below hides the icon instead of loading a resource.
     */
    public ImageView setRightIcon(int resId) {
        if (resId > 0) {
            rightIcon.setImageResource(resId);
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
        return rightIcon;
    }

    /**
     * Null or empty text clears the view and hides it; any other text shows it.
     */
    public TextView setLeftNavText(String text){
        if (TextUtils.isEmpty(text)) {
            leftNavTextView.setText("");
            leftNavTextView.setVisibility(GONE);
        }else {
            leftNavTextView.setText(text);
            leftNavTextView.setVisibility(VISIBLE);
        }
        return leftNavTextView;
    }

    public TextView setRightNavText(String text){
        if (TextUtils.isEmpty(text)) {
            rightNavTextView.setText("");
            rightNavTextView.setVisibility(GONE);
        }else {
            rightNavTextView.setText(text);
            rightNavTextView.setVisibility(VISIBLE);
        }
        return rightNavTextView;
    }
}
