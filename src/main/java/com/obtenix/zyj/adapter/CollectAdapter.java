/*
 * Lists collected items in a RecyclerView, each row with a title, a publish time, a select icon
 * and a clickable body. isMG sets whether the select icon is visible. isMGs forces every icon to
 * show as selected; otherwise each icon follows whether the row's id is in the shared id list.
 * Tapping the icon toggles that id and, when selecting, tells the DeleteInterface. Tapping the
 * body passes the bound position to OnItemClickListener.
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

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.CollectBean;
import com.obtenix.zyj.myinterface.DeleteInterface;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    public boolean isMG;
    public boolean isMGs;
    /**
     * Holds the ids of the selected rows for all rows. The tap handler adds an id only after
     * contains fails, so each id is added at most once.
     */
    public List<String> id = new ArrayList<String>();
    public DeleteInterface listenes;
    private List<CollectBean> mList;
    private Context context;
    public boolean isMGD = true;
    public boolean flag = false;

    public CollectAdapter(List<CollectBean> mList) {
        this.mList = mList;
    }

    @Override
    public CollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycollectlist, parent, false);
        // The context is taken from the parent on each holder creation and is not used elsewhere
        // in the shown code.
        context = parent.getContext();
        return new ViewHolder(v);
    }

    public DeleteInterface getListener() {
        return listenes;
    }

    /**
     * 实现接口的setter方法
     */
    public void setListener(DeleteInterface listener) {
        this.listenes = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CollectBean bean = mList.get(position);
        holder.mTvTitle.setText(bean.getTitle());
        holder.mTvDesc.setText(bean.getPublishTime());
        if (isMG) {
            Log.d("tag", "onBindViewHolder: " + isMG);
            holder.ima_coll.setVisibility(View.VISIBLE);
        } else {
            Log.d("tag", "onBindViewHolders: " + isMG);
            holder.ima_coll.setVisibility(View.GONE);
        }
        // Runs after the isMG branch, so when isMGs is true the icon is shown and marked selected
        // whatever isMG and id say.
        if (isMGs) {
            Log.d("tag", "onBindViewHolders1: " + isMGs);
            holder.ima_coll.setVisibility(View.VISIBLE);
            holder.ima_coll.setBackgroundResource(R.mipmap.ic_a2_1_pre);
        } else {
            Log.d("tag", "onBindViewHolders2: " + isMGs);
            // Only reached when isMGs is false, so isMGD becomes false on every bind in this
            // branch.
            isMGD = isMGs;
            // The icon shows whether this row's id is selected; its taps go by the same test.
            holder.ima_coll.setBackgroundResource(id.contains(bean.getId()) ? R.mipmap.ic_a2_1_pre : R.mipmap.ic_a2_1);
        }
        holder.ima_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap selects a row whose id is not in id yet, else deselects it. Selecting
                // records the id and tells the listener, so listenes must be set before the first
                // tap.
                if (!id.contains(bean.getId())) {
                    v.setBackgroundResource(R.mipmap.ic_a2_1_pre);
                    flag = true;
                    isMGD = false;
                    id.add(bean.getId());
                    // flag is always true at this call; if listenes has not been set, this throws.
                    listenes.delete(bean, flag);
                } else {
                    v.setBackgroundResource(R.mipmap.ic_a2_1);
                    isMGD = true;

                    // Deselecting removes the bean's id from id and does not call listenes.
                    if (id != null) {
                        Log.d("tag", "onClick: " + id.size());
                        for (int s = 0; s < id.size(); s++) {
                            if (bean.getId().equals(id.get(s))) {
                                id.remove(s);
                            }
                        }
                    }
                }
                Log.d("tag", "onClick: " + id);

            }
        });
        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is null-checked, so body taps do nothing until setOnItemClickListener
                // is called.
                if (listener != null) {
                    // position is the value captured at bind time, not a fresh adapter position.
                    listener.onItemClick(holder.rela, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null mList; the constructor and updateAll store the list as given.
        return mList.size();
    }

    public CollectBean getItem(int position) {
        return mList.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.collecttitle)
        TextView mTvTitle;
        @InjectView(R.id.titme)
        TextView mTvDesc;
        @InjectView(R.id.ima_coll)
        ImageView ima_coll;
        @InjectView(R.id.rela)
        RelativeLayout rela;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @InjectView fields through the generated
            // CollectAdapter$ViewHolder$$ViewInjector.
            ButterKnife.inject(this, itemView);

        }
    }

    public void updateAll(List<CollectBean> mList) {
        this.mList = mList;
        // All rows are rebound. id is not cleared, so selections carry over by id to the new list.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        public void onItemClick(View itemView, int itemPosition);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
