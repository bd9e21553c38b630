/*
 * Binds the four views of the password-change screen into a ReviseActivity and later clears them.
 * inject finds each view by its resource id through findRequiredView, which fails when a view is
 * absent, then casts it to the field's type. reset nulls the same four fields so the activity
 * stops holding the views.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class ReviseActivity$$ViewInjector<T extends com.obtenix.zyj.activity.ReviseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldpassword, "field 'oldpassword'");
    target.oldpassword = finder.castView(view, R.id.oldpassword, "field 'oldpassword'");
    view = finder.findRequiredView(source, R.id.newpassword, "field 'newpassword'");
    target.newpassword = finder.castView(view, R.id.newpassword, "field 'newpassword'");
    view = finder.findRequiredView(source, R.id.newpasswordagain, "field 'newpasswordagain'");
    target.newpasswordagain = finder.castView(view, R.id.newpasswordagain, "field 'newpasswordagain'");
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
  }

  /**
   * Clears exactly the fields that inject set, so both methods must change together when a bound
   * field is added.
   */
  @Override public void reset(T target) {
    target.oldpassword = null;
    target.newpassword = null;
    target.newpasswordagain = null;
    target.loginButton = null;
  }
}
