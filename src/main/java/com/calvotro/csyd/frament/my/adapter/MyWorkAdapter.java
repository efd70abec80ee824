/*
 * Lists the user's works using one of two row layouts, chosen by flags given to the constructor.
 * With isSel, a nine-grid holder reports taps on share, create and play to an optional
 * MyItemCallBack with the row position. Otherwise a plain holder is filled, and it receives
 * isflag. Rows come from the public dataList, which addItems extends in place before redrawing
 * every row.
 */
package com.calvotro.csyd.frament.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.viewholder.MyWorkNineViewHolder;
import com.calvotro.csyd.viewholder.MyWorkViewHolder;

import java.util.List;

/**
 * @desc: 我的作品列表适配器
 */
public class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private LayoutInflater mInflater;
    private MyItemCallBack mOnItemClickListener;
    private boolean isSel = false;
    private boolean isflag = false;

    /**
     * Keeps the given list itself. getItemCount calls size on it, so it must not be null.
     */
    public MyWorkAdapter(Context context, List<UcenterUserProductionVo> dataList, boolean isSel, boolean isflag) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.isSel = isSel;
        this.isflag = isflag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Every position reports TYPE_ITEM, so isSel alone picks the holder class.
        // onBindViewHolder casts using the same flag, and the flag cannot change after
        // construction.
        if (viewType == TYPE_ITEM) {
            if (isSel) {
                viewHolder = new MyWorkNineViewHolder(mInflater.inflate(R.layout.item_works_nine, parent, false));
            } else {
                viewHolder = new MyWorkViewHolder(mInflater.inflate(R.layout.item_works, parent, false));
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSel) {
            MyWorkNineViewHolder viewHolder = (MyWorkNineViewHolder) holder;
            viewHolder.UpdateUI(dataList.get(position), position);
            //分享
            viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up when the click happens, so a listener set after
                    // binding still receives clicks.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemShareClick(position);
                    }
                }
            });
            viewHolder.ll_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemCreateClick(position);
                    }
                }
            });
            //播放
            viewHolder.ib_play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemPayClick(position);
                    }
                }
            });
        } else {
            MyWorkViewHolder viewHolder = (MyWorkViewHolder) holder;
            viewHolder.UpdateUI(dataList.get(position), position, isflag);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setItemClickListener(MyItemCallBack listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Appends every item of a non-empty list to dataList and redraws all rows. Null or empty input
     * changes nothing.
     */
    public void addItems(List<UcenterUserProductionVo> data) {
        if (data != null && data.size() > 0 && !data.equals("[]")) {
            for (int i = 0; i < data.size(); i++) {
                dataList.add(data.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public interface MyItemCallBack {
        void OnItemShareClick(int position);

        void OnItemCreateClick(int position);

        void OnItemPayClick(int position);
    }

    public List<UcenterUserProductionVo> dataList;

}
