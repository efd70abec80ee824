/*
 * Lists Layerstest layers as numbered thumbnails, using one of two row layouts chosen by the state
 * string. It keeps a single selected row in selectedPos and oldPos. setDefSelect refreshes the
 * previous and new rows, and binding disables the index label of the selected one. Thumbnails come
 * from a local "pic_fod" file or from paths under the Cut_SDK zipextra directory. Row taps are
 * passed to the OnAdVideoItemClickListener with the bound position, filtered by a
 * fast-double-click check.
 */
package com.calvotro.csyd.activity.create.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.create.Layerstest;
import com.calvotro.csyd.bean.create.PictureSdcard;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.OnAdVideoItemClickListener;
import com.calvotro.csyd.utils.ClickUtils;
import com.calvotro.csyd.utils.ImageUtil;
import com.calvotro.csyd.utils.ShowSdcardImgTtfUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 上下文编辑适配器
 */
public class FodderssAdapter extends RecyclerView.Adapter<FodderssAdapter.ViewHolder> {

    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    public final ArrayList<Layerstest> ufData;
    private DisplayImageOptions options;
    private OnAdVideoItemClickListener mOnItemClickListener;

    /**
     * -1 means no selection yet, and oldPos stays -1 until setDefSelect has been called a second
     * time.
     */
    private int selectedPos = -1,oldPos = -1;

    /**
     * Only the exact value "lans" changes anything, and equals is called on it, so it must not be
     * null.
     */
    private String state = "";//判断是不是字幕条

    /**
     * 获取设置默认选中效果的索引位置 关键方法
     */
    public void setDefSelect(int position){
        //刷新旧选中项和新选中项
        //-1的情况是只有在刚开始初始化时才会有
        if(selectedPos!=-1){
            // Trace: setDefSelect(2) from the start refreshes only row 2; a following
            // setDefSelect(5) sets oldPos to 2 and refreshes rows 2 and 5.
            oldPos=selectedPos;
        }
        selectedPos=position;
        if(oldPos!=-1){
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(selectedPos);
    }

    public FodderssAdapter(Context ctx, ArrayList<Layerstest> datats, String state) {
        mInflater = LayoutInflater.from(ctx);
        ufData = datats;
        this.state = state;
    }

    //点击事件
    public void setAdVideoOnItemClickListener(OnAdVideoItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return ufData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {

        View view;
        // The layout is picked per adapter, not per row, so every row shares the same layout.
        if (state.equals("lans")) {
            view = mInflater.inflate(R.layout.item_up_fodder_lans, viewGroup, false);
        } else {
            view = mInflater.inflate(R.layout.item_up_fodder, viewGroup, false);
        }
        // The flag passed here is not read by the ViewHolder constructor.
        ViewHolder vh = new ViewHolder(view, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        Layerstest layers = ufData.get(i);
        String coverUrl = layers.getText_input_file();
         // text_input_file must not be null. Sources are tried in order: a local "pic_fod" path,
         // then a non-empty path relative to the zipextra path, then the picture's file name. If
         // the picture is null, the image is cleared.
         if (coverUrl.contains("pic_fod")) {
            //是要编辑的背景图片
            Bitmap loacalBitmap = ImageUtil.getLoacalBitmap(coverUrl);
            viewHolder.iv_fod.setImageBitmap(loacalBitmap);

        } else if (!coverUrl.isEmpty()){//是草稿箱实例化过来的字幕图片路径

            // The two strings are joined by plain concatenation, so any path separator has to come
            // from one of them.
            ShowSdcardImgTtfUtils.showSdcardImage
                    (Cut_SDK.getInstance().getZipextra_path() + coverUrl, viewHolder.iv_fod);

        } else {//是自定义的画中画图片
            PictureSdcard pictures = layers.getPicture();
            if (pictures != null) {
                String file_name = pictures.getFile_name();
                ShowSdcardImgTtfUtils.showSdcardImage
                        (Cut_SDK.getInstance().getZipextra_path() + file_name, viewHolder.iv_fod);
            } else {
                // Clearing the image keeps a recycled holder from still showing the picture of the
                // row it was last bound to.
                viewHolder.iv_fod.setImageDrawable(null);
            }

        }

        // The label is one-based, so position 0 shows "1".
        viewHolder.tv_index.setText("" + (i + 1));
        // The disabled state of the index label is what marks the selected row.
        if(selectedPos==viewHolder.getPosition()){
            //当前的索引与选中的索引相等时设置为被选中
            viewHolder.tv_index.setEnabled(false);
        }else{
            viewHolder.tv_index.setEnabled(true);
        }
        // The listener is read at bind time, so rows bound before it is set get no click handler
        // until they are bound again.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils reports as a fast double click are dropped; otherwise
                    // the position is passed on with an empty string.
                    if (!ClickUtils.isFastDoubleClick()) {
                        mOnItemClickListener.OnItemClick(i, "");
                    }
                }
            });
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_fod;
        TextView tv_index;

        public ViewHolder(View itemView, boolean isDisplayVideoInfo) {
            super(itemView);
            iv_fod = (ImageView) itemView.findViewById(R.id.iv_fod);
            tv_index = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

}
