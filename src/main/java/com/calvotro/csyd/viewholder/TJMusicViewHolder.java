/*
 * Binds one song row in a list where the user downloads a song, previews it and picks a slice by
 * dragging a 300-pixel window. UpdateUI reads the CmsSong flags is_change_time, is_click and
 * is_play to choose which panels show. It checks for the file under Cut_SDK.SAVE_SONG_PATH to
 * choose between the download button and the time info, then attaches the row's listeners.
 * Listeners report to the rest of the app by posting notifications on
 * NotificationCenter.defaultCenter, mostly carrying the row position. Downloads are gated by
 * Cut_SDK's shared down-state flag, and the drag keeps its state in the *_a fields between touch
 * events.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.base.VideoEffect;
import com.calvotro.csyd.bean.CmsSong;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.GetObjectSamples;
import com.calvotro.csyd.utils.Md5Utils;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Also serves as its own click listener, but the constructor registers it only on tv_cut.
 */
public class TJMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


     /**
      * Groups the five text views the constructor looks up; position is hidden in every branch of
      * UpdateUI.
      */
     public ViewHolder holder = new ViewHolder();
     private ArrayList<VideoEffect> musicList;//音频数据集
     /**
      * x1_a is the touch x, relative to the window view, taken on ACTION_DOWN; x2_a is the latest
      * x on ACTION_MOVE.
      */
     public float x1_a = 0;
     public float x2_a = 0;
     /**
      * The window's bounds are captured on ACTION_DOWN and shifted by each move; lastLeft_a is the
      * offset posted on ACTION_UP.
      */
     public int lastLeft_a = 0;
     public int lastRight_a = 0;
     public int lastTop_a = 0;
     public int lastBottom_a = 0;
     /**
      * Window width used when pinning at the right edge. The layout params, the left-edge pin and
      * song_move_info use a literal 300, so these must change together.
      */
     public int width_view = 300;
     public int pos = 0;
     public MediaPlayer mediaPlayer = new MediaPlayer();
     public float scale_width = 0;

     public LinearLayout rl_cut_music;
     public LinearLayout ll_cut_sel;
     public RelativeLayout rl_cut_item;
     public RelativeLayout ll_music_info;
    public TextView tv_cut,tv_sel;
     public LinearLayout ll_cut,ll_timeinfo,ll_down;
     public ImageView img_play,iv_down;
     public TextView songs;
      public TextView tv_use;
    public FrameLayout fl_center_view;
    public View center_view;
    public ProgressBar pb_pro;

    public TJMusicViewHolder(View view){
        super(view);
        songs =  view.findViewById(R.id.item_mymusic_song);
        holder.singer =  view.findViewById(R.id.item_mymusic_singer);
        holder.duration =  view.findViewById(R.id.item_mymusic_duration);
        holder.position =  view.findViewById(R.id.item_mymusic_postion);
        holder.start_time =  view.findViewById(R.id.start_time);
        holder.end_time =  view.findViewById(R.id.end_time);

        rl_cut_music = view.findViewById(R.id.ll_cut_music);
        ll_cut = view.findViewById(R.id.ll_cut);
        ll_timeinfo = view.findViewById(R.id.ll_timeinfo);
        ll_down = view.findViewById(R.id.ll_down);
        ll_cut_sel = view.findViewById(R.id.ll_cut_sel);
        rl_cut_item = view.findViewById(R.id.rl_cut_item);
        tv_cut = view.findViewById(R.id.tv_cut);
        tv_sel = view.findViewById(R.id.tv_sel);
        tv_use = view.findViewById(R.id.tv_use);
        ll_music_info = view.findViewById(R.id.ll_music_info);
        img_play = view.findViewById(R.id.img_play);
        fl_center_view = view.findViewById(R.id.fl_center_view);
        center_view = view.findViewById(R.id.center_view);
        pb_pro = view.findViewById(R.id.pb_pro);
        iv_down = view.findViewById(R.id.iv_down);

        // Only tv_cut goes through onClick. The other views get listeners in UpdateUI because
        // those listeners need the bound song and position.
        tv_cut.setOnClickListener(this);
    }

     private boolean isplay =false;
     /**
      * Overwritten on every bind, so the info-row click reads the path of the song most recently
      * bound to this recycled holder.
      */
     private String musicname = "";
     private String musicpath = "";

    public void UpdateUI(CmsSong musics,int position){


        musicname = musics.getSongname();
        musicpath = musics.getSongpath();

        // Strips release markers from the displayed title, e.g. "Song (Live)" becomes "Song ",
        // which trim later cuts to "Song".
        if(musicname.contains("(Live)")){
            musicname = musicname.replace("(Live)","");
        }

        if(musicname.contains("[mqms2]")){
            musicname = musicname.replace("[mqms2]","");
        }

        if(musicname.contains("[mqms]")){
            musicname = musicname.replace("[mqms]","");
        }

        songs.setText(musicname.toString().trim());
        // The singer view shows the raw song name, markers included.
        holder.singer.setText(musics.getSongname());
        holder.duration.setText(musics.getSongtime());
        holder.start_time.setText(musics.startS);
        holder.end_time.setText(musics.endS);

        // New 300x200 params are built on every bind so a recycled row does not keep another
        // song's margin. The else branch leaves the window at left 0.
        FrameLayout.LayoutParams frame_update = new FrameLayout.LayoutParams(300, 200);
        // In trimming mode the window is restored at the saved start_addr offset. The play icon is
        // only refreshed in the other branch.
        if (musics.is_change_time) {
            rl_cut_music.setVisibility(View.VISIBLE);
            rl_cut_item.setVisibility(View.VISIBLE);
            fl_center_view.setVisibility(View.VISIBLE);
            center_view.setVisibility(View.VISIBLE);
            ll_cut_sel.setVisibility(View.GONE);
            tv_use.setVisibility(View.VISIBLE);
            frame_update.setMargins(musics.start_addr,0,0,0);
            holder.position.setVisibility(View.GONE);
            rl_cut_item.setLayoutParams(frame_update);
            ll_cut.setEnabled(false);
        }else{
            rl_cut_item.setLayoutParams(frame_update);
            // A clicked row shows the cut/select choice; otherwise the whole cut panel collapses
            // and ll_cut is re-enabled.
            if (musics.is_click) {
                rl_cut_music.setVisibility(View.VISIBLE);
                ll_cut_sel.setVisibility(View.VISIBLE);
                rl_cut_item.setVisibility(View.GONE);
                fl_center_view.setVisibility(View.GONE);
                tv_use.setVisibility(View.GONE);
                center_view.setVisibility(View.GONE);
                holder.position.setVisibility(View.GONE);
                ll_cut.setEnabled(false);
            } else {
                rl_cut_music.setVisibility(View.GONE);
                holder.position.setVisibility(View.GONE);
                ll_cut.setEnabled(true);
            }
            if (musics.is_play) {
                img_play.setImageResource(R.drawable.time_out);
            } else {
                img_play.setImageResource(R.drawable.play);
            }
        }


        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon does not change here; it changes only when a rebind sees is_play.
                NotificationCenter.defaultCenter.postNotification(NotificationKey.STARTPLAYTJ,position);
            }
        });

        ll_music_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file1 = new File(Cut_SDK.SAVE_SONG_PATH + musicpath);
                if(file1.exists()&&file1.isFile()) {
                    // A file whose MD5 differs from the song's is handled like a missing file and
                    // downloaded again.
                    if (musics.getMd5().equals(Md5Utils.MD5Ttf(Cut_SDK.SAVE_SONG_PATH + musics.getSongpath()))) {
                        NotificationCenter.defaultCenter.postNotification("show_cut_frame", position);
                    } else {
                        if(Cut_SDK.getInstance().isDownState()){
                            isfirst =true;
                            // While this flag is false, a tap on any row only shows the
                            // "downloading, please wait" toast.
                            Cut_SDK.getInstance().setDownState(false);//下载标识
                            NotificationCenter.defaultCenter.postNotification(NotificationKey.SONG_CHANGE_DATA,musics.getSongpath());
                            iv_down.setVisibility(View.GONE);
                            pb_pro.setVisibility(View.VISIBLE);
                            // Initialised before the thread starts, because the thread reads
                            // OOSUploadOrDownload.oss.
                            OOSUploadOrDownload.initOOS();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The object key is the song path, the same relative path the
                                    // file checks append to SAVE_SONG_PATH.
                                    GetObjectSamples getObjectSamples = new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-font-sc",musics.getSongpath());
                                    getObjectSamples.asyncGetObjectRangeSample();
                                }
                            }).start();
                        }else{
                            ToastUtils.showToast(MyApplication.getInstance(),"正在下载，请稍后...");
                        }
                    }
                }else{
                    if(Cut_SDK.getInstance().isDownState()){
                        isfirst =true;
                        Cut_SDK.getInstance().setDownState(false);//下载标识
                        NotificationCenter.defaultCenter.postNotification(NotificationKey.SONG_CHANGE_DATA,musics.getSongpath());
                        iv_down.setVisibility(View.GONE);
                        pb_pro.setVisibility(View.VISIBLE);
                        OOSUploadOrDownload.initOOS();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GetObjectSamples getObjectSamples = new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-font-sc",musics.getSongpath());
                                getObjectSamples.asyncGetObjectRangeSample();
                            }
                        }).start();
                    }else{
                        ToastUtils.showToast(MyApplication.getInstance(),"正在下载，请稍后...");
                    }
                }

            }
        });

        // Present files show the time info and a disabled "done" icon. Missing ones show an
        // enabled download button.
        File file1 = new File(Cut_SDK.SAVE_SONG_PATH + musics.getSongpath());
        if(file1.exists()&&file1.isFile()){
           ll_down.setVisibility(View.GONE);
            ll_timeinfo.setVisibility(View.VISIBLE);
            iv_down.setImageResource(R.drawable.icon_achieve);
            iv_down.setEnabled(false);
        }else{
            ll_down.setVisibility(View.VISIBLE);
            ll_timeinfo.setVisibility(View.GONE);
            iv_down.setEnabled(true);
            iv_down.setImageResource(R.drawable.btn_download);
        }

        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate and download start as the info-row click on a missing or mismatched
                // file.
                if(Cut_SDK.getInstance().isDownState()){
                    isfirst =true;
                    Cut_SDK.getInstance().setDownState(false);//下载标识
                    NotificationCenter.defaultCenter.postNotification(NotificationKey.SONG_CHANGE_DATA,musics.getSongpath());
                    iv_down.setVisibility(View.GONE);
                    pb_pro.setVisibility(View.VISIBLE);
                    OOSUploadOrDownload.initOOS();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GetObjectSamples getObjectSamples = new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-font-sc",musics.getSongpath());
                            getObjectSamples.asyncGetObjectRangeSample();
                        }
                    }).start();
                }else{
                    ToastUtils.showToast(MyApplication.getInstance(),"正在下载，请稍后...");
                }
            }
        });



        //选入结果
        tv_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden locally before the add is posted.
                rl_cut_music.setVisibility(View.GONE);
                NotificationCenter.defaultCenter.postNotification("music_file_add",position);
            }
        });

        //使用结果
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_cut_music.setVisibility(View.GONE);
                // The window chosen by dragging (musics.startS/endS, "m:ss"), in seconds.
                NotificationCenter.defaultCenter.postNotification(NotificationKey.USE,position,TimeUtils.formatTimeToS(musics.startS),TimeUtils.formatTimeToS(musics.endS));
            }
        });

       // Drags the window horizontally inside fl_center_view. Top and bottom stay as captured on
       // ACTION_DOWN.
       rl_cut_item.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {

               switch (event.getAction()) {
                   case MotionEvent.ACTION_DOWN:
                       x1_a = event.getX();
                       lastLeft_a = v.getLeft();
                       lastRight_a = v.getRight();
                       lastTop_a = v.getTop();
                       lastBottom_a = v.getBottom();
                       // Posts the song time on press, before any movement.
                       NotificationCenter.defaultCenter.postNotification("rl_anxia", musics.getSongtime());
                       break;
                   case MotionEvent.ACTION_MOVE:

                       // getX is relative to the window, which earlier moves already shifted, so
                       // dx is only the movement not yet applied.
                       x2_a = event.getX();
                       int dx = (int) (x2_a - x1_a);
                       //越界修正(右)
                       if (dx >= 0) {
                           // A move never takes the right edge past the container's, so the posted
                           // left offset stays within the maximum. Once the right edge reaches the
                           // container's right edge, the window is pinned to [right-300, right].
                           dx = Math.min(dx, fl_center_view.getRight() - lastRight_a);
                           if (rl_cut_item.getRight() >= fl_center_view.getRight()) {
                               v.layout(fl_center_view.getRight() - width_view, lastTop_a, fl_center_view.getRight(), lastBottom_a);
                           } else {
                               // Example: container right 1000, lastRight_a 950, dx 80. The clamp
                               // reduces dx to 50, so the window ends exactly at 1000.
                               lastLeft_a = lastLeft_a + dx;
                               lastRight_a = lastRight_a + dx;
                               v.layout(lastLeft_a, lastTop_a, lastRight_a, lastBottom_a);
                           }
                       } else {
                           //越界修正(左)
                           if (lastLeft_a > fl_center_view.getLeft()) {
                               // Example: container left 0, lastLeft_a 20, dx -50. The clamp
                               // raises dx to -20, so the window stops at left 0.
                               dx = Math.max(dx, fl_center_view.getLeft() - lastLeft_a);
                               lastLeft_a = lastLeft_a + dx;
                               lastRight_a = lastRight_a + dx;
                               v.layout(lastLeft_a, lastTop_a, lastRight_a, lastBottom_a);
                           } else {
                               // The window is pinned at a literal 0 to 300, not at the
                               // container's left.
                               v.layout(0, lastTop_a, 300, lastBottom_a);
                           }
                       }
                       break;
                   case MotionEvent.ACTION_UP:
                       Log.e("-v info-"," lastLeft_a --"+lastLeft_a+" -- lastRight_a--"+lastRight_a);
                       // The largest left offset the window can take. For example, a container
                       // right of 1000 gives 700.
                       int  song_move_info =  fl_center_view.getRight() - 300;
                       // Reports the final left offset with its range, the frame value and the
                       // row, so the receiver can turn pixels into time.
                       NotificationCenter.defaultCenter.postNotification("rl_cut_item_wh", musics.getSongtime(),lastLeft_a,frame,song_move_info,position);
                       break;
               }
               // Consuming the event keeps ACTION_MOVE and ACTION_UP coming to this listener.
               return true;
           }
       });
    }

     public double  startSS = 0;
     public int startS = 0;
     public int endS = 29;
    public DecimalFormat df = new DecimalFormat("######0");
     /**
      * Sent as-is with every ACTION_UP post.
      */
     public   int frame = 30;

     /**
      * Set true whenever this row starts a download.
      */
     private boolean isfirst = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Shows the same panels as the is_change_time branch but leaves the CmsSong flags
            // unchanged, so the next bind follows the flags again.
            case R.id.tv_cut:
                rl_cut_item.setVisibility(View.VISIBLE);
                fl_center_view.setVisibility(View.VISIBLE);
                center_view.setVisibility(View.VISIBLE);
                ll_cut_sel.setVisibility(View.GONE);
                tv_use.setVisibility(View.VISIBLE);
                break;
        }
    }


    class ViewHolder{
        TextView singer,duration,position,start_time,end_time;

    }
}
