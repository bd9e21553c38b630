/*
 * Binds the fragment's five view fields to the views with matching IDs in the inflated layout, and
 * clears them again on reset.
 */
package com.obtenix.zyj.fragment.group;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class WashGoldFragment$$ViewInjector<T extends WashGoldFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing ID fails here with a message naming the field. Each
   * found view is then cast to that field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.mRvList, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = finder.castView(view, R.id.mSrlRefresh, "field 'mSrlRefresh'");
    view = finder.findRequiredView(source, R.id.mPvBanner, "field 'mPvBanner'");
    target.mPvBanner = finder.castView(view, R.id.mPvBanner, "field 'mPvBanner'");
    view = finder.findRequiredView(source, R.id.mRgBannerIndex, "field 'mRgBannerIndex'");
    target.mRgBannerIndex = finder.castView(view, R.id.mRgBannerIndex, "field 'mRgBannerIndex'");
    view = finder.findRequiredView(source, R.id.mRlBanner, "field 'mRlBanner'");
    target.mRlBanner = finder.castView(view, R.id.mRlBanner, "field 'mRlBanner'");
  }

  /**
   * Nulls every bound field so the fragment holds no views after its view is torn down; the
   * fragment's async callbacks null-check these fields for this reason.
   */
  @Override public void reset(T target) {
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mPvBanner = null;
    target.mRgBannerIndex = null;
    target.mRlBanner = null;
  }
}
