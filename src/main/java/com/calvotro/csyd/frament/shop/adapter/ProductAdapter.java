/*
 * Binds video template items into a RecyclerView. Each row shows a cover, a round head image, a
 * title and the make count. ViewHolder looks up the row views once. onBindViewHolder fills them
 * from mProductData and attaches a tap handler that passes the position and template id to the
 * OnAdVideoItemClickListener. Binding position 1 also posts "is_over" through NotificationCenter's
 * default center, so code listening for that name hears when the second row is bound.
 */
package com.calvotro.csyd.frament.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.interf.OnAdVideoItemClickListener;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.utils.ClickUtils;
import com.calvotro.csyd.view.CircleImage.CircleImageView;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<CmsVideoTemplateVO> mProductData;
    private OnAdVideoItemClickListener mOnItemClickListener;
    private int pos = 0;

    /**
     * Must be called before rows are bound; rows bound while this listener is null get no tap
     * handler, even if one is set later.
     */
    public void setAdVideoOnItemClickListener(OnAdVideoItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ProductAdapter(Context context, List<CmsVideoTemplateVO> datats) {
        this.mInflater = LayoutInflater.from(context);
        this.mProductData = datats;
    }

    @Override
    public int getItemCount() {
        return mProductData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_rv_product_videoinfo, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // urlType is static and shared with the other adapters, so it is set before both joins
        // below to put the photo type in effect for them.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        String coverUrl = mProductData.get(position).getVideoCoverUrl();
        // Read here and captured by the tap handler, so a tap reports the id of the item bound at
        // this position.
        final String videoTemplateId = mProductData.get(position).getTemplateId();
        // The cover and the head image load from the same joined cover URL, both with
        // head_portraits as placeholder.
        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(coverUrl), viewHolder.iv_video_common, R.drawable.head_portraits);
        viewHolder.tv_commpany.setText(mProductData.get(position).getVideoTitle());
        // tv_time shows the make number from the item.
        viewHolder.tv_time.setText(mProductData.get(position).getMakeNumber());
        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(coverUrl), viewHolder.iv_head, R.drawable.head_portraits);

        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which ClickUtils.isFastDoubleClick returns true are dropped, so a
                    // quick repeat does not call the listener again.
                    if (!ClickUtils.isFastDoubleClick()) {
                        mOnItemClickListener.OnItemClick(position, videoTemplateId);
                    }
                }
            });

        }
        // Runs on every bind of position 1, including rebinding after scrolling back, so listeners
        // can receive "is_over" more than once. With fewer than two items it never fires.
        if( position==1)  {
            NotificationCenter.defaultCenter.postNotification("is_over");
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView iv_video_common;
        TextView tv_commpany;
        TextView tv_time;
        CircleImageView iv_head;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_common = (RoundAngleImageView) itemView.findViewById(R.id.iv_video_cover);
            tv_commpany = (TextView) itemView.findViewById(R.id.tv_commpany);
            iv_head = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);


        }
    }
}
