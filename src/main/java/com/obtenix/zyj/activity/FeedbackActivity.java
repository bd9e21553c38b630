/*
 * Feedback screen with two pages, text only and text plus e-mail, held in a ViewPager behind two
 * tab labels. The tab at each index goes with the pager page at the same index. Clicking a tab
 * moves the pager, and each page change, whether from a swipe or a click, recolours the tabs
 * through selectTab.
 */
package com.obtenix.zyj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.TogerPagerAdapter;
import com.obtenix.zyj.fragment.EmiallFragment;
import com.obtenix.zyj.fragment.TextFragment;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈 with two pages: feedback text alone, or text plus an e-mail address. Each page posts
 * it and closes the screen on success.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TopNavView topNav = (TopNavView) findViewById(R.id.feedbackTopNav);
        topNav.setTitle("意见反馈");
        topNav.showBack().finishOnBack();
        // The order of this array must match the order of the fragments list below, because the
        // index is used both as a tab index and as a page number.
        tabs = new TextView[]{(TextView) findViewById(R.id.feedback_tab_text),
                (TextView) findViewById(R.id.feedback_tab_email)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Page 0 is TextFragment and page 1 is EmiallFragment, matching tabs[0] and tabs[1].
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new TextFragment());
        fragments.add(new EmiallFragment());
        pager = (ViewPager) findViewById(R.id.feedbackPager);
        pager.setAdapter(new TogerPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps the tab colours in step when the user swipes between pages, not only when a tab is
        // clicked.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the first tab by hand, because the pager does not report a page change for the
        // page it starts on.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // For example, at position 1 tab 0 turns grey (#333333) and tab 1 turns red (#fe3632).
            tabs[i].setTextColor(i == position ? Color.parseColor("#fe3632") : Color.parseColor("#333333"));
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than tabs[0] selects page 1. This works only while there are exactly two
        // tabs.
        pager.setCurrentItem(v == tabs[0] ? 0 : 1);
    }
}
