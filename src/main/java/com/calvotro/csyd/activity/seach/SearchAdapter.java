/*
 * Binds a list of CmsVideoTemplateVO templates to RecyclerView cards, each showing a cover image
 * plus number, play time, price, title and make count. onCreateViewHolder inflates the card and
 * ViewHolder caches its child views, then onBindViewHolder fills them from the item at that
 * position. Clicks are reported through an OnAdVideoItemClickListener, which only reaches cards
 * bound after it was set.
 */
package com.calvotro.csyd.activity.seach;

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

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder>{

    private OnAdVideoItemClickListener mOnItemClickListener;
    private final LayoutInflater mInflater;
    /**
     * Stored as the caller's list without copying, so getItemCount follows later changes to that
     * list once the adapter is notified.
     */
    private final List<CmsVideoTemplateVO> mProductData;

    public SearchAdapter(Context context, List<CmsVideoTemplateVO> datats) {
        mInflater = LayoutInflater.from(context);//初始化

        mProductData = datats;
    }

    //创建条目的View
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View完成
        View view = mInflater.inflate(R.layout.item_gv_recommend_videoinfo, parent, false);

        return new ViewHolder(view);
    }
    //相当于getview（）数据
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CmsVideoTemplateVO videoTemplateShowVo = mProductData.get(position);
        final String videoTemplateId = videoTemplateShowVo.getTemplateId();
        String coverUrl = videoTemplateShowVo.getVideoCoverUrl();
        // SeverUrl.urlType is a shared static setting, so it is set to aboutPhoto right before
        // getSplitJointUrl builds the cover address, and it stays set after this call for any
        // other caller.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        final String splitJointUrl = SeverUrl.getSplitJointUrl(coverUrl);
        holder.tv_number.setText(videoTemplateShowVo.getTemplateNumber());
        // Counts and price are joined with a unit suffix, so a make count of 12 shows as "12次".
        holder.tv_downloads.setText(videoTemplateShowVo.getMakeNumber()+"次");
        holder.tv_time.setText(videoTemplateShowVo.getVideoPlayTime());
        holder.tv_money.setText(videoTemplateShowVo.getVideoPrice()+"云币");
        holder.tv_name.setText(videoTemplateShowVo.getVideoTitle());
        ImageLoaderUtils.loadBitmap(splitJointUrl,holder.iv_video_common, R.drawable.head_portraits);
        // This check runs only while binding, so a listener set after a card is bound has no
        // effect on that card until it is bound again.
        if(mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastDoubleClick filters rapid repeat taps; position and template id were
                    // captured when the card was bound.
                    if (!ClickUtils.isFastDoubleClick()) {
                        mOnItemClickListener.OnItemClick(position,videoTemplateId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mProductData.size();
    }


    //添加个外部调用的方法
    public void setAdVideoOnItemClickListener(OnAdVideoItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


    /**
     * Looks up each child view once per card, so binding avoids repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RoundAngleImageView iv_video_common;
        TextView tv_number,tv_time,tv_money,tv_name,tv_downloads;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_common = (RoundAngleImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            tv_time= (TextView) itemView.findViewById(R.id.tv_video_duration);
            tv_downloads = (TextView) itemView.findViewById(R.id.tv_video_makenum);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            tv_time = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }
    }
}
