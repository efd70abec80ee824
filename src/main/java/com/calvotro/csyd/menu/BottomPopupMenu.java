/*
 * A singleton popup menu for publishing. _show builds a new layout and PopupWindow on each call
 * and wires the click listeners. It then shows the window at the bottom, above the offset from
 * PointUtils, rotates the main icon to 135 degrees and slides three entries up. Tapping the main
 * button reverses this and dismisses 300 ms later. Tapping the background dismisses at once.
 * Tapping any other entry passes its PublishType code to the registered ClickMenuListener.
 */
package com.calvotro.csyd.menu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.R;
import com.calvotro.csyd.enums.PublishType;
import com.calvotro.csyd.utils.PointUtils;

public class BottomPopupMenu {
    private static final String TAG = "PopupMenuUtil";
    /**
     * Root of the inflated layout, replaced on each _createView.
     */
    private View rootVew;
    /**
     * 弹窗
     */
    private PopupWindow popupWindow;

    /**
     * 弹窗父布局
     */
    private RelativeLayout mLayout;
    /**
     * 转场逻辑布局
     */
    private LinearLayout rlClick;
    /**
     * 转场按钮
     */
    private ImageView ivBtn;
    private LinearLayout mLayoutArticle;
    private LinearLayout mLayoutWorks;
    private LinearLayout mLayoutTopic;
    /**
     * 创作按钮
     */
    private TextView tvCreation;

    /**
     * The JVM creates INSTANCE once, when getInstance first loads this holder class.
     */
    private static class MenuUtilHolder {
        public static BottomPopupMenu INSTANCE=new BottomPopupMenu();
    }

    public static BottomPopupMenu getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    /**
     * action
     */
    ClickMenuListener listener;

    /**
     * 弹窗动画rise参数
     */
    float[] animatorProperty = null;
    /**
     * These are computed in pixels on the first _createView and kept afterwards. top is the
     * slide-down distance on close; bottom is the start offset of the open animation.
     */
    int top = 0, bottom = 0;

    Toast toast = null;

    /**
     * 根据资源ID生成内容
     *
     * @param context
     */
    private void _createView(final Context context) {
        // A new view and window are built on every _show, replacing the ones held before.
        rootVew = LayoutInflater.from(context).inflate(R.layout.layout_publish, null);
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置外部触摸和返回键无效
        popupWindow.setFocusable(false);
        // 允许弹窗超出屏幕边界
        popupWindow.setClippingEnabled(false);
        // A background drawable is needed for setOutsideTouchable to close the popup on outside
        // taps on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// pop关闭点击外部屏幕
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // At density 2.0, top = (int)(800.5) = 800 and bottom = (int)(420.5) = 420. The keyframes
        // are then 420, 60, -30, -30, 0: the entries rise from 420 px below, overshoot 30 px up,
        // then settle.
        if (animatorProperty == null) {
            top = dip2px(context, 400f);
            bottom = dip2px(context, 210f);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        initLayout(context);

    }

    /**
     * Rounds by adding 0.5 before truncating, which is correct only for non-negative results. At
     * density 1.5, 210 dp gives 315.5, which becomes 315.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Call only after rootVew is inflated. Code -1 is kept for the background, which closes the
     * popup directly.
     */
    private void initLayout(Context context) {
        rlClick = rootVew.findViewById(R.id.layout_main_publish);
        mLayout = rootVew.findViewById(R.id.layout_bg);
        ivBtn = (ImageView) rootVew.findViewById(R.id.tab_post_icon);
        mLayoutArticle = rootVew.findViewById(R.id.layout_article);
        mLayoutWorks = rootVew.findViewById(R.id.layout_works);
        mLayoutTopic = rootVew.findViewById(R.id.layout_topic);

        // 点击弹层外部监听
        mLayout.setOnClickListener(new MViewClick(-1, context));
        // 创作创作入口
        rlClick.setOnClickListener(new MViewClick(PublishType.ADD.getCode(), context));
        // 创作入口
        mLayoutArticle.setOnClickListener(new MViewClick(PublishType.WORKS.getCode(), context));
        // 录制
        mLayoutWorks.setOnClickListener(new MViewClick(PublishType.PHOTOGRAPH.getCode(), context));
        // 选取入口
        mLayoutTopic.setOnClickListener(new MViewClick(PublishType.MODLETYPE.getCode(), context));
    }

    private void _openPopupWindowAction() {
        // The icon turns 135 degrees in 200 ms, and _rlClickAction turns it back.
        ObjectAnimator anim = ObjectAnimator.ofFloat(ivBtn, "rotation", 0, 135);
        anim.setDuration(200);
        anim.start();

        // All three entries share one keyframe array and duration, so they move together.
        _startAnimation(mLayoutArticle, 430, animatorProperty);
        _startAnimation(mLayoutWorks, 430, animatorProperty);
        _startAnimation(mLayoutTopic, 430, animatorProperty);
    }

    /**
     * 转场点击事件
     */
    public void _rlClickAction() {
        // Guards calls made before _show has built the views.
        if (ivBtn == null || rlClick == null) {
            return;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(ivBtn, "rotation", 135, 0);
        anim.setDuration(300);
        anim.start();
        // Entries slide down by top pixels in 150 ms. The dismissal waits 300 ms, matching the
        // reverse rotation.
        _closeAnimation(mLayoutArticle, 150, top);
        _closeAnimation(mLayoutWorks, 150, top);
        _closeAnimation(mLayoutTopic, 150, top);
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                _close();
            }
        }, 300);
    }

    /**
     * context must be an Activity, or the cast throws. Because _createView runs first, the
     * isShowing check always tests the newly built window.
     */
    public void _show(final Context context, View view) {
        _createView(context);

        Activity activity = (Activity) context;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Point xy = PointUtils.getNavigationBarSize(context);
            Log.e("==xy==", xy.x+" - "+xy.y);

            // Offsets the window upward from the bottom edge by the y of the point from
            // getNavigationBarSize.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, xy.y);
            _openPopupWindowAction();
        }
    }

    /**
     * The window is set to null so _isShowing reports false afterwards.
     */
    public void _close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean _isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * 关闭时动画
     */
    private void _closeAnimation(View view, int duration, int starting) {
        // The motion is relative to the laid-out position, from 0 down to starting pixels.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, starting);
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * 开启时的动画
     */
    private void _startAnimation(View view, int duration, float[] value) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", value);
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * 点击事件
     */
    private class MViewClick implements View.OnClickListener {

        /**
         * A PublishType code, or -1 for the background.
         */
        public int index;
        public Context context;

        public MViewClick(int index, final Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // ADD closes with animation, and -1 closes at once. Any other code goes to the
            // listener, if one is set, and the popup stays open.
            if (index == PublishType.ADD.getCode()) {
                // 按钮动画
                _rlClickAction();
            } else if (index == -1) {
                // 关闭弹窗
                _close();
            } else {
                if (listener != null) {
                    listener.onClick(index);
                }
            }
        }

    }

    /**
     * 菜单项点击回调
     */
    public interface ClickMenuListener {
        /**
         * Receives the PublishType code of the tapped entry.
         */
        public void onClick(int index);
    }

    /**
     * 设置菜单点击监听
     */
    public void setClickMenuListener(ClickMenuListener listener) {
        // Replaces any earlier listener. Passing null turns off forwarding for entry taps.
        this.listener = listener;
    }

}
