/*
 * Binds the fourteen @InjectView fields of MineFragment to views in an inflated layout, and clears
 * them again. ButterKnife.inject calls inject with a finder and the root view as source. reset
 * sets each of the same fields back to null so the fragment stops holding those views.
 */
package com.obtenix.zyj.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

/**
 * The fields written here are package-private, so the injector has to sit in the fragment's
 * package; the type bound lets it serve MineFragment or a subclass in that package.
 */
public class MineFragment$$ViewInjector<T extends com.obtenix.zyj.fragment.MineFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair looks a view up by id in source, then casts it to the field's declared type. The
   * quoted text names the field in the error ButterKnife raises when an id is absent or the type
   * does not match, so one missing view stops injection at that field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chaogu, "field 'chaogu'");
    target.chaogu = finder.castView(view, R.id.chaogu, "field 'chaogu'");
    view = finder.findRequiredView(source, R.id.xueyuan, "field 'xueyuan'");
    target.xueyuan = finder.castView(view, R.id.xueyuan, "field 'xueyuan'");
    view = finder.findRequiredView(source, R.id.myrenwu, "field 'myrenwu'");
    target.myrenwu = finder.castView(view, R.id.myrenwu, "field 'myrenwu'");
    view = finder.findRequiredView(source, R.id.shop, "field 'shop'");
    target.shop = finder.castView(view, R.id.shop, "field 'shop'");
    view = finder.findRequiredView(source, R.id.nickNa, "field 'nickNa'");
    target.nickNa = finder.castView(view, R.id.nickNa, "field 'nickNa'");
    view = finder.findRequiredView(source, R.id.mypreroga, "field 'mypreroga'");
    target.mypreroga = finder.castView(view, R.id.mypreroga, "field 'mypreroga'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'll_info'");
    target.ll_info = finder.castView(view, R.id.ll_info, "field 'll_info'");
    view = finder.findRequiredView(source, R.id.ll_myTask, "field 'll_myTask'");
    target.ll_myTask = finder.castView(view, R.id.ll_myTask, "field 'll_myTask'");
    view = finder.findRequiredView(source, R.id.ll_concern, "field 'll_concern'");
    target.ll_concern = finder.castView(view, R.id.ll_concern, "field 'll_concern'");
    view = finder.findRequiredView(source, R.id.ll_jifen, "field 'll_jifen'");
    target.ll_jifen = finder.castView(view, R.id.ll_jifen, "field 'll_jifen'");
    view = finder.findRequiredView(source, R.id.infos, "field 'infos'");
    target.infos = finder.castView(view, R.id.infos, "field 'infos'");
    view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu'");
    target.guanzhu = finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
    view = finder.findRequiredView(source, R.id.bg_ima, "field 'bg_ima'");
    target.bg_ima = finder.castView(view, R.id.bg_ima, "field 'bg_ima'");
    view = finder.findRequiredView(source, R.id.jifens, "field 'jifens'");
    target.jifens = finder.castView(view, R.id.jifens, "field 'jifens'");
  }

  /**
   * Clears exactly the fields inject set, in the same order; a new bound field has to be added to
   * both methods.
   */
  @Override public void reset(T target) {
    target.chaogu = null;
    target.xueyuan = null;
    target.myrenwu = null;
    target.shop = null;
    target.nickNa = null;
    target.mypreroga = null;
    target.ll_info = null;
    target.ll_myTask = null;
    target.ll_concern = null;
    target.ll_jifen = null;
    target.infos = null;
    target.guanzhu = null;
    target.bg_ima = null;
    target.jifens = null;
  }
}
