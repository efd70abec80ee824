/*
 * Binds video templates for the shared page into a RecyclerView. Each row shows a cover, number,
 * duration, make count, title and price. Rows come from R.layout.item_rv_shared_videoinfo, and
 * ViewHolder finds their views once. onBindViewHolder fills the views from the item at the given
 * position. It also forwards taps as a position and template id to the OnAdVideoItemClickListener,
 * ignoring fast repeats.
 */
package com.calvotro.csyd.frament.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.OnAdVideoItemClickListener;
import com.calvotro.csyd.utils.ClickUtils;

import java.util.List;

/**
 * Shared点击之后跳转的页面的适配器
 */
public class SharedAdapter extends RecyclerView.Adapter<SharedAdapter.ViewHolder> {
    /**
     * Final reference to the caller's list; the adapter keeps no copy, so changes to the list show
     * up after the caller notifies the adapter.
     */
    private final List<CmsVideoTemplateVO> mSharedData;
    private LayoutInflater mInflater;
    private OnAdVideoItemClickListener mOnItemClickListener;

    /**
     * Needs to be set before binding; rows bound while it is null never get a tap handler.
     */
    public void setAdVideoOnItemClickListener(OnAdVideoItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SharedAdapter(Context context, List<CmsVideoTemplateVO> datats) {
        this.mInflater = LayoutInflater.from(context);
        mSharedData = datats;
    }

    @Override
    public int getItemCount() {
        return mSharedData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_rv_shared_videoinfo, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so the tap handler created below reports the id of the item bound at
        // this position.
        final CmsVideoTemplateVO videoTemplateShowVo = mSharedData.get(position);
        final String videoTemplateId = videoTemplateShowVo.getTemplateId();

        String coverurl = videoTemplateShowVo.getVideoCoverUrl();
        // urlType is a static field that other adapters change too, so it is set just before the
        // join so that the photo type is used.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        String coverUrl = SeverUrl.getSplitJointUrl(coverurl);
        // head_portraits is the placeholder shown until the joined cover URL has loaded.
        ImageLoaderUtils.loadBitmap(coverUrl, holder.iv_video_cover, R.drawable.head_portraits);

        // Concatenating "" makes a String of the template number. A bare int passed to setText
        // would be treated as a resource id.
        holder.tv_video_number.setText(videoTemplateShowVo.getTemplateNumber() + "");
        holder.tv_video_duration.setText(videoTemplateShowVo.getVideoPlayTime());
        // The unit is appended to the value, so 3 makes shows as "3次" and a price of 20 shows as
        // "20云币".
        holder.tv_video_makenum.setText(videoTemplateShowVo.getMakeNumber() + "次");
        holder.tv_name.setText(videoTemplateShowVo.getVideoTitle());
        holder.tv_money.setText(videoTemplateShowVo.getVideoPrice() + "云币");

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isFastDoubleClick returns true, the tap is dropped without calling the
                    // listener.
                    if (!ClickUtils.isFastDoubleClick()) {
                        mOnItemClickListener.OnItemClick(position, videoTemplateId);
                    }
                }
            });
        }
    }

    /**
     * Holds the six row views found in the inflated item layout, so onBindViewHolder only sets
     * their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //分享的视频封面
        ImageView iv_video_cover;
        //视频编号
        TextView tv_video_number;
        //金钱
        TextView tv_money;
        //名字
        TextView tv_name;
        //视频时长
        TextView tv_video_duration;
        //制作次数
        TextView tv_video_makenum;

        /**
         * Each field gets the view with its matching id from the inflated layout; the cast fails
         * if the layout's view type differs.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_cover = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_video_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            tv_video_makenum = (TextView) itemView.findViewById(R.id.tv_video_makenum);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_video_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            tv_video_makenum = (TextView) itemView.findViewById(R.id.tv_video_makenum);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);

        }
    }

}
