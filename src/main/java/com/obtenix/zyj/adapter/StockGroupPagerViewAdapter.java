/*
 * Lays out a list of stock groups as horizontal pages for a grid pager, with lineSize cells on
 * each page. The constructor fixes the page count from the list size. getView builds one page by
 * inflating a cell for each slot and filling it from the matching group. Tapping a filled cell
 * opens InvestGroupActivity with that group's name and id.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.InvestGroupActivity;
import com.obtenix.zyj.bean.StockGroup;

import java.util.ArrayList;

public class StockGroupPagerViewAdapter extends ViewPagerAdapter {
    private Context context;
    private int pages;
    private LayoutInflater inflater;
    private ArrayList<StockGroup> stockGroups;
    public int is;
 
    private int lineSize;
    /**
     * One params object with weight 1 is shared by every cell added to any page.
     */
    private LinearLayout.LayoutParams lp;
     
    public StockGroupPagerViewAdapter(Context context, ArrayList<StockGroup> stocks, int lineSize) {
        this.context = context;
        this.stockGroups = stocks;
        this.inflater = LayoutInflater.from(context);
        this.lineSize=lineSize;
        // With weight 1, every cell on a page gets an equal share of the width.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        // The page count rounds up so a partial last page still appears: 7 groups with lineSize 3
        // give ceil(7/3.0) = 3 pages, and a null list gives 0.
        this.pages = stockGroups==null?0:(int)Math.ceil(stockGroups.size() * 1.0 / lineSize);
    }
    @Override
    public int getCount() {
        return pages;
    }
 
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A page is built only when convertView is null; a given convertView is returned
        // unchanged.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // one page holds lineSize groups side by side
            for (int i = position*lineSize; i < (position+1)*lineSize; i++) {
                View view = inflater.inflate(R.layout.layout_stockgroup, null);
                // Slots past the end of the list keep an empty inflated cell. With 7 groups and
                // lineSize 3, page 2 covers indices 6 to 8 and holds one filled cell and two blank
                // ones of equal width.
                if (i<stockGroups.size()) {
                	final StockGroup item=stockGroups.get(i);
                    SimpleDraweeView iconGroup = (SimpleDraweeView) view.findViewById(R.id.icon_group);
                    TextView titleGroup = (TextView) view.findViewById(R.id.title_group);
                    iconGroup.setImageURI(Uri.parse(item.getGroupIco()));
                    titleGroup.setText(item.getGroupName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	Intent i=new Intent(context,InvestGroupActivity.class);
                			i.putExtra("name", item.getGroupName());
                			i.putExtra("id", item.getGroupId());
                			context.startActivity(i);
                        }
                    });
                }
                layout.addView(view, lp);
            }
            return layout;
        }
        return convertView;
    }
};
