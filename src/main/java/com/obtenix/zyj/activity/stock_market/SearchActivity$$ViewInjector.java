/*
 * Binds SearchActivity's layout views to its fields and routes clicks from two of them to its
 * onClick handler. inject looks up each view by resource id in the given source, casts it to the
 * field's type and assigns it to the target. For the clear-input and clear-history views it also
 * installs a debouncing listener that forwards to target.onClick. reset only nulls the same
 * fields, so it pairs with an earlier inject on that target.
 */
package com.obtenix.zyj.activity.stock_market;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtenix.zyj.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: a missing id makes the finder fail with the description string, and
   * fields assigned on earlier lines stay set. The layout must therefore contain all fourteen ids
   * for binding to finish.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mIvSearch, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.mIvSearch, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.mEtSearch, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.mEtSearch, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.mRlSearch, "field 'mRlSearch'");
    target.mRlSearch = finder.castView(view, R.id.mRlSearch, "field 'mRlSearch'");
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.mToolBar, "field 'mToolBar'");
    // The description names both the field and the click handler, so a failure here reports that
    // the onClick binding is lost as well.
    view = finder.findRequiredView(source, R.id.mRlClear, "field 'mRlClear' and method 'onClick'");
    target.mRlClear = finder.castView(view, R.id.mRlClear, "field 'mRlClear'");
    // The debouncing wrapper drops rapid repeat clicks and then passes the clicked view to
    // onClick, which tells the two click sources apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mMTL, "field 'mMTL'");
    target.mMTL = finder.castView(view, R.id.mMTL, "field 'mMTL'");
    view = finder.findRequiredView(source, R.id.mLlHotSearch, "field 'mLlHotSearch'");
    target.mLlHotSearch = finder.castView(view, R.id.mLlHotSearch, "field 'mLlHotSearch'");
    view = finder.findRequiredView(source, R.id.mRvHistoryList, "field 'mRvHistoryList'");
    target.mRvHistoryList = finder.castView(view, R.id.mRvHistoryList, "field 'mRvHistoryList'");
    view = finder.findRequiredView(source, R.id.mTvClearHistory, "field 'mTvClearHistory' and method 'onClick'");
    target.mTvClearHistory = finder.castView(view, R.id.mTvClearHistory, "field 'mTvClearHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mLlSearchHistory, "field 'mLlSearchHistory'");
    target.mLlSearchHistory = finder.castView(view, R.id.mLlSearchHistory, "field 'mLlSearchHistory'");
    view = finder.findRequiredView(source, R.id.mLlNoSearch, "field 'mLlNoSearch'");
    target.mLlNoSearch = finder.castView(view, R.id.mLlNoSearch, "field 'mLlNoSearch'");
    view = finder.findRequiredView(source, R.id.mRvSearchList, "field 'mRvSearchList'");
    target.mRvSearchList = finder.castView(view, R.id.mRvSearchList, "field 'mRvSearchList'");
    view = finder.findRequiredView(source, R.id.mLlSearch, "field 'mLlSearch'");
    target.mLlSearch = finder.castView(view, R.id.mLlSearch, "field 'mLlSearch'");
    view = finder.findRequiredView(source, R.id.mTvNoData, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.mTvNoData, "field 'mTvNoData'");
  }

  /**
   * Nulling the fields stops the activity from referencing the views. The click listeners set in
   * inject stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mIvSearch = null;
    target.mEtSearch = null;
    target.mRlSearch = null;
    target.mToolBar = null;
    target.mRlClear = null;
    target.mMTL = null;
    target.mLlHotSearch = null;
    target.mRvHistoryList = null;
    target.mTvClearHistory = null;
    target.mLlSearchHistory = null;
    target.mLlNoSearch = null;
    target.mRvSearchList = null;
    target.mLlSearch = null;
    target.mTvNoData = null;
  }
}
