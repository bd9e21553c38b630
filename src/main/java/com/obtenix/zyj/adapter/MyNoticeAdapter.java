/*
 * Shows system notices in rows from system_notice with a shortened title, a creation time to the
 * minute and a dot marking unread notices. Recycled rows reuse the ViewHolder kept as their tag.
 * Every field, including whether the dot is visible, is set on each bind, so nothing carries over
 * from the notice a row showed before.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.SystemNoticeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyNoticeAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<SystemNoticeBean> list;

	public MyNoticeAdapter(Context context, List<SystemNoticeBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.system_notice, null);
			holder = new ViewHolder();
			holder.time_notice = (TextView) convertView.findViewById(R.id.time_notice);
			holder.title_notice = (TextView) convertView.findViewById(R.id.title_notice);
			holder.yuandian = (ImageView) convertView.findViewById(R.id.yuandian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row is filled again with the notice at its new position.
		SystemNoticeBean bean = list.get(position);
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// getCreateTime must be a decimal string of epoch milliseconds, or parsing throws. The
		// time is shown in the device's default time zone.
		String time = simpleDateFormat.format(new Date(Long.parseLong(bean.getCreateTime())));
		// getMsgTitle is called without a null check, so a null title throws NullPointerException.
		// An 11-character title shows its first ten characters plus "...", and a title of exactly
		// ten is shown whole.
		if(bean.getMsgTitle().length() > 10){
			holder.title_notice.setText(bean.getMsgTitle().substring(0, 10)+ "...");
			
		}else{
		
			holder.title_notice.setText(""+bean.getMsgTitle());
		}
		
		holder.time_notice.setText(""+time);
		// unread notices show the dot
		if(bean.getReadTime()==null){
			holder.yuandian.setVisibility(View.VISIBLE); 
			
		}else{
			// INVISIBLE, unlike GONE, keeps the dot's space in the layout, so the row does not
			// shift between read and unread notices.
			holder.yuandian.setVisibility(View.INVISIBLE); 
		}
		return convertView;
	}

	static class ViewHolder {
		TextView time_notice, title_notice;
		ImageView yuandian;
	}

}
