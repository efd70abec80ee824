package com.calvotro.csyd.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calvotro.csyd.R;

/**
 * 播放器：在界面布局的 ip_frame 中播放一个视频（pc_video，上面叠着播放键 pc_play）。
 * Taps go back to the screen's handler, which then calls this player: 1003 play (arg1 1 = go on
 * from where it stopped), 1005 stop (tap on the playing video). The handler's 1002 (full screen)
 * and 1006 (play the saved file) are never sent from here.
 */
public class PlayerControl {
    public FrameLayout ip_frame;
    private Activity activity;
    private Handler vHandler;
    private VideoView videoView;
    private View iv_play;
    private String playUrl = "";

    public PlayerControl(Activity activity, Handler vHandler) {
        this.activity = activity;
        this.vHandler = vHandler;
        ip_frame = (FrameLayout) activity.findViewById(R.id.ip_frame);
        videoView = (VideoView) ip_frame.findViewById(R.id.pc_video);
        iv_play = ip_frame.findViewById(R.id.pc_play);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 1003;
                msg.arg1 = 1;
                PlayerControl.this.vHandler.sendMessage(msg);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    PlayerControl.this.vHandler.sendEmptyMessage(1005);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                iv_play.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Puts the player back to its first state (stopped, play key shown). This layout has no cover
     * view, so the cover is not shown.
     */
    public void initLoad(String coverUrl, boolean isShowCover) {
        videoView.stopPlayback();
        playUrl = "";
        iv_play.setVisibility(View.VISIBLE);
    }

    /**
     * 播放：同一个地址从暂停处继续，换了地址则重新打开
     */
    public void startPlayer(String url) {
        iv_play.setVisibility(View.GONE);
        if (!url.equals(playUrl)) {
            playUrl = url;
            videoView.setVideoPath(url);
        }
        videoView.start();
    }

    /**
     * 从头重新播放
     */
    public void startRePlayer(String url) {
        iv_play.setVisibility(View.GONE);
        playUrl = url;
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * 暂停
     */
    public void joinOnStop() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        iv_play.setVisibility(View.VISIBLE);
    }

    public void setToggleFullScreen(boolean isFull) {
        if (isFull) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows the play key again, pausing the video (the screen is leaving the foreground).
     */
    public void ShowView() {
        joinOnStop();
    }

    public void closePlayer() {
        videoView.stopPlayback();
        playUrl = "";
    }

    /**
     * Nothing to play any more: the video is released and the play key hidden.
     */
    public void destroy() {
        videoView.stopPlayback();
        playUrl = "";
        iv_play.setVisibility(View.GONE);
    }
}
