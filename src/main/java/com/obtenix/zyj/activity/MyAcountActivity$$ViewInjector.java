/*
 * During ButterKnife.inject, binds four MyAcountActivity views by id: the top bar, the record
 * list, the total text and the refresh layout. Each binding fails if its view is missing, and
 * reset nulls all four.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class MyAcountActivity$$ViewInjector<T extends MyAcountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
    view = finder.findRequiredView(source, R.id.list_acount, "field 'list_acount'");
    target.list_acount = finder.castView(view, R.id.list_acount, "field 'list_acount'");
    view = finder.findRequiredView(source, R.id.zong_acount, "field 'zong_acount'");
    target.zong_acount = finder.castView(view, R.id.zong_acount, "field 'zong_acount'");
    // The field is named swipe_containers but is bound from the id swipe_containeres, so the two
    // names differ.
    view = finder.findRequiredView(source, R.id.swipe_containeres, "field 'swipe_containers'");
    target.swipe_containers = finder.castView(view, R.id.swipe_containeres, "field 'swipe_containers'");
  }

  @Override public void reset(T target) {
    target.collectTopNav = null;
    target.list_acount = null;
    target.zong_acount = null;
    target.swipe_containers = null;
  }
}
