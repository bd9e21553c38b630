/*
 * Binds StockMarketActivity's six annotated view fields to views found in the given source, and
 * releases them again. inject resolves each id with findRequiredView, then castView converts it to
 * the field's declared type; the quoted field name is the text ButterKnife reports when a view is
 * missing or has the wrong type. reset sets the same six fields back to null.
 */
package com.obtenix.zyj.activity.stock_market;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class StockMarketActivity$$ViewInjector<T extends StockMarketActivity> implements ButterKnife.Injector<T> {

    /**
     * Reached through ButterKnife.inject(this) in the activity's onCreate after setContentView, so
     * every id is looked up in the activity's content view.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mTvDay, "field 'mTvDay'");
        target.mTvDay = finder.castView(view, R.id.mTvDay, "field 'mTvDay'");

        view = finder.findRequiredView(source, R.id.mTvMonth, "field 'mTvMonth'");
        target.mTvMonth = finder.castView(view, R.id.mTvMonth, "field 'mTvMonth'");

        view = finder.findRequiredView(source, R.id.mTvYear, "field 'mTvYear'");
        target.mTvYear = finder.castView(view, R.id.mTvYear, "field 'mTvYear'");

        view = finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.mRvList, "field 'mRvList'");

        view = finder.findRequiredView(source, R.id.mSrlRefresh, "field 'mSrlRefresh'");
        target.mSrlRefresh = finder.castView(view, R.id.mSrlRefresh, "field 'mSrlRefresh'");

        view = finder.findRequiredView(source, R.id.mToolBar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.mToolBar, "field 'mToolBar'");

    }

    /**
     * Drops every reference that inject set, so the target holds no views once reset has run.
     */
    @Override
    public void reset(T target) {
        target.mTvDay = null;
        target.mTvMonth = null;
        target.mTvYear = null;
        target.mRvList = null;
        target.mSrlRefresh = null;
        target.mToolBar = null;

    }
}
