/*
 * Photo layer that pans with one finger and pinch-zooms with two by editing currentMatrix, and
 * posts each touch phase through NotificationCenter. Each move rebuilds the matrix from
 * savedMatrix, taken when the gesture began, plus the total translation or scale since then, so
 * rounding does not build up. onDraw pushes currentMatrix into the image only while the scale type
 * is MATRIX. setImageBitmap clears the matrix so a new picture starts untransformed.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.notification.NotificationCenter;

/**
 * 图层中的照片：单指拖动、双指缩放，画面按 currentMatrix 显示（scaleType 为 MATRIX 时）。
 * Every touch is posted as NotificationKey.ACTION_*; ACTION_UP carries arg1 1 when the touch was a
 * tap (no drag, no second finger), 0 otherwise. A new bitmap starts from an empty matrix.
 */
public class MyMatrixImg extends ImageView {
    /**
     * Public, and the single transform that both onDraw and onTouchEvent apply.
     */
    public Matrix currentMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing when the second finger went down. Zoom scale is measured against this value,
     * not against the previous move.
     */
    private float oldDist = 1f;
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private int mode = NONE;
    private boolean isTap = false;
    /**
     * How far a finger may wander, in pixels, before the touch stops counting as a tap and starts
     * dragging.
     */
    private int touchSlop;

    public MyMatrixImg(Context context) {
        this(context, null);
    }

    public MyMatrixImg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMatrixImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Reset before the base call so no draw shows the new bitmap with the previous picture's
        // transform.
        currentMatrix.reset();
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getScaleType() == ScaleType.MATRIX) {
            setImageMatrix(currentMatrix);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                isTap = true;
                NotificationCenter.defaultCenter.postNotification(NotificationKey.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger rules out a tap, even if it lifts again without moving.
                isTap = false;
                oldDist = spacing(event);
                // At 10 px or less the mode stays DRAG, since dividing by such a tiny distance
                // would give extreme scales.
                if (oldDist > 10f) {
                    savedMatrix.set(currentMatrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                NotificationCenter.defaultCenter.postNotification(NotificationKey.ACTION_POINTER_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    // Once the slop is exceeded, isTap stays false for the rest of the gesture.
                    // The image then follows the full offset from start: with a slop of 24, a 30
                    // px move jumps straight to 30.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        isTap = false;
                    }
                    if (!isTap) {
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postTranslate(dx, dy);
                    }
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // Example: fingers 200 px apart at the second down and 300 px apart now
                        // give a scale of 1.5 about the original midpoint.
                        float scale = newDist / oldDist;
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                setImageMatrix(currentMatrix);
                NotificationCenter.defaultCenter.postNotification(NotificationKey.ACTION_MOVE);
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                NotificationCenter.defaultCenter.postNotification(NotificationKey.ACTION_UP, isTap ? 1 : 0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture. The remaining finger does not drag until
                // a new down.
                mode = NONE;
                NotificationCenter.defaultCenter.postNotification(NotificationKey.ACTION_POINTER_UP);
                break;
        }
        // Always returns true, so this view receives every event of the gesture.
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
