/*
 * Adapts a list of ModuleBean to a RecyclerView where each row shows a title, an icon loaded
 * through ImageLoader, and a nested vertical list of the module's items driven by
 * HotSelectStockAdapter. onCreateViewHolder inflates item_module_layout and stores the parent's
 * context, which onBindViewHolder then needs for the margin and the nested layout manager. Binding
 * gives the first row a zero top margin and later rows 10dp, then routes clicks on the top view to
 * the optional OnItemClickListener with the bound position. updateAll swaps in a new list
 * reference and redraws every row.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.ModuleBean;
import com.obtenix.zyj.util.DrawUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ViewHolder> {
    private List<ModuleBean> mList;
    private Context context;
    private OnItemClickListener listener;

    public ArticleListAdapter(List<ModuleBean> mList) {
        this.mList = mList;
    }

    // 自定义的ViewHolder的构造器
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @InjectView(R.id.mSDVImage)
        ImageView mSDVImage;
        @InjectView(R.id.mTvTitle)
        TextView mTvTitle;
        @InjectView(R.id.mRlTopView)
        RelativeLayout mRlTopView;
        @InjectView(R.id.mRvList)
        RecyclerView mRvList;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            ButterKnife.inject(this, view);//必须调用ButterKnife.inject()注入  
        }
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because onBindViewHolder, which RecyclerView calls only after creating a
        // holder, uses it for dp2px and the nested layout manager.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(v);
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == 0) {
            // The cast requires mRlTopView's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mRlTopView.getLayoutParams();
            //当前进入界面首个条目布局间距设置
            params.setMargins(0, 0, 0, 0);
            holder.mRlTopView.setLayoutParams(params);
        } else {
            //其他条目布局间距设置
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mRlTopView.getLayoutParams();
            // Both branches set the margin because a recycled holder may still carry the other
            // branch's value.
            params.setMargins(0, (int) DrawUtil.dp2px(context, 10), 0, 0);
            holder.mRlTopView.setLayoutParams(params);
        }

        ModuleBean bean = mList.get(position);

        holder.mTvTitle.setText(bean.getTitle());
        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.mSDVImage);

        //recyclerView设置
        LinearLayoutManager themeManager = new LinearLayoutManager(context);
        themeManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvList.setLayoutManager(themeManager);

        HotSelectStockAdapter mAdapter = new HotSelectStockAdapter(bean.list);
        holder.mRvList.setAdapter(mAdapter);
        holder.mRlTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured at bind time.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public ModuleBean getItem(int position) {
        return mList.get(position);
    }

    public void updateAll(List<ModuleBean> mList) {
        // Kept by reference, not copied, so later changes to the passed list show on the next
        // redraw.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
