/*
 * Shows a list of MoNiDataTest items, picking one of three row layouts from each item's state
 * value (0, 1 or 2). A state 0 row shows its background from a local file when the path contains
 * "pic_fod", and through ImageLoaderUtils otherwise. A state 1 row loads a background and a shade
 * image into two views, and a state 2 row loads only a background. One ViewHolder class serves all
 * three layouts, so each bind case touches only the views that its layout is expected to hold.
 * Binding a state 0 row also changes the static SeverUrl.urlType, which is shared with the rest of
 * the app.
 */
package com.calvotro.csyd.activity.create.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.create.MoNiDataTest;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.OnAdVideoItemClickListener;
import com.calvotro.csyd.utils.ImageUtil;
import com.calvotro.csyd.view.MyMatrixImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 二次模板的图片展示 ，有边框的图片，有阴影的图片，有液化图片
 */
public class FoddersAdapter extends RecyclerView.Adapter<FoddersAdapter.ViewHolder> {

    private OnAdVideoItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, so changes made to it elsewhere show up here after a
     * notify call.
     */
    public List<MoNiDataTest> mProductData;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private int index = 0;
    private int pos = 0;
    private boolean isDisplayVideoInfo;
    private OnEditOnclickListener listener;
    private int type;
    public FoddersAdapter(Context ctx, List<MoNiDataTest> datats, ImageLoader imageLoader, boolean isDisplayVideoInfo) {
        mInflater = LayoutInflater.from(ctx);
        this.mImageLoader = imageLoader;
        // These options use head_portrait for an empty or failed URI, clear the view before
        // loading, cache on disk, scale exactly and decode as RGB_565 (2 bytes per pixel) with a
        // 100 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_portrait)
                .showImageOnFail(R.drawable.head_portrait)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        mProductData = datats;
        this.isDisplayVideoInfo = isDisplayVideoInfo;
    }

    //点击事件
    public void setAdVideoOnItemClickListener(OnAdVideoItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnEditOnclickListener(OnEditOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list on every call.
        return mProductData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The item's state is used directly as the view type, and onCreateViewHolder has cases
        // only for 0, 1 and 2.
        return mProductData.get(position).getState();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        ViewHolder vh = null;

        // Each case inflates a different layout but wraps it in the same ViewHolder; for example,
        // a state 1 item gets item_shade.
        switch (viewtype) {
            case 0:
                View view = mInflater.inflate(R.layout.item_fodder_layout, viewGroup, false);
                vh = new ViewHolder(view, isDisplayVideoInfo);
                break;
            case 1:
                View view1 = mInflater.inflate(R.layout.item_shade, viewGroup, false);
                vh = new ViewHolder(view1, isDisplayVideoInfo);
                break;
            case 2:
                View view2 = mInflater.inflate(R.layout.item_lable, viewGroup, false);
                vh = new ViewHolder(view2, isDisplayVideoInfo);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The type is looked up again by position, so it matches the holder created for this row
        // as long as the list has not changed in between.
        int itemViewType = getItemViewType(i);

        switch (itemViewType) {
            case 0:
                //生成图片保存路径为aboutPhoto类型
                SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                String coverUrl = mProductData.get(i).getBg_url();

                // A "pic_fod" path is decoded straight from local storage with ImageUtil. Any
                // other URL is loaded by ImageLoaderUtils with head_portss as the placeholder.
                if (coverUrl.contains("pic_fod")) {
                    Bitmap loacalBitmap = ImageUtil.getLoacalBitmap(coverUrl);
                    viewHolder.iv_show.setImageBitmap(loacalBitmap);
                } else {
                    ImageLoaderUtils.loadBitmap(coverUrl, viewHolder.iv_show, R.mipmap.head_portss);
                }
                break;

            case 1:
                // The background goes into the MyMatrixImg view and the shade image into the conta
                // view, so the two are shown as layers.
                ImageLoaderUtils.loadBitmap(mProductData.get(i).getBg_url(), viewHolder.mIv, R.mipmap.head_portss);
                ImageLoaderUtils.loadBitmap(mProductData.get(i).getShade_url(), viewHolder.mImageView, R.mipmap.head_portss);
                break;
            case 2:
                ImageLoaderUtils.loadBitmap(mProductData.get(i).getBg_url(), viewHolder.img_bg, R.mipmap.head_portss);
                break;
        }
    }


    /**
     * One holder type serves every layout that onCreateViewHolder inflates.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_show;
        ImageView showImage;
        ImageView mImageView;
        ImageView img_bg;
        MyMatrixImg mIv;

        public ViewHolder(View itemView, boolean isDisplayVideoInfo) {
            super(itemView);
            // findViewById returns null for any id the inflated layout lacks, so which fields are
            // set depends on the view type.
            iv_show = (ImageView) itemView.findViewById(R.id.iv_show);
            img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
            mIv = (MyMatrixImg) itemView.findViewById(R.id.img);
            mImageView = (ImageView) itemView.findViewById(R.id.conta);
            showImage = (ImageView) itemView.findViewById(R.id.img_jump);

        }
    }


    /**
     * A callback that is stored through setOnEditOnclickListener.
     */
    public interface OnEditOnclickListener {
        public void onClick();
    }

    /**
     * 将dp值转换为px值
     */
    private int calculateDpToPx(int padding_in_dp) {
        // Worked example: with density 2.0, 8 dp gives 8 * 2 + 0.5 = 16.5, which truncates to 16.
        // Adding 0.5 makes the cast round positive values to the nearest pixel.
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }
}
