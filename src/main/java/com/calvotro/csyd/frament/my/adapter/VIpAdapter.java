/*
 * Binds member video templates to rows with a title and a rounded cover. A tapped row passes its
 * position and template id to an optional OnThemeItemClickListener.
 */
package com.calvotro.csyd.frament.my.adapter;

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
import com.calvotro.csyd.interf.OnThemeItemClickListener;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.List;

/**
 * @desc: 会员视频模板列表
 */
public class VIpAdapter extends RecyclerView.Adapter<VIpAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<CmsVideoTemplateVO> mVideoviewList;
    private OnThemeItemClickListener mOnItemClickListener;

    /**
     * Keeps the given list itself. A null list yields zero rows through getItemCount.
     */
    public VIpAdapter(Context context, List<CmsVideoTemplateVO> vipBeanList) {
        this.mInflater = LayoutInflater.from(context);
        this.mVideoviewList = vipBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_vip_videoinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CmsVideoTemplateVO videoTemplateShowVo = mVideoviewList.get(position);
        String coverurl = videoTemplateShowVo.getVideoCoverUrl();
        final String videoTemplateId = videoTemplateShowVo.getTemplateId();
        holder.tv_title.setText(videoTemplateShowVo.getVideoTitle());
        // Sets the static url type on SeverUrl before building the cover address, the same way the
        // collection adapters do.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        String splitJointUrl = SeverUrl.getSplitJointUrl(coverurl);
        ImageLoaderUtils.loadBitmap(splitJointUrl, holder.iv_video_common, R.drawable.head_portraits);
        // The click listener is attached only if one was set before this row was bound. The
        // template id is read at bind time, so a tap reports the id of the item this row shows.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemClick(position, videoTemplateId);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView iv_video_common;
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_common = (RoundAngleImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public void setThemeOnItemClickListener(OnThemeItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mVideoviewList == null ? 0 : mVideoviewList.size();
    }
}
