/*
 * Binds the five views of a PerspectiveAdapter row holder. inject looks up each view by its id in
 * the source, casts it into the holder field of the same name, and reports a missing view using
 * the quoted field name. reset sets those same five fields back to null. inject must run before
 * the holder's fields are read.
 */
package com.obtenix.zyj.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class PerspectiveAdapter$ViewHolder$$ViewInjector<T extends PerspectiveAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSDVImage, "field 'mSDVImage'");
    target.mSDVImage = finder.castView(view, R.id.mSDVImage, "field 'mSDVImage'");
    view = finder.findRequiredView(source, R.id.mTvData, "field 'mTvData'");
    target.mTvData = finder.castView(view, R.id.mTvData, "field 'mTvData'");
    view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.mTvDesc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.mTvDesc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.mItemView, "field 'mItemView'");
    target.mItemView = finder.castView(view, R.id.mItemView, "field 'mItemView'");
  }

  @Override public void reset(T target) {
    target.mSDVImage = null;
    target.mTvData = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mItemView = null;
  }
}
