/*
 * Binds one video work in a grid RecyclerView. The work's make status sets the title text and
 * whether the play button shows. The holder then loads the cover through a server-joined URL and
 * shows the play length. Every branch sets both the button and the text, so a recycled holder
 * carries nothing over from its previous item.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

public class MyWorkNineViewHolder extends RecyclerView.ViewHolder{
    public RoundAngleImageView iv_mrt;
    public ImageView img_bg;
    public ImageView img_bj;
    public RelativeLayout tl_video_bg;
    public TextView tv_name;
    public ImageView ib_play_btn;
    public TextView tv_time;
    public TextView tv_share;
    public LinearLayout ll_create;

    public MyWorkNineViewHolder(View view) {
        super(view);
        ib_play_btn= (ImageView) view.findViewById(R.id.ib_play_btn);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        img_bj = (ImageView) view.findViewById(R.id.img_bj);
        img_bg = (ImageView) view.findViewById(R.id.img_bg);
        iv_mrt = (RoundAngleImageView) view.findViewById(R.id.iv_mrt);
        tl_video_bg = (RelativeLayout) view.findViewById(R.id.tl_video_bg);
        ll_create = (LinearLayout) view.findViewById(R.id.ll_create);
    }

    public void UpdateUI(final UcenterUserProductionVo data, final int position){

        // Status 1 and 3 show the title, and only 3 shows the play button. Status 4 shows a
        // failure text. Any other value shows the title without the play button.
        if (data.getMakeStatus() == 1){
            ib_play_btn.setVisibility(View.GONE);
            tv_name.setText(data.getVideoTitle());
        }else if (data.getMakeStatus() == 3){
            ib_play_btn.setVisibility(View.VISIBLE);
            tv_name.setText(data.getVideoTitle());
        }else if (data.getMakeStatus() == 4){
            ib_play_btn.setVisibility(View.GONE);
            tv_name.setText("合成失败");
        }else {
            ib_play_btn.setVisibility(View.GONE);
            tv_name.setText(data.getVideoTitle());
        }

        // urlType is a static setting read by getSplitJointUrl, so it is set just before the cover
        // URL is built. head_portrait is the image passed along with the URL.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(data.getVideoCoverUrl()),iv_mrt, R.drawable.head_portrait);

        // TextUtils.isEmpty is true for both null and "", so either shows 00:00. Any other value
        // is formatted into the tv_time_length string resource.
        if(TextUtils.isEmpty(data.getVideoPlayTime())){
            tv_time.setText("00:00");
        }else {
            tv_time.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.tv_time_length), data.getVideoPlayTime()));
        }

    }

}
