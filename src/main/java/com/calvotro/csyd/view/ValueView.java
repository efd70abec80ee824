/*
 * Settings row built entirely in code: a horizontal LinearLayout with side padding and a 50 dp
 * minimum height. It holds a title that fills the spare width, a short highlighted text, a
 * single-line value, a round avatar hidden until set, and a trailing icon that defaults to an
 * arrow. The title is read once from android:text in the layout XML, and the other parts are
 * filled in later through the setters. The whole row is made clickable.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.view.CircleImage.CircleImageView;

/**
 * 设置行：左边标题（布局里的 android:text），右边依次是小字（setTxtValue）、值（setTextValue）、
 * 头像（setIv_Head，设置后才显示）和右侧图标（默认箭头，setIv_value 换成开关等图标）
 */
public class ValueView extends LinearLayout {
    private TextView tv_title;
    private TextView tv_txt;
    private TextView tv_value;
    private CircleImageView iv_head;
    private ImageView iv_value;

    public ValueView(Context context) {
        this(context, null);
    }

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only horizontal padding is set, so the minimum height alone decides how tall short rows
        // are.
        int pad = dp(15);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(50));
        setClickable(true);

        CharSequence title = null;
        if (attrs != null) {
            // Only android:text is requested, so the array has a single entry at index 0. It is
            // recycled right after reading.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getText(0);
            a.recycle();
        }

        tv_title = new TextView(context);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setText(title);
        // Width 0 with weight 1 makes the title take whatever the other children leave, which
        // pushes them to the right edge.
        addView(tv_title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tv_txt = new TextView(context);
        tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_txt.setTextColor(Color.parseColor("#FF7417"));
        addView(tv_txt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_value = new TextView(context);
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_value.setTextColor(Color.parseColor("#999999"));
        // A single line keeps a long value from making the row taller.
        tv_value.setSingleLine(true);
        LayoutParams valueLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueLp.leftMargin = dp(5);
        addView(tv_value, valueLp);

        iv_head = new CircleImageView(context);
        iv_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // GONE rather than INVISIBLE, so the hidden avatar takes no space.
        iv_head.setVisibility(GONE);
        LayoutParams headLp = new LayoutParams(dp(40), dp(40));
        headLp.leftMargin = dp(5);
        addView(iv_head, headLp);

        iv_value = new ImageView(context);
        iv_value.setImageResource(R.drawable.arrow_feedback);
        LayoutParams ivLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivLp.leftMargin = dp(8);
        addView(iv_value, ivLp);
    }

    private int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 2.75 is 41.25, which becomes
        // 41.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 值 */
    public void setTextValue(String value) {
        tv_value.setText(value);
    }

    public String getValueText() {
        return tv_value.getText().toString();
    }

    /** 值左边的小字（优惠券数） */
    public void setTxtValue(String txt) {
        tv_txt.setText(txt);
    }

    /** 右侧图标 */
    public void setIv_value(int resId) {
        iv_value.setImageResource(resId);
    }

    /** 头像（网络地址） */
    public void setIv_Head(String url) {
        // The avatar slot is shown before the load call, so its space is reserved whether or not
        // loading succeeds.
        iv_head.setVisibility(VISIBLE);
        ImageLoaderUtils.loadBitmap(url, iv_head, R.drawable.head_port);
    }

    /** 头像（选好的图片） */
    public void setIv_Head(Bitmap bitmap) {
        iv_head.setVisibility(VISIBLE);
        iv_head.setImageBitmap(bitmap);
    }
}
