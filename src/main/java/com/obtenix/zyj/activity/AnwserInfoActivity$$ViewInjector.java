/*
 * Binds the fourteen views an AnwserInfoActivity needs to its fields, and clears them again.
 * inject looks up each view by its resource id in the given source, casts it to the field's
 * declared type and assigns it. reset sets the same fields back to null so the activity no longer
 * holds the views.
 */
package com.obtenix.zyj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obtenix.zyj.R;

public class AnwserInfoActivity$$ViewInjector<T extends AnwserInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so ButterKnife fails the binding when the source lacks any of
     * these ids; the quoted text names the field in that error.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The single view variable is reused for each lookup; the order does not matter because
        // each pair of calls is independent of the others.
        View view = finder.findRequiredView(source, R.id.collectTopNav, "field 'collectTopNav'");
        target.collectTopNav = finder.castView(view, R.id.collectTopNav, "field 'collectTopNav'");
        view = finder.findRequiredView(source, R.id.info_image, "field 'infoImage'");
        target.infoImage = finder.castView(view, R.id.info_image, "field 'infoImage'");
        view = finder.findRequiredView(source, R.id.ques, "field 'ques'");
        target.ques = finder.castView(view, R.id.ques, "field 'ques'");
        view = finder.findRequiredView(source, R.id.datas, "field 'datas'");
        target.datas = finder.castView(view, R.id.datas, "field 'datas'");
        view = finder.findRequiredView(source, R.id.timed, "field 'timed'");
        target.timed = finder.castView(view, R.id.timed, "field 'timed'");
        view = finder.findRequiredView(source, R.id.gupiao, "field 'gupiao'");
        target.gupiao = finder.castView(view, R.id.gupiao, "field 'gupiao'");
        view = finder.findRequiredView(source, R.id.info_images, "field 'infoImages'");
        target.infoImages = finder.castView(view, R.id.info_images, "field 'infoImages'");
        view = finder.findRequiredView(source, R.id.requesthuida, "field 'requesthuida'");
        target.requesthuida = finder.castView(view, R.id.requesthuida, "field 'requesthuida'");
        view = finder.findRequiredView(source, R.id.ll_hui, "field 'llHui'");
        target.llHui = finder.castView(view, R.id.ll_hui, "field 'llHui'");
        view = finder.findRequiredView(source, R.id.rela_hui, "field 'relaHui'");
        target.relaHui = finder.castView(view, R.id.rela_hui, "field 'relaHui'");
        view = finder.findRequiredView(source, R.id.datas_hui, "field 'datasHui'");
        target.datasHui = finder.castView(view, R.id.datas_hui, "field 'datasHui'");
        view = finder.findRequiredView(source, R.id.timehui, "field 'timehui'");
        target.timehui = finder.castView(view, R.id.timehui, "field 'timehui'");
        view = finder.findRequiredView(source, R.id.all, "field 'all'");
        target.all = finder.castView(view, R.id.all, "field 'all'");
        // The ll_null layout is bound to the field nulls, so here the field name does not follow
        // the id name.
        view = finder.findRequiredView(source, R.id.ll_null, "field 'nulls'");
        target.nulls = finder.castView(view, R.id.ll_null, "field 'nulls'");
    }

    /**
     * Must cover every field that inject assigns, so any view added to inject also needs a null
     * line here.
     */
    @Override
    public void reset(T target) {
        target.collectTopNav = null;
        target.infoImage = null;
        target.ques = null;
        target.datas = null;
        target.timed = null;
        target.gupiao = null;
        target.infoImages = null;
        target.requesthuida = null;
        target.llHui = null;
        target.relaHui = null;
        target.datasHui = null;
        target.timehui = null;
        target.all = null;
        target.nulls = null;
    }
}
