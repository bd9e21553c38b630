/*
 * ButterKnife injector for HotSelectStockAdapter.ViewHolder, called through ButterKnife.inject in
 * the holder's constructor. inject looks up each of the five views by id in the source view, and
 * findRequiredView reports an error naming the field if an id is absent; the view is then cast
 * into the holder's package-visible field. reset nulls the same five fields.
 */
package com.obtenix.zyj.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class HotSelectStockAdapter$ViewHolder$$ViewInjector<T extends HotSelectStockAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSDVImage, "field 'mSDVImage'");
    target.mSDVImage = finder.castView(view, R.id.mSDVImage, "field 'mSDVImage'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvDate, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.mTvDate, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.mTvSource, "field 'mTvSource'");
    target.mTvSource = finder.castView(view, R.id.mTvSource, "field 'mTvSource'");
    view = finder.findRequiredView(source, R.id.mItemView, "field 'mItemView'");
    target.mItemView = finder.castView(view, R.id.mItemView, "field 'mItemView'");
  }

  /**
   * Clears every injected reference so the holder stops pointing at its views.
   */
  @Override public void reset(T target) {
    target.mSDVImage = null;
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvSource = null;
    target.mItemView = null;
  }
}
