/*
 * Binds the nine views of the exchange-mall screen into a ShopActivity and clears them again.
 * inject looks each view up by resource id through findRequiredView, which fails if the layout
 * lacks one. Most views are cast to their field types, while the two tag views go into plain View
 * fields. reset nulls all nine fields so the activity stops referring to the views.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class ShopActivity$$ViewInjector<T extends com.obtenix.zyj.activity.ShopActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mTagWashGold, "field 'mTagWashGold'");
    // No cast is needed because mTagWashGold is declared as a plain View.
    target.mTagWashGold = view;
    view = finder.findRequiredView(source, R.id.mTvWashGold, "field 'mTvWashGold'");
    target.mTvWashGold = finder.castView(view, R.id.mTvWashGold, "field 'mTvWashGold'");
    view = finder.findRequiredView(source, R.id.mRlWashGold, "field 'mRlWashGold'");
    target.mRlWashGold = finder.castView(view, R.id.mRlWashGold, "field 'mRlWashGold'");
    view = finder.findRequiredView(source, R.id.mTagSelectStock, "field 'mTagSelectStock'");
    // Like mTagWashGold, this tag is a plain View and is stored uncast.
    target.mTagSelectStock = view;
    view = finder.findRequiredView(source, R.id.mTvSelectStock, "field 'mTvSelectStock'");
    target.mTvSelectStock = finder.castView(view, R.id.mTvSelectStock, "field 'mTvSelectStock'");
    view = finder.findRequiredView(source, R.id.mRlSelectStock, "field 'mRlSelectStock'");
    target.mRlSelectStock = finder.castView(view, R.id.mRlSelectStock, "field 'mRlSelectStock'");
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
    view = finder.findRequiredView(source, R.id.shop_image, "field 'shop_image'");
    target.shop_image = finder.castView(view, R.id.shop_image, "field 'shop_image'");
  }

  /**
   * Mirrors inject field for field. A field added there must also be nulled here.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTagWashGold = null;
    target.mTvWashGold = null;
    target.mRlWashGold = null;
    target.mTagSelectStock = null;
    target.mTvSelectStock = null;
    target.mRlSelectStock = null;
    target.collectTopNav = null;
    target.shop_image = null;
  }
}
