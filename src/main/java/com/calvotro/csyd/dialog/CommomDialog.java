/*
 * Shows a confirm dialog with a title, a message, submit and cancel buttons and an optional coupon
 * row. The builder-style setters only store values in fields, and initView copies them into the
 * views when onCreate runs, so they must be called before the dialog is first shown. setMessage,
 * setUseCoupon and setCouponNums write to views directly, so onCreate must have run first. Submit
 * and the coupon row both report to OnCloseListener.onSubmit, with true and false. Cancel notifies
 * OnCloseActivityListener and then dismisses.
 */
package com.calvotro.csyd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.view.ValueView;

public class CommomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private ValueView use_coupon;
    private String content;
    private String title;
    private String submit = "";
    private String cannel = "";
    private String negativeName;
    private String positiveName;
    private OnCloseListener listener;
    private OnCloseActivityListener closelistener;
    /**
     * True hides both the coupon row and v_show; the default false shows both.
     */
    private boolean isShowCoupon = false;
    private String couponnum = "";
    private View v_show;

    /**
     * Chainable, but it takes effect only when initView runs, so call it before show.
     */
    public CommomDialog setShowCoupon(boolean is) {
        isShowCoupon = is;
        return this;
    }
    public CommomDialog setCouponNum(String num) {
        couponnum = num;
        return this;
    }
    /**
     * Unlike setCouponNum, this writes straight into use_coupon, which stays null until onCreate,
     * so calling it earlier throws NullPointerException.
     */
    public void setCouponNums(String num) {
        couponnum = num;
        use_coupon.setTxtValue(num);
    }

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, String content) {
        // Uses the app's R.style.dialog theme as the fixed theme.
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public void setOnCloseActivity(OnCloseActivityListener listener) {
        this.closelistener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setSubmit(String submit) {
        this.submit = submit;
        return this;
    }

    public CommomDialog setCannel(String cannel) {
        this.cannel = cannel;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    /**
     * contentTxt is assigned only in initView, so calling this before onCreate throws
     * NullPointerException.
     */
    public void setMessage(String content) {
        contentTxt.setText(content);
    }

    public void setUseCoupon(String message) {
        use_coupon.setTextValue(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touches outside the dialog do not close it, so the buttons decide how it ends.
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {

        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        use_coupon = (ValueView) findViewById(R.id.use_coupon);
        use_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false lets the listener tell a coupon-row click from the submit button,
                // which passes true.
                if (listener != null) listener.onSubmit(CommomDialog.this,false);
            }
        });
        v_show = (View) findViewById(R.id.v_show);

        if (isShowCoupon){
            use_coupon.setVisibility(View.GONE);
            v_show.setVisibility(View.GONE);
        }else {
            use_coupon.setVisibility(View.VISIBLE);
            v_show.setVisibility(View.VISIBLE);
        }

        // With no coupon count set, it shows a fixed prompt through setTextValue; otherwise it
        // shows the count through setTxtValue.
        if (TextUtils.isEmpty(couponnum))
            use_coupon.setTextValue("可使用优惠券");
        else use_coupon.setTxtValue(couponnum);

        contentTxt.setText(content);


        // The title and button texts are replaced only when a non-empty value was set; otherwise
        // the layout's own text stays.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (closelistener != null) {
                    closelistener.onClick(this);
                }
                // Cancel always dismisses after notifying closelistener. Submit below does not
                // dismiss, so closing after submit is up to the listener.
                dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onSubmit(this,true);
                }
                break;
        }
    }

    public interface OnCloseActivityListener {
        public void onClick(Dialog dialog);
    }

    /**
     * 点击监听
     */
    public interface OnCloseListener {
        public void onClick(Dialog dialog, int confirm);

        /**
         * isClickSubmit is true for the submit button and false for the coupon row.
         */
        public void onSubmit(Dialog dialog, boolean isClickSubmit);
    }

}
