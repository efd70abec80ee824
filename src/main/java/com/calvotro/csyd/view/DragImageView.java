/*
 * Full-screen image viewer that moves and resizes itself by calling layout() directly, without a
 * matrix. An outer container feeds it touches: onTouchDown starts a drag and snapshots the bounds,
 * and onPointerDown switches to zoom when exactly two fingers are down. onTouchMove then either
 * pans within the screen or rescales about the view's centre. The first layout is kept as the home
 * rectangle. Zooming below its width sets isScaleAnim, and doScaleAnim jumps back to it. The
 * screen size comes from the setters, or from the activity's display metrics when left at 0.
 */
package com.calvotro.csyd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 查看大图：拖动、双指缩放。触摸事件由外层（弹窗的根布局）转交：
 * onTouchDown / onPointerDown / onTouchMove，抬起时外层把 mode 置为 NONE，
 * 缩小到原始大小以下时 isScaleAnim 为 true，外层调 doScaleAnim() 恢复原始大小。
 */
public class DragImageView extends ImageView {

    public enum MODE {
        NONE, DRAG, ZOOM
    }

    /** 最大放大倍数 */
    private static final float SCALE_MAX = 3.0f;

    /**
     * This field is public so the container can reset it to NONE on finger up. onTouchMove does
     * nothing in that state.
     */
    public MODE mode = MODE.NONE;
    /** 缩小到原始尺寸以下，需要恢复 */
    public boolean isScaleAnim = false;

    private Activity mActivity;
    /**
     * Zero means not set, in which case getScreenW and getScreenH query the activity instead.
     */
    private int screen_W, screen_H;
    /** 原始位置 */
    private int start_Left = -1, start_Top = -1, start_Right, start_Bottom;
    /**
     * Bounds at the start of the current drag or after the last zoom step. Drag offsets are
     * applied to these values, not to the live position.
     */
    private int current_Left, current_Top, current_Right, current_Bottom;
    private float startX, startY;
    /**
     * Finger spacing at the last applied zoom step, used as the divisor for the next ratio.
     */
    private float beforeLength;
    private OnClickCallback onClickCallback;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    public void setOnClickCallBack(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    public boolean performClick() {
        if (onClickCallback != null) {
            onClickCallback.callback();
        }
        return super.performClick();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A start_Top of -1 means nothing is captured yet, so only the first layout pass records
        // home. Later layout() calls from dragging or zooming also reach onLayout and must not
        // overwrite it.
        if (start_Top == -1) {
            start_Left = left;
            start_Top = top;
            start_Right = right;
            start_Bottom = bottom;
        }
    }

    public void onTouchDown(MotionEvent event) {
        mode = MODE.DRAG;
        // Raw screen coordinates are used because the view itself moves during the drag, which
        // would shift view-relative coordinates.
        startX = event.getRawX();
        startY = event.getRawY();
        current_Left = getLeft();
        current_Top = getTop();
        current_Right = getRight();
        current_Bottom = getBottom();
    }

    public void onPointerDown(MotionEvent event) {
        // A third finger leaves the mode unchanged.
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            beforeLength = getDistance(event);
        }
    }

    public void onTouchMove(MotionEvent event) {
        if (mode == MODE.DRAG) {
            int dx = (int) (event.getRawX() - startX);
            int dy = (int) (event.getRawY() - startY);
            int width = current_Right - current_Left;
            int height = current_Bottom - current_Top;
            // 只有比屏幕大的方向才能拖动
            int left = current_Left, top = current_Top;
            if (width > getScreenW()) {
                // The clamp keeps the screen covered. With a screen width of 1080 and an image
                // width of 1500, left stays between -420 and 0.
                left = Math.min(0, Math.max(getScreenW() - width, current_Left + dx));
            }
            if (height > getScreenH()) {
                top = Math.min(0, Math.max(getScreenH() - height, current_Top + dy));
            }
            // Width and height come from the snapshot, so dragging never resizes the view.
            layout(left, top, left + width, top + height);
        } else if (mode == MODE.ZOOM && event.getPointerCount() >= 2) {
            float afterLength = getDistance(event);
            // Spacings of 10 px or less are ignored, since they would give extreme ratios, and so
            // are changes of 5 px or less. beforeLength only advances when a step is applied, so
            // small movements add up until they pass 5 px.
            if (beforeLength > 10f && Math.abs(afterLength - beforeLength) > 5f) {
                // Example: a spacing change from 200 to 220 scales the current size by 1.1.
                setScale(afterLength / beforeLength);
                beforeLength = afterLength;
            }
        }
    }

    /**
     * 恢复到原始大小和位置
     */
    public void doScaleAnim() {
        // This does not reset mode; the caller does that.
        layout(start_Left, start_Top, start_Right, start_Bottom);
        isScaleAnim = false;
    }

    private void setScale(float scale) {
        int startWidth = start_Right - start_Left;
        int width = (int) (getWidth() * scale);
        int height = (int) (getHeight() * scale);
        // Only the width is checked. With a home width of 1000, any step that would exceed 3000 px
        // is dropped entirely.
        if (width > startWidth * SCALE_MAX) {
            return;
        }
        // This is recomputed on every applied step, so zooming back above the home width clears
        // it.
        isScaleAnim = width < startWidth;
        // Scaling keeps the current centre fixed: a centre of 540 with a new width of 1200 gives
        // left -60.
        int centerX = (getLeft() + getRight()) / 2;
        int centerY = (getTop() + getBottom()) / 2;
        int left = centerX - width / 2;
        int top = centerY - height / 2;
        layout(left, top, left + width, top + height);
        // Updating the snapshot lets a following drag start from the zoomed bounds.
        current_Left = left;
        current_Top = top;
        current_Right = left + width;
        current_Bottom = top + height;
    }

    private float getDistance(MotionEvent event) {
        // This reads pointers 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private int getScreenW() {
        if (screen_W == 0 && mActivity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
        return screen_W;
    }

    private int getScreenH() {
        if (screen_H == 0 && mActivity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return screen_H;
    }

    public interface OnClickCallback {
        void callback();
    }
}
