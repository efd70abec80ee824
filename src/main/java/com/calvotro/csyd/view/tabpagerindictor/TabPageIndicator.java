/*
 * Tab strip for a ViewPager that builds one TextView per page and draws the indicator, dividers
 * and bottom line itself in onDraw. setViewPager registers an internal listener and then rebuilds
 * the tabs, so it must come before notifyDataSetChanged, which reads the pager. The listener
 * records position and offset for the moving indicator, recolours and centres the selected tab,
 * and forwards every callback to an optional delegate. IndicatorMode decides whether tabs share
 * the width equally and whether the indicator spans the whole tab or only its text.
 */
package com.calvotro.csyd.view.tabpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：一排标题（取 PagerAdapter.getPageTitle），点击切页，
 * 当前页下方画指示条，标题之间画分隔线，底部画一条底线
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * WEIGHT：各标题平分宽度；NOWEIGHT：标题按文字宽度排开，可横向滚动。
     * EXPAND：指示条与整个标题等宽；NOEXPAND：指示条与文字等宽。
     */
    public enum IndicatorMode {
        /**
         * Equal-width tabs, with an indicator as wide as the text.
         */
        MODE_WEIGHT_NOEXPAND_SAME(true, false),
        /**
         * Content-width tabs, with an indicator as wide as the whole tab. This is the default.
         */
        MODE_NOWEIGHT_EXPAND_SAME(false, true);

        final boolean weight;
        final boolean expand;

        IndicatorMode(boolean weight, boolean expand) {
            this.weight = weight;
            this.expand = expand;
        }
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    /**
     * Gets each pager callback after this view has updated itself, because the pager itself only
     * calls the internal listener.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    private IndicatorMode indicatorMode = IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME;
    /**
     * The page scrolled from and the fraction of the way to the next page. Together they place the
     * indicator between two tabs.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page whose title uses the selected colour. It changes on selection, not while dragging.
     */
    private int selectedPosition = 0;

    private int indicatorColor = Color.parseColor("#FF7417");
    private int underlineColor = Color.parseColor("#EEEEEE");
    private int dividerColor = Color.parseColor("#EEEEEE");
    private int textColor = Color.parseColor("#333333");
    private int textColorSelected = Color.parseColor("#FF7417");
    private int textSize;
    private int dividerPadding;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerWidth;
    private final int tabPadding;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the full width when the tabs are narrower than the view,
        // which equal-width tabs need.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, so without this the indicator and lines would not
        // appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels with rounding: at density 3 the indicator is 6 px high
        // and the text is 45 px.
        indicatorHeight = (int) (2 * density + 0.5f);
        underlineHeight = (int) (1 * density + 0.5f);
        dividerWidth = (int) (1 * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
        dividerPadding = (int) (12 * density + 0.5f);
        textSize = (int) (15 * density + 0.5f);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first stops repeated calls with the same pager from registering the listener
        // twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按 adapter 重建标题
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gets an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text, so the tab still exists and can still be clicked.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a final copy of the loop index, so each tab switches to its own
                    // page.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Syncs both the selection and the indicator with the pager before any scroll callback
        // arrives.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Layout params are rebuilt on every call, so switching modes at runtime reflows the
            // existing tabs.
            if (indicatorMode.weight) {
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            } else {
                tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // The size is in pixels, matching setTextSize, which also takes pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** 分隔线上下留白（像素） */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
        updateTabStyles();
    }

    /** 文字大小（像素） */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // With no tabs there is nothing to place, and the indexing below needs at least one tab.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 底线
        paint.setColor(underlineColor);
        // The underline spans the container, which can be wider than this view when the tabs
        // scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        // 指示条：在当前页与下一页之间按滑动比例插值
        float[] current = indicatorBounds(Math.min(currentPosition, tabCount - 1));
        float left = current[0];
        float right = current[1];
        // On the last tab there is no next tab, so the indicator stays where it is.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            // Linear interpolation: with the current tab at 0..200, the next at 200..400 and an
            // offset of 0.25, the indicator covers 50..250.
            left = currentPositionOffset * next[0] + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next[1] + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        // 分隔线
        paint.setColor(dividerColor);
        // There is one divider fewer than there are tabs. Each sits at a tab's right edge, inset
        // by dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
        }
    }

    private float[] indicatorBounds(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (!indicatorMode.expand) {
            // Measured with the tab's own paint, so the width matches the drawn text size.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        return new float[]{left, right};
    }

    private void scrollToChild(int position) {
        // Positions with no matching tab are ignored.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab: with the tab's left at 600, a tab width of 200 and a view width of
        // 1000, scrollX becomes 200.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called many times during a swipe. Each call repaints so the indicator follows the
            // finger.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection colours change at once, even while the swipe is still settling.
            selectedPosition = position;
            updateTabStyles();
            scrollToChild(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the position is re-read and the offset cleared, so the
                // indicator lands exactly on the current tab.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
