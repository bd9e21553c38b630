/*
 * Butter Knife binder for SystemActivity: inject finds the version row and the version label by id
 * and casts them into the activity's fields, and reset nulls both.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

// Generated code from Butter Knife. Do not modify!
public class SystemActivity$$ViewInjector<T extends com.obtenix.zyj.activity.SystemActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_banben, "field 'll_banben'");
    target.ll_banben = finder.castView(view, R.id.ll_banben, "field 'll_banben'");
    view = finder.findRequiredView(source, R.id.tv_banben, "field 'tv_banben'");
    target.tv_banben = finder.castView(view, R.id.tv_banben, "field 'tv_banben'");
  }

  @Override public void reset(T target) {
    target.ll_banben = null;
    target.tv_banben = null;
  }
}
