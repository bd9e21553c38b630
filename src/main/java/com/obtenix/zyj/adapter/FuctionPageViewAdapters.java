/*
 * Pages a list of privilege items for a ViewPagerAdapter. Each page is a horizontal row of four
 * equal-width cells with an icon, a name and an optional expiry time. The page count is worked out
 * once in the constructor, so later changes to the list do not change it. A page is built only
 * when convertView is null. Cells past the end of the list are inflated but left empty so the
 * widths stay equal.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.PrerogativeBean;
import com.obtenix.zyj.myinterface.PrerogativeInterface;
import com.obtenix.zyj.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FuctionPageViewAdapters extends ViewPagerAdapter {
    public int is;
    public PrerogativeInterface listenes;
    private Context context;
    private ArrayList<PrerogativeBean> informationFuctionItems;
    private LayoutInflater inflater;
    private int lineSize;
    private int pages;
    private LinearLayout.LayoutParams lp;

    public FuctionPageViewAdapters(Context context, ArrayList<PrerogativeBean> informationFuctionItems, int lineSize) {
        this.context = context;
        this.informationFuctionItems = informationFuctionItems;
        this.inflater = LayoutInflater.from(context);
        this.lineSize = lineSize;
        // MATCH_PARENT with weight 1 on every cell splits the row evenly among the four cells.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        // The page count is ceil(size / lineSize); for example, 10 items with lineSize 4 give
        // ceil(2.5) = 3 pages, and a null list gives 0.
        this.pages = informationFuctionItems == null ? 0 : (int) Math.ceil(informationFuctionItems.size() * 1.0 / lineSize);
        Log.e("pages", pages + "");
    }

    public PrerogativeInterface getListener() {
        return listenes;
    }

    /**
     * 实现接口的setter方法
     */
    public void setListener(PrerogativeInterface listener) {
        this.listenes = listener;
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
                View view = inflater.inflate(R.layout.layout_infofunctions, null);
                // On a last page that is not full, for example page 2 of 10 items, items 8 and 9
                // fill two cells and two blank cells are still added, keeping each cell at a
                // quarter width.
                if (i < informationFuctionItems.size()) {
                    final PrerogativeBean item = informationFuctionItems.get(i);
                    Log.d("tag", "onClick: " + i);
                    CircleImageView iconFunction = (CircleImageView) view.findViewById(R.id.icon_functions);
                    TextView textFunction = (TextView) view.findViewById(R.id.title_functions);
                    TextView tit_time = (TextView) view.findViewById(R.id.tit_time);
                    TextView timedaoqi = (TextView) view.findViewById(R.id.timedaoqi);
                    // Uses the shared Universal Image Loader instance, which must be initialized
                    // before the first page is built.
                    ImageLoader.getInstance().displayImage(item.getIcon(), iconFunction);
                    textFunction.setText(item.getName());
                    //如果不等null 那么就显示
                    if (item.getExpireTime() != null) {
                        Log.d("onEvent", "onEventdf: " + item.getExpireTime());
                        tit_time.setText(item.getExpireTime());
                        timedaoqi.setText("到期时间");
                    } else if (item.getExpireTime() == null) {
                        timedaoqi.setVisibility(View.GONE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Items with no target activity do nothing when tapped.
                            if (item.getGoActivity() != null) {
                                Intent i = new Intent(context, item.getGoActivity());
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
