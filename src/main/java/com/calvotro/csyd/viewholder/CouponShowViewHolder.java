/*
 * Fills a compact coupon row with the face value as a whole number and a type label; tv_isshow is
 * visible only for coupon type "0".
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.coupon.UserCouponsVo;

public class CouponShowViewHolder extends RecyclerView.ViewHolder{
	private TextView tv_money;

	private TextView tv_czoryh;

	private TextView tv_isshow;

	public CouponShowViewHolder(View itemView) {
		super(itemView);
		tv_money = (TextView) itemView.findViewById(R.id.tv_money);
		tv_czoryh = (TextView) itemView.findViewById(R.id.tv_czoryh);
		tv_isshow = (TextView) itemView.findViewById(R.id.tv_isshow);
	}

	public void UpdateUI(UserCouponsVo apppay){
		// Going through Double drops the fraction toward zero, so 12.9 shows "12".
		tv_money.setText(""+new Double(apppay.getCouponfacevalue()).intValue());
		// A null coupon type throws here; any type other than "0", such as "1", gets the
		// recharge-coupon label and hides tv_isshow.
		if(apppay.getCoupontype().equals("0")) {
			tv_czoryh.setText("优惠券");
			tv_isshow.setVisibility(View.VISIBLE);
		}else{
			tv_czoryh.setText("充值劵");
			tv_isshow.setVisibility(View.GONE);
		}

	}

}
