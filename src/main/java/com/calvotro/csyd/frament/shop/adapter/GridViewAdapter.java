/*
 * Fills a grid of category cells, each showing a name and an icon loaded from a URL built by
 * SeverUrl. getView inflates a cell only when no recycled view is offered and caches its child
 * views in a ViewHolder stored as the view's tag. On every call it then rebinds the text, the icon
 * and a click handler from mGridData. Taps on a cell's inner LinearLayout reach the
 * CallBackListener given to setOnItemClickListener as the cell's position.
 */
package com.calvotro.csyd.frament.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CategroyVo;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.CallBackListener;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends ArrayAdapter<CategroyVo> {
    /**
     * Used both as the inflater source and, through the Activity cast in getView, as a
     * precondition that it is an Activity.
     */
    private Context mContext;
    private int layoutResourceId;
    /**
     * Optional; while it is null, taps on cells do nothing.
     */
    private CallBackListener mOnItemClickListener;
    /**
     * Replaced wholesale by setGridData, so getCount and getView always read whichever list was
     * set last.
     */
    private List<CategroyVo> mGridData = new ArrayList<>();

    /**
     * getCount is overridden, so the item count comes from mGridData, the same list getView
     * reads items from.
     */
    public GridViewAdapter(Context mContext, int layoutResourceId, List<CategroyVo> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;

    }

    public void setOnItemClickListener(CallBackListener onItemClickListener){

        mOnItemClickListener = onItemClickListener;

    }

    /**
     * Updates grid data and refresh grid items.
     * @param mGridData
     */
    public void setGridData(ArrayList<CategroyVo> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The cast needs mContext to be an Activity; any other Context throws
            // ClassCastException the first time a cell is inflated.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.tv_item_gv);
            holder.imageView = (ImageView) row.findViewById(R.id.iv_item_gv);
            holder.ll_type = (LinearLayout) row.findViewById(R.id.ll_type);
            // Keeping the holder as the tag lets a recycled cell skip the findViewById lookups on
            // later calls.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        CategroyVo item = mGridData.get(position);
        holder.textView.setText(item.getName());
        // urlType is a static field that other adapters also set, so it is set here right before
        // the join to replace whatever another adapter left in it.
        SeverUrl.urlType = SeverUrl.UrlType.aboutBanner;
        String splitJointUrl = SeverUrl.getSplitJointUrl(item.getIcon());
        // R.drawable.head_port is the placeholder handed to the loader along with the joined icon
        // URL.
        ImageLoaderUtils.loadBitmap(splitJointUrl, holder.imageView, R.drawable.head_port);

        // A fresh listener is attached on every bind, so a recycled cell reports its current
        // position and not the one it was first created for.
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
        return row;
    }

    private class ViewHolder {
        TextView textView;
        ImageView imageView;
        LinearLayout ll_type;
    }
}
