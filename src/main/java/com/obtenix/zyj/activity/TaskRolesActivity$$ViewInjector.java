/*
 * Binds TaskRolesActivity's views from a view source through ButterKnife's Finder, and clears them
 * again. inject looks up each required view by resource id and casts it into the matching field.
 * It also wires the back button to a debounced listener that calls target.onClick. reset nulls the
 * three view fields but leaves that listener on the view.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obtenix.zyj.R;

public class TaskRolesActivity$$ViewInjector<T extends com.obtenix.zyj.activity.TaskRolesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field or method
    // in that error.
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
    view = finder.findRequiredView(source, R.id.imagerole, "field 'imagerole'");
    target.imagerole = finder.castView(view, R.id.imagerole, "field 'imagerole'");
    view = finder.findRequiredView(source, R.id.imageroles, "field 'imageroles'");
    target.imageroles = finder.castView(view, R.id.imageroles, "field 'imageroles'");
    view = finder.findRequiredView(source, R.id.top_title_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.collectTopNav = null;
    target.imagerole = null;
    target.imageroles = null;
  }
}
