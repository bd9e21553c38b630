package com.obtenix.zyj.activity.group;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

/**
 * Binds the four view fields. findRequiredView throws if any id is missing, so all four must exist
 * in the layout.
 */
public class SelectStockListActivity$$ViewInjector<T extends SelectStockListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.mToolBar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) finder.castView(view, R.id.mToolBar, "field 'mToolBar'");
    view = (View) finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) finder.castView(view, R.id.mRvList, "field 'mRvList'");
    view = (View) finder.findRequiredView(source, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.mSrlRefresh, "field 'mSrlRefresh'");
  }

  /**
   * Clears every bound field so the views are no longer held.
   */
  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mToolBar = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
