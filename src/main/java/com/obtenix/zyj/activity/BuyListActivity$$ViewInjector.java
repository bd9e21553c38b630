/*
 * Binds the list, the refresh layout and the top navigation view of a BuyListActivity, and sends
 * back-button clicks to its onClick. inject looks up each required view by id and casts it into
 * the target's field. reset nulls those three fields but leaves the click listener on the back
 * view in place.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

public class BuyListActivity$$ViewInjector<T extends BuyListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_mycolect, "field 'recyclerMycolect'");
        target.recyclerMycolect = finder.castView(view, R.id.recycler_mycolect, "field 'recyclerMycolect'");
        view = finder.findRequiredView(source, R.id.mSrlRefreshs, "field 'mSrlRefreshs'");
        target.mSrlRefreshs = finder.castView(view, R.id.mSrlRefreshs, "field 'mSrlRefreshs'");
        view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
        target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
        // The back view is fetched only to attach the listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.top_title_back, "method 'onClick'");
        // DebouncingOnClickListener swallows rapid repeated taps, so a double tap calls onClick
        // once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View clicked) {
                        target.onClick();
                    }
                });
    }

    @Override public void reset(T target) {
        target.recyclerMycolect = null;
        target.mSrlRefreshs = null;
        target.collectTopNav = null;
    }
}
