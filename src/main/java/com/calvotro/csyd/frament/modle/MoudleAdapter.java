/*
 * Binds CmsVideoTemplateVO items into video template cards in a RecyclerView. Each card shows the
 * number, duration, a VIP or free badge, make count, price, title and a cover whose height comes
 * from the screen width and the template's orientation. The list given to the constructor is held
 * by reference, so addItems appends into the caller's own list and then redraws every row. Clicks
 * reach the ModleCallBack only on rows bound after setModleCallBackListener, because the listener
 * is attached during binding. Cover URLs are built through SeverUrl after its static urlType is
 * set.
 */
package com.calvotro.csyd.frament.modle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.ModleCallBack;
import com.calvotro.csyd.utils.ClickUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.List;

public class MoudleAdapter extends RecyclerView.Adapter<MoudleAdapter.ViewHolder> {
    private String fen_id="";
    /**
     * Holds the cover URL built by the most recent bind and is overwritten on every bind.
     */
    private String splitJointUrl="";
private ModleCallBack mOnItemClickListener;
    /**
     * Holds only the holder that was created last.
     */
    private ViewHolder viewHolder;
    private LayoutInflater mInflater;
    /**
     * The same list object the caller passed in, so changes made by addItems are visible to the
     * caller.
     */
    private final List<CmsVideoTemplateVO> mVideoviewList;

    private Context mContext;

    public MoudleAdapter(Context context, List<CmsVideoTemplateVO> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.mVideoviewList = dataList;
        this.mContext = context;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        fen_id=Cut_SDK.getInstance().getFen_id();
        View view = mInflater.inflate(R.layout.item_gv_recommend_videoinfo, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
                // The final position is captured by the click listener below.
                final CmsVideoTemplateVO videoTemplateShowVo = (CmsVideoTemplateVO) mVideoviewList.get(position);
                videoTemplateShowVo.getTemplateId();
            // 视频的编号
            holder.tv_video_number.setText("" + videoTemplateShowVo.getTemplateNumber());

            //几秒视频
        if (videoTemplateShowVo.getVideoPlayTime().equals("10:00")){
            holder.tv_video_duration.setText("00:10");
        }else {
            holder.tv_video_duration.setText("" + videoTemplateShowVo.getVideoPlayTime());
        }

            //是否收费   输出是否收费标志  0：免费  大于0：VIP专享
        Integer money = Integer.valueOf(videoTemplateShowVo.getVideoPrice());
        if (money>0){
                holder.moule_type.setBackgroundResource(R.drawable.moudle_vip);
            }else{
                holder.moule_type.setBackgroundResource(R.drawable.moudle_xm);
            }

            //视频模板的生产次数
            holder.tv_video_makenum.setText(videoTemplateShowVo.getMakeNumber() + "次");
            //视频制作价格
            holder.tv_money.setText(videoTemplateShowVo.getVideoPrice() + "云币");


            holder.tv_name.setText(videoTemplateShowVo.getVideoTitle());


            //视频封面url
            final String videoCoverUrl = videoTemplateShowVo.getVideoCoverUrl();

            // urlType is a static field shared with other callers, so it is set immediately before
            // each URL is built.
            SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
            splitJointUrl = SeverUrl.getSplitJointUrl(videoCoverUrl);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = holder.iv_video_cover.getLayoutParams();

            //如果是手机的话
            if (videoTemplateShowVo.getMobile() == 1) {

                // isUpDown "0" means portrait, according to the comments here. On a screen 1080
                // pixels wide, portrait height is 1080/2*3/2 = 810 and landscape height is 1080/3
                // = 360, using integer math. The mobile and non-mobile branches set the same
                // heights and pass the same image resources.
                if (videoTemplateShowVo.getIsUpDown().equals("0")) {
                    //竖屏：高为半屏宽的1.5倍

                    layoutParams.height = width / 2 * 3 / 2;
                    holder.iv_video_cover.setLayoutParams(layoutParams);
                    ImageLoaderUtils.loadBitmap(splitJointUrl, holder.iv_video_cover, R.mipmap.head_portss);
                } else {
                    //横屏：高为屏宽的三分之一
                    layoutParams.height = width / 3;
                    holder.iv_video_cover.setLayoutParams(layoutParams);
                    ImageLoaderUtils.loadBitmap(splitJointUrl, holder.iv_video_cover, R.drawable.head_portraits);
                }

            } else {  //不是手机

                //是否竖屏模板
                if (videoTemplateShowVo.getIsUpDown().equals("0")) {
                    //竖屏：高为半屏宽的1.5倍
                    layoutParams.height = width / 2 * 3 / 2;
                    holder.iv_video_cover.setLayoutParams(layoutParams);
                    ImageLoaderUtils.loadBitmap(splitJointUrl, holder.iv_video_cover, R.mipmap.head_portss);
                } else {
                    //横屏：高为屏宽的三分之一
                    layoutParams.height = width / 3;
                    holder.iv_video_cover.setLayoutParams(layoutParams);
                    ImageLoaderUtils.loadBitmap(splitJointUrl, holder.iv_video_cover, R.drawable.head_portraits);

                }
            }

            // The listener is attached only if a callback exists at bind time. Rows bound earlier
            // stay without a click listener until they are bound again.
            if (mOnItemClickListener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When ClickUtils.isFastDoubleClick returns true, the tap is dropped.
                            if (!ClickUtils.isFastDoubleClick()){
                                // Reads the item at the captured position when the click happens,
                                // not when the row was bound.
                                mOnItemClickListener.OnItemClick(mVideoviewList.get(position));
                            }
                        }
                    });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mVideoviewList == null ? 0 : mVideoviewList.size();
    }


    public void addItems(List<CmsVideoTemplateVO> data) {
        // Null or empty input does nothing. Otherwise the items are appended in order, duplicates
        // included, and the whole list is redrawn instead of only the new range.
        if (data != null && data.size() > 0 && !data.equals("[]")) {
            for (int i = 0; i < data.size(); i++) {
                mVideoviewList.add(data.get(i));
            }
            // 刷新
            notifyDataSetChanged();
        }
    }



    /**
     * Looks up the card's child views once for each inflated item_gv_recommend_videoinfo layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
         RoundAngleImageView iv_video_cover;
         TextView tv_video_duration;
         TextView tv_video_number;
         TextView tv_video_makenum;
         TextView tv_money;
         TextView tv_name;
         TextView moule_type;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_cover = (RoundAngleImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_video_number = (TextView) itemView.findViewById(R.id.tv_video_number);
            tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            tv_video_makenum = (TextView) itemView.findViewById(R.id.tv_video_makenum);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            moule_type = (TextView) itemView.findViewById(R.id.moule_type);

        }
    }
    /**
     * Replaces any earlier callback and applies only to rows bound after this call.
     */
    public void setModleCallBackListener(ModleCallBack listener) {
        mOnItemClickListener = listener;
    }
}
