/*
 * Lists message titles in rows from R.layout.item and cuts titles longer than ten characters to
 * ten followed by "...". The inflater is created once in the constructor and reused for every new
 * row. Recycled rows reuse the ViewHolder kept as their tag.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.InfoBean;

import java.util.List;

public class MyInfoAdapter extends BaseAdapter{
	public LayoutInflater layoutInflater;
	public Context context;
	public List<InfoBean> list;
	public MyInfoAdapter(Context context, List<InfoBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.layoutInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
	if(convertView==null){
		convertView=layoutInflater.inflate(R.layout.item, null);
		holder=new ViewHolder();

		holder.textView=(TextView) convertView.findViewById(R.id.textView1);
		convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		
		}
		// A recycled row is filled again with the message at its new position.
		final InfoBean bean = list.get(position);
		// The length is measured on the concatenated string, so a null title counts as the four
		// characters of null. For example, a 12-character title abcdefghijkl shows as
		// abcdefghij....
		String title=""+bean.getMsgTitle();
		// Length counts UTF-16 chars, so a title of exactly ten is shown whole.
		if (title.length()>10) {
			holder.textView.setText(title.substring(0,10)+"...");

		}else{
			// This branch passes the raw getter value, so here a null title shows as empty text.
			holder.textView.setText(bean.getMsgTitle());
		}
		return convertView;
	}

	static class ViewHolder{
		TextView textView;
	}
	
}
