/*
 * Binds SelectStockFragment's list and refresh views by id and clears them again on reset.
 */
package com.obtenix.zyj.fragment.group;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class SelectStockFragment$$ViewInjector<T extends com.obtenix.zyj.fragment.group.SelectStockFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when the id is missing, so either field is never left unbound after
     * injection.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.mRvList, "field 'mRvList'");
        view = finder.findRequiredView(source, R.id.mSrlRefresh, "field 'mSrlRefresh'");
        target.mSrlRefresh = finder.castView(view, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    }

    @Override public void reset(T target) {
        // Called from ButterKnife.reset in onDestroyView.
        target.mRvList = null;
        target.mSrlRefresh = null;
    }
}
