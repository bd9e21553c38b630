/*
 * During ButterKnife.inject, finds topNavView by id and assigns it to
 * MarketDetailActivity.topNavView, failing if the layout lacks it. reset sets the field back to
 * null.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.TopNavView;

public class MarketDetailActivity$$ViewInjector<T extends MarketDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topNavView, "field 'topNavView'");
    target.topNavView = finder.castView(view, R.id.topNavView, "field 'topNavView'");
  }

  @Override public void reset(T target) {
    target.topNavView = null;
  }
}
