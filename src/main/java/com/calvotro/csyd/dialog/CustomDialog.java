/*
 * Builds a modal prompt filled in through chained setters, each returning the same dialog so calls
 * can be strung together before show(). The constructor inflates the layout and looks up all five
 * views once, so any setter can be called straight after construction. setView swaps the frame's
 * single child, and both button setters go through one helper that shows the button and wraps the
 * caller's listener.
 */
package com.calvotro.csyd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;

/**
 * 提示对话框：标题、内容、可选的自定义视图和取消/确定按钮。按钮先关闭对话框，再调用监听（可为 null）。
 * 只显示设置过的按钮。
 */
public class CustomDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_message;
    private FrameLayout fl_view;
    private TextView tv_negative;
    private TextView tv_positive;

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_custom);
        // Only touches outside are blocked; the back key can still cancel, because setCancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
        tv_title = (TextView) findViewById(R.id.tv_custom_title);
        tv_message = (TextView) findViewById(R.id.tv_custom_message);
        fl_view = (FrameLayout) findViewById(R.id.fl_custom_view);
        tv_negative = (TextView) findViewById(R.id.tv_custom_negative);
        tv_positive = (TextView) findViewById(R.id.tv_custom_positive);
    }

    public CustomDialog setTitles(String title) {
        tv_title.setText(title);
        return this;
    }

    public CustomDialog setMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    public CustomDialog setView(View view) {
        // Clearing first keeps at most one custom child, so a second setView replaces the first
        // instead of stacking under it.
        fl_view.removeAllViews();
        fl_view.addView(view);
        fl_view.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(tv_negative, text, listener);
        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(tv_positive, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a null listener still closes the dialog,
                // and a non-null one runs with this dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
