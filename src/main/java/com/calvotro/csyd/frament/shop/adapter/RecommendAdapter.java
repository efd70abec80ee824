/*
 * Binds recommended video templates into a RecyclerView. Each row shows a cover, number, duration,
 * make count, price and title. ViewHolder resolves the row views once, and onBindViewHolder fills
 * them from mRecommendData. onBindViewHolder also attaches a tap handler that reports the position
 * and template id to the OnAdVideoItemClickListener, after filtering fast repeat taps.
 */
package com.calvotro.csyd.frament.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.OnAdVideoItemClickListener;
import com.calvotro.csyd.utils.ClickUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.List;

/**
 * 推荐适配器
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private List<CmsVideoTemplateVO> mRecommendData;
    private LayoutInflater mInflater;
    private OnAdVideoItemClickListener mOnItemClickListener;

    /**
     * Keeps the caller's list itself, so the caller must notify the adapter after changing that
     * list.
     */
    public RecommendAdapter(Context context, List<CmsVideoTemplateVO> datats) {
        this.mInflater = LayoutInflater.from(context);
        this.mRecommendData = datats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gv_recommend_videoinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // One lookup per bind; every field below and the tap handler use this single item.
        CmsVideoTemplateVO videoTemplateShowVo = mRecommendData.get(position);
        final String videoTemplateId = videoTemplateShowVo.getTemplateId();
        String coverUrl = videoTemplateShowVo.getVideoCoverUrl();

        // urlType is static and shared with the other adapters, so it is set right before the join
        // to use the photo type.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        String coverurl = SeverUrl.getSplitJointUrl(coverUrl);

        // head_portraits is shown as the placeholder until the joined cover URL loads.
        ImageLoaderUtils.loadBitmap(coverurl, holder.iv_video_cover, R.drawable.head_portraits);
        // Appending "" turns each getter result into a String. setText with a bare int would be
        // read as a resource id rather than as text.
        holder.tv_video_number.setText(videoTemplateShowVo.getTemplateNumber() + "");
        holder.tv_video_duration.setText(videoTemplateShowVo.getVideoPlayTime() + "");
        // The unit text is added after the value; for example, a make number of 5 shows as "5次"
        // and a price of 10 shows as "10云币".
        holder.tv_video_makenum.setText(videoTemplateShowVo.getMakeNumber() + "次");
        holder.tv_money.setText(videoTemplateShowVo.getVideoPrice() + "云币");
        holder.tv_name.setText(videoTemplateShowVo.getVideoTitle());

        // The handler is attached only if a listener exists at bind time, so
        // setAdVideoOnItemClickListener must be called before rows bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which isFastDoubleClick returns true are ignored, so a quick second
                    // tap does not call the listener again.
                    if (!ClickUtils.isFastDoubleClick()) {
                        mOnItemClickListener.OnItemClick(position, videoTemplateId);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return mRecommendData.size();
    }

    //添加点击方法
    public void setAdVideoOnItemClickListener(OnAdVideoItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Finds each row view once per inflated layout, so binding only sets content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView iv_video_cover;
        TextView tv_video_number, tv_video_duration, tv_video_makenum, tv_money, tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_cover = (RoundAngleImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_video_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            tv_video_makenum = (TextView) itemView.findViewById(R.id.tv_video_makenum);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
