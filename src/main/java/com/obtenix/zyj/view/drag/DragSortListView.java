/*
 * Lets a drag start only on a row's handle. It snapshots that row into a bitmap and then, while
 * the bitmap is non-null, takes over touch handling. Each move updates the target position and the
 * float's vertical position, and redraws. A drop reports header-adjusted positions and then clears
 * the bitmap. dispatchDraw paints the bitmap on top of the normal rows.
 */
package com.obtenix.zyj.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obtenix.zyj.R;

/**
 * ListView whose rows can be reordered: a press on a row's drag handle (id drag_handle) lifts a
 * floating copy of the row that follows the finger; on release DropListener.drop(from, to) gets
 * the adapter positions (not called when they are equal). Dragging near the top or bottom edge
 * scrolls the list.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private final Paint floatPaint = new Paint();
    private Bitmap floatBitmap;
    private int fromPos;
    private int toPos;
    private int touchY;
    /**
     * Distance from the row's top to the finger at press time, so the floating copy keeps the same
     * grip point while moving.
     */
    private int offsetY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 180 of 255 makes the floating row partly see-through.
        floatPaint.setAlpha(180);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the down event routes the whole gesture to onTouchEvent instead of the list's
        // own scrolling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDrag(int x, int y) {
        int pos = pointToPosition(x, y);
        // Header and footer rows cannot be dragged; with 1 header, 12 items and 1 footer only
        // positions 1 to 10 qualify.
        if (pos == INVALID_POSITION || pos < getHeaderViewsCount() || pos >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(pos - getFirstVisiblePosition());
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // getHitRect is relative to the handle's parent, so each ancestor's offset is added until
        // the row is reached, giving row-relative coordinates.
        for (View p = (View) handle.getParent(); p != row; p = (View) p.getParent()) {
            rect.offset(p.getLeft(), p.getTop());
        }
        if (!rect.contains(x - row.getLeft(), y - row.getTop())) {
            return false;
        }
        // Row snapshot that is drawn in place of the finger's position until release.
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        fromPos = toPos = pos;
        touchY = y;
        offsetY = y - row.getTop();
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchY = (int) ev.getY();
                int pos = pointToPosition(getWidth() / 2, touchY);
                if (pos != INVALID_POSITION) {
                    // Clamps the target to the first and last non-header, non-footer positions.
                    toPos = Math.max(getHeaderViewsCount(), Math.min(pos, getCount() - getFooterViewsCount() - 1));
                }
                // The top and bottom sixths scroll the list; on a 600 px tall list, edge is 100
                // and each move scrolls 25 px over 50 ms.
                int edge = getHeight() / 6;
                if (touchY < edge) {
                    smoothScrollBy(-edge / 4, 50);
                } else if (touchY > getHeight() - edge) {
                    smoothScrollBy(edge / 4, 50);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the bitmap ends the drag even on cancel; only ACTION_UP reports a drop.
                floatBitmap = null;
                invalidate();
                if (ev.getAction() == MotionEvent.ACTION_UP && dropListener != null && fromPos != toPos) {
                    // Subtracting the header count turns list positions into adapter positions.
                    dropListener.drop(fromPos - getHeaderViewsCount(), toPos - getHeaderViewsCount());
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, getPaddingLeft(), touchY - offsetY, floatPaint);
        }
    }
}
