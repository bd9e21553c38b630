/*
 * Pages fixed function entries, four to a page, in a ViewPagerAdapter, with a drawable icon and a
 * label in each cell. A tapped entry that has a target activity starts it, adding type id and
 * title extras when they are present. Without a target, "热点选股" calls MainActivity.goGroup and
 * every other entry shows a "敬请期待" toast. Blank cells fill a last page that is not full so the
 * four cells keep equal width.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.MainActivity;
import com.obtenix.zyj.activity.stock_market.PerspectiveActivity;
import com.obtenix.zyj.bean.InformationFuctionItem;

import java.util.ArrayList;

public class FuctionPagerViewAdapter extends ViewPagerAdapter {
    public int is;
    private Context context;
    private ArrayList<InformationFuctionItem> informationFuctionItems;
    private LayoutInflater inflater;
    private int lineSize;
    private int pages;
    private LinearLayout.LayoutParams lp;

    public FuctionPagerViewAdapter(Context context, ArrayList<InformationFuctionItem> informationFuctionItems, int lineSize) {
        this.context = context;
        this.informationFuctionItems = informationFuctionItems;
        this.inflater = LayoutInflater.from(context);
        this.lineSize = lineSize;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        // Pages are ceil(size / lineSize), computed once; for example, 6 items with lineSize 4
        // give 2 pages, and a null list gives 0.
        this.pages = informationFuctionItems == null ? 0 : (int) Math.ceil(informationFuctionItems.size() * 1.0 / lineSize);
    }

    @Override
    public int getCount() {
        return this.pages;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new LinearLayout(context);
            ((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
            // 每页固定四个格子
            for (int i = position * 4; i < (position + 1) * 4; ++i) {
                View view = inflater.inflate(R.layout.layout_infofunction, null);
                // Indexes past the end of the list still add an inflated cell, which stays blank.
                if (i < informationFuctionItems.size()) {
                    final InformationFuctionItem item = informationFuctionItems.get(i);
                    Log.d("tag", "onClick: " + i);
                    ImageView iconFunction = (ImageView) view.findViewById(R.id.icon_function);
                    TextView textFunction = (TextView) view.findViewById(R.id.title_function);
                    iconFunction.setImageResource(item.getIconResId());
                    textFunction.setText(item.getText());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getGoActivity() == null) {
                                // The entry is chosen by its displayed text, so a change to that
                                // label changes what the tap does; this path needs context to be a
                                // MainActivity, or the cast throws.
                                if ("热点选股".equals(item.getText())) {

                                    ((MainActivity) context).goGroup();
                                } else {
                                    Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Intent i = new Intent(context, item.getGoActivity());
                                // The type id goes under PerspectiveActivity.Intent_Id only when
                                // it is non-null, so the started activity finds no extra rather
                                // than a null value.
                                if (item.getTypeId() != null)
                                    i.putExtra(PerspectiveActivity.Intent_Id, item.getTypeId());
                                if (item.getText() != null)
                                    i.putExtra("title", item.getText());
                                context.startActivity(i);
                            }
                        }
                    });

                }
                ((LinearLayout) convertView).addView(view, lp);
            }
        }
        return convertView;
    }
}
