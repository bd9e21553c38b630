/*
 * Butter Knife binder for StockSearchActivity: inject finds each required view by id and casts it
 * into the activity's package-visible field, and reset nulls those same fields.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

// Generated code from Butter Knife. Do not modify!
public class StockSearchActivity$$ViewInjector<T extends com.obtenix.zyj.activity.StockSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, so the activity's layout must contain
    // all three views.
    view = finder.findRequiredView(source, R.id.topNavView, "field 'topNavView'");
    target.topNavView = finder.castView(view, R.id.topNavView, "field 'topNavView'");
    view = finder.findRequiredView(source, R.id.search_result, "field 'searchResult'");
    target.searchResult = finder.castView(view, R.id.search_result, "field 'searchResult'");
    view = finder.findRequiredView(source, R.id.searchKeyEdit, "field 'searchKeyEdit'");
    target.searchKeyEdit = finder.castView(view, R.id.searchKeyEdit, "field 'searchKeyEdit'");
  }

  @Override public void reset(T target) {
    target.topNavView = null;
    target.searchResult = null;
    target.searchKeyEdit = null;
  }
}
