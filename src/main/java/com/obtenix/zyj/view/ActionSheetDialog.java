/*
 * Builds a bottom-anchored dialog whose rows are added in code. builder must be called first: it
 * inflates the layout, wires the cancel row and creates the Dialog that every other method uses.
 * addSheetItem appends a 48 dp row with a 1 px separator before each row after the first, and
 * numbers rows from 1 in the order they are added; show then displays the sheet.
 */
package com.obtenix.zyj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;

/**
 * Bottom sheet listing the added items above a cancel row. An item click passes its 1-based index
 * (the first item is 1) to its listener and dismisses the sheet.
 */
public class ActionSheetDialog {

    /**
     * Each constant holds an ARGB hex string that Color.parseColor reads when a row is added.
     */
    public enum SheetItemColor {
        Blue("#FF037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private Context context;
    private Dialog dialog;
    private LinearLayout items;
    /**
     * Counts the rows added so far; it supplies each row's number and tells addSheetItem whether a
     * separator is needed.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        items = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only dismisses the sheet; no item listener is called.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own drawables form the visible edges.
        // BOTTOM gravity with full width and wrapped height anchors the sheet to the foot of the
        // screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // Needs builder to have run first, since dialog is created there.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Separators go only between rows, none before the first.
        if (itemCount > 0) {
            View line = new View(context);
            line.setBackgroundColor(0xFFE0E0E0);
            items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Pre-increment gives the first row 1 and the second 2. The value is captured so each
        // click handler reports its own row.
        final int which = ++itemCount;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor(color.getColor()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                // Dismissal comes after the listener, so the listener runs while the sheet is
                // still showing.
                dialog.dismiss();
            }
        });
        // The row is 48 dp tall, converted with the density, e.g. 144 px at density 3.
        items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
