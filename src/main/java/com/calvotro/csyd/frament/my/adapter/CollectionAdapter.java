/*
 * Binds each collected video to a row showing its cover, title, template number, play time,
 * collect time, and either a free tag or a price in cloud coins. Taps on the cover, cancel and
 * edit views go to a MyItemClickListener along with the row position. Cancel also removes the row
 * from the list that the adapter shares with its caller. Removing the only remaining item posts
 * REMOVE_ALL through NotificationCenter.
 */
package com.calvotro.csyd.frament.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.MyItemClickListener;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.List;

/**
 * @desc: 收藏列表
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private MyItemClickListener mOnItemClickListener;
    /**
     * The constructor keeps the caller's list itself, so removals made by Remove show up in the
     * caller's list too.
     */
    private final List<CmsVideoTemplateVO> dataObject;

    public CollectionAdapter(Context context, List<CmsVideoTemplateVO> dataObject) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dataObject = dataObject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CmsVideoTemplateVO videoTemplateDetailsVo = dataObject.get(position);
        final String videoTemplateId = videoTemplateDetailsVo.getTemplateId();
        final String htThreeCategoryName = videoTemplateDetailsVo.getVideoTitle();
        String collectionTime = videoTemplateDetailsVo.getCollectTime();
        String videoPrice = videoTemplateDetailsVo.getVideoPrice();
        // videoPrice must be an integer string, or parseInt throws. For example, "0" shows the
        // free tag and hides the price, while "12" hides the tag and shows "￥: 12 云币".
        if (Integer.parseInt(videoPrice) <= 0) {          //影片的收藏价格为0元显示为免费，收藏价格大于0显示为价格加云币
            holder.free.setVisibility(View.VISIBLE);//免费
            holder.cloudmoney.setVisibility(View.GONE);
        } else if (Integer.parseInt(videoPrice) > 0) {           //显示价格
            holder.free.setVisibility(View.GONE);//免费
            holder.cloudmoney.setVisibility(View.VISIBLE);
            holder.cloudmoney.setText("￥: " + videoPrice + " 云币");
        }
        holder.typethreename.setText(videoTemplateDetailsVo.getVideoTitle());
        holder.videoId.setText("" + videoTemplateDetailsVo.getTemplateNumber());
        holder.videomaxtime.setText("时长 : " + videoTemplateDetailsVo.getVideoPlayTime());
        // collectionTime must parse as a long. When it is empty, the time is cleared.
        if (!TextUtils.isEmpty(collectionTime)) {
            holder.time.setText(TimeUtils.formatTimeToYM(Long.parseLong(collectionTime)));
        } else {
            holder.time.setText("");
        }

        String coverurl = videoTemplateDetailsVo.getVideoCoverUrl();
        // Sets the static url type on SeverUrl before building the cover address. The setting is
        // shared with every other user of that class.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        String coverUrl = SeverUrl.getSplitJointUrl(coverurl);
        ImageLoaderUtils.loadBitmap(coverUrl, holder.iv_video_common, R.drawable.head_portraits);
        // Listeners are attached only if a listener was set before this row was bound. position is
        // captured at bind time, and after a removal notifyDataSetChanged rebinds the rows with
        // current positions.
        if (mOnItemClickListener != null) {
            holder.iv_video_common.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemClick(position);
                }
            });
            holder.quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The template id goes to the listener before the row is removed locally, so
                    // the listener runs while the item is still in the list.
                    mOnItemClickListener.OnItemClick(position, videoTemplateId);
                    Remove(position);
                }
            });
            holder.Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemClick(position, videoTemplateId, htThreeCategoryName);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView iv_video_common;
        TextView typethreename;
        TextView videomaxtime;
        TextView cloudmoney;
        TextView videoId;
        TextView time;
        TextView Edit;
        TextView quxiao;
        TextView free;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_common = (RoundAngleImageView) itemView.findViewById(R.id.iv_video_cover);
            typethreename = (TextView) itemView.findViewById(R.id.typethreename);
            videomaxtime = (TextView) itemView.findViewById(R.id.videomaxtime);
            cloudmoney = (TextView) itemView.findViewById(R.id.cloudmoney);
            videoId = (TextView) itemView.findViewById(R.id.videoId);
            time = (TextView) itemView.findViewById(R.id.time);
            Edit = (TextView) itemView.findViewById(R.id.Edit);
            quxiao = (TextView) itemView.findViewById(R.id.quxiao);
            free = (TextView) itemView.findViewById(R.id.free);
        }
    }

    //删除集合修改UI
    public void Remove(int index) {
        // An index equal to the size only redraws. An index inside the list removes that item, and
        // if it was the only one, REMOVE_ALL is posted before the list empties. For example, one
        // item and index 0 sends the notification and leaves an empty list. An index above the
        // size does nothing.
        if (dataObject.size() == index) {
            notifyDataSetChanged();
        } else if (dataObject != null && dataObject.size() > index) {
            if (dataObject.size() == 1) {
                NotificationCenter.defaultCenter.postNotification(NotificationKey.REMOVE_ALL);
            }
            dataObject.remove(index);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(MyItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Logs the whole list every time RecyclerView asks for the count.
        Log.d("mProductData", String.valueOf(dataObject));
        return dataObject == null ? 0 : dataObject.size();
    }
}
