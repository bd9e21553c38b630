/*
 * Binds four views of the person-detail layout into the ButterKnife-annotated fields of
 * PersonDatialActivity, and clears them again in reset. inject has to run after the content view
 * is set, or the ids cannot be found.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class PersonDatialActivity$$ViewInjector<T extends com.obtenix.zyj.activity.PersonDatialActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and its error names the quoted field. A layout
    // missing any of these four ids stops injection at that view.
    view = finder.findRequiredView(source, R.id.ll_bian, "field 'bian'");
    target.bian = finder.castView(view, R.id.ll_bian, "field 'bian'");
    view = finder.findRequiredView(source, R.id.inviteCode, "field 'inviteCode'");
    target.inviteCode = finder.castView(view, R.id.inviteCode, "field 'inviteCode'");
    view = finder.findRequiredView(source, R.id.beInviteUser, "field 'beInviteUser'");
    target.beInviteUser = finder.castView(view, R.id.beInviteUser, "field 'beInviteUser'");
    view = finder.findRequiredView(source, R.id.ll_beInviteUser, "field 'llBeInviteUser'");
    target.llBeInviteUser = finder.castView(view, R.id.ll_beInviteUser, "field 'llBeInviteUser'");
  }

  @Override public void reset(T target) {
    target.bian = null;
    target.inviteCode = null;
    target.beInviteUser = null;
    target.llBeInviteUser = null;
  }
}
