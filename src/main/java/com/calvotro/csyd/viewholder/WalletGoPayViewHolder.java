/*
 * Binds one recharge-amount tile from a string map. The "issel" value "y" shows the selection mark
 * and hides both badges. An unselected tile shows the badges only from position 6 on. Tapping
 * posts "is_sel" with the position.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.notification.NotificationCenter;

import java.util.Map;

public class WalletGoPayViewHolder extends RecyclerView.ViewHolder{

    public TextView tv_hui,tv_vip,tv_money,tv_yb;
    public ImageView img_sel;
    public  RelativeLayout rl_sel;
     public WalletGoPayViewHolder(View itemView) {
         super(itemView);

         tv_hui = itemView.findViewById(R.id.tv_hui);
         tv_vip = itemView.findViewById(R.id.tv_vip);
         tv_money = itemView.findViewById(R.id.tv_money);
         tv_yb = itemView.findViewById(R.id.tv_yb);
         img_sel = itemView.findViewById(R.id.img_sel);
         rl_sel  =itemView.findViewById(R.id.rl_sel);
     }

    public void UpdateUI(final Map<String,String> map,final int position){
        // If the "issel" key is missing, get returns null and this call throws.
        if(map.get("issel").equals("y")){
            tv_hui.setVisibility(View.GONE);
            tv_vip.setVisibility(View.GONE);
            img_sel.setVisibility(View.VISIBLE);
        }else{
            // Positions 0 to 5 never show the badges, even when unselected.
            if(position  < 6){
                tv_hui.setVisibility(View.GONE);
                tv_vip.setVisibility(View.GONE);
            }else{
                tv_hui.setVisibility(View.VISIBLE);
                tv_vip.setVisibility(View.VISIBLE);
            }
            img_sel.setVisibility(View.GONE);
        }
        // The same amount is shown twice: once in yuan, once in cloud coins.
        tv_money.setText(map.get("money")+"元");
        tv_yb.setText(map.get("money")+" 云币");

        rl_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationCenter.defaultCenter.postNotification("is_sel",position);
            }
        });
    }


    /**
     * Resets to the unselected look with both badges, whatever the position.
     */
    public void UpdateUI(boolean is_boo){
        tv_hui.setVisibility(View.VISIBLE);
        tv_vip.setVisibility(View.VISIBLE);
        img_sel.setVisibility(View.GONE);
    }
}
