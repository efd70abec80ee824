/*
 * A focusable popup that inflates a layout with positive and cancel text buttons, sends both
 * clicks to one caller-supplied listener, and wraps its content over a translucent black
 * background. After setup, the constructor measures the content once to cache its natural width
 * and height.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.R;

public class LittlePopupWindow extends PopupWindow {
    private TextView positive, cancel;
    private final View mMenuView;
    // PopupWindow大小
    private int width;
    private int height;

    public LittlePopupWindow(Context context, View.OnClickListener itemsOnClicks) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.little_popwindow, null);
        positive = (TextView) mMenuView
                .findViewById(R.id.positive);
        cancel = (TextView) mMenuView
                .findViewById(R.id.cancel);

        // 按钮点击监听
        positive.setOnClickListener(itemsOnClicks);
        // Both buttons share one listener, so the caller must tell them apart by view id.
        cancel.setOnClickListener(itemsOnClicks);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 半透明黑色背景
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(cd);

        mandatoryDraw();
    }

    // 执行测量
    private void mandatoryDraw() {
        // UNSPECIFIED for both specs lets the content take its natural size with no parent limit,
        // so the size is known before the popup is shown.
        mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = mMenuView.getMeasuredWidth();
        height = mMenuView.getMeasuredHeight();
    }
}
