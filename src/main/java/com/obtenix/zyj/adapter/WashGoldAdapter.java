/*
 * Feeds a RecyclerView with news items, each showing an image, a title, a time and an unread dot.
 * Holders are built from the item_makenews layout, with their views bound through ButterKnife.
 * Binding fills a holder from the item at its position and installs a click handler that reports
 * the row view and position to the listener. updateAll swaps the list and redraws all rows.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.util.ImgUtil;

import java.util.ArrayList;
import java.util.List;

public class WashGoldAdapter extends RecyclerView.Adapter<WashGoldAdapter.ViewHolder> {

	/**
	 * The constructor replaces this initial empty list with the one passed in.
	 */
	private List<MakeNewsItem> mList = new ArrayList<>();

	private Context context;
	private OnItemClickListener listener;

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * 监听
	 *
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}


	public WashGoldAdapter(List<MakeNewsItem> mList) {
		Log.d("item", "onBindViewHolder: ");
		this.mList = mList;


	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_makenews, parent, false);
		context = parent.getContext();
		ViewHolder vh = new ViewHolder(v);
		Log.d("item", "onBindViewHolders: ");
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		final MakeNewsItem bean = mList.get(position);
		Log.d("item", "onBindViewHolderd: ");
		ImgUtil.displayImg(holder.mSDVImage, bean.getIcon(), R.mipmap.ydy_start_1);
		holder.mTvTitle.setText(bean.getTitle());
		holder.mTvDesc.setText(bean.getTime());
		// Only a read status of exactly "Y" hides the dot; any other value shows it. Both branches
		// are set because holders are reused, and the status must not be null, since equals is
		// called on it.
		if (bean.getReadStatue().equals("Y")) {
			holder.yuandian.setVisibility(View.GONE);
		} else {
			holder.yuandian.setVisibility(View.VISIBLE);
		}

		// A new handler is installed on each bind, so a reused holder reports the position it was
		// last bound to. setOnItemClickListener must run before any tap, because onClick calls the
		// listener directly.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onItemClick(holder.item,position);

			}
		});
	}


	@Override
	public int getItemCount() {
		return mList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.newsIamgeView)
		SimpleDraweeView mSDVImage;
		@InjectView(R.id.makeNewsTitle)
		TextView mTvTitle;
		@InjectView(R.id.makeNewsTime)
		TextView mTvDesc;
		@InjectView(R.id.yuandian)
		ImageView yuandian;
		@InjectView(R.id.item)
		RelativeLayout item;


		ViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
	 */
	public MakeNewsItem getItem(int position) {
		return mList.get(position);

	}


	public void updateAll(List<MakeNewsItem> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}


}
