/*
 * Fills a ViewPager with WelcomeFragment pages through MyPagerAdapter and the support fragment
 * manager.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyPagerAdapter;
import com.obtenix.zyj.fragment.WelcomeFragment;

public class WelcomeActivity extends FragmentActivity {
    private ViewPager welcomeViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeViewPager = (ViewPager) findViewById(R.id.welcomeViewPager);
        // Five pages. Each fragment gets its position, 0 to 4, under "index" in its arguments, and
        // that index is the only thing that tells the instances apart.
        Fragment[] fragments = new Fragment[5];
        for (int i = 0; i < 5; i++){
            fragments[i] = new WelcomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragments[i].setArguments(bundle);
        }
        welcomeViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
