/*
 * Builds a vertical stack of header, content and footer and sizes the header from touch moves,
 * turning a far enough downward drag into a refresh callback. trackDrag runs from both
 * onInterceptTouchEvent and onTouchEvent and shares downY and isBeingDragged between them. The
 * header's LoadingLayout state records whether a refresh is running, and the footer's state
 * records whether a load is. Subclasses supply the content view and the at-top test.
 */
package com.obtenix.zyj.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical layout of a header loading view, the refreshable view T and a footer loading view.
 * Dragging down while the view is at its top grows the header; releasing past the header's content
 * size starts a pull-down refresh. Subclasses start a pull-up load with startLoading(). The
 * callers end both with onPullDownRefreshComplete() / onPullUpRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header grows by half the finger's travel: a 240 px drag gives a 120 px header.
     */
    private static final float FRICTION = 2.0f;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private T refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean isBeingDragged;
    private float downY;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header starts at height 0, so it stays hidden until pulled; the footer is shown and
        // hidden with GONE instead.
        headerLayout = new LoadingLayout(context, "下拉刷新");
        footerLayout = new LoadingLayout(context, "上拉加载更多");
        // Runs inside this constructor, before any subclass field initializers, so a subclass
        // cannot rely on its own fields here, and an initializer would overwrite a field set here.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Weight 1 with height 0 lets the content take all the space left by the header and
        // footer.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, footerLayout.getContentSize()));
        footerLayout.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top, so a downward drag pulls the header. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    public boolean isPullRefreshing() {
        // REFRESHING holds only between startRefreshing and onPullDownRefreshComplete.
        return headerLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return footerLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    /** Shows the header as refreshing and calls onPullDownToRefresh after delayMillis. */
    public void doPullRefreshing(boolean smooth, long delayMillis) {
        // Posting to the view runs startRefreshing on the UI thread after the delay, wherever this
        // is called from.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Does nothing unless a refresh is running, so repeated calls have no effect.
        if (isPullRefreshing()) {
            headerLayout.setState(ILoadingLayout.State.RESET);
            setHeaderHeight(0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            footerLayout.setState(ILoadingLayout.State.RESET);
            footerLayout.setVisibility(GONE);
        }
    }

    private void startRefreshing() {
        // Pins the header at its full 60 dp content size while refreshing.
        setHeaderHeight(headerLayout.getContentSize());
        headerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Shows the footer as loading and calls onPullUpToRefresh, if pull-load is on and idle. */
    protected void startLoading() {
        // The isPullLoading check stops repeated scroll callbacks from calling onPullUpToRefresh
        // again while a load is running.
        if (pullLoadEnabled && !isPullLoading()) {
            footerLayout.setVisibility(VISIBLE);
            footerLayout.setState(ILoadingLayout.State.REFRESHING);
            if (refreshListener != null) {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Reassigning the params requests a new layout, which is what shows or hides the header.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        // Once a downward drag has begun, the rest of the gesture goes to this layout's
        // onTouchEvent instead of the child.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        // Returning true while pull refresh is on claims the gesture, so later moves keep arriving
        // here.
        return pullRefreshEnabled;
    }

    private void trackDrag(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag begins only past the touch slop, moving downward, with the content at its
                // top and no refresh running. Once begun, it lasts until the finger lifts.
                if (!isBeingDragged && pullRefreshEnabled && !isPullRefreshing() && dy > touchSlop
                        && isReadyForPullDown()) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // Upward moves clamp to height 0. With a 120 px content size (density 2), a
                    // 250 px drag gives 125 px and a scale of about 1.04, so the header reads
                    // RELEASE_TO_REFRESH.
                    int height = (int) (Math.max(0, dy) / FRICTION);
                    setHeaderHeight(height);
                    headerLayout.onPull(height / (float) headerLayout.getContentSize());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Within this class only onPull sets RELEASE_TO_REFRESH, so a release
                    // refreshes exactly when the last move pulled the header to at least its
                    // content size.
                    if (headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        headerLayout.setState(ILoadingLayout.State.RESET);
                        setHeaderHeight(0);
                    }
                }
                break;
        }
    }

    /** Header/footer: a small ProgressBar beside a state text and, for the header, a time label. */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final String pullText;
        private final ProgressBar progressBar;
        private final TextView textView;
        private final TextView timeView;
        private final int contentSize;
        private State state;

        LoadingLayout(Context context, String pullText) {
            super(context);
            this.pullText = pullText;
            float density = getResources().getDisplayMetrics().density;
            // 60 dp in pixels, for example 120 at density 2. It is both the footer's fixed height
            // and the header's refresh threshold.
            contentSize = (int) (60 * density);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            textView = new TextView(context);
            textView.setTextSize(14);
            textView.setTextColor(0xFF666666);
            timeView = new TextView(context);
            timeView.setTextSize(12);
            timeView.setTextColor(0xFF999999);
            timeView.setVisibility(GONE);
            texts.addView(textView);
            texts.addView(timeView);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (8 * density);
            addView(texts, lp);
            // Starting in RESET means getState never returns null and the pull hint is shown.
            setState(State.RESET);
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public void onPull(float scale) {
            // scale is header height over content size, so reaching exactly full size already
            // counts as release-to-refresh.
            setState(scale >= 1f ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }

        @Override
        public void setState(State state) {
            this.state = state;
            // The spinner shows only while REFRESHING; RESET and PULL_TO_REFRESH both show the
            // pull text given to the constructor.
            progressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
            if (state == State.REFRESHING) {
                textView.setText("正在加载...");
            } else if (state == State.RELEASE_TO_REFRESH) {
                textView.setText("松开刷新");
            } else {
                textView.setText(pullText);
            }
        }

        @Override
        public int getContentSize() {
            return contentSize;
        }

        void setLastUpdatedLabel(CharSequence label) {
            // The time line stays hidden until the first label is set and then remains visible.
            timeView.setText("最后更新: " + label);
            timeView.setVisibility(VISIBLE);
        }
    }
}
