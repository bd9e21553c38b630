/*
 * Binds the ten view fields of MyTasksActivity from its layout by resource id, and clears them
 * again. inject looks up each id in source through the finder, casts the view to the field's
 * declared type and assigns it on the target. reset sets the same fields back to null. inject has
 * to run after the layout is inflated, because every lookup is a required one.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class MyTasksActivity$$ViewInjector<T extends com.obtenix.zyj.activity.MyTasksActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id makes inject fail instead of leaving
    // the field null. The quoted text only names the field in that error, and castView converts
    // the view to the field's type.
    view = finder.findRequiredView(source, R.id.task_image, "field 'task_image'");
    target.task_image = finder.castView(view, R.id.task_image, "field 'task_image'");
    view = finder.findRequiredView(source, R.id.img_heads, "field 'img_heads'");
    target.img_heads = finder.castView(view, R.id.img_heads, "field 'img_heads'");
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback'");
    target.ll_feedback = finder.castView(view, R.id.ll_feedback, "field 'll_feedback'");
    view = finder.findRequiredView(source, R.id.ll_qiandao, "field 'll_qiandao'");
    target.ll_qiandao = finder.castView(view, R.id.ll_qiandao, "field 'll_qiandao'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share'");
    target.ll_share = finder.castView(view, R.id.ll_share, "field 'll_share'");
    view = finder.findRequiredView(source, R.id.go_acount, "field 'go_acount'");
    target.go_acount = finder.castView(view, R.id.go_acount, "field 'go_acount'");
    view = finder.findRequiredView(source, R.id.ll_duihuan, "field 'll_duihuan'");
    target.ll_duihuan = finder.castView(view, R.id.ll_duihuan, "field 'll_duihuan'");
    view = finder.findRequiredView(source, R.id.list_renwu, "field 'list_renwu'");
    target.list_renwu = finder.castView(view, R.id.list_renwu, "field 'list_renwu'");
    view = finder.findRequiredView(source, R.id.roles, "field 'roles'");
    target.roles = finder.castView(view, R.id.roles, "field 'roles'");
    view = finder.findRequiredView(source, R.id.jifen, "field 'jifen'");
    target.jifen = finder.castView(view, R.id.jifen, "field 'jifen'");
  }

  @Override public void reset(T target) {
    // Sets every field that inject assigned back to null, in the same order. After this the target
    // must not touch these views until inject runs again.
    target.task_image = null;
    target.img_heads = null;
    target.ll_feedback = null;
    target.ll_qiandao = null;
    target.ll_share = null;
    target.go_acount = null;
    target.ll_duihuan = null;
    target.list_renwu = null;
    target.roles = null;
    target.jifen = null;
  }
}
