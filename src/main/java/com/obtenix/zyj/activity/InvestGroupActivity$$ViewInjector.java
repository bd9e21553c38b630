/*
 * Binds the views of InvestGroupActivity through ButterKnife. inject looks up each of the nine ids
 * in the source, casts the view to the field's type and stores it on the target; reset clears
 * those same fields. ButterKnife.inject(this) in the activity runs inject, so the layout must
 * already be set and every id must exist in it.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.view.GroupStocksView;
import com.obtenix.zyj.view.LastRelocationView;
import com.obtenix.zyj.view.ManagerTalkView;
import com.obtenix.zyj.view.TopNavView;

/**
 * Assigns the target's fields directly, so the matching fields in InvestGroupActivity must stay
 * non-private and keep these names and types.
 */
public class InvestGroupActivity$$ViewInjector<T extends com.obtenix.zyj.activity.InvestGroupActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup; each pair of lines finds a view and then casts
    // it.
    View view;
    // findRequiredView fails when the id is absent rather than returning null, and the string
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.groupTopNavView, "field 'groupTopNavView'");
    target.groupTopNavView = finder.<TopNavView>castView(view, R.id.groupTopNavView, "field 'groupTopNavView'");
    view = finder.findRequiredView(source, R.id.groupIdea, "field 'groupIdea'");
    target.groupIdea = finder.<TextView>castView(view, R.id.groupIdea, "field 'groupIdea'");
    view = finder.findRequiredView(source, R.id.lastRelocationView, "field 'lastRelocationView'");
    target.lastRelocationView = finder.<LastRelocationView>castView(view, R.id.lastRelocationView, "field 'lastRelocationView'");
    view = finder.findRequiredView(source, R.id.groupStocksView, "field 'groupStocksView'");
    target.groupStocksView = finder.<GroupStocksView>castView(view, R.id.groupStocksView, "field 'groupStocksView'");
    view = finder.findRequiredView(source, R.id.managerTalkView, "field 'managerTalkView'");
    target.managerTalkView = finder.<ManagerTalkView>castView(view, R.id.managerTalkView, "field 'managerTalkView'");
    view = finder.findRequiredView(source, R.id.tag_detail, "field 'tag_detail'");
    target.tag_detail = finder.<TextView>castView(view, R.id.tag_detail, "field 'tag_detail'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.<LinearLayout>castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.relactionLastTime, "field 'relactionLastTime'");
    target.relactionLastTime = finder.<TextView>castView(view, R.id.relactionLastTime, "field 'relactionLastTime'");
    view = finder.findRequiredView(source, R.id.bondManIcon, "field 'bondManIcon'");
    target.bondManIcon = finder.<SimpleDraweeView>castView(view, R.id.bondManIcon, "field 'bondManIcon'");
  }

  /**
   * Sets every injected field back to null so the target no longer holds references to the views.
   */
  @Override public void reset(T target) {
    target.groupTopNavView = null;
    target.groupIdea = null;
    target.lastRelocationView = null;
    target.groupStocksView = null;
    target.managerTalkView = null;
    target.tag_detail = null;
    target.rootView = null;
    target.relactionLastTime = null;
    target.bondManIcon = null;
  }
}
