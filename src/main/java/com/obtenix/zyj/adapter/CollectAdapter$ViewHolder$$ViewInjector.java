/*
 * Binds the four views of a CollectAdapter row to the holder's fields by resource id, and clears
 * them again on reset. findRequiredView fails if a view is missing and names the field in its
 * message. castView converts each view to the type of its field.
 */
package com.obtenix.zyj.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class CollectAdapter$ViewHolder$$ViewInjector<T extends CollectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.collecttitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.collecttitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.titme, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.titme, "field 'mTvDesc'");
        view = finder.findRequiredView(source, R.id.ima_coll, "field 'ima_coll'");
        target.ima_coll = finder.castView(view, R.id.ima_coll, "field 'ima_coll'");
        view = finder.findRequiredView(source, R.id.rela, "field 'rela'");
        target.rela = finder.castView(view, R.id.rela, "field 'rela'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields stops the holder from keeping references to the row's views after
        // reset.
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.ima_coll = null;
        target.rela = null;
    }
}
