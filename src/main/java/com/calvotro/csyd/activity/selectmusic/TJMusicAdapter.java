/*
 * Shows a list of CmsSong entries in a RecyclerView, one row per song, each inflated from
 * item_music_listview and held by a TJMusicViewHolder. Every position reports the same single item
 * type. Binding hands the song at that position, together with its index, to the holder's
 * UpdateUI.
 */
package com.calvotro.csyd.activity.selectmusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.CmsSong;
import com.calvotro.csyd.viewholder.TJMusicViewHolder;

import java.util.List;

public class TJMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list is kept as passed, not copied, so its current size is the row count and
     * later edits show once the adapter is notified.
     */
    public List<CmsSong> songList;
    private static final int TYPE_ITEM = 0;

    public TJMusicAdapter(Context context, List<CmsSong> songs) {
        this.mInflater = LayoutInflater.from(context);
        this.songList = songs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new TJMusicViewHolder(mInflater.inflate(R.layout.item_music_listview, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TJMusicViewHolder viewHolder = ((TJMusicViewHolder) holder);
        CmsSong song = songList.get(position);
        viewHolder.UpdateUI(song, position);
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }


}
