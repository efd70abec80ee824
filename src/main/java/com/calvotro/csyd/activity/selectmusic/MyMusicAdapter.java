/*
 * Shows a list of songs in a RecyclerView: each row inflates the same item layout, and its holder
 * is filled from the song at that row's position in the shared songList.
 */
package com.calvotro.csyd.activity.selectmusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.Song;
import com.calvotro.csyd.viewholder.MyMusicViewHolder;

import java.util.ArrayList;

public class MyMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Read on every bind and count, so the adapter reflects whatever list this field currently
     * holds.
     */
    public ArrayList<Song> songList;
    private LayoutInflater mInflater;

    public MyMusicAdapter(Context context, ArrayList<Song> list) {
        this.mInflater = LayoutInflater.from(context);
        this.songList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than TYPE_ITEM, which getItemViewType never
        // returns.
        MyMusicViewHolder bvh = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_music_listview, parent, false);
            bvh = new MyMusicViewHolder(view);
        }
        return bvh;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only builds MyMusicViewHolder instances.
        final MyMusicViewHolder itemHolder = (MyMusicViewHolder) holder;
        Song song = songList.get(position);
        itemHolder.UpdateUI(song, position);
    }

    @Override
    public int getItemCount() {
        // Sizes the list from songList, so a position passed to onBindViewHolder stays within its
        // bounds.
        return songList.size();
    }

}
