/*
 * Feeds a list of BannerBean entries, each drawn from the mycollectlist layout as a title and a
 * yyyy-MM-dd date. getView inflates a fresh row on every call without reusing the passed-in view,
 * binds the bean at that position, and forwards taps on the row's rela layout to the optional
 * OnItemClickListener with the position.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.BannerBean;
import com.obtenix.zyj.myinterface.DeleteInterface;
import com.obtenix.zyj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 的 适配
 */
public class BannerAdapter extends android.widget.BaseAdapter {
    public Context context;
    public List<BannerBean> list;
    public DeleteInterface listenes;
    public List<String> id = new ArrayList<String>();
    public LayoutInflater layoutInflater;
    public boolean flag = false;
    private OnItemClickListener listener;

    public BannerAdapter(Context context, List<BannerBean> list) {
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
        // Returns the position itself rather than the bean; getView reads the bean straight from
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DeleteInterface getListener() {
        return listenes;
    }

    public void setListener(DeleteInterface listenes) {
        this.listenes = listenes;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.mycollectlist, null);   //引入item请求布局的xml
        final ViewHolder holder = new ViewHolder();
        BannerBean bean = list.get(position);

        holder.collecttitle = (TextView) view.findViewById(R.id.collecttitle);
        holder.titme = (TextView) view.findViewById(R.id.titme);
        holder.rela = (RelativeLayout) view.findViewById(R.id.rela);

        // Concatenating with "" shows a null title as the text "null" instead of failing.
        holder.collecttitle.setText("" + bean.getMsgTitle());
        // A createTime of 0 leaves the date empty; any other value is divided by 1000 before
        // TimeUtil.long2String formats it, so 1500000000000 is passed as 1500000000.
        holder.titme.setText("" + (bean.getCreateTime() == 0 ? "" : TimeUtil.long2String(bean.getCreateTime() / 1000, "yyyy-MM-dd")));

        holder.rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the final parameter captured for this row.
                if (listener != null) listener.onItemClick(holder.rela, position);
            }
        });

        view.setTag(holder);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder {
        TextView collecttitle;
        TextView titme;
        RelativeLayout rela;
        CheckBox check;
    }
}
