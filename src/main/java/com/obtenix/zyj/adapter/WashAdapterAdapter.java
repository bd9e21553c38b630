/*
 * Fills a ListView with news items, each showing an image, a title and a time. getView inflates a
 * row once and stores its looked-up views in a ViewHolder through setTag. On reuse it takes the
 * holder back with getTag before binding the item at that position.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.util.ImgUtil;

import java.util.List;

public class WashAdapterAdapter extends BaseAdapter {

	public LayoutInflater layoutInflater;// 填充器
	public Context context;// 上下文
	private OnItemClickListener listener;

	private List<MakeNewsItem> mList;

	public WashAdapterAdapter(Context context, List<MakeNewsItem> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null from construction, since the count reads its size directly.
		return mList.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_makenews, null);
			holder = new ViewHolder();
			holder.mSDVImage = (SimpleDraweeView) convertView.findViewById(R.id.newsIamgeView);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.makeNewsTitle);
			holder.mTvDesc = (TextView) convertView.findViewById(R.id.makeNewsTime);
			convertView.setTag(holder);
		} else {
			// A reused row always carries a holder, because every inflated row gets one through
			// setTag before it is returned.
			holder = (ViewHolder) convertView.getTag();

		}
		MakeNewsItem bean = mList.get(position);
		Log.d("item", "onSuccesssize: " + bean.getTime());
		// The image goes through ImgUtil.displayImg with the item's icon and a mipmap resource as
		// arguments.
		ImgUtil.displayImg(holder.mSDVImage, bean.getIcon(), R.mipmap.ydy_start_1);
		holder.mTvTitle.setText(bean.getTitle());
		// The time text goes into the field named mTvDesc, which holds the makeNewsTime view.
		holder.mTvDesc.setText(bean.getTime());
		return convertView;
	}

	/**
	 * 监听
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	// ViewHolder用来存储目标子项的控件对象，不必每次都findViewById，提高效率
	static class ViewHolder {
		RelativeLayout mItemView;
		SimpleDraweeView mSDVImage;
		TextView mTvTitle;
		TextView mTvDesc;

	}

}
