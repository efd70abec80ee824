// Small working replacement for XRefreshView, written for this project from its callers: a container around one
// scrolling child (RecyclerView, ScrollView, list); pulling down at the child's top refreshes, pulling up at its
// bottom loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    private static final int PULL_DOWN = 1, PULL_UP = -1;

    private final int touchSlop;
    /** How far (px) a pull must go before its release starts a refresh / load more. */
    private final int triggerDistance;
    private SimpleXRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing, loadingMore, loadComplete;
    private float downX, downY;
    private int pulling;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** This replacement shows no header, so there is nothing to keep pinned. */
    public void setPinnedTime(int pinnedTime) {
    }

    /** Horizontal moves always go to the child here. */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    /** Load more starts only from a pull up (the callers all turn auto load more off). */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    /** Load more always starts on release here. */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    /** A RecyclerView child is always pulled up here like any other child. */
    public void enableRecyclerViewPullUp(boolean enable) {
    }

    /** Pulling up after loading completed moves the child but starts no load here. */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopRefresh(boolean success) {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void stopLoadMore(boolean hideFooter) {
        stopLoadMore();
    }

    /** true: no more to load; pulling up starts no load until a refresh. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            detect(ev);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) detect(ev);
                if (pulling != 0 && child != null) {
                    float dy = ev.getY() - downY;
                    child.setTranslationY(pulling == PULL_DOWN ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = ev.getY() - downY;
                int pulled = pulling;
                pulling = 0;
                if (child != null) child.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (pulled == PULL_DOWN && dy >= triggerDistance) {
                        refreshing = true;
                        loadComplete = false;
                        listener.onRefresh(true);
                    } else if (pulled == PULL_UP && -dy >= triggerDistance && !loadComplete) {
                        loadingMore = true;
                        listener.onLoadMore(false);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        pulling = 0;
    }

    /** Starts a pull when the move is mostly vertical and the child cannot scroll further that way. */
    private void detect(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) return;
        View child = getChildAt(0);
        if (dy > 0 && pullRefreshEnable && !refreshing && !canScroll(child, -1)) {
            pulling = PULL_DOWN;
        } else if (dy < 0 && pullLoadEnable && !loadingMore && !canScroll(child, 1)) {
            pulling = PULL_UP;
        }
    }

    private static boolean canScroll(View child, int direction) {
        return child != null && child.canScrollVertically(direction);
    }

    /** The listener the callers extend, overriding what they need. */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
