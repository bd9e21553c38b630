// Stand-in for a RecyclerView helper library with no published artifact: a LinearLayoutManager
// that reports top/bottom when scrolling goes idle and each actual scroll.
package com.support.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.support.recyclerview.listener.OnRecyclerViewScrollLocationListener;

public class ABaseLinearLayoutManager extends LinearLayoutManager {
    public ABaseLinearLayoutManager(Context context) {
        super(context);
    }

    public void setOnRecyclerViewScrollLocationListener(RecyclerView recyclerView, final OnRecyclerViewScrollLocationListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0) {
                    return;
                }
                if (findFirstCompletelyVisibleItemPosition() == 0) {
                    listener.onTopWhenScrollIdle(rv);
                }
                if (findLastVisibleItemPosition() == getItemCount() - 1) {
                    listener.onBottomWhenScrollIdle(rv);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // layout passes report (0, 0); only real scrolls count
                if (dx != 0 || dy != 0) {
                    listener.OnScrolldChange(rv);
                }
            }
        });
    }
}
