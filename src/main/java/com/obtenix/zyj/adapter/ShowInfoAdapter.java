/*
 * Binds ShowInfoBean questions into ListView rows that show a title, a creation date, whether the
 * question has been answered, and a selection checkbox. The ids of hand-checked rows are kept in
 * id, and check changes are passed to the DeleteMessage listener with the bean and its checked
 * state. isMG shows the checkboxes, and isMGs selects each row as it is bound. Tapping the row
 * area calls the item-click listener with the position.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.ShowInfoBean;
import com.obtenix.zyj.myinterface.DeleteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowInfoAdapter extends BaseAdapter {
    public Context context;
    public List<ShowInfoBean> list;
    public DeleteMessage listenes;
    /**
     * Ids of rows the user checked by hand; binding reads this list to restore each row's box.
     */
    public List<String> id = new ArrayList<String>();
    public LayoutInflater layoutInflater;
    /**
     * When true, every row shows its checkbox; otherwise the box is hidden.
     */
    public boolean isMG;
    public boolean isMGs;
    private OnItemClickListener listener;

    public ShowInfoAdapter(Context context, List<ShowInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public DeleteMessage getListener() {
        return listenes;
    }

    public void setListener(DeleteMessage listenes) {
        this.listenes = listenes;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new view and holder are made for every row, and the view passed in is ignored, so
        // apart from id no row state survives scrolling.
        view = LayoutInflater.from(context).inflate(R.layout.myqueslist, null);
        final ShowInfoBean bean = list.get(position);
        holder.collecttitle = (TextView) view.findViewById(R.id.collecttitle);
        holder.titme = (TextView) view.findViewById(R.id.titme);
        holder.weihui = (TextView) view.findViewById(R.id.weihui);
        holder.rela = (RelativeLayout) view.findViewById(R.id.relas);
        holder.check = (CheckBox) view.findViewById(R.id.check);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // createTime is parsed as milliseconds since the epoch, e.g. "86400000" gives 1970-01-02
        // in UTC; a non-numeric value makes parseLong fail.
        String datetime = format.format(new Date(Long.parseLong(bean.getCreateTime())));
        holder.collecttitle.setText("" + bean.getQuestionTitle());
        holder.titme.setText("" + datetime);
        if (bean != null) {
            // A non-null read time shows as replied (已回复), and a null one as not replied (未回复).
            if (bean.getReadTime() != null) {
                holder.weihui.setText("已回复");
            } else {
                holder.weihui.setText("未回复");
            }
            if (isMG) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            // With isMGs every bound row is checked and reported, and leaves id, so clearing isMGs
            // unchecks it again. Otherwise a row bound again keeps the user's check (its id is in
            // id; the tap reported it), and an unchecked row is reported. setListener must
            // therefore be called before the list is shown, or binding fails.
            if (isMGs) {
                id.remove(bean.getId());
                holder.check.setChecked(true);
                listenes.delete(bean, holder.check.isChecked());
            } else {
                holder.check.setChecked(id.contains(bean.getId()));
                if (!holder.check.isChecked()) listenes.delete(bean, holder.check.isChecked());
            }
            // The box has already toggled when this runs, so isChecked is the new state.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps and reports the new checked state after the user toggles the box.
                    if (holder.check.isChecked()) {
                        id.add(bean.getId());
                    } else {
                        id.remove(bean.getId());
                    }
                    listenes.delete(bean, holder.check.isChecked());
                }
            });
            // The item-click listener is optional; with none set, taps on the row area do nothing.
            holder.rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.rela, position);
                    }
                }
            });

        }
        view.setTag(holder);
        return view;
    }

    static class ViewHolder {
        TextView collecttitle; //标题
        TextView titme; //日期
        TextView weihui; //回复状态
        RelativeLayout rela;
        CheckBox check;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
