/*
 * Binds the question screen's views from a layout source into a QuestionsActivity and routes its
 * three clickable views to that activity's one onClick handler. inject looks up each view by id,
 * casts it into the matching field and attaches debounced click listeners; reset clears the stored
 * fields again. The text passed with each lookup names the field or method that the id belongs to,
 * and ButterKnife uses it when reporting a failed lookup.
 */
package com.obtenix.zyj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.view.TopNavView;

public class QuestionsActivity$$ViewInjector<T extends com.obtenix.zyj.activity.QuestionsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every id, so a layout that lacks any of these ids fails here
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
    target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
    view = finder.findRequiredView(source, R.id.mSDVImage, "field 'mSDVImage'");
    target.mSDVImage = finder.castView(view, R.id.mSDVImage, "field 'mSDVImage'");
    view = finder.findRequiredView(source, R.id.title_question, "field 'titleQuestion'");
    target.titleQuestion = finder.castView(view, R.id.title_question, "field 'titleQuestion'");
    view = finder.findRequiredView(source, R.id.edt_yijian, "field 'edtYijian'");
    target.edtYijian = finder.castView(view, R.id.edt_yijian, "field 'edtYijian'");
    // tiwenButton is both stored and clickable; its listener calls the same onClick, which tells
    // the views apart by id.
    view = finder.findRequiredView(source, R.id.tiwenButton, "field 'tiwenButton' and method 'onClick'");
    target.tiwenButton = finder.castView(view, R.id.tiwenButton, "field 'tiwenButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tiwenButtons, "field 'tiwenButtons' and method 'onClick'");
    target.tiwenButtons = finder.castView(view, R.id.tiwenButtons, "field 'tiwenButtons'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back view is not kept in a field; it only gets the shared click handler, which finishes
    // the activity for this id.
    view = finder.findRequiredView(source, R.id.top_title_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the six fields that inject set; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.collectTopNav = null;
    target.mSDVImage = null;
    target.titleQuestion = null;
    target.edtYijian = null;
    target.tiwenButton = null;
    target.tiwenButtons = null;
  }
}
