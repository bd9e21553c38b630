/*
 * Feeds a RecyclerView a list of ArticleBean rows followed by a footer row for loading more.
 * getItemCount adds mBottomCount to the list size, and getItemViewType gives the footer type to
 * every position at or past the end of the list. onCreateViewHolder then builds a content or
 * footer holder, and onBindViewHolder fills only content rows. The footer view is kept in loadView
 * when created, so setLoadMoreVisibility can show or hide it later. updateAll swaps in a whole new
 * list and redraws every row.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.util.ImgUtil;
import com.obtenix.zyj.util.TimeUtil;

import java.util.List;

public class PerspectiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    private List<ArticleBean> mList;
    /**
     * Number of footer rows appended after the articles; with 0, no position gets the footer type.
     */
    protected int mBottomCount = 1;
    private OnItemClickListener listener;
    private Context context;
    /**
     * The footer view inflated last; null until a footer holder is first created, and until then
     * setLoadMoreVisibility does nothing.
     */
    private View loadView;

    public PerspectiveAdapter(List<ArticleBean> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 articles and mBottomCount 1, positions 0 to 9 are content and position
        // 10 is the footer.
        return (0 != mBottomCount && position >= (mList.size())) ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        context = parent.getContext();

        if (viewType == ITEM_TYPE_CONTENT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perspective, parent, false);
            holder = new ViewHolder(v);
        }  else if (viewType == ITEM_TYPE_BOTTOM) {
            loadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_type_footer, parent, false);
            holder = new BottomViewHolder(loadView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hol, final int position) {
        if (hol instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) hol;
            final ArticleBean bean = mList.get(position);
            holder.mTvTitle.setText(bean.getTitle());
            holder.mTvDesc.setText( bean.getAuthor() == null? "" : bean.getAuthor());
            // Publish time is divided by 1000L before TimeUtil.long2Txt formats it, e.g.
            // 1500000000000 becomes 1500000000.
            holder.mTvData.setText(TimeUtil.long2Txt(bean.getPublishTime() / 1000L));

            ImgUtil.displayImg(holder.mSDVImage, bean.getIcon(),R.mipmap.huicolor);

            // The listener field is read at click time, so a listener set after binding still
            // hears taps; the position reported is the one captured when the row was bound.
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
        } else if (hol instanceof BottomViewHolder) {
            final BottomViewHolder holder = (BottomViewHolder) hol;
        }
    }


    @Override
    public int getItemCount() {
        // One more than the list size while the footer is on, so an empty list still shows the
        // footer row.
        return mList.size() + mBottomCount;
    }

    public ArticleBean getItem(int position) {
        return position < mList.size() ? mList.get(position) : mList.get(mList.size());
    }

    public void updateAll(List<ArticleBean> list) {
        // The adapter keeps the passed list reference itself, and every row is rebound afterwards.
        mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mSDVImage)
        SimpleDraweeView mSDVImage;
        @InjectView(R.id.mTvTitle)
        TextView mTvTitle;
        @InjectView(R.id.mTvDesc)
        TextView mTvDesc;
        @InjectView(R.id.mTvData)
        TextView mTvData;
        @InjectView(R.id.mItemView)
        RelativeLayout mItemView;

        ViewHolder(View view) {
            super(view);
            // Fills the five annotated fields from the row view through
            // PerspectiveAdapter$ViewHolder$$ViewInjector.
            ButterKnife.inject(this, view);
        }

    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE.
     */
    public void setLoadMoreVisibility(int visibility) {
        if (loadView != null) loadView.setVisibility(visibility);
    }
}
