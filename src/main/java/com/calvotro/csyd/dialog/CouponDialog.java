/*
 * Shows a dialog that asks for a redemption code and passes the trimmed text, with a confirm flag,
 * to an OnCloseListener. The chained setters only store values. onCreate, which runs on the first
 * show(), reads them to hide an empty title or content and, in message mode, the input and the
 * cancel button. Cancel reports false and closes the dialog itself, while submit reports true and
 * leaves the dialog open.
 */
package com.calvotro.csyd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.csyd.R;

/**
 * 兑换码对话框：输入兑换码后确定；isShow() 后只显示 content 和确定按钮。
 * 设置项要在 show() 之前调用。
 */
public class CouponDialog extends Dialog implements View.OnClickListener {

    private String content;
    private String title;
    /** 只显示消息 */
    private boolean isMessage = false;
    /**
     * May be null. In that case submit does nothing, and cancel only dismisses the dialog.
     */
    private OnCloseListener listener;
    private EditText et_coupon_code;

    public CouponDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Takes a String, so a call with a String picks this overload and stores the title for
     * onCreate instead of setting Dialog's own window title.
     */
    public CouponDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CouponDialog isShow() {
        isMessage = true;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        // Touches outside the window do not close it, so the two buttons remain the way to answer.
        setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) findViewById(R.id.title);
        TextView contentTxt = (TextView) findViewById(R.id.content);
        et_coupon_code = (EditText) findViewById(R.id.et_coupon_code);
        TextView cancelTxt = (TextView) findViewById(R.id.cancel);
        TextView submitTxt = (TextView) findViewById(R.id.submit);
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);

        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentTxt.setVisibility(View.GONE);
        } else {
            contentTxt.setText(content);
        }
        // In message mode the input is hidden, but onClick still reads it and passes its current
        // text, normally "".
        if (isMessage) {
            et_coupon_code.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, et_coupon_code.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true, et_coupon_code.getText().toString().trim());
                }
                // The dialog stays shown. The listener receives it as the first argument and must
                // call dismiss() to close it.
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String couponnum);
    }
}
