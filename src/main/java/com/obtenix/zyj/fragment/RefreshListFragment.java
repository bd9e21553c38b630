/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and sends both the swipe gesture and scrolls onto
 * the last adapter item to one OnRefreshListener. The footer's visibility also acts as the busy
 * flag that stops a second load-more request. Every method except setOnRefreshListener touches
 * views built in onCreateView, so those methods can only be called once the view exists.
 */
package com.obtenix.zyj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.R;

/**
 * A pull-to-refresh vertical list. footerView is the "loading more" row: subclasses hand it to
 * their adapter as its footer. While it is visible a load is running, so onLoadMore is asked for
 * again only after stopLoading() (or the subclass) hides it.
 */
public class RefreshListFragment extends Fragment {
    protected View footerView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OnRefreshListener listener;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.refresh_list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Inflated against the list so it gets RecyclerView layout params, but it is not attached;
        // the adapter has to show it.
        footerView = inflater.inflate(R.layout.footer_refresh_list, recyclerView, false);
        footerView.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // With no adapter, last is -1, and with one item it is 0, so the last > 0 test
                // below needs at least two items before a load can start.
                int last = rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount() - 1;
                // For example, with 20 items last is 19, and the load starts once row 19 is
                // visible, no swipe refresh is running and the footer is hidden. Showing the
                // footer first keeps the next onScrolled from calling onLoadMore again.
                if (listener != null && last > 0 && layoutManager.findLastVisibleItemPosition() == last
                        && !refreshLayout.isRefreshing() && footerView.getVisibility() != View.VISIBLE) {
                    footerView.setVisibility(View.VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Also hides the footer: LiveNewsFragment ends a failed page-2 load with stopRefresh.
     */
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Hides the footer but leaves the swipe spinner alone, so the next scroll to the end can load
     * again.
     */
    public void stopLoading() {
        footerView.setVisibility(View.GONE);
    }
}
