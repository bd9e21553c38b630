/*
 * Copies the view with id lists_acount from the source into an AcountFrament's lists_acount field
 * when inject runs, using findRequiredView so a missing view fails, and sets that field back to
 * null on reset.
 */
package com.obtenix.zyj.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class AcountFrament$$ViewInjector<T extends AcountFrament> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lists_acount, "field 'lists_acount'");
    target.lists_acount = finder.castView(view, R.id.lists_acount, "field 'lists_acount'");
  }

  @Override public void reset(T target) {
    target.lists_acount = null;
  }
}
