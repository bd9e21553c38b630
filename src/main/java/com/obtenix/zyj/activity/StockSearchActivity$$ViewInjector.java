package com.obtenix.zyj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.TopNavView;

// Generated code from Butter Knife. Do not modify!
public class StockSearchActivity$$ViewInjector<T extends com.obtenix.zyj.activity.StockSearchActivity> implements ButterKnife.Injector<T> {
  /**
   * Binds the three injected views by id. findRequiredView fails if any of these ids is missing
   * from the inflated layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.topNavView, "field 'topNavView'");
    target.topNavView = (TopNavView) finder.castView(view, R.id.topNavView, "field 'topNavView'");
    view = (View) finder.findRequiredView(source, R.id.search_result, "field 'searchResult'");
    target.searchResult = (RecyclerView) finder.castView(view, R.id.search_result, "field 'searchResult'");
    view = (View) finder.findRequiredView(source, R.id.searchKeyEdit, "field 'searchKeyEdit'");
    target.searchKeyEdit = (EditText) finder.castView(view, R.id.searchKeyEdit, "field 'searchKeyEdit'");
  }

  /**
   * Clears the bound fields so the target no longer refers to the views.
   */
  @Override public void reset(T target) {
    target.topNavView = null;
    target.searchResult = null;
    target.searchKeyEdit = null;
  }
}
