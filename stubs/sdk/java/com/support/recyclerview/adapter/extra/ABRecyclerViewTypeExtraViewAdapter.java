// Stand-in for a RecyclerView helper library with no published artifact: an adapter with an
// optional header and footer view around content rows drawn by per-type renders.
package com.support.recyclerview.adapter.extra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.support.recyclerview.adapter.typeadapter.ABAdapterTypeRender;

public abstract class ABRecyclerViewTypeExtraViewAdapter extends RecyclerView.Adapter<ABRecyclerViewTypeExtraHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private final View headerView;
    private final View footerView;

    public ABRecyclerViewTypeExtraViewAdapter(View headerView, View footerView) {
        this.headerView = headerView;
        this.footerView = footerView;
    }

    public abstract ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int viewType);

    public abstract int getItemCountExcludeExtraView();

    public abstract int getItemViewTypeExcludeExtraView(int realItemPosition);

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getItemCountExcludeExtraView() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int real = position - headerCount();
        return real < getItemCountExcludeExtraView() ? getItemViewTypeExcludeExtraView(real) : TYPE_FOOTER;
    }

    @Override
    public ABRecyclerViewTypeExtraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ABRecyclerViewTypeExtraHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new ABRecyclerViewTypeExtraHolder(footerView);
        }
        ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render = getAdapterTypeRenderExcludeExtraView(viewType);
        ABRecyclerViewTypeExtraHolder holder = render.getReusableComponent();
        holder.render = render;
        render.fitEvents();
        return holder;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewTypeExtraHolder holder, int position) {
        if (holder.render != null) {
            holder.render.fitDatas(position - headerCount());
        }
    }
}
