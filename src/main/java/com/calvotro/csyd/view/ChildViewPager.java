/*
 * Sizes a ViewPager to the natural height of one chosen page instead of filling the height it is
 * given. resetHeight records the page and requests a layout. onMeasure then finds that page among
 * the children by its horizontal position and measures it without a height limit.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在 ScrollView 里的 ViewPager：高度取当前页内容的高度（resetHeight 选页）
 */
public class ChildViewPager extends ViewPager {
    /**
     * Index of the page whose height sets the pager's height; it starts at 0.
     */
    private int current;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 把高度改成第 position 页内容的高度
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View page = findPage(current);
        if (page != null) {
            // UNSPECIFIED lets the page report its full content height, which then becomes an
            // EXACTLY spec that includes the vertical padding.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = page.getMeasuredHeight();
        } else {
            // 还没排过版，不知道哪个子 View 是当前页：取最高的一页
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (((LayoutParams) child.getLayoutParams()).isDecor) {
                    continue;
                }
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // A height of 0 leaves the incoming spec unchanged, so an empty pager measures as its
        // parent allows.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * ViewPager 把第 n 页排在 n 个页宽之外，按子 View 的位置找出第 position 页
     */
    private View findPage(int position) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is 0, so no page can be found and the tallest page is
        // used instead.
        if (pageWidth <= 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int offset = child.getLeft() - getPaddingLeft();
            // The page index is the left edge divided by the page width plus margin, rounded. For
            // example, width 1000, margin 20 and a left edge of 2040 with no padding give page 2.
            if (Math.round(offset / (float) (pageWidth + getPageMargin())) == position) {
                return child;
            }
        }
        return null;
    }
}
