/*
 * Binds the ten view fields of a MyPrerogativeActivity to views in its layout and releases them
 * again. inject looks up each id through the ButterKnife finder in source, casts the view to the
 * field's declared type and stores it on target. reset sets those same ten fields back to null.
 * inject must run before the activity touches any of these fields, and the activity triggers it
 * through ButterKnife.inject right after setting its content view.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.CircleImageView;
import com.obtenix.zyj.view.GridPagerView;
import com.obtenix.zyj.view.TopNavView;

public class MyPrerogativeActivity$$ViewInjector<T extends MyPrerogativeActivity> implements ButterKnife.Injector<T> {
  /**
   * Every field goes through findRequiredView, so an id missing from the layout fails the
   * injection at that point rather than leaving a null field. The quoted string only names the
   * field in that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.MessageIndexGroup, "field 'bannerIndexGroup'");
    target.bannerIndexGroup = finder.castView(view, R.id.MessageIndexGroup, "field 'bannerIndexGroup'");
    view = finder.findRequiredView(source, R.id.nickNa, "field 'nickNa'");
    target.nickNa = finder.castView(view, R.id.nickNa, "field 'nickNa'");
    view = finder.findRequiredView(source, R.id.tequan, "field 'tequan'");
    target.tequan = finder.castView(view, R.id.tequan, "field 'tequan'");
    view = finder.findRequiredView(source, R.id.tequans, "field 'tequans'");
    target.tequans = finder.castView(view, R.id.tequans, "field 'tequans'");
    // The layout id img_head is bound to the field tv_head, so the id and the field name differ
    // here and in reset.
    view = finder.findRequiredView(source, R.id.img_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.img_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.loginTopNav, "field 'loginTopNav'");
    target.loginTopNav = finder.castView(view, R.id.loginTopNav, "field 'loginTopNav'");
    view = finder.findRequiredView(source, R.id.functionPagerView, "field 'functionPagerView'");
    target.functionPagerView = finder.castView(view, R.id.functionPagerView, "field 'functionPagerView'");
    view = finder.findRequiredView(source, R.id.MessageIndexGroups, "field 'bannerIndexGroups'");
    target.bannerIndexGroups = finder.castView(view, R.id.MessageIndexGroups, "field 'bannerIndexGroups'");
    view = finder.findRequiredView(source, R.id.functionPagerViews, "field 'functionPagerViews'");
    target.functionPagerViews = finder.castView(view, R.id.functionPagerViews, "field 'functionPagerViews'");
    view = finder.findRequiredView(source, R.id.bg_prero, "field 'bg_prero'");
    target.bg_prero = finder.castView(view, R.id.bg_prero, "field 'bg_prero'");
  }

  @Override public void reset(T target) {
    target.bannerIndexGroup = null;
    target.nickNa = null;
    target.tequan = null;
    target.tequans = null;
    target.tv_head = null;
    target.loginTopNav = null;
    target.functionPagerView = null;
    target.bannerIndexGroups = null;
    target.functionPagerViews = null;
    target.bg_prero = null;
  }
}
