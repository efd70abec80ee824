/*
 * Fills one wallet history row, from either a prepaid top-up or a consumption order. Both
 * overloads parse a numeric string timestamp with Long.parseLong and format it through TimeUtils.
 * The top-up row shows the body text and the consumption row hides it.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.wallet.UcenterConsumeOrder;
import com.calvotro.csyd.bean.wallet.UcenterPrepaidPay;
import com.calvotro.csyd.utils.TimeUtils;

public class WalletTypeViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_date,tv_money,tv_time,tv_body;

    public WalletTypeViewHolder(View itemView) {
        super(itemView);

        tv_date = itemView.findViewById(R.id.tv_date);
        tv_money = itemView.findViewById(R.id.tv_money);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_body = itemView.findViewById(R.id.tv_body);
    }


    /**
     * Prefixed with a fullwidth yen sign. An empty pay time clears the date and time texts.
     */
    public void UpdateUI(UcenterPrepaidPay apppay){
        //设置数据
        tv_money.setText("\uffe5"+apppay.getAmount());
        // Skipping empty or null values keeps Long.parseLong from throwing NumberFormatException.
        if(!TextUtils.isEmpty(apppay.getPayTime())){
            tv_date.setText(TimeUtils.formatTimeToYMD(Long.parseLong(apppay.getPayTime())));
            tv_time.setText(TimeUtils.getHMS(Long.parseLong(apppay.getPayTime())));
        }else{
            tv_date.setText("");
            tv_time.setText("");
        }
        tv_body.setText(""+apppay.getBody());
        // Visibility is set again because a recycled holder may come from a consumption row, which
        // hides tv_body.
        tv_body.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        tv_body.setText(apppay.getBody());


    }

    public void UpdateUI(UcenterConsumeOrder apppay){
        //设置数据
        tv_money.setText("\uffe5"+apppay.getConsumeAmount());
        // The time is parsed unconditionally, so an empty or non-numeric consume time throws
        // NumberFormatException.
        tv_date.setText(TimeUtils.formatTimeToYMD(Long.parseLong(apppay.getConsumeCtime())));
        tv_time.setText(TimeUtils.getHMS(Long.parseLong(apppay.getConsumeCtime())));
        // The body is hidden here; the top-up overload shows it again when the holder is rebound.
        tv_body.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);




    }

}
