package com.calvotro.csyd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.TitleActivity;

/**
 * Plays a saved work. The caller puts the file's path in PLAY_URL (and savePath) before starting
 * this screen; back closes it.
 */
public class ShowVideoActivity extends TitleActivity {
    /**
     * 播放路径
     */
    public static String PLAY_URL = "";
    /**
     * 视频保存路径
     */
    public static String savePath = "";
    private VideoView vv_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vv_show = (VideoView) findViewById(R.id.vv_show);
        vv_show.setMediaController(new MediaController(this));
        vv_show.setVideoPath(PLAY_URL);
        vv_show.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vv_show.stopPlayback();
    }
}
