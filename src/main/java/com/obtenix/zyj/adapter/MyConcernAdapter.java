/*
 * Binds each CollectBeans group to an item_wash_glod row, loading its icon through ImgUtil and
 * filling in its name and idea text. Views come from the ViewHolder kept as a row's tag and are
 * found once for each inflated row. Every bind sets the image and both texts again, so a recycled
 * row shows only its current group.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.CollectBeans;
import com.obtenix.zyj.util.ImgUtil;

import java.util.List;

public class MyConcernAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<CollectBeans> list;
	public MyConcernAdapter(Context context, List<CollectBeans> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wash_glod, null);
			holder = new ViewHolder();
			holder.mSDVImage = (SimpleDraweeView) convertView.findViewById(R.id.mSDVImage);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
			holder.mTvDesc = (TextView) convertView.findViewById(R.id.mTvDesc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row is filled again with the group at its new position.
		CollectBeans bean = list.get(position);

		// Passes the icon reference and R.mipmap.ydy_start_1 to ImgUtil.displayImg. What the view
		// shows while loading, or when there is no icon, is decided inside that method.
		ImgUtil.displayImg(holder.mSDVImage, bean.getGroupIco(), R.mipmap.ydy_start_1);
		// TextView treats null as empty text, so a missing name or idea leaves a blank line
		// instead of the word null.
		holder.mTvTitle.setText(bean.getGroupName());
	
		holder.mTvDesc.setText(bean.getGroupIdea());

		// Any exception from parsing getDayIncome is swallowed here, whether the value is null or
		// not numeric, so a bad value never stops the row from being returned.
		try {
			Double.parseDouble(bean.getDayIncome());
		} catch (Exception e) {
		}
		
		return convertView;
	}

	static class ViewHolder {

		SimpleDraweeView mSDVImage;
		TextView mTvTitle;
		TextView mTvDesc;
		RelativeLayout mItemView;
	}

}
