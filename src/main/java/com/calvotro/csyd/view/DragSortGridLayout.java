/*
 * Lays out a list of strings as equal-width TextView tiles in a five-column grid, animates
 * additions and removals over 150 ms, and reports a tap on a tile through a listener with that
 * tile's text. setItems rebuilds the grid by calling addItem for each string; addItem builds the
 * tile with createTextView and sizes it from the screen width. getSortItems reads the tiles back
 * in their current child order. onClick and getSortItems cast children to TextView, so the grid
 * expects only TextView children.
 */
package com.calvotro.csyd.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;

import java.util.ArrayList;
import java.util.List;

public class DragSortGridLayout extends GridLayout implements View.OnClickListener {
    private boolean mAllow;
    OnItemClickListener mOnItemClickListener;

    @Override
    public void onClick(View v) {
        // Each tile made in addItem registers this layout as its click listener; when no listener
        // is set, the tap is ignored.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(v, ((TextView) v).getText().toString());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String msg);
    }

    public DragSortGridLayout(Context context) {
        super(context);
        init();
    }

    public DragSortGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // addItem divides the screen width by this count, so changing it resizes every tile added
        // afterwards.
        setColumnCount(5);
        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setDuration(150);
        setLayoutTransition(mTransition);
    }

    /**
     * Replaces all tiles; a null or empty list leaves the grid empty, and list order becomes grid
     * order, filling rows of five left to right.
     */
    public void setItems(List<String> items) {
        // 清除全部子View
        removeAllViews();
        // 判空
        if (items != null && !items.isEmpty()) {
            // 遍历添加子View
            for (String item : items)
                addItem(item);
        }
    }

    public List<String> getSortItems() {
        List<String> result = new ArrayList<String>();
        // Reads children by index so the result follows on-screen order; any child that is not a
        // TextView would throw ClassCastException here.
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView child = (TextView) this.getChildAt(i);
            result.add(child.getText().toString());
        }
        return result;
    }

    public void addItem(String item) {
        // 创建一个TextView
        TextView tv = createTextView(item);
        // 为了把tv加入到GridView中 需要定义它的LayoutParams
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        // 计算tv的宽度 按屏幕宽度除以列数,再减去边距
        int mscreenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        // Tile width is the screen width divided by the column count, minus both 5dp margins and a
        // further 10 px; e.g. 1080 px at density 3 gives padding 15, so 1080/5 - 30 - 10 = 176 px.
        lp.width = mscreenWidth / getColumnCount() - padding * 2 - 10;
        lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(lp);
        // Margins are set after setLayoutParams, which still works because the view holds this
        // same lp object and addView runs afterwards.
        lp.setMargins(padding, padding, padding, padding);
        // 将tv加入容器
        addView(tv);
        tv.setOnClickListener(this);
    }

    public void setAllowDrag(boolean pAllow) {
        mAllow = pAllow;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 创建一个TextView
     *
     * @param item 字段名称
     * @return 新生成的TextView
     */
    private TextView createTextView(String item) {
        // The same 5dp used for margins in addItem becomes the inner padding; text size 15 is in
        // sp, the default unit of setTextSize.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        TextView result = new TextView(getContext());
        result.setTextSize(15);
        result.setGravity(Gravity.CENTER);
        result.setPadding(padding, padding, padding, padding);
        result.setText(item);
        result.setBackgroundResource(R.drawable.dsgl_tv_bg_normal);

        return result;
    }
}
