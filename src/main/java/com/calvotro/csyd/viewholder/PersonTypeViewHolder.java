/*
 * Binds a single name string to the row's one TextView. The view is found once in the constructor,
 * so each bind is only a setText.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;

public class PersonTypeViewHolder extends RecyclerView.ViewHolder{
    public TextView tv_name;

    public PersonTypeViewHolder(View itemView) {
        super(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
    }

    public void UpdateUI(String name){
        tv_name.setText(name);
    }
}
