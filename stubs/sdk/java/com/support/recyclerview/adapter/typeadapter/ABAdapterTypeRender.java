// Stand-in for a RecyclerView helper library with no published artifact: renders one row type
// (creates its holder, binds its events once and its data per position).
package com.support.recyclerview.adapter.typeadapter;

public interface ABAdapterTypeRender<T> {
    T getReusableComponent();

    void fitEvents();

    void fitDatas(int position);
}
