/*
 * Binds the five views that MyCollectActivity reads to its fields by resource id: inject looks up
 * each view in the source and casts it into the matching field, and reset sets the same fields
 * back to null.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class MyCollectActivity$$ViewInjector<T extends MyCollectActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		// findRequiredView throws instead of returning null when an id is missing, so all five ids
		// must exist in the inflated layout.
		View view = finder.findRequiredView(source, R.id.recycler_mycolect, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.recycler_mycolect, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.mSrlRefreshs, "field 'mSrlRefresh'");
		target.mSrlRefresh = finder.castView(view, R.id.mSrlRefreshs, "field 'mSrlRefresh'");
		view = finder.findRequiredView(source, R.id.ll_chese, "field 'll_chese'");
		target.ll_chese = finder.castView(view, R.id.ll_chese, "field 'll_chese'");
		view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
		target.delete = finder.castView(view, R.id.delete, "field 'delete'");
		view = finder.findRequiredView(source, R.id.check, "field 'check'");
		target.check = finder.castView(view, R.id.check, "field 'check'");
	}

	@Override
	public void reset(T target)
	{
		target.mListView = null;
		target.mSrlRefresh = null;
		target.ll_chese = null;
		target.delete = null;
		target.check = null;
	}
}
