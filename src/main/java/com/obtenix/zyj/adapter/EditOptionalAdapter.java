/*
 * List adapter for editing saved stocks. The checks list is kept parallel to the adapter's items:
 * index i holds the checked state of row i. Anything that replaces the items rebuilds checks with
 * setChecks, and the listener is told whenever the state may have changed. A drag reorders items
 * elsewhere; updateCheck moves the matching flag so the two lists stay aligned.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.StockSearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * My stocks in edit mode: a check box per row and a drag handle (id drag_handle). The checked
 * flags are kept by position, so a drag must be followed by updateCheck(from, to).
 */
public class EditOptionalAdapter extends ArrayAdapter<StockSearchItem> {
    /**
     * The flag for row i. Its size must equal getCount(), otherwise getView and getCheckItems
     * index past its end.
     */
    private List<Boolean> checks = new ArrayList<Boolean>();
    private CheckChangeListener changeListener;

    public interface CheckChangeListener {
        void checkChange();
    }

    /**
     * Passes resource 0 because getView inflates its own layout. setChecks(false) then sizes
     * checks to the initial items, at a point when no listener is set yet.
     */
    public EditOptionalAdapter(Context context, List<StockSearchItem> items) {
        super(context, 0, items);
        setChecks(false);
    }

    /**
     * Replaces the items and then resets every flag to unchecked, so selections never carry over
     * to a new list.
     */
    public void setItems(List<StockSearchItem> items) {
        clear();
        addAll(items);
        setChecks(false);
    }

    public void setChangeListener(CheckChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Collects the items whose flag is true, in current row order. The result is empty when
     * nothing is checked.
     */
    public List<StockSearchItem> getCheckItems() {
        List<StockSearchItem> list = new ArrayList<StockSearchItem>();
        for (int i = 0; i < getCount(); i++) {
            if (checks.get(i)) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    /**
     * Rebuilds checks with one entry per item, all set to the same value, for example for
     * select-all or clear-all. It redraws the rows and notifies the listener.
     */
    public void setChecks(boolean checked) {
        checks.clear();
        for (int i = 0; i < getCount(); i++) {
            checks.add(checked);
        }
        notifyDataSetChanged();
        fireChange();
    }

    /**
     * Moves only the flag, not the item, and does not redraw. For example, from=0 and to=2 on
     * [a,b,c] gives [b,c,a].
     */
    public void updateCheck(int from, int to) {
        checks.add(to, checks.remove(from));
    }

    private void fireChange() {
        if (changeListener != null) {
            changeListener.checkChange();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_edit_optional, parent, false);
        }
        StockSearchItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.stock_name)).setText(item.getName());
        String code = item.getCode();
        // "sh600000" shows "SH" and "600000".
        if (!TextUtils.isEmpty(code)) {
            ((TextView) convertView.findViewById(R.id.stock_address)).setText(code.substring(0, 2).toUpperCase());
            ((TextView) convertView.findViewById(R.id.stock_code)).setText(code.substring(2));
        }
        CheckBox check = (CheckBox) convertView.findViewById(R.id.edit_check);
        check.setChecked(checks.get(position));
        // The listener is set again on every bind because a recycled row now stands for a
        // different position.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so its current state is what gets stored.
                checks.set(position, ((CheckBox) v).isChecked());
                fireChange();
            }
        });
        return convertView;
    }
}
