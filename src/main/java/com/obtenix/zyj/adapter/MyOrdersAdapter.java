package com.obtenix.zyj.adapter;

import android.content.Context;
import android.util.SparseIntArray;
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
 * Order rows, each with plus and minus buttons for a quantity.
 */
public class MyOrdersAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	/**
	 * Each row's quantity by position, 1 until its buttons change it.
	 */
	private SparseIntArray counts = new SparseIntArray();
	public List<WashGoldBean> list;

	public MyOrdersAdapter(Context context, List<WashGoldBean> list) {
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
		// Each new row gets its own holder, kept as its tag. The click listeners set at each bind
		// capture it and the position, so each row's buttons update that row's quantity and counts
		// TextView.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wash_order, null);
			holder = new ViewHolder();
			holder.shop_head = (CircleImageView) convertView.findViewById(R.id.shop_head);
			holder.shop_TvTitle = (TextView) convertView.findViewById(R.id.shop_TvTitle);
			holder.shop_mTvIDs = (TextView) convertView.findViewById(R.id.shop_mTvIDs);
			holder.shop_mTvID = (TextView) convertView.findViewById(R.id.shop_mTvID);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.counts = (TextView) convertView.findViewById(R.id.counts);
			holder.deletes = (ImageView) convertView.findViewById(R.id.deletes);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WashGoldBean bean = list.get(position);
		// ImageLoader must be initialised with a configuration before this call, or it throws
		// IllegalStateException.
		ImageLoader.getInstance().displayImage(bean.getImage(), holder.shop_head);// 显示图片的
		holder.shop_TvTitle.setText(bean.getTitle());
		holder.shop_mTvIDs.setText(""+bean.getNumber());
		holder.shop_mTvID.setText(""+bean.getDesc());
		holder.counts.setText(""+counts.get(position, 1));
		holder.add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no upper limit on the quantity.
				counts.put(position, counts.get(position, 1) + 1);
				holder.counts.setText(""+counts.get(position));
			}
		});
		holder.deletes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = counts.get(position, 1);
				// count - 1 == 0 means the row's count is 1. It never drops below 1: 2 goes to 1,
				// then further taps only show the toast.
				if (count - 1 == 0) {
					Toast.makeText(context, "至少1件", Toast.LENGTH_LONG).show();
				}else{
					counts.put(position, count - 1);
					holder.counts.setText(""+counts.get(position));
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView shop_TvTitle, shop_mTvID, shop_mTvIDs,counts;
		ImageView add , deletes ;
		CircleImageView shop_head;
	}

}
