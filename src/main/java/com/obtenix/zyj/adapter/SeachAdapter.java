/*
 * RecyclerView adapter for search-history words. Each row binds one string, and clicks are passed
 * to an optional OnItemClickListener together with the row's current adapter position. updateAll
 * swaps in a new list, or null, and redraws everything. A null list reports zero items, so no row
 * is ever bound from it.
 */
package com.obtenix.zyj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenix.zyj.R;

import java.util.List;

/**
 * Search history: one line per earlier search word. A null list shows no rows.
 */
public class SeachAdapter extends RecyclerView.Adapter<SeachAdapter.ViewHolder> {
    private List<String> mList;
    private OnItemClickListener listener;

    public SeachAdapter(List<String> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only reached when mList is non-null, because getItemCount returns 0 otherwise.
        holder.text.setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items shift. It can be RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void updateAll(List<String> list) {
        // Keeps the caller's list by reference. Later changes to it show up only after another
        // notify call.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the text view so that findViewById runs once per row view, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.search_history_text);
        }
    }
}
