/*
 * Turns a rightward drag that starts near the left edge into an interactive page dismissal; the
 * host forwards every touch event to dispatchTouchEvent. A down inside the edge strip arms the
 * gesture and starts a velocity tracker. Moves then either claim the drag, which cancels the
 * children and slides the window's first content child, or abandon it once vertical motion wins.
 * Up or cancel settles the page with a 200 ms animation, resets the state and releases the
 * tracker.
 */
package com.calvotro.csyd.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 侧滑返回：从屏幕左边缘向右滑动，页面跟着手指移动，松手时滑过三分之一宽度（或快速滑动）就关闭页面，
 * 否则回到原位。
 */
public class SwipeBackHelper {

    private final Window window;
    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;

    private boolean edgeDown;
    private boolean swiping;
    private float downX, downY;
    private VelocityTracker velocityTracker;

    public SwipeBackHelper(Window window) {
        this.window = window;
        // The window's context must be an Activity, or this cast throws.
        this.activity = (Activity) window.getContext();
        float density = activity.getResources().getDisplayMetrics().density;
        // The edge strip is 20 dp wide, for example 60 px at density 3.0.
        this.edgeSize = (int) (20 * density);
        ViewConfiguration vc = ViewConfiguration.get(activity);
        this.touchSlop = vc.getScaledTouchSlop();
        // The fling threshold is eight times the platform minimum, so only a clearly fast flick
        // closes the page short of the one-third distance.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
    }

    private View getContentView() {
        return ((ViewGroup) window.getDecorView()).getChildAt(0);
    }

    /**
     * @return true 表示事件被侧滑消费，页面不再分发
     */
    public boolean dispatchTouchEvent(MotionEvent ev, View focus) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new gesture. A touch outside the strip leaves the helper
                // passive until the next down.
                edgeDown = ev.getX() <= edgeSize;
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                if (edgeDown) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                // A down is never consumed, so children still receive it and taps near the edge
                // still work.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!edgeDown) {
                    return false;
                }
                velocityTracker.addMovement(ev);
                float dx = ev.getX() - downX;
                if (!swiping) {
                    float dy = ev.getY() - downY;
                    // The drag is claimed only after it passes the slop and is more horizontal
                    // than vertical. With a slop of 24, dx 30 and dy 10 claim it; dx 30 and dy 40
                    // abandon it through the branch below.
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        swiping = true;
                        // 子控件收到取消事件，键盘收起
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // superDispatchTouchEvent hands the cancel straight to the view hierarchy,
                        // so a pressed button or a scrolling list drops its own gesture.
                        window.superDispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (focus != null) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                        }
                    } else if (Math.abs(dy) > touchSlop) {
                        edgeDown = false;
                        return false;
                    }
                }
                if (swiping) {
                    // The value is clamped at 0, so dragging back left past the start never pushes
                    // the page off to the left.
                    getContentView().setTranslationX(Math.max(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = swiping;
                if (swiping) {
                    velocityTracker.addMovement(ev);
                    // The 1000 unit gives pixels per second, the same unit as the fling threshold.
                    velocityTracker.computeCurrentVelocity(1000);
                    final View content = getContentView();
                    int width = content.getWidth();
                    // A cancel never closes the page. An up closes it when the page is past a
                    // third of its width (for example, more than 360 px on a 1080 px page) or when
                    // the release is a fast rightward fling.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > width / 3f || velocityTracker.getXVelocity() > minFlingVelocity);
                    if (close) {
                        // finish runs only when the slide-out ends, so the page leaves the screen
                        // before the activity closes.
                        content.animate().translationX(width).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                finshActivity();
                            }
                        }).start();
                    } else {
                        content.animate().translationX(0).setDuration(200).start();
                    }
                }
                edgeDown = false;
                swiping = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // The page suppresses this up or cancel only if a swipe was under way.
                return consumed;
            default:
                return swiping;
        }
    }

    /**
     * 关闭页面
     */
    public void finshActivity() {
        activity.finish();
    }
}
