/*
 * Stretches a header image when the user pulls down while the scroll view sits at its top, and
 * springs it back on release. Both onInterceptTouchEvent and onTouchEvent record the down
 * position, so the pull is measured from where the finger first landed. During a pull, the image's
 * layout height is set to its captured height plus half the finger travel. On up or cancel the
 * height is restored, and the listener fires if the pull passed one eighth of the view height.
 * setImageView swaps the target and clears the cached height.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 顶部下拉时拉伸头部背景图的 ScrollView；松手时图片恢复，拉得够远时通知 OnHeaderRefreshListener
 */
public class CustomerScrollView extends ScrollView {
    /** 拉伸距离是手指移动距离的一半 */
    private static final float SCROLL_RATIO = 0.5f;

    /**
     * This is the view whose layout height changes. When it is null, pulls are still consumed but
     * nothing stretches.
     */
    private ImageView mImageView;
    /**
     * Holds the natural height, captured at the start of the first pull. A value of 0 means it has
     * not been captured yet.
     */
    private int mImageViewHeight;
    private float mStartY;
    /**
     * True from the first downward move at the scroll top until up or cancel. It decides whether
     * the release is consumed and checked for a refresh.
     */
    private boolean mPulling;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置要拉伸的头部图片，传 null 取消
     */
    public void setImageView(ImageView imageView) {
        // Puts the old image back to its natural height before dropping it, so it is not left
        // stretched.
        if (imageView == null && mImageView != null && mImageViewHeight > 0) {
            setImageHeight(mImageViewHeight);
        }
        mImageView = imageView;
        // Zero makes the next pull re-read the height of the new image.
        mImageViewHeight = 0;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recording the position here matters because a child may consume the down event, and then
        // onTouchEvent would never see it.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mPulling = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is half the finger travel: 200 px down gives 100.
                float distance = (ev.getY() - mStartY) * SCROLL_RATIO;
                // Only a downward pull at the very top is handled here. Every other move falls
                // through to normal scrolling.
                if (getScrollY() == 0 && distance > 0) {
                    if (!mPulling) {
                        mPulling = true;
                        if (mImageView != null && mImageViewHeight == 0) {
                            // The height is read once, before any stretching, so each later move
                            // adds to the unstretched size and the growth does not compound.
                            mImageViewHeight = mImageView.getHeight();
                        }
                    }
                    if (mImageView != null && mImageViewHeight > 0) {
                        // Worked example: a natural height of 300 with a distance of 100 gives a
                        // layout height of 400.
                        setImageHeight(mImageViewHeight + (int) distance);
                    }
                    // Consuming the move stops ScrollView from also scrolling or overscrolling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    float pulled = (ev.getY() - mStartY) * SCROLL_RATIO;
                    if (mImageView != null && mImageViewHeight > 0) {
                        setImageHeight(mImageViewHeight);
                    }
                    // With a view height of 800 the threshold is 100, so finger travel of more
                    // than 200 px triggers the listener.
                    if (pulled > getHeight() / 8f && mOnHeaderRefreshListener != null) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(CustomerScrollView view);
    }
}
