/*
 * Reports every scroll-position change to one optional listener, after the base ScrollView has
 * handled the change. The caller can then react to the current vertical offset, for example by
 * pinning a bar once y passes a threshold.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置通知出去的 ScrollView（首页用来吸顶搜索栏）
 */
public class DisSlideBottomScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public DisSlideBottomScrollView(Context context) {
        super(context);
    }

    public DisSlideBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisSlideBottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, the view scrolls exactly like a plain ScrollView.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
