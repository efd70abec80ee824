/*
 * Shows a dialog with a title, a message, submit and cancel buttons, a coupon row and two tabs,
 * tv_save and tv_qsy. The builder-style setters record values that initView applies during
 * onCreate, so they must be called before the first show. setCouponNum, setUseCoupon and
 * setContent write to views, so onCreate must have run first. Every click goes through onClick to
 * the single OnCloseListener. Cancel and submit go to onClick(dialog, confirm), the coupon row
 * goes to onUseCoupon, and the tabs go to onDownloadQsy or onDownload after their highlight is
 * swapped.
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

public class CommomsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Public so callers can reach the message view directly; it is null until onCreate.
     */
    public TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView tv_qsy;
    private TextView tv_save;
    private ValueView use_coupon;
    private String content;
    private String title;
    private String negativeName;
    private String positiveName;
    private OnCloseListener listener;
    /**
     * Only setShowCoupon changes this, and only to true, which hides the coupon row.
     */
    private boolean isShowCoupon = false;
    private String couponnum = "";


    public CommomsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomsDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomsDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomsDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    protected CommomsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommomsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * There is no call to set it back to false, and it takes effect only at initView.
     */
    public CommomsDialog setShowCoupon() {
        isShowCoupon = true;
        return this;
    }

    /**
     * use_coupon is assigned in initView, so calling this before onCreate throws
     * NullPointerException.
     */
    public void setCouponNum(String num) {
        couponnum = num;
        use_coupon.setTxtValue(num);
    }

    public CommomsDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomsDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public void setUseCoupon(String message) {
        use_coupon.setTextValue(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog_commomed layout must contain the content, title, submit, cancel, tv_qsy,
        // tv_save and use_coupon ids, because initView calls methods on each view it finds.
        setContentView(R.layout.dialog_commomed);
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

        tv_qsy = (TextView) findViewById(R.id.tv_qsy);
        tv_qsy.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        use_coupon = (ValueView) findViewById(R.id.use_coupon);
        // All five clickable views share this dialog as their listener, and onClick tells them
        // apart by view id.
        use_coupon.setOnClickListener(this);

        // True hides the coupon row; the default false shows it.
        if (isShowCoupon)
            use_coupon.setVisibility(View.GONE);
        else use_coupon.setVisibility(View.VISIBLE);

        // With no coupon count set, it shows a fixed prompt through setTextValue; otherwise it
        // shows the count through setTxtValue.
        if (TextUtils.isEmpty(couponnum))
            use_coupon.setTextValue("可使用优惠券");
        else use_coupon.setTxtValue(couponnum);
        contentTxt.setText(content);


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

    /**
     * Needs onCreate to have run, because contentTxt is null before that.
     */
    public void setContent(String message) {
        contentTxt.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                if (listener != null) {
                    listener.onClick(this, false);
                }
                // Cancel reports confirm false and then dismisses. Submit passes true and leaves
                // the dialog open for the listener to close.
                dismiss();
                break;
            }
            case R.id.submit: {
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            }
            case R.id.use_coupon: {
                if (listener != null) {
                    listener.onUseCoupon(this);
                }
                break;
            }
            case R.id.tv_qsy: {
                // The clicked tab gets the selected drawable and white text, and the other tab
                // gets the white drawable and tv_pay text. After any tab click, exactly one tab
                // looks selected.
                tv_qsy.setBackgroundResource(R.drawable.bg_dialog_righttop_sel);
                tv_qsy.setTextColor(getContext().getResources().getColor(R.color.white));
                tv_save.setBackgroundResource(R.drawable.bg_dialog_lefttop_white);
                tv_save.setTextColor(getContext().getResources().getColor(R.color.tv_pay));
                if (listener != null) {
                    listener.onDownloadQsy();
                }
                break;
            }
            case R.id.tv_save: {
                tv_save.setBackgroundResource(R.drawable.bg_dialog_lefttop_sel);
                tv_save.setTextColor(getContext().getResources().getColor(R.color.white));
                tv_qsy.setBackgroundResource(R.drawable.bg_dialog_righttop_white);
                tv_qsy.setTextColor(getContext().getResources().getColor(R.color.tv_pay));
                if (listener != null) {
                    listener.onDownload();
                }
            }
            // This break sits outside the case block but still ends the switch.
            break;
        }
    }


    public interface OnCloseListener {
        /**
         * confirm is true for submit and false for cancel; only cancel dismisses the dialog
         * itself.
         */
        public void onClick(Dialog dialog, boolean confirm);

        public void onUseCoupon(Dialog dialog);

        public void onDownloadQsy();

        public void onDownload();
    }

}
