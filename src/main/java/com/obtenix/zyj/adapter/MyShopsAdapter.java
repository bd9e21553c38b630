package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.WashGoldBean;
import com.obtenix.zyj.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shop item rows, each with plus and minus buttons for a quantity.
 */
public class MyShopsAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	/**
	 * One counter for the whole adapter, starting at 1 and shared by every row's buttons.
	 */
	private int counts = 1 ;
	public List<WashGoldBean> list;

	public MyShopsAdapter(Context context, List<WashGoldBean> list) {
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
		// A fresh holder per row. The click listeners capture it, tying each row's buttons to its
		// own counts TextView.
		final ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wash_shop, null);
			final WashGoldBean bean = list.get(position);
			holder.shop_head = (CircleImageView) convertView.findViewById(R.id.shop_head);
			holder.shop_TvTitle = (TextView) convertView.findViewById(R.id.shop_TvTitle);
			holder.shop_mTvIDs = (TextView) convertView.findViewById(R.id.shop_mTvIDs);
			holder.shop_mTvID = (TextView) convertView.findViewById(R.id.shop_mTvID);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.counts = (TextView) convertView.findViewById(R.id.counts);
			holder.deletes = (ImageView) convertView.findViewById(R.id.deletes);
			// ImageLoader must already be initialised with a configuration, or displayImage throws
			// IllegalStateException.
			ImageLoader.getInstance().displayImage(bean.getImage(), holder.shop_head);// 显示图片的
			holder.shop_TvTitle.setText(bean.getTitle());
			holder.shop_mTvIDs.setText(""+bean.getNumber());
			holder.shop_mTvID.setText(""+bean.getDesc());
			holder.add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The quantity can grow without an upper limit.
					counts  = counts  + 1 ;
					holder.counts.setText(""+counts );
				}
			});
			holder.deletes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int a = counts;
					int s = -1;
					// a+s==0 is true only when counts is 1, so the quantity stays at least 1. From
					// 3, two taps reach 1, and the next tap shows the toast.
					if (a+s==0) {
						Toast.makeText(context, "至少1件", Toast.LENGTH_LONG).show();
					}else{
						counts = counts  - 1 ;
						holder.counts.setText(""+counts);
					}
				}
			});
			convertView.setTag(holder);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView shop_TvTitle, shop_mTvID, shop_mTvIDs,counts;
		ImageView add , deletes ;
		CircleImageView shop_head;
	}

}
