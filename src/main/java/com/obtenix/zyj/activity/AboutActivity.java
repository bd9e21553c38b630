/*
 * Builds the About screen from its layout: a title bar whose back button finishes the activity,
 * the app name read from string resources, and a version line that is "版本 " followed by whatever
 * SystemUtils.getVersionString() returns.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.view.TopNavView;

/**
 * 关于我们: app name and version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TopNavView topNav = (TopNavView) findViewById(R.id.aboutTopNav);
        topNav.setTitle("关于我们");
        topNav.showBack().finishOnBack();
        ((TextView) findViewById(R.id.about_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + SystemUtils.getVersionString());
    }
}
