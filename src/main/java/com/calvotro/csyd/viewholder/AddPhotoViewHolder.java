/*
 * Binds one row of a photo grid. Each variant walks a map of images and switches between the add
 * placeholder ll_add, with its one-based index, and the rounded preview iv_show. Afterwards it
 * shows or hides the hint tv_ts according to Cut_SDK's isShowLiterals flag. UpdateUI takes bitmaps
 * already in memory, and UpdatesUI takes path or URL strings and loads them.
 */
package com.calvotro.csyd.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.utils.ImageUtil;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.Iterator;
import java.util.Map;

public class AddPhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView img_add;
    public LinearLayout ll_add;
    public RoundAngleImageView iv_show;
    public TextView tv_xulie;
    public TextView tv_ts;

    public AddPhotoViewHolder(View itemView) {
        super(itemView);
        img_add = (ImageView) itemView.findViewById(R.id.img_add);
        ll_add = (LinearLayout) itemView.findViewById(R.id.ll_add);
        iv_show = (RoundAngleImageView) itemView.findViewById(R.id.iv_show);
        tv_xulie = (TextView) itemView.findViewById(R.id.tv_xulie);
        tv_ts = (TextView) itemView.findViewById(R.id.tv_ts);
    }

    /**
     * Every entry rewrites the same views, so with several entries only the last one in the map's
     * iteration order decides what stays visible. An empty map changes nothing but tv_ts. Example:
     * page 0 with a null value shows ll_add and the index "1".
     */
    public void UpdateUI(Map<String, Bitmap> bitmap, int page) {
        Iterator<Map.Entry<String, Bitmap>> iter = bitmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Bitmap> entry = iter.next();
            Object key = entry.getKey();
            if (bitmap.get(key) != null) {
                ll_add.setVisibility(View.GONE);
                iv_show.setVisibility(View.VISIBLE);
                iv_show.setImageBitmap(bitmap.get(key));
            } else {
                ll_add.setVisibility(View.VISIBLE);
                tv_xulie.setText((page + 1) + "");
                iv_show.setVisibility(View.GONE);
            }
        }
        boolean isshow = Cut_SDK.getInstance().isShowLiterals();
        if (isshow) {
            tv_ts.setVisibility(View.VISIBLE);
        } else {
            tv_ts.setVisibility(View.GONE);
        }
    }

    public void UpdateUI(boolean isshow) {

    }

    public void UpdatesUI(Map<String, String> bitmap, int page) {
        Iterator<Map.Entry<String, String>> iter = bitmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            if (bitmap.get(key) != null) {

                ll_add.setVisibility(View.GONE);
                iv_show.setVisibility(View.VISIBLE);
                String Url = bitmap.get(key);
                // Strings containing cut_pic are decoded locally through ImageUtil; any other
                // string goes to ImageLoaderUtils with the head_portrait drawable id.
                if (Url.contains("cut_pic")) {
                    Bitmap tu = ImageUtil.getLoacalBitmap(Url);
                    iv_show.setImageBitmap(tu);
                } else {
                    ImageLoaderUtils.loadBitmap(bitmap.get(key), iv_show, R.drawable.head_portrait);
                }

            } else {
                ll_add.setVisibility(View.VISIBLE);
                tv_xulie.setText((page + 1) + "");
                iv_show.setVisibility(View.GONE);
            }
        }
        boolean isshow = Cut_SDK.getInstance().isShowLiterals();
        if (isshow) {
            tv_ts.setVisibility(View.VISIBLE);
        } else {
            tv_ts.setVisibility(View.GONE);
        }
    }
}
