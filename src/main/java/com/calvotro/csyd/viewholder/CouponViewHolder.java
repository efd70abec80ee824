/*
 * Fills a coupon list row with its face value, a type label, a conditions text built from a format
 * string resource and a validity range. UpdateUI picks the background by coupon type. UpdateUIS
 * always uses the couponed drawable and changes only the label by type.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.coupon.UcenterCouponVo;
import com.calvotro.csyd.utils.TimeUtils;

public class CouponViewHolder extends RecyclerView.ViewHolder{
    public TextView tv_money;

    public TextView tv_czoryh;

    public TextView tv_time;

    public RelativeLayout rl_bg;

    public TextView jianjie;

    public TextView tv_date;

    public CouponViewHolder(View itemView) {
        super(itemView);
        rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_czoryh = (TextView) itemView.findViewById(R.id.tv_czoryh);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        jianjie = (TextView) itemView.findViewById(R.id.jianjie);
    }

    public void UpdateUI(UcenterCouponVo apppay){
        if(apppay.getCoupontype().equals("0")) {
            rl_bg.setBackgroundResource(R.drawable.btn_coupon_selector);
            tv_czoryh.setText("元优惠券");
        }  else {
            tv_czoryh.setText("元充值劵");
            rl_bg.setBackgroundResource(R.drawable.btn_coupon_zc_selector);
        }
        String Str = MyApplication.getInstance().getResources().getString(R.string.jianjie1);
        // The string resource serves as a format pattern and receives the service conditions as
        // text, so a value of 100 is inserted as "100".
        Str = String.format(Str, "" + apppay.getServiceconditions());
        jianjie.setText(Str);
        tv_money.setText("" + apppay.getCouponfacevalue());
        // Btime and Etime must be decimal number strings; anything else makes Long.parseLong throw
        // NumberFormatException.
        String Btime = TimeUtils.formatTimeToYMD(Long.parseLong(apppay.getBtime()));
        String Etime = TimeUtils.formatTimeToYMD(Long.parseLong(apppay.getEtime()));

        // Only the first ten characters of each formatted time are kept, joined by "-"; a
        // formatted string shorter than ten characters makes substring throw
        // StringIndexOutOfBoundsException.
        tv_time.setText(Btime.substring(0, 10) + "-" + Etime.substring(0, 10));
    }

    public void UpdateUIS(UcenterCouponVo apppay){
        // The background is fixed here, whatever the coupon type.
        rl_bg.setBackgroundResource(R.drawable.couponed);
        if(apppay.getCoupontype().equals("0")) {
            tv_czoryh.setText("元优惠券");
        }  else {
            tv_czoryh.setText("元充值劵");
        }
        String Str = MyApplication.getInstance().getResources().getString(R.string.jianjie1);
        Str = String.format(Str, "" + apppay.getServiceconditions());
        jianjie.setText(Str);
        tv_money.setText("" + apppay.getCouponfacevalue());
        String Btime = TimeUtils.formatTimeToYMD(Long.parseLong(apppay.getBtime()));
        String Etime = TimeUtils.formatTimeToYMD(Long.parseLong(apppay.getEtime()));

        tv_time.setText(Btime.substring(0, 10) + "-" + Etime.substring(0, 10));
    }

    public void UpdateUI(int position){

    }
}
