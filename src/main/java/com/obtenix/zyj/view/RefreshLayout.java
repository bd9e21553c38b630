/*
 * Attaches itself lazily as scroll listener of the first ListView child after layout. It then
 * turns a scroll reaching the last row into one load-more request. The fields isLoading,
 * footerShown and scrollState are shared between onScroll and setLoading. setLoading(true) is
 * called before onLoad so further scroll callbacks do nothing until the owner calls
 * setLoading(false).
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Swipe refresh plus load-more for its ListView child: scrolling to the last item while neither
 * loading nor refreshing shows a loading footer and calls OnLoadListener.onLoad();
 * setLoading(false) removes the footer again.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private OnLoadListener onLoadListener;
    private TextView footer;
    private boolean footerShown;
    private boolean isLoading;
    /**
     * Latest state reported by the list; starts idle so onScroll callbacks from layout alone
     * cannot trigger a load.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of top and bottom padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF999999);
        footer.setText("正在加载...");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are only known after layout, so the search runs here, and stops once a ListView
        // has been found. Without a ListView child, load-more never fires.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.onLoadListener = loadListener;
    }

    /**
     * isLoading is stored even before the ListView is found; the footerShown flag keeps the footer
     * from being added twice or removed when absent.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (listView == null) {
            return;
        }
        if (loading && !footerShown) {
            // The false makes the footer row non-selectable.
            listView.addFooterView(footer, null, false);
            footerShown = true;
        } else if (!loading && footerShown) {
            listView.removeFooterView(footer);
            footerShown = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only on a user scroll with items present whose last visible row is the last item.
        // For example, first 15 plus 5 visible against a total of 20 gives 20 >= 20.
        if (onLoadListener != null && !isLoading && !isRefreshing() && scrollState != SCROLL_STATE_IDLE
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }
}
