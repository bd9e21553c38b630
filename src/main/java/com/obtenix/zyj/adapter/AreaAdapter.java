/*
 * Feeds a list of Product rows drawn with two layouts. A product with a non-empty type code
 * becomes a section heading from item_area_type, and any other product becomes a content line from
 * item_area_content. getItemViewType picks the layout, and getViewTypeCount tells the list there
 * are two kinds, so recycled views come back per kind. getView fills whichever known views the
 * inflated layout holds. A heading's more-view opens StockRanklistAct with the product's name and
 * type code, and content rows show name, price and a signed, coloured change rate.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.StockRanklistAct;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.util.AppViewHolder;
import com.obtenix.zyj.util.ConvertUtil;

import java.util.List;

public class AreaAdapter extends ArrayAdapter<Product> {
    List<Product> objects;
    Context context;

    int TYPE_TYPECODE = 0;
    int TYPE_CONTENT = 1;

    public AreaAdapter(Context context, int resource, List<Product> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // NVL turns a null type code into "", so both null and "" give a content row.
        if (ConvertUtil.NVL(getItem(position).getTypeCode(), "").length() > 0){
            return TYPE_TYPECODE;
        }else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is inflated fresh only when absent; because there are two view
        // types, the list hands back a view of the same kind as this row.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == TYPE_TYPECODE) {
                convertView = View.inflate(context, R.layout.item_area_type, null);
            } else {
                convertView = View.inflate(context, R.layout.item_area_content, null);
            }
        }

        final Product updownItem = objects.get(position);
        // Both layouts share this code, so each view is filled only after a null check, and a view
        // the layout lacks is skipped.
        TextView tv_name = AppViewHolder.get(convertView, R.id.tv_name);
        View ll_more = AppViewHolder.get(convertView, R.id.ll_more);
        TextView tv_subname = AppViewHolder.get(convertView, R.id.tv_subname);
        TextView tv_price = AppViewHolder.get(convertView, R.id.tv_price);
        TextView tv_changeRate = AppViewHolder.get(convertView, R.id.tv_changeRate);
        if (tv_name != null) {
            tv_name.setText(ConvertUtil.NVL(updownItem.getTitle(), ""));
        }
        if (ll_more != null) {
            // updownItem is final, so the click sends the product bound in this getView call.
            ll_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, StockRanklistAct.class);
                    intent.putExtra("name", updownItem.getName());
                    intent.putExtra("typeCode", updownItem.getTypeCode());
                    context.startActivity(intent);
                }
            });
        }
        if (tv_subname != null) {
            tv_subname.setText(ConvertUtil.NVL(updownItem.getName(), ""));
        }
        if (tv_price != null) {
            tv_price.setText(ConvertUtil.NVL(updownItem.getPrice(), ""));
            tv_price.setTextColor(context.getResources().getColor(R.color.black));
        }
        if (tv_changeRate != null) {
            try {
                // A null rate parses as "0" and counts as non-negative. Example: "-1.25" shows
                // "-1.25%" in color_opt_lt, and "0.8" shows "+0.8%" in color_opt_gt.
                if (Double.parseDouble(ConvertUtil.NVL(updownItem.getRate(), "0")) < 0) {
                    tv_changeRate.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
                    tv_changeRate.setText(ConvertUtil.NVL(updownItem.getRate(), "") + "%");
                } else {
                    tv_changeRate.setTextColor(context.getResources().getColor(R.color.color_opt_gt));
                    tv_changeRate.setText("+" + ConvertUtil.NVL(updownItem.getRate(), "") + "%");
                }
            } catch (Exception e) {
                tv_changeRate.setText(ConvertUtil.NVL(updownItem.getRate(), ""));
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
