package com.obtenix.zyj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * MyPagerAdapter over a list of fragments, fixed when the adapter is made.
 */
public class TogerPagerAdapter extends MyPagerAdapter {

    public TogerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments.toArray(new Fragment[fragments.size()]));
    }
}
