/*
 * Binds the five views of WashGoldAdapter.ViewHolder from a source view. inject finds each
 * required id, casts it to the field's type and assigns it. reset sets every field back to null so
 * the holder no longer refers to the views.
 */
package com.obtenix.zyj.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class WashGoldAdapter$ViewHolder$$ViewInjector<T extends WashGoldAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newsIamgeView, "field 'mSDVImage'");
        target.mSDVImage = finder.castView(view, R.id.newsIamgeView, "field 'mSDVImage'");

        view = finder.findRequiredView(source, R.id.makeNewsTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.makeNewsTitle, "field 'mTvTitle'");
        // The makeNewsTime view is stored in the field named mTvDesc.
        view = finder.findRequiredView(source, R.id.makeNewsTime, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.makeNewsTime, "field 'mTvDesc'");

        // yuandian is the dot that WashGoldAdapter hides for items whose read status is "Y".
        view = finder.findRequiredView(source, R.id.yuandian, "field 'yuandian'");
        target.yuandian = finder.castView(view, R.id.yuandian, "field 'yuandian'");

        view = finder.findRequiredView(source, R.id.item, "field 'item'");
        target.item = finder.castView(view, R.id.item, "field 'item'");

    }

    public void reset(T target) {
        target.mSDVImage = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.yuandian = null;
        target.item = null;
    }
}
