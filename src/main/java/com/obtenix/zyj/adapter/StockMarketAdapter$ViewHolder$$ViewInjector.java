/*
 * Binds the five row views of StockMarketAdapter.ViewHolder from a source view. inject looks up
 * each id as a required view, casts it to the field's type and assigns it. reset sets every field
 * back to null.
 */
package com.obtenix.zyj.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class StockMarketAdapter$ViewHolder$$ViewInjector<T extends StockMarketAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mTvTime, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.mTvTime, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.mTvDesc, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.mTvDesc, "field 'mTvDesc'");
        // The divider field is a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.mDivider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.mLlTimeLine, "field 'mLlTimeLine'");
        target.mLlTimeLine = finder.castView(view, R.id.mLlTimeLine, "field 'mLlTimeLine'");
        view = finder.findRequiredView(source, R.id.mRlItem, "field 'mRlItem'");
        target.mRlItem = finder.castView(view, R.id.mRlItem, "field 'mRlItem'");
    }

    public void reset(T target) {
        target.mTvTime = null;
        target.mTvDesc = null;
        target.mDivider = null;
        target.mLlTimeLine = null;
        target.mRlItem = null;
    }
}
