/*
 * FragmentPagerAdapter over a caller-supplied array of fragments: the page count is the array's
 * length and page i is element i.
 */
package com.obtenix.zyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages over a fixed array of fragments (the welcome guide).
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public MyPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The array is kept by reference, not copied. It must not shrink while the pager is in
        // use.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
