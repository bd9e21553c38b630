// Stand-in for a RecyclerView helper library with no published artifact: callbacks for reaching
// the top or bottom when scrolling stops, and for every scroll.
package com.support.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollLocationListener {
    void onTopWhenScrollIdle(RecyclerView recyclerView);

    void onBottomWhenScrollIdle(RecyclerView recyclerView);

    void OnScrolldChange(RecyclerView recyclerView);
}
