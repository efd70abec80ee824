/*
 * Binds one cell of the text colour grid: the constructor finds the ImageView, and UpdateUI paints
 * its background from an "r,g,b" string.
 */
package com.calvotro.csyd.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.csyd.R;

/**
 * One colour of the text colour grid; the colour comes as "r,g,b" (R.array.all_rgb).
 */
public class FontColorItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_font_color;

    public FontColorItemViewHolder(View itemView) {
        super(itemView);
        iv_font_color = (ImageView) itemView.findViewById(R.id.iv_font_color);
    }

    public void UpdateUI(String rgb) {
        String[] split = rgb.split(",");
        // Example: "255,0,0" paints red. A part with spaces makes Integer.valueOf throw, and a
        // string with fewer than three parts makes the array index throw.
        iv_font_color.setBackgroundColor(Color.rgb(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2])));
    }
}
