/*
 * Binds five view fields of a BannerListActivity from its layout and clears them again. inject
 * looks up each required view by resource id in the source, casts it to the field's type and
 * stores it on the target. reset nulls the same five fields, so the target's views are usable only
 * between inject and reset.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.RefreshLayout;

public class BannerListActivity$$ViewInjector<T extends BannerListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted string names the field being bound. ButterKnife uses it in the error it
        // throws when the id is missing or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.recycler_mycolect, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.recycler_mycolect, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.mSrlRefreshs, "field 'mSrlRefresh'");
        target.mSrlRefresh = finder.castView(view, R.id.mSrlRefreshs, "field 'mSrlRefresh'");
        view = finder.findRequiredView(source, R.id.ll_chese, "field 'll_chese'");
        target.ll_chese = finder.castView(view, R.id.ll_chese, "field 'll_chese'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
        view = finder.findRequiredView(source, R.id.check, "field 'check'");
        target.check = finder.castView(view, R.id.check, "field 'check'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
        target.mSrlRefresh = null;
        target.ll_chese = null;
        target.delete = null;
        target.check = null;
    }
}
