/*
 * Shows pages from a ViewPagerAdapter in a ViewPager. setAdapter asks the adapter for every page
 * view up front and keeps them in pages, and an inner PagerAdapter attaches and detaches those
 * same views as the user scrolls. A listener registered in the constructor tracks the current
 * page, tells the adapter the new and previous positions, and then passes the new position to the
 * optional OnPageChangeListener.
 */
package com.obtenix.zyj.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of grid pages. setAdapter builds every page once from the ViewPagerAdapter; a page change
 * calls the adapter's onScreenChange and then the OnPageChangeListener.
 */
public class GridPagerView extends ViewPager {

    public interface OnPageChangeListener {
        void onPageChange(int page);
    }

    /**
     * Page views built once in setAdapter. instantiateItem and destroyItem reuse them, so a page
     * keeps its view state after scrolling out of range.
     */
    private final List<View> pages = new ArrayList<View>();
    private ViewPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentPage;

    public GridPagerView(Context context) {
        this(context, null);
    }

    public GridPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the old position before overwriting it so the adapter gets both, e.g.
                // moving from page 0 to page 2 calls onScreenChange(2, 0).
                int last = currentPage;
                currentPage = position;
                if (adapter != null) {
                    adapter.onScreenChange(position, last);
                }
                if (listener != null) {
                    listener.onPageChange(position);
                }
            }
        });
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.setGridViewPager(this);
        pages.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getView(i, null, this));
        }
        // Reset so that the first page change after a new adapter reports 0 as the previous page.
        currentPage = 0;
        // The argument is a PagerAdapter, so this calls ViewPager.setAdapter and not this method.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view serves as its own key, since instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in pages for the next instantiateItem at that
                // position.
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }
}
