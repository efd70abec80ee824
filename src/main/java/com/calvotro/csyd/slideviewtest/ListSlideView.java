package com.calvotro.csyd.slideviewtest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvotro.csyd.R;

/**
 * A list whose rows slide left under the finger to show their delete button. Each row (item_works,
 * item_draft) is as wide as the list with its tvDelete laid out past the right edge; sliding scrolls
 * the row's content by up to that button's width. A row let go past half the width stays open, and
 * only one row is open at a time: touching any other row closes it first.
 */
public class ListSlideView extends ListView {
    private final int touchSlop;
    /**
     * The row left open, or null.
     */
    private View openView;
    /**
     * The row under the finger in the current touch.
     */
    private View touchView;
    private float downX, downY;
    private boolean sliding = false;
    /**
     * Set when a touch only closes the open row; the rest of that touch is eaten.
     */
    private boolean closing = false;

    public ListSlideView(Context context) {
        this(context, null);
    }

    public ListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        scrollBack();
        super.setAdapter(adapter);
    }

    /**
     * 关闭已滑开的行
     */
    public void scrollBack() {
        if (openView != null) {
            openView.scrollTo(0, 0);
            openView = null;
        }
    }

    private int deleteWidth(View row) {
        View delete = row.findViewById(R.id.tvDelete);
        return delete == null ? 0 : delete.getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                sliding = false;
                int position = pointToPosition((int) x, (int) y);
                touchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                closing = openView != null && openView != touchView;
                if (closing) {
                    scrollBack();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (closing) {
                    return true;
                }
                float dx = x - downX;
                if (!sliding && touchView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The row's press and the list's own scrolling end here.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    int max = deleteWidth(touchView);
                    int start = touchView == openView ? max : 0;
                    int scrollX = (int) Math.max(0, Math.min(max, start - dx));
                    touchView.scrollTo(scrollX, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (closing) {
                    closing = false;
                    return true;
                }
                if (sliding) {
                    sliding = false;
                    int max = deleteWidth(touchView);
                    if (touchView.getScrollX() > max / 2) {
                        touchView.scrollTo(max, 0);
                        openView = touchView;
                    } else {
                        touchView.scrollTo(0, 0);
                        if (openView == touchView) {
                            openView = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
