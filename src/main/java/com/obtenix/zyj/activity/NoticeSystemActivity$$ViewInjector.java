/*
 * Binds NoticeSystemActivity's list_no ListView in inject, which fails if the layout lacks the id,
 * and sets the field back to null in reset.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class NoticeSystemActivity$$ViewInjector<T extends com.obtenix.zyj.activity.NoticeSystemActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_no, "field 'list_no'");
    target.list_no = finder.castView(view, R.id.list_no, "field 'list_no'");
  }

  @Override public void reset(T target) {
    target.list_no = null;
  }
}
