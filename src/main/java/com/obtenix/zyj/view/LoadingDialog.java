/*
 * A loading dialog with a message line and a frame animation. The animation is started just before
 * the dialog is shown and stopped just before it is dismissed. setMessage returns the dialog so it
 * can be chained with show.
 */
package com.obtenix.zyj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenix.zyj.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog customProgressDialog = null;

    private ImageView ivLoding;
    private AnimationDrawable anima_draw;//帧动画
    public Context context;
    public TextView tvMeesage;

    public LoadingDialog(Context context) {

        super(context, R.style.lodingDialog);
        this.context = context;
        setContentView(R.layout.dialog_loading);
        bindView();
    }

    private void bindView() {
        tvMeesage = (TextView) findViewById(R.id.tv_message);
        ivLoding = (ImageView) findViewById(R.id.iv_loading);
        ivLoding.setBackgroundResource(R.drawable.anim_white_loading);
        // The cast requires anim_white_loading to resolve to an AnimationDrawable; otherwise
        // construction fails with a ClassCastException.
        this.anima_draw = (AnimationDrawable) ivLoding.getBackground();
    }

    @Override
    public void show() {
        anima_draw.start();
        super.show();
    }

    @Override
    public void dismiss() {
        anima_draw.stop();
        super.dismiss();
    }

    public LoadingDialog setMessage(String message) {
        this.tvMeesage.setText(message);
        return this;
    }
}
