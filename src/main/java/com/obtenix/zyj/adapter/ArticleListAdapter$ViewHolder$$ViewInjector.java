/*
 * Binds the four annotated fields of ArticleListAdapter.ViewHolder to views inside one inflated
 * row, and clears them again. inject looks up each id in the row view that the holder's
 * constructor passes in and casts it to the field's type, failing with the quoted field name if a
 * view is missing. reset nulls all four fields.
 */
package com.obtenix.zyj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class ArticleListAdapter$ViewHolder$$ViewInjector<T extends ArticleListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Runs once per holder, from its constructor, so these lookups happen when a row is created
     * and not on each bind.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mSDVImage, "field 'mSDVImage'");
        target.mSDVImage = finder.castView(view, R.id.mSDVImage, "field 'mSDVImage'");

        view = finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.mTvTitle, "field 'mTvTitle'");

        view = finder.findRequiredView(source, R.id.mRlTopView, "field 'mRlTopView'");
        target.mRlTopView = finder.castView(view, R.id.mRlTopView, "field 'mRlTopView'");

        view = finder.findRequiredView(source, R.id.mRvList, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.mRvList, "field 'mRvList'");

    }

    /**
     * Leaves the holder with no view references.
     */
    @Override
    public void reset(T target) {
        target.mSDVImage = null;
        target.mTvTitle = null;
        target.mRlTopView = null;
        target.mRvList = null;

    }
}
