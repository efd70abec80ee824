/*
 * Draws a circular progress ring with the percentage in its centre. It paints a grey full circle,
 * then an arc from the top sweeping clockwise in proportion to progress out of 100, then the text.
 * setProgress clamps the value and schedules a redraw with postInvalidate, which may be called off
 * the UI thread. The field is volatile, so onDraw reads the latest value.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（合成进度），中间显示百分比
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int max = 100;
    private volatile int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 可以在工作线程调用
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so -5 shows 0% and 150 shows 100%.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float roundWidth = 5 * density;
        // The ring fits the shorter side. Because the same value is used for both axes, the ring
        // sits in the top-left square of the view.
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // Inset by half the stroke so the stroke's outer edge touches the bounds.
        float radius = centre - roundWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setColor(Color.parseColor("#FF7417"));
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // -90 degrees is twelve o'clock, and a progress of 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(16 * density);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // Moving the baseline down by a third of the text size roughly centres the digits
        // vertically.
        canvas.drawText(text, centre - textWidth / 2, centre + paint.getTextSize() / 3, paint);
    }
}
