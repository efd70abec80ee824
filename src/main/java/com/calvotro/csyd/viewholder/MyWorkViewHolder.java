/*
 * Binds one entry of a user's work list in one of two layouts. Make mode is driven by the work's
 * make status. Camera mode always shows the completed block, with the title in tv_info and a fixed
 * label in tv_no. Completed entries show the title, formatted play length, start date and cover.
 * In-progress entries show the title, date and cover in the other block. Cover URLs go to the
 * image loader as given, without being joined to a server base URL.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

public class MyWorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public RoundAngleImageView iv_video_cover;
    public ImageView ib_play_btn;
    public TextView video_time;
    public TextView tv_time;
    public TextView tv_share;
    public TextView tv_bj;
    public LinearLayout ll_wwc;
    public LinearLayout ll_ywc;

    public TextView tv_make_time;
    public TextView tv_make_name;

    public TextView tv_info;
    public TextView tv_ywc;
    public TextView tv_no;

    public MyWorkViewHolder(View view) {
        super(view);
        ll_wwc = (LinearLayout) view.findViewById(R.id.ll_wwc);
        ll_ywc = (LinearLayout) view.findViewById(R.id.ll_ywc);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        tv_ywc = (TextView) view.findViewById(R.id.tv_ywc);
        tv_no = (TextView) view.findViewById(R.id.tv_no);

        tv_bj = (TextView) view.findViewById(R.id.tv_bj);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        video_time = (TextView) view.findViewById(R.id.video_time);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        iv_video_cover = (RoundAngleImageView) view.findViewById(R.id.iv_video_cover);

        tv_make_time = (TextView) view.findViewById(R.id.tv_make_time);
        tv_make_name = (TextView) view.findViewById(R.id.tv_make_name);
        ib_play_btn= (ImageView) view.findViewById(R.id.ib_play_btn);

    }

    public void UpdateUI(final UcenterUserProductionVo data, final int position,boolean isCamera){
        // Without isCamera, status 1 shows ll_wwc and status 3 shows ll_ywc with the play button.
        // Other statuses hide both layouts and the play button and show the placeholder cover.
        if (!isCamera){
            // The tv_bj text is set in both modes, so a recycled holder switches its label
            // correctly.
            tv_bj.setText("制作");
            if (data.getMakeStatus() == 1){
                ll_wwc.setVisibility(View.VISIBLE);
                ll_ywc.setVisibility(View.GONE);
                tv_make_name.setText(data.getVideoTitle());
                // Long.parseLong turns the start time string into a long for formatTimeToYMD. A
                // null, empty or non-numeric string throws NumberFormatException, and the same
                // holds in each branch that shows a date.
                tv_make_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getMakeStartTime())));
                ImageLoaderUtils.loadBitmap(data.getVideoCoverUrl(),iv_video_cover,R.drawable.head_portrait);
                ib_play_btn.setVisibility(View.GONE);
            }else if (data.getMakeStatus() == 3){
                ll_wwc.setVisibility(View.GONE);
                ll_ywc.setVisibility(View.VISIBLE);
                // tv_info and tv_ywc are also used by camera mode, so each mode sets both
                // visibilities to undo the other mode on a recycled holder.
                tv_info.setVisibility(View.GONE);
                tv_ywc.setVisibility(View.VISIBLE);
                tv_no.setText(data.getVideoTitle());
                video_time.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.tv_time_length), data.getVideoPlayTime()));
                tv_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getMakeStartTime())));
                ImageLoaderUtils.loadBitmap(data.getVideoCoverUrl(),iv_video_cover,R.drawable.head_portrait);
                ib_play_btn.setVisibility(View.VISIBLE);
            }else {
                // The text views keep whatever an earlier bind set, but both blocks that hold them
                // are hidden.
                ll_wwc.setVisibility(View.GONE);
                ll_ywc.setVisibility(View.GONE);
                ib_play_btn.setVisibility(View.GONE);
                // The placeholder is set directly instead of loading a cover.
                iv_video_cover.setImageResource(R.drawable.head_portrait);
            }
        }else {
            // Camera mode shows the completed block whatever the make status is.
            ll_wwc.setVisibility(View.GONE);
            ll_ywc.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            tv_ywc.setVisibility(View.GONE);
            tv_bj.setText("照作");
            tv_no.setText("No.1701023");
            tv_info.setText(data.getVideoTitle());
            video_time.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.tv_time_length), data.getVideoPlayTime()));
            tv_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getMakeStartTime())));
            ImageLoaderUtils.loadBitmap(data.getVideoCoverUrl(),iv_video_cover,R.drawable.head_portrait);
        }

        tv_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    class ViewHolder{
        TextView singer;
        TextView duration;
        TextView position;
        TextView start_time;
        TextView end_time;
    }
}
