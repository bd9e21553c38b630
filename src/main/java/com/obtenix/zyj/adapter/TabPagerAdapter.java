/*
 * Adds a page title to each fragment of MyPagerAdapter, taken from a parallel titles array.
 */
package com.obtenix.zyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * MyPagerAdapter with a title per page.
 */
public class TabPagerAdapter extends MyPagerAdapter {
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as the fragment array, because entry i names page i.
        return titles[position];
    }
}
