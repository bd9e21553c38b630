package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.RefreshLayout;

public class MyCollectActivity$$ViewInjector<T extends MyCollectActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		View view = (View) finder.findRequiredView(source, R.id.recycler_mycolect, "field 'mRvHotWorkList'");
		target.mRvHotWorkList = ((ListView) finder.castView(view, R.id.recycler_mycolect, "field 'mRvHotWorkList'"));
		view = (View) finder.findRequiredView(source, R.id.mSrlRefreshs, "field 'mSrlRefresh'");
		target.mSrlRefresh = ((RefreshLayout) finder.castView(view, R.id.mSrlRefreshs, "field 'mSrlRefresh'"));
		view = (View) finder.findRequiredView(source, R.id.ll_chese, "field 'll_chese'");
		target.ll_chese = ((LinearLayout) finder.castView(view, R.id.ll_chese, "field 'll_chese'"));
		view = (View) finder.findRequiredView(source, R.id.delete, "field 'delete'");
		target.delete = ((Button) finder.castView(view, R.id.delete, "field 'delete'"));
		view = (View) finder.findRequiredView(source, R.id.check, "field 'check'");
		target.check = ((CheckBox) finder.castView(view, R.id.check, "field 'check'"));
	}

	@Override
	public void reset(T target)
	{
		// Nulls the same five fields so the activity no longer holds its views after reset.
		target.mRvHotWorkList = null;
		target.mSrlRefresh = null;
		target.ll_chese = null;
		target.delete = null;
		target.check = null;
	}
}
