/*
 * Holds the item source for list adapters and counts it, leaving view creation and binding to
 * subclasses. Each constructor sets one source, a List or a String array, and the count uses the
 * list whenever it is set.
 */
package com.calvotro.csyd.frament.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器的基类：子类只写 onCreateViewHolder 和 onBindViewHolder。
 * 保存的是调用方传进来的那个 List（或数组），不复制，addItems 也加进同一个 List。
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List mDataList;
    protected Object[] mDataArray;

    public BaseRecyclerAdapter(Context context, List dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public BaseRecyclerAdapter(Context context, String[] dataArray) {
        this.mContext = context;
        this.mDataArray = dataArray;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        // With neither source set the count is 0, so an adapter built with null shows an empty
        // list.
        return mDataArray == null ? 0 : mDataArray.length;
    }

    @SuppressWarnings("unchecked")
    public void addItems(List items) {
        // This needs an adapter built with a List. notifyDataSetChanged redraws every row, not
        // just the appended ones.
        mDataList.addAll(items);
        notifyDataSetChanged();
    }
}
