/*
 * Binds the four views of the article list screen (title text, toolbar, RecyclerView and
 * SwipeRefreshLayout) to the activity's fields by resource id. findRequiredView fails when any of
 * these ids is missing from the inflated layout.
 */
package com.obtenix.zyj.activity.group;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class SelectStockListActivity$$ViewInjector<T extends SelectStockListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.mToolBar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.mRvList, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = finder.castView(view, R.id.mSrlRefresh, "field 'mSrlRefresh'");
  }

  /**
   * Nulls every bound field, undoing inject, so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mToolBar = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
