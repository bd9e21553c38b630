/*
 * Feeds a RecyclerView a list of timestamped market items followed by one footer row. getItemCount
 * adds mBottomCount to the list size, and getItemViewType marks every position at or past the list
 * end as the footer. onCreateViewHolder then inflates a content row or the footer to match. The
 * footer view is kept so setLoadMoreVisibility can show or hide it later.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.StockMarketBean1;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.TimeUtil;

import java.util.List;

public class StockMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int ITEM_TYPE_HEADER = 0;
	public static final int ITEM_TYPE_CONTENT = 1;
	public static final int ITEM_TYPE_BOTTOM = 2;
	private List<StockMarketBean1> mList;
	/**
	 * With this count at 1 and three items, getItemCount is 4 and position 3 is the footer.
	 */
	private int mBottomCount = 1;

	/**
	 * Holds the most recently created footer view and stays null until a footer holder has been
	 * created.
	 */
	private View loadView;

	private Context context;

	public StockMarketAdapter(List<StockMarketBean1> mList) {
		this.mList = mList;
	}

	@Override
	public int getItemViewType(int position) {
		if (mBottomCount != 0 && (position >= (mList.size()))) {
			return ITEM_TYPE_BOTTOM;
		} else {
			return ITEM_TYPE_CONTENT;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Captured here because onBindViewHolder needs a context for the dp conversion, and
		// binding only happens to a holder that was already created.
		context = parent.getContext();
		RecyclerView.ViewHolder holder = null;
		if (viewType == ITEM_TYPE_CONTENT) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_market, parent, false);
			holder = new ViewHolder(v);
		} else if (viewType == ITEM_TYPE_BOTTOM) {
			loadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_type_footer, parent, false);
			holder = new BottomViewHolder(loadView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hol, int position) {
		if (hol instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) hol;
			// Only the first row gets a 10 dp top margin. Other rows are set back to zero, since a
			// recycled holder may still carry the first row's margin.
			if (position == 0) {
				RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mRlItem.getLayoutParams();
				layoutParams.setMargins(0, (int) DrawUtil.dp2px(context, 10), 0, 0);
				holder.mRlItem.setLayoutParams(layoutParams);
			} else {
				RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mRlItem.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				holder.mRlItem.setLayoutParams(layoutParams);
			}
			StockMarketBean1 bean = mList.get(position);
			// The creation time is shown with the pattern HH:mm.
			holder.mTvTime.setText(TimeUtil.long2String(bean.getCreated_at(), "HH:mm"));
			holder.mTvDesc.setText(bean.getTitle());
		} else if (hol instanceof BottomViewHolder) {
			BottomViewHolder holder = (BottomViewHolder) hol;
		}
	}

	@Override
	public int getItemCount() {
		return mList.size() + mBottomCount;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.mTvTime)
		TextView mTvTime;
		@InjectView(R.id.mTvDesc)
		TextView mTvDesc;
		@InjectView(R.id.mDivider)
		View mDivider;
		@InjectView(R.id.mLlTimeLine)
		LinearLayout mLlTimeLine;
		@InjectView(R.id.mRlItem)
		RelativeLayout mRlItem;

		ViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

	}

	public class BottomViewHolder extends RecyclerView.ViewHolder {

		public BottomViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * The footer position, or any past it, gives the last row.
	 */
	public StockMarketBean1 getItem(int position) {
		if (position < mList.size()) {
			return mList.get(position);
		}
		return mList.get(mList.size() - 1);
	}

	/**
	 * Swaps in the new list reference and redraws every row; the footer stays because mBottomCount
	 * is unchanged.
	 */
	public void updateAll(List<StockMarketBean1> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing before the footer view exists; state is a View visibility value such as
	 * View.GONE.
	 */
	public void setLoadMoreVisibility(int state) {
		if (loadView != null) {
			loadView.setVisibility(state);
		}
	}
}
