/*
 * Binds WebViewActivity's five view fields from a view source through ButterKnife's Finder, and
 * releases them again. Each field takes two steps: findRequiredView locates the view by resource
 * id, using the quoted text to name the field in its error, and castView converts it to the
 * field's type. No click listeners are attached here, and reset sets all five fields back to null.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class WebViewActivity$$ViewInjector<T extends com.obtenix.zyj.activity.WebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.collect, "field 'collect'");
    target.collect = finder.castView(view, R.id.collect, "field 'collect'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.ll_web, "field 'll_web'");
    target.ll_web = finder.castView(view, R.id.ll_web, "field 'll_web'");
  }

  @Override public void reset(T target) {
    target.collectTopNav = null;
    target.webView = null;
    target.collect = null;
    target.share = null;
    target.ll_web = null;
  }
}
