/*
 * Wraps a Dialog showing an inflated layout with a message and two text buttons. builder must run
 * first: it looks up the views and creates the dialog at 80% of the screen width. setMsg and the
 * two button setters then fill in the views, and show displays the dialog. Both buttons are wired
 * through bind.
 */
package com.obtenix.zyj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obtenix.zyj.R;

/**
 * Confirm dialog with a message and two buttons. Each setter returns this; a button click runs its
 * listener and then dismisses the dialog.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtMsg = (TextView) view.findViewById(R.id.alert_dialog_msg);
        btnNeg = (TextView) view.findViewById(R.id.alert_dialog_neg);
        btnPos = (TextView) view.findViewById(R.id.alert_dialog_pos);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // E.g. a screen 1080 px wide gives content 864 px wide.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the layout's own background give the dialog its
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(btnNeg, text, listener);
        return this;
    }

    /**
     * Replaces any earlier listener on the button, so calling a setter twice keeps only the last
     * one.
     */
    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still leaves the button able to dismiss the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
