package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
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
 * counts is one field for the whole adapter, so the add and delete buttons of every row change the
 * same number.
 */
public class ShopAdapter extends BaseAdapter {
    public int counts = 1;
    public Context context;
    public List<ShopBean> list;
    public LayoutInflater layoutInflater;
    public OnImageClickListener listener;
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
        // Returns the position itself, not the ShopBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // Only a freshly inflated row is bound. A passed-in view is returned as it is, with its
        // earlier contents and listeners.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wash_order, null);
            final ShopBean bean = list.get(position);
            holder.shop_head = (CircleImageView) view.findViewById(R.id.shop_head);
            holder.shop_TvTitle = (AutofitTextView) view.findViewById(R.id.shop_TvTitle);
            holder.shop_mTvIDs = (TextView) view.findViewById(R.id.shop_mTvIDs);
            holder.shop_mTvID = (TextView) view.findViewById(R.id.shop_mTvID);
            holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
            holder.yiwanchen = (ImageView) view.findViewById(R.id.yiwanchen);
            holder.add = (ImageView) view.findViewById(R.id.add);
            holder.counts = (TextView) view.findViewById(R.id.counts);
            holder.deletes = (ImageView) view.findViewById(R.id.deletes);
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.shop_head);
            holder.shop_TvTitle.setText(bean.getGoodsName());
            // Unit price label followed by the raw price value.
            holder.shop_mTvID.setText("单价 : ￥" + bean.getGoodsPrice());

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    counts += 1;
                    holder.counts.setText("" + counts);
                }
            });
            holder.deletes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity never drops below 1; a toast is shown instead.
                    if (counts == 1) {
                        Toast.makeText(context, "至少1件", Toast.LENGTH_LONG).show();
                    } else {
                        counts -= 1;
                        holder.counts.setText("" + counts);
                    }
                }
            });
            holder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap builds a new dialog, and alertDialog keeps only the latest one.
                    // show() comes before setContentView because AlertDialog installs its own
                    // content when first shown.
                    alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.order_dialog);
                    TextView order = (TextView) window.findViewById(R.id.order_message);
                    String goodsDetails = bean.getGoodsDetails();
                    order.setText(goodsDetails);

                }
            });

            holder.yiwanchen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is used without a null check, so setOnImageClickListener must
                    // be called before this icon is tapped.
                    listener.onItemClick(holder.yiwanchen, position);
                }
            });
            // The holder is stored as the tag but not read back in getView.
            view.setTag(holder);
        }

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
