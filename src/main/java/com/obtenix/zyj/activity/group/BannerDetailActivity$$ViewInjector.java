/*
 * Binds the banner detail screen's two views to the activity's fields by resource id.
 * findRequiredView fails if either id is absent from the layout.
 */
package com.obtenix.zyj.activity.group;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class BannerDetailActivity$$ViewInjector<T extends BannerDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTvDesc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.mTvDesc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
  }

  /**
   * Nulls both bound fields so the views can be released, and a later inject can bind them again.
   */
  @Override public void reset(T target) {
    target.mTvDesc = null;
    target.collectTopNav = null;
  }
}
