/*
 * Plays a half-second bounce on a view. It scales both axes together through the same keyframes,
 * then leaves the view at its normal size.
 */
package com.calvotro.csyd.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

//属性动画 的一个方法除了可以移动外还可以做缩放操作
public class ScaleAnimatorUtils {

    public static void setScalse(View view){
        //创建动画集合
        AnimatorSet set = new AnimatorSet();
        // Keyframes overshoot to 1.5, dip to 0.5 and end at 1, so the view always finishes
        // unscaled.
        ObjectAnimator animator_x = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.5F,1.2F, 1F, 0.5F,0.7F,1.f});
        ObjectAnimator animator_y = ObjectAnimator.ofFloat(view,"scaleY",new float[]{1.5F,1.2F,1.f,0.5f,0.7f,1.f});
        //动画形式可以设置，先组装再执行
        set.play(animator_x).with(animator_y);
        //被动画的时间
        set.setDuration(500);
        set.start();

    }
}
