/*
 * Shows a short preview of collected videos followed by one extra tile that opens
 * CollectionActivity. getItemCount caps the video rows at five and adds the tile whenever the list
 * is non-null. onBindViewHolder treats the last position as the tile and each earlier one as a
 * video. Tapping a video row reports its position to an optional MyCollectItemClickListener.
 */
package com.calvotro.csyd.frament.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.CollectionActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.MyCollectItemClickListener;

import java.util.List;

/**
 * @desc: 个人中心固定收藏列表适配器
 */
public class ShowCollectionAdapter extends RecyclerView.Adapter<ShowCollectionAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<CmsVideoTemplateVO> mProductData;
    private Context mContext;
    private MyCollectItemClickListener mOnItemClickListener;

    public ShowCollectionAdapter(Context context, List<CmsVideoTemplateVO> dataObject) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mProductData = dataObject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_show_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The count is 0 only for a null list, where mProductData.get would fail.
        if (getItemCount() == 0) {
            return;
        }
        // Every position before the last is a video. With 3 items the count is 4, so rows 0 to 2
        // show videos and row 3 shows the tile.
        if (position < getItemCount() - 1) {
            holder.fl_more.setVisibility(View.GONE);
            holder.rl_common.setVisibility(View.VISIBLE);
            CmsVideoTemplateVO collectionBean = mProductData.get(position);
            // A null entry keeps the title, cover and click listener left over from this holder's
            // previous use.
            if (collectionBean != null) {
                holder.tv_title.setText(collectionBean.getVideoTitle());
                String coverurl = collectionBean.getVideoCoverUrl();
                SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                String coverUrl = SeverUrl.getSplitJointUrl(coverurl);
                ImageLoaderUtils.loadBitmap(coverUrl, holder.iv_video_common, R.drawable.head_portraits);
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.OnItemClick(position);
                        }
                    });
                }
            }
        } else {
            // The tile hides the video part and opens the full collection screen when tapped.
            holder.fl_more.setVisibility(View.VISIBLE);
            holder.rl_common.setVisibility(View.GONE);
            holder.fl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.startActivity(mContext, CollectionActivity.class);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video_common;
        TextView tv_title;
        FrameLayout fl_more;
        ImageView img_type;
        RelativeLayout rl_common;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_common = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            fl_more = (FrameLayout) itemView.findViewById(R.id.fl_more);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            rl_common = (RelativeLayout) itemView.findViewById(R.id.rl_common);
        }
    }

    public void setItemClickListener(MyCollectItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. More than five items gives 6 rows, five videos plus the tile.
        // Otherwise the count is size plus one, so an empty list shows only the tile. For example,
        // 8 items give 6 rows and items 5 to 7 are not shown.
        return mProductData == null ? 0 : mProductData.size() > 5 ? 6 : mProductData.size() + 1;
    }
}
