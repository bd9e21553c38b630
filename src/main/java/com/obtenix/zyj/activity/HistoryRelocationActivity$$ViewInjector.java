/*
 * Binds the two views of HistoryRelocationActivity by resource id into its package-visible fields,
 * and reset sets them back to null. findRequiredView fails when the id is missing from the layout,
 * and the quoted field name goes into its error message.
 */
package com.obtenix.zyj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.TopNavView;

public class HistoryRelocationActivity$$ViewInjector<T extends HistoryRelocationActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topNavView, "field 'topNavView'");
        target.topNavView = finder.castView(view, R.id.topNavView, "field 'topNavView'");
        view = finder.findRequiredView(source, R.id.historyListView, "field 'historyListView'");
        target.historyListView = finder.castView(view, R.id.historyListView, "field 'historyListView'");
    }

    @Override
    public void reset(T target) {
        target.topNavView = null;
        target.historyListView = null;
    }
}
