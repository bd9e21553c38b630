/*
 * Binds each account record in list to a row inflated from task_account, showing its integral
 * value, remark and record date. getView reuses the ViewHolder kept as a row's tag, so the three
 * TextViews are looked up only when a row is first inflated. The adapter holds the caller's list
 * by reference, so its count and rows follow that list whenever the list view asks again.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.AcountBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAcountAdapter extends BaseAdapter{
	public LayoutInflater layoutInflater;
	public Context context;
	public List<AcountBean> list;

	public MyAcountAdapter(Context context, List<AcountBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.task_account, null);
			holder = new ViewHolder();
			holder.title_acount = (TextView) convertView.findViewById(R.id.title_acount);
			holder.account_jifen = (TextView) convertView.findViewById(R.id.account_jifen);
			holder.acount = (TextView) convertView.findViewById(R.id.acount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// A recycled row is filled again with the record at its new position.
		AcountBean bean = list.get(position);
		// Concatenating with "" turns a numeric value into text; a null value shows as the word
		// null.
		holder.account_jifen.setText(""+bean.getIngegral());
		holder.title_acount.setText(""+bean.getRemark());
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		// getRecordTime must be a decimal string of epoch milliseconds, or Long.parseLong throws
		// NumberFormatException. The day is worked out in the device's default time zone, so one
		// value can show a different date on devices in other zones.
		String time = simpleDateFormat.format(new Date(Long.parseLong(bean.getRecordTime())));
		holder.acount.setText(""+time);
		return convertView;
	}

	static class ViewHolder {
		TextView title_acount, account_jifen,acount;
	}

}
