/*
 * Feeds a list of BuyListBean purchases, each row from the buy_list layout showing the goods name,
 * the purchase time and the price with its quantity. getView reuses a recycled row when one is
 * given. The row's three TextViews are kept in a ViewHolder stored as the view's tag, so they are
 * looked up once per inflated row.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.BuyListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息中心 的 适配
 */
public class BuyListAdapter extends android.widget.BaseAdapter {
    public Context context;
    public List<BuyListBean> list;
    public LayoutInflater layoutInflater;

    public BuyListAdapter(Context context, List<BuyListBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.buy_list, null);   //引入item请求布局的xml
            holder = new ViewHolder();

            holder.time_notice = (TextView) view.findViewById(R.id.time_notice);
            holder.title_notice = (TextView) view.findViewById(R.id.title_notice);
            holder.prices = (TextView) view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            // The tag set when this row was first inflated holds its ViewHolder.
            holder = (ViewHolder) view.getTag();
        }
        BuyListBean bean = list.get(position);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // createTime is taken as milliseconds since the epoch, as java.util.Date expects, and
        // formatted in the device's default time zone by a formatter built anew for each row.
        String date = sdf.format(new Date(bean.getCreateTime()));

        holder.title_notice.setText("" + bean.getGoodsName());
        holder.time_notice.setText("" + date);
        // Example: goods price 9.9 with a sale amount of 3 displays as "9.9( x3)".
        holder.prices.setText(bean.getGoodsPrice() + "( x" + bean.getSaleAmt() + ")");
        return view;
    }

    static class ViewHolder {
        TextView title_notice;
        TextView time_notice;
        TextView prices;
    }
}
