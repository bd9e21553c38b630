/*
 * During ButterKnife.inject, looks up the tab_make radio button by id and assigns it to
 * MainActivity.tabMake, failing if the view is absent. reset clears the field again.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_make, "field 'tabMake'");
    target.tabMake = finder.castView(view, R.id.tab_make, "field 'tabMake'");
  }

  @Override public void reset(T target) {
    target.tabMake = null;
  }
}
