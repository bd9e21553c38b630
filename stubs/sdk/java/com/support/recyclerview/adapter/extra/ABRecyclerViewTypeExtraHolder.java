// Stand-in for a RecyclerView helper library with no published artifact: a ViewHolder that caches
// child views by id and remembers the render that created it.
package com.support.recyclerview.adapter.extra;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.support.recyclerview.adapter.typeadapter.ABAdapterTypeRender;

public class ABRecyclerViewTypeExtraHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render;

    public ABRecyclerViewTypeExtraHolder(View itemView) {
        super(itemView);
    }

    public View obtainView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public <T extends View> T obtainView(int id, Class<T> type) {
        return type.cast(obtainView(id));
    }
}
