/*
 * Drives one video slot found in the item's ip_frame. startPlayer hides the pc_play overlay and
 * plays a path in pc_video. The overlay stays hidden until playback completes or destroy() runs,
 * and both of those show it again.
 */
package com.calvotro.csyd.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calvotro.csyd.R;

/**
 * 视频位的播放器：在 change_video_item 的 ip_frame 中播放（pc_video，播放键 pc_play）。
 * The play key sends 1003 to the holder's handler, which plays its clip again. Once onItemClick()
 * has armed it, a tap on the video calls the OnItemClickListener (the slot's clip is replaced).
 */
public class PlayerControlWrite {
    /**
     * Receives an empty message 1003 on each play-key tap; this class never handles that message
     * itself.
     */
    private Handler vHandler;
    private VideoView videoView;
    private View iv_play;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public PlayerControlWrite(Activity activity, View item, Handler vHandler) {
        this.vHandler = vHandler;
        // The item must contain ip_frame holding both pc_video and pc_play; if any of them is
        // missing, the constructor fails with a NullPointerException.
        FrameLayout ip_frame = (FrameLayout) item.findViewById(R.id.ip_frame);
        videoView = (VideoView) ip_frame.findViewById(R.id.pc_video);
        iv_play = ip_frame.findViewById(R.id.pc_play);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerControlWrite.this.vHandler.sendEmptyMessage(1003);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Showing the key again at the end of the clip lets the user start a replay
                // through the 1003 message.
                iv_play.setVisibility(View.VISIBLE);
            }
        });
    }

    public void startPlayer(String url) {
        // The overlay is hidden before the path is set and playback starts, so it never covers the
        // running video.
        iv_play.setVisibility(View.GONE);
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * 点击视频时回调监听
     */
    public void onItemClick() {
        // Until this is called, taps on the video do nothing here. The listener field is read at
        // tap time, so setOnItemListener may come before or after this call.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        videoView.stopPlayback();
        iv_play.setVisibility(View.VISIBLE);
    }
}
