/*
 * Shows a blocking progress indicator whose look is fixed when the dialog is first created, from
 * the three values the constructor stores. The constructor only keeps them. onCreate inflates the
 * layout, picks either a spinning drawable or the stock progress bar, and then shows or hides the
 * caption.
 */
package com.calvotro.csyd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvotro.csyd.R;

/**
 * 加载中的对话框：转动的图片（type 为 "IMG" 时，否则为系统的转圈）和一行文字。
 * 点击外面不会关闭。
 */
public class LoadingDialog extends Dialog {

    private String text;
    private int drawableRes;
    private String type;

    public LoadingDialog(Context context, String text, int drawableRes, String type) {
        super(context, R.style.core_loading_dialog);
        this.text = text;
        this.drawableRes = drawableRes;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);

        ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
        ProgressBar pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        TextView tv_loading = (TextView) findViewById(R.id.tv_loading);

        // Calling equals on the literal lets a null type fall into the progress-bar branch instead
        // of throwing.
        if ("IMG".equals(type)) {
            iv_loading.setImageResource(drawableRes);
            // A pivot at 0.5 of the view's own width and height spins the image about its centre.
            // Each turn takes 1000 ms and repeats forever, and the linear interpolator keeps the
            // speed even across the loop boundary.
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            iv_loading.startAnimation(rotate);
        } else {
            iv_loading.setVisibility(View.GONE);
            pb_loading.setVisibility(View.VISIBLE);
        }

        // isEmpty treats both null and "" as empty, so either one hides the caption row.
        if (TextUtils.isEmpty(text)) {
            tv_loading.setVisibility(View.GONE);
        } else {
            tv_loading.setText(text);
        }
    }
}
