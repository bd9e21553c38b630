/*
 * Gives the base class a ListView whose scroll events reach this class first. An end-of-list
 * scroll becomes a pull-up load, and each event is then passed on to any listener callers set on
 * the list. The at-top test reads the position of the first child.
 */
package com.obtenix.zyj.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. Scrolling the list to its last item starts a pull-up load
 * when pull-load is enabled. A scroll listener that callers set on the ListView is kept and still
 * called.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener scrollListener;
    private int scrollState;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The override diverts later setOnScrollListener calls into scrollListener, so callers
        // cannot displace this class as the list's real listener.
        return new ListView(context) {
            {
                super.setOnScrollListener(PullToRefreshListView.this);
            }

            @Override
            public void setOnScrollListener(OnScrollListener l) {
                scrollListener = l;
            }
        };
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list, or one not laid out yet, counts as being at its top.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // onScroll checks this, so scroll reports made while idle never start a load.
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
        }
    }
}
