/*
 * Builds a drop-down menu whose content is a vertical LinearLayout that grows by one centred
 * TextView per added ActionItem. Items are only ever appended, so the position handed to the click
 * callback is both the item's index in mActionItems and its row in the list. Tapping a row closes
 * the popup first and then reports the item and its position. The popup is focusable and
 * outside-touchable, so touches outside it close it.
 */
package com.calvotro.csyd.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.bean.ActionItem;

import java.util.ArrayList;

/**
 * 标题栏下拉菜单：在锚点下方列出 ActionItem，点一项后关闭并回调
 */
public class TitlePopup extends PopupWindow {
    private final Context mContext;
    private final LinearLayout mList;
    /**
     * Parallel to mList's children: entry i is shown as row i.
     */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        setContentView(mList);
    }

    public void addAction(ActionItem action) {
        // A null action is skipped entirely, so it adds no row and uses up no position.
        if (action != null) {
            mActionItems.add(action);
            // The position is the size after adding minus one, so the third item added gets
            // position 2.
            addItemView(action, mActionItems.size() - 1);
        }
    }

    private void addItemView(final ActionItem item, final int position) {
        // Density turns the dp paddings into pixels, truncated by the int cast: at density 1.5, 30
        // dp becomes 45 px and 10 dp becomes 15 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mContext);
        tv.setText(item.mTitle);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (30 * density), (int) (10 * density), (int) (30 * density), (int) (10 * density));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes even when no listener is set, and the callback always runs with
                // the menu already closed.
                dismiss();
                if (mItemOnClickListener != null) {
                    // The listener is read at tap time, so setItemOnClickListener may be called
                    // before or after the items are added.
                    mItemOnClickListener.onItemClick(item, position);
                }
            }
        });
        mList.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示在锚点下方，靠右对齐
     */
    public void show(View anchor) {
        // With Gravity.END the popup's end edge lines up with the anchor's end edge, so a popup
        // wider than the anchor extends toward the start side.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
