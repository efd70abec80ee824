/*
 * Shows a list of bitmaps as photo tiles in a RecyclerView, one ImageView per bitmap. Taps on a
 * tile go to the listener registered through setOnitemListener. The constructor keeps a reference
 * to the caller's list, so counting and binding read whatever that list holds at the time, and the
 * caller must notify the adapter after changing it.
 */
package com.calvotro.csyd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvotro.csyd.R;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {

    /**
     * The only view type: getItemViewType returns it for every position, so the default branch in
     * onCreateViewHolder is not reached.
     */
    private static final int TYPE_ITEM = 0;

    private final LayoutInflater mInflater;

    private List<Bitmap> imglist = null;

    private OnItemClickLisiner listener;

    public FeedBackAdapter(Context context, List<Bitmap> imgbitmap) {

        this.mInflater = LayoutInflater.from(context);

        imglist = imgbitmap;

    }

    public void setOnitemListener(OnItemClickLisiner listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (viewType) {

            case TYPE_ITEM:
                return new ViewHolder(this.mInflater.inflate(R.layout.item_rephoto, parent, false));

            default:

                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Log.d("-position-",position+"");
        // Falls back to the placeholder drawable when there is no bitmap list to draw from;
        // otherwise the bitmap index is the adapter position itself.
        if (imglist == null || imglist.size() <= 0 || imglist.equals("[]")) {

            holder.iv_photo.setImageResource(R.drawable.head_portrait);

        } else {
            holder.iv_photo.setImageBitmap(imglist.get(position));
        }


        // position is captured when the holder is bound, so the listener receives the position of
        // that binding. listener is read at click time, so a listener set after binding still gets
        // the tap.
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onItem(v, position);

                }
            }

        });

    }
    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;

    }
    @Override
    public int getItemCount() {
        // One tile per bitmap; imglist has to be non-null whenever the RecyclerView asks for the
        // count.
        return imglist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);

        }
    }


    public interface OnItemClickLisiner {
        void onItem(View v, int position);

    }


}
