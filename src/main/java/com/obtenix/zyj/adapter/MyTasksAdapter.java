/*
 * BaseAdapter over a list of TaskBean, held by reference. Each row shows the task title, its
 * reward as "+" followed by the integral value, and a status label that is grey "已完成" when status
 * equals "1" and red "未完成" otherwise.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.TaskBean;

import java.util.List;

/**
 * One task per row: title, reward points and whether it is done (status 1).
 */
public class MyTasksAdapter extends BaseAdapter {
    private Context context;
    private List<TaskBean> list;

    public MyTasksAdapter(Context context, List<TaskBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every field is set on each bind, so no stale text carries
        // over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytask, parent, false);
        }
        TaskBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.task_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.task_integral)).setText("+" + bean.getIntegral());
        TextView status = (TextView) convertView.findViewById(R.id.task_status);
        // Putting the literal first makes a null status count as not done instead of throwing.
        boolean done = "1".equals(bean.getStatus());
        status.setText(done ? "已完成" : "未完成");
        status.setTextColor(done ? Color.parseColor("#999999") : Color.parseColor("#fe3632"));
        return convertView;
    }
}
