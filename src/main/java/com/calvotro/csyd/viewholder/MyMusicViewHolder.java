/*
 * Binds one song row of a RecyclerView and lets the user pick a fixed-width clip window by
 * dragging a box along a strip. The Song's flags choose one of three modes: a collapsed row, an
 * expanded row with a select/cut bar, or the cut strip with the draggable window placed at
 * song.start_addr. Taps and drag ends do not change the Song here. They post NotificationCenter
 * events that carry the adapter position, and drag ends also carry the window's left edge and the
 * strip limit. The touch fields keep the drag state from one event of a gesture to the next.
 */
package com.calvotro.csyd.viewholder;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.VideoEffect;
import com.calvotro.csyd.bean.Song;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.utils.MusicUtils;
import com.calvotro.csyd.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private ArrayList<VideoEffect> musicList;
    public int pos;
    public ViewHolder holder;

    public TextView songs;
    public TextView tv_cut;
    public LinearLayout ll_cut;
    public LinearLayout ll_cut_sel;
    public LinearLayout rl_cut_music;
    public RelativeLayout ll_music_info;
    public RelativeLayout rl_cut_item;
    public FrameLayout fl_center_view;
    public ImageView img_play;
    public TextView tv_sel;
    public TextView tv_use;
    public View center_view;

    /**
     * Touch x at ACTION_DOWN and at the latest ACTION_MOVE, in the dragged view's own coordinates.
     */
    public float x1_a = 0,x2_a = 0;
    /**
     * Edges of rl_cut_item captured at ACTION_DOWN. Each move shifts them and lays the view out
     * from them.
     */
    public int lastLeft_a = 0,lastRight_a = 0,lastTop_a = 0,lastBottom_a = 0;
    /**
     * Width of the cut window in pixels. It matches the 300 used in the layout params and in the
     * drag limit sent on ACTION_UP.
     */
    public int width_view = 300;

    public MediaPlayer mediaPlayer = new MediaPlayer();

    private String musicname = "";
    private String musicpath = "";

    public float scale_width = 0;
    public double startSS = 0;
    public int startS = 0;
    public int endS = 29;

    public DecimalFormat df = new DecimalFormat("######0");

    /**
     * Sent with every drag end as part of rl_cut_item_wh.
     */
    public int frame = 30;

    private boolean isplay = false;

    /**
     * Only tv_cut is wired here, through onClick. The other listeners are set on each bind because
     * they capture that bind's song and position.
     */
    public MyMusicViewHolder(View view) {
        super(view);
        holder = new ViewHolder();
        songs = (TextView) view.findViewById(R.id.item_mymusic_song);
        holder.singer = (TextView) view.findViewById(R.id.item_mymusic_singer);
        holder.duration = (TextView) view.findViewById(R.id.item_mymusic_duration);
        holder.position = (TextView) view.findViewById(R.id.item_mymusic_postion);
        holder.start_time = (TextView) view.findViewById(R.id.start_time);
        holder.end_time = (TextView) view.findViewById(R.id.end_time);
        rl_cut_music = (LinearLayout) view.findViewById(R.id.ll_cut_music);
        ll_cut = (LinearLayout) view.findViewById(R.id.ll_cut);
        ll_cut_sel = (LinearLayout) view.findViewById(R.id.ll_cut_sel);
        rl_cut_item = (RelativeLayout) view.findViewById(R.id.rl_cut_item);
        tv_cut = (TextView) view.findViewById(R.id.tv_cut);
        tv_sel = (TextView) view.findViewById(R.id.tv_sel);
        tv_use = (TextView) view.findViewById(R.id.tv_use);
        ll_music_info = (RelativeLayout) view.findViewById(R.id.ll_music_info);
        img_play = (ImageView) view.findViewById(R.id.img_play);
        fl_center_view = (FrameLayout) view.findViewById(R.id.fl_center_view);
        center_view = view.findViewById(R.id.center_view);

        tv_cut.setOnClickListener(this);
    }

    /**
     * Takes the display name from song.song, strips fixed tags from it, then picks the row mode
     * from is_change_time and is_click.
     */
    public void UpdateUI(final Song song, final int position){

        musicname = song.song.toString();
        musicpath = song.path;
        // Each tag is removed wherever it occurs and the result is trimmed. For example, "Title
        // (Live)" becomes "Title " and then shows as "Title".
        if (musicname.contains("(Live)")){
            musicname = musicname.replace("(Live)","");
        }
        if (musicname.contains("[mqms2]")){
            musicname = musicname.replace("[mqms2]","");
        }
        if (musicname.contains("[mqms]")){
            musicname = musicname.replace("[mqms]","");
        }
        songs.setText(musicname.toString().trim());
        holder.singer.setText(song.singer.toString());
        int duration = song.duration;
        String time = MusicUtils.formatTime(duration);
        holder.duration.setText(time);
        // These show the window times kept on the Song, in the same text form that the USE
        // listener later converts to seconds.
        holder.start_time.setText(song.startS);
        holder.end_time.setText(song.endS);
        // New 300x200 params are applied on every bind. In cut mode the left margin places the
        // window at song.start_addr. In the other modes the margin is 0, which resets a recycled
        // row.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300,200);
        // is_change_time takes priority over is_click. It shows the strip, the draggable window
        // and the use button, and hides the cut bar.
        if(song.is_change_time){
            rl_cut_music.setVisibility(View.VISIBLE);
            rl_cut_item.setVisibility(View.VISIBLE);
            fl_center_view.setVisibility(View.VISIBLE);
            center_view.setVisibility(View.VISIBLE);
            ll_cut_sel.setVisibility(View.GONE);
            tv_use.setVisibility(View.VISIBLE);
            layoutParams.setMargins(song.start_addr,0,0,0);
            holder.position.setVisibility(View.GONE);
            rl_cut_item.setLayoutParams(layoutParams);
            ll_cut.setEnabled(false);
        }else {
            rl_cut_item.setLayoutParams(layoutParams);
            // Expanded mode shows the select/cut bar and keeps the strip hidden until tv_cut is
            // tapped (see onClick).
            if (song.is_click){
                rl_cut_music.setVisibility(View.VISIBLE);
                ll_cut_sel.setVisibility(View.VISIBLE);
                rl_cut_item.setVisibility(View.GONE);
                fl_center_view.setVisibility(View.GONE);
                tv_use.setVisibility(View.GONE);
                center_view.setVisibility(View.GONE);
                holder.position.setVisibility(View.GONE);
                ll_cut.setEnabled(false);
            }else {
                rl_cut_music.setVisibility(View.GONE);
                holder.position.setVisibility(View.GONE);
                // ll_cut is enabled only in the collapsed mode.
                ll_cut.setEnabled(true);
            }

            // The play icon is refreshed only outside cut mode. In cut mode, img_play keeps the
            // image that an earlier bind set.
            if(song.is_play){
                img_play.setImageResource(R.drawable.time_out);
            }else {
                img_play.setImageResource(R.drawable.play);
            }

        }

        // Each listener captures this bind's final position. Rebinding replaces every listener, so
        // a recycled holder posts the position of its current item.
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenter.defaultCenter.postNotification(NotificationKey.STARTPLAY,position);
            }
        });

        ll_music_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts show_cut_frame with the position. The row's own views are not changed
                // here.
                NotificationCenter.defaultCenter.postNotification("show_cut_frame",position);
            }
        });

        tv_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is hidden immediately, before posting, so the row collapses without
                // waiting for a rebind.
                rl_cut_music.setVisibility(View.GONE);
                NotificationCenter.defaultCenter.postNotification("music_file_add",position);
            }
        });

        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_cut_music.setVisibility(View.GONE);
                // The window chosen by dragging (song.startS/endS, "m:ss"), in seconds.
                NotificationCenter.defaultCenter.postNotification(NotificationKey.USE,position,TimeUtils.formatTimeToS(song.startS),TimeUtils.formatTimeToS(song.endS));
            }
        });

        // Drags the cut window horizontally, clamped to the bounds of fl_center_view
        rl_cut_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        x1_a = event.getX();
                        lastLeft_a = v.getLeft();
                        lastRight_a = v.getRight();
                        lastTop_a = v.getTop();
                        lastBottom_a = v.getBottom();
                        // time is the formatted song duration from this bind.
                        NotificationCenter.defaultCenter.postNotification("rl_anxia",time);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("-v info-"," lastLeft_a --"+lastLeft_a+" -- lastRight_a--"+lastRight_a);

                        // ll is the farthest right the window's left edge may go: the strip's
                        // right edge minus the 300-pixel width. For example, a strip right of 1000
                        // gives 700.
                        int ll = fl_center_view.getRight()-300;
                        // Posts the final left edge, which was already clamped during the moves,
                        // together with frame, the limit ll and the position.
                        NotificationCenter.defaultCenter.postNotification("rl_cut_item_wh",time,lastLeft_a,frame,ll,position);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x2_a = event.getX();
                        // getX is measured relative to the view, and the view moves on every move
                        // event. So s is the motion since the last layout rather than since
                        // ACTION_DOWN, which is why it is added to the stored edges.
                        int s = (int) (x2_a - x1_a);
                        if(s < 0){
                            // For a leftward move, s is clamped so the left edge stops at the
                            // strip's left. For example, left 10, strip left 0 and s of -25 gives
                            // s of -10, and the window lands at 0.
                            if(lastLeft_a > fl_center_view.getLeft()){
                                s = Math.max(s, fl_center_view.getLeft() - lastLeft_a);
                                lastLeft_a = lastLeft_a + s;
                                lastRight_a = lastRight_a + s;
                                v.layout(lastLeft_a,lastTop_a,lastRight_a,lastBottom_a);
                            }else {
                                // Already at or past the strip's left: the window is pinned at x 0
                                // with the fixed 300 width.
                                v.layout(0,lastTop_a,300,lastBottom_a);
                            }
                        }else {
                            // This compares the view's current right edge, not the stored one. A
                            // move never takes the right edge past the container's.
                            s = Math.min(s, fl_center_view.getRight() - lastRight_a);
                            if(rl_cut_item.getRight() < fl_center_view.getRight()){
                                lastLeft_a = lastLeft_a + s;
                                lastRight_a = lastRight_a + s;
                                v.layout(lastLeft_a,lastTop_a,lastRight_a,lastBottom_a);
                            }else {
                                // At the right limit the window is pinned so its right edge meets
                                // the strip's right edge, width_view wide.
                                v.layout(fl_center_view.getRight()-width_view,lastTop_a,fl_center_view.getRight(),lastBottom_a);
                            }
                        }
                        break;
                }
                // Returning true consumes the gesture, so the later MOVE and UP events of the same
                // touch keep arriving here.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cut:
                rl_cut_item.setVisibility(View.VISIBLE);
                fl_center_view.setVisibility(View.VISIBLE);
                center_view.setVisibility(View.VISIBLE);
                ll_cut_sel.setVisibility(View.GONE);
                tv_use.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Groups the text views that UpdateUI fills from the Song.
     */
    class ViewHolder{
        TextView singer;
        TextView duration;
        TextView position;
        TextView start_time;
        TextView end_time;
    }
}
