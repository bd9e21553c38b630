/*
 * Looks up the seven widgets of the question-list screen by resource ID in the given source and
 * stores each one in the matching field of the ShowInfoActivity target. reset clears those same
 * fields. The target fields are assigned directly from here, so they must stay non-private and
 * keep the types that castView produces.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

public class ShowInfoActivity$$ViewInjector<T extends com.obtenix.zyj.activity.ShowInfoActivity> implements ButterKnife.Injector<T> {

    @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
    view = finder.findRequiredView(source, R.id.recycler_mycolect, "field 'recyclerMycolect'");
    target.recyclerMycolect = finder.castView(view, R.id.recycler_mycolect, "field 'recyclerMycolect'");
    view = finder.findRequiredView(source, R.id.mSrlRefreshs, "field 'mSrlRefreshs'");
    target.mSrlRefreshs = finder.castView(view, R.id.mSrlRefreshs, "field 'mSrlRefreshs'");
    view = finder.findRequiredView(source, R.id.ll_null, "field 'll_null'");
    target.ll_null = finder.castView(view, R.id.ll_null, "field 'll_null'");
    view = finder.findRequiredView(source, R.id.ll_chese, "field 'll_chese'");
    target.ll_chese = finder.castView(view, R.id.ll_chese, "field 'll_chese'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
  }

  @Override public void reset(T target) {
    // Nulling all seven fields drops the view references, so the target no longer holds the old
    // views after reset.
    target.collectTopNav = null;
    target.recyclerMycolect = null;
    target.mSrlRefreshs = null;
    target.ll_null = null;
    target.ll_chese = null;
    target.delete = null;
    target.check = null;
  }

}
