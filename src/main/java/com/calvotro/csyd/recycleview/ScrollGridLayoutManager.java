/*
 * Reporting false from canScrollVertically stops the RecyclerView from handling vertical drags,
 * while horizontal scrolling keeps GridLayoutManager's own behaviour.
 */
package com.calvotro.csyd.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动布局里的网格：自己不纵向滚动，由外层滚动
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
