/*
 * Shows up to five of the user's productions as cover-and-title cards, followed by one trailing
 * card. The trailing card opens the drafts screen or the works screen, depending on Cut_SDK.
 * getItemCount caps data rows at five and adds the card, and onBindViewHolder treats the last
 * position as the card, so both must agree. A production whose make status is 1 shows the working
 * overlay and cannot be tapped. Other productions pass their position to the
 * MyCollectItemClickListener.
 */
package com.calvotro.csyd.adapter.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.work.DraftsActivity;
import com.calvotro.csyd.activity.work.MyWorksActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.MyCollectItemClickListener;

import java.util.List;

public class ShowWorkDraftAdapter extends RecyclerView.Adapter<ShowWorkDraftAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private Context mContext;

    private List<UcenterUserProductionVo> dataList;

    private MyCollectItemClickListener mOnItemClickListener;

    public void setItemClickListener(MyCollectItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public ShowWorkDraftAdapter(Context context, List<UcenterUserProductionVo> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public ShowWorkDraftAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_show_collection, parent, false);
        final ShowWorkDraftAdapter.ViewHolder holder = new ShowWorkDraftAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ShowWorkDraftAdapter.ViewHolder holder, final int position) {
        // The count is 0 only when dataList is null, in which case no row is bound and this branch
        // is never entered.
        if(getItemCount()==0){

        }else{
            // Positions before the last index data rows. With 2 productions getItemCount is 3, so
            // positions 0 and 1 are productions and 2 is the trailing card.
            if (position < getItemCount() - 1) {
                holder.fl_more.setVisibility(View.GONE);
                // rl_common and fl_more swap visibility on both branches, because recycled holders
                // move between data rows and the trailing card.
                holder.rl_common.setVisibility(View.VISIBLE);

                UcenterUserProductionVo appUserProductionVo = dataList.get(position);
                holder.tv_title.setText(appUserProductionVo.getVideoTitle());
                    String coverurl = appUserProductionVo.getVideoCoverUrl();
                    // SeverUrl.urlType is static and read by getSplitJointUrl, so it is assigned
                    // just before each call.
                    SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                    String coverUrl = SeverUrl.getSplitJointUrl(coverurl);
                    ImageLoaderUtils.loadBitmap(coverUrl,holder.iv_video_common,R.drawable.head_portraits);

                // Make status 1 shows the working overlay. The click handler is cleared
                // explicitly, so a recycled holder that last showed a tappable production does not
                // keep its old handler.
                if (appUserProductionVo.getMakeStatus() == 1){
                    holder.rl_working.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }else{
                    holder.rl_working.setVisibility(View.GONE);

                    // Checked at bind time, so setItemClickListener must be called before rows are
                    // bound for finished productions to respond.
                    if (mOnItemClickListener != null){
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnItemClickListener.OnItemClick(position);
                            }
                        });
                    }
                }


            } else {
                holder.fl_more.setVisibility(View.VISIBLE);
                holder.rl_common.setVisibility(View.GONE);
                // Cut_SDK is consulted at tap time, so the screen opened follows the SDK's setting
                // when the card is tapped.
                holder.fl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(Cut_SDK.getInstance().isToDraft()){   // 跳转到草稿箱
                            UIHelper.startActivity(mContext, DraftsActivity.class);
                        }else{   // 跳转到我的作品
                            UIHelper.startActivity(mContext, MyWorksActivity.class);
                        }

                    }
                });

            }
        }

    }
    @Override
    public int getItemCount() {
        // Same cap the bind logic relies on: 7 productions give 6 rows, 5 give 6, an empty list
        // gives 1 (the card only), and null gives 0.
        int size ;
        if (dataList==null){
            size=0;
        }else if(dataList.size()>5){
            size=6;
        }
        else
            size = dataList.size()+1;
        return size;
    }

    /**
     * Caches the child views of item_show_collection, including rl_common, the container of the
     * data-row content that the trailing card hides.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video_common;
        ImageView img_type;  // 视频类型状态
        FrameLayout rl_working;  // 制作状态
        TextView tv_title;
        FrameLayout fl_more;
        RelativeLayout rl_common;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_common = (ImageView) itemView.findViewById(R.id.iv_video_cover);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            fl_more = (FrameLayout) itemView.findViewById(R.id.fl_more);

            img_type = (ImageView) itemView.findViewById(R.id.img_type);

            rl_working = (FrameLayout) itemView.findViewById(R.id.fl_working);

            rl_common = (RelativeLayout) itemView.findViewById(R.id.rl_common);
        }
    }

}
