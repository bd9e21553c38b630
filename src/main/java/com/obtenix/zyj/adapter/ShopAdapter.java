/*
 * Binds ShopBean goods into ListView rows that show an image, a name, a unit price and a quantity.
 * Quantities live in rowCounts, keyed by position rather than stored in the recycled views, so a
 * reused row shows the count of the position it is now bound to. Tapping the order area opens a
 * dialog with the goods details. Tapping the buy icon copies that row's quantity into counts and
 * then calls the image-click listener, so the listener can read counts for the tapped row.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.ShopBean;
import com.obtenix.zyj.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Shop goods rows. Each row keeps its own quantity, which its add and delete buttons change.
 */
public class ShopAdapter extends BaseAdapter {
    /**
     * The quantity of the row whose buy icon (yiwanchen) was tapped last, set just before the
     * listener hears of the tap.
     */
    public int counts = 1;
    /**
     * Each row's quantity by position, 1 until its add and delete buttons change it.
     */
    private SparseIntArray rowCounts = new SparseIntArray();
    public Context context;
    public List<ShopBean> list;
    public LayoutInflater layoutInflater;
    /**
     * Must be set before any buy icon is tapped, because it is called without a null check.
     */
    public OnImageClickListener listener;
    /**
     * The order dialog opened last; each tap on an order area creates a new one.
     */
    private AlertDialog alertDialog;
    public ShopAdapter(Context context, List<ShopBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ShopBean; callers that need the goods read list
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row's views are looked up once and kept in its tag; every row, recycled or new,
        // is then bound to the goods and quantity at its position.
        if (view == null) {
            // Inflated with no parent, so the layout root's XML layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_wash_order, null);
            holder = new ViewHolder();
            holder.shop_head = (CircleImageView) view.findViewById(R.id.shop_head);
            holder.shop_TvTitle = (AutofitTextView) view.findViewById(R.id.shop_TvTitle);
            holder.shop_mTvIDs = (TextView) view.findViewById(R.id.shop_mTvIDs);
            holder.shop_mTvID = (TextView) view.findViewById(R.id.shop_mTvID);
            holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
            holder.yiwanchen = (ImageView) view.findViewById(R.id.yiwanchen);
            holder.add = (ImageView) view.findViewById(R.id.add);
            holder.counts = (TextView) view.findViewById(R.id.counts);
            holder.deletes = (ImageView) view.findViewById(R.id.deletes);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShopBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.shop_head);
        holder.shop_TvTitle.setText(bean.getGoodsName());
        holder.shop_mTvID.setText("单价 : ￥" + bean.getGoodsPrice());
        // A position never changed has no entry, so get falls back to 1.
        holder.counts.setText("" + rowCounts.get(position, 1));

        // Listeners are set again on every bind, so the buttons of a recycled view act on its
        // current position.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowCounts.put(position, rowCounts.get(position, 1) + 1);
                holder.counts.setText("" + rowCounts.get(position));
            }
        });
        holder.deletes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1: at 1 a toast appears and nothing changes. For
                // example, 3 goes to 2, then to 1, and the next tap only shows the toast.
                if (rowCounts.get(position, 1) == 1) {
                    Toast.makeText(context, "至少1件", Toast.LENGTH_LONG).show();
                } else {
                    rowCounts.put(position, rowCounts.get(position) - 1);
                    holder.counts.setText("" + rowCounts.get(position));
                }
            }
        });
        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog = new AlertDialog.Builder(context).create();
                // The content is set after show, because the dialog builds its own layout when it
                // is first shown and would replace content set earlier.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.order_dialog);
                TextView order = (TextView) window.findViewById(R.id.order_message);
                order.setText(bean.getGoodsDetails());

            }
        });

        holder.yiwanchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a row raised to 3 sets counts to 3, while a row never changed sets it
                // to 1.
                counts = rowCounts.get(position, 1);
                listener.onItemClick(holder.yiwanchen, position);
            }
        });

        return view;
    }

    public interface OnImageClickListener {

        void onItemClick(View view, int position);

    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public OnImageClickListener getListener() {
        return listener;
    }

    static class ViewHolder {

        CircleImageView shop_head;
        AutofitTextView shop_TvTitle;
        TextView shop_mTvIDs;
        TextView shop_mTvID;
        LinearLayout ll_order;
        ImageView yiwanchen;
        ImageView add;
        public TextView counts;
        ImageView deletes;

    }

}
