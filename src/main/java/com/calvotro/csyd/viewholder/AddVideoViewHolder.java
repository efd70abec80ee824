/*
 * Binds one RecyclerView row that shows either an image in img_add or a video played inline inside
 * ip_frame, with the StartMake activity from MyApplication as the Context. The UpdateUI and
 * ChangeUI overloads classify the path by substrings and store a video URL in the static PLAY_URL.
 * initValues and initValue then free earlier media objects through releaseMedia and open the new
 * source. They wrap itemView in a PlayerControlWrite driven by vHandler, queue message 1003 with
 * the URL and register the player with MyApplication. The player's item listener posts
 * NotificationKey.UPDATEVIDEO with the row position.
 */
package com.calvotro.csyd.viewholder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.create.VideoUpdate;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.player.PlayerControlWrite;
import com.calvotro.csyd.utils.ImageUtil;

import java.io.IOException;

public class AddVideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView am_cut_igview;
    public ImageView img_add;
    public LinearLayout ll_add;
    public FrameLayout ip_frame;
    public TextView tv_xulie;
    private MediaMetadataRetriever mediaRetriever;
    /**
     * This field is static, so all instances share the item view of whichever holder was built
     * last; the player receives the holder's own itemView. It is separate from the field of the same
     * name in AddDraftsVideoViewHolder.
     */
    public static View item;
    public PlayerControlWrite playerControl;
    public static String COVER_URL = "http://media-pictures.example/upCover_d6ct0w9bpnzyetip.png";

    /**
     * Static and shared by every AddVideoViewHolder. The UpdateUI and ChangeUI overloads overwrite
     * it right before setup, and the start message carries the String reference itself, so a later
     * overwrite does not change a URL that is already queued.
     */
    public static String PLAY_URL = "http://media-videos.example/72e3cc65dcc244a4ae823d8d8ff8463b-watermark.mp4";
    MediaPlayer mediaPlayer;
    public static String savePath = "";

    public static interface OnPlayLisiner {
        void onPlay();
    }

    // 1003 starts the url sent with it (or PLAY_URL), 1006 starts savePath
    private Handler vHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1003:
                    // The player is looked up when the message is handled, so the queued URL goes
                    // to the newest playerControl; a non-String obj falls back to PLAY_URL as it
                    // is at that moment.
                    playerControl.startPlayer(msg.obj instanceof String ? (String) msg.obj : PLAY_URL);
                    break;
                case 1006:
                    playerControl.startPlayer(savePath);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Frees both native objects and nulls the fields, so a second call does nothing. An
     * IOException from the retriever's release is only logged, and the field is still cleared.
     */
    private void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaRetriever != null) {
            try {
                mediaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaRetriever = null;
        }
    }

    public void setOnPlayLisiner(OnPlayLisiner lisiner) {
        this.lisiner = lisiner;
    }

    public OnPlayLisiner lisiner;

    public AddVideoViewHolder(View itemView) {
        super(itemView);
        item = itemView;
        img_add = (ImageView) itemView.findViewById(R.id.img_add);
        ll_add = (LinearLayout) itemView.findViewById(R.id.ll_add);
        ip_frame = (FrameLayout) itemView.findViewById(R.id.ip_frame);
        tv_xulie = (TextView) itemView.findViewById(R.id.tv_xulie);
        // ip_frame starts hidden; only the video setups make it visible.
        ip_frame.setVisibility(View.GONE);
    }

    /**
     * Plays url as given, without the path checks of the VideoUpdate overloads; page becomes the
     * position posted when the item listener fires.
     */
    public void UpdateUI(String url, int page) {
        img_add.setVisibility(View.GONE);
        tv_xulie.setVisibility(View.GONE);
        PLAY_URL = url;
        ip_frame.setVisibility(View.VISIBLE);
        initValues(page);
    }

    public void UpdateUI(Bitmap map) {
        img_add.setVisibility(View.VISIBLE);
        ip_frame.setVisibility(View.GONE);
        img_add.setImageBitmap(map);
        tv_xulie.setVisibility(View.GONE);
    }

    public void UpdateUI(String path) {
        img_add.setVisibility(View.VISIBLE);
        ip_frame.setVisibility(View.GONE);
        ImageLoaderUtils.loadBitmap(path, img_add, R.drawable.head_portrait);
        tv_xulie.setVisibility(View.GONE);
    }

    /**
     * A null vu leaves the row untouched, and a null path throws on the first contains. mp4 is
     * tested before png, so a path holding both is video. Example: ".../Server/b.mp4" with page 3
     * shows img_add and "3", while ".../upVideo/b.mp4" hides them and plays the URL SeverUrl
     * builds.
     */
    public void UpdateUI(VideoUpdate vu, int page) {
        if (vu != null) {
            if (vu.getVideoPath().contains("mp4")) {
                // Only the capitalised Server matches here.
                if (vu.getVideoPath().contains("Server")) {
                    img_add.setVisibility(View.VISIBLE);
                    tv_xulie.setVisibility(View.VISIBLE);
                    tv_xulie.setText("" + page);
                    ip_frame.setVisibility(View.GONE);
                } else {
                    img_add.setVisibility(View.GONE);
                    tv_xulie.setVisibility(View.GONE);
                    if (vu.getVideoPath().contains("upVideo")) {
                        // urlType is static in SeverUrl and stays set to aboutMake after this
                        // call.
                        SeverUrl.urlType = SeverUrl.UrlType.aboutMake;
                        String url = SeverUrl.getSplitJointUrl(vu.getVideoPath());
                        PLAY_URL = url;
                    } else {
                        PLAY_URL = vu.getVideoPath();
                    }
                    ip_frame.setVisibility(View.VISIBLE);
                    initValues(page);
                }
            } else if (vu.getVideoPath().contains("png")) {
                img_add.setVisibility(View.VISIBLE);
                ip_frame.setVisibility(View.GONE);
                Bitmap bs = ImageUtil.getLoacalBitmap(vu.getVideoPath());
                img_add.setImageBitmap(bs);
                tv_xulie.setVisibility(View.GONE);
            } else {
                img_add.setVisibility(View.VISIBLE);
                ip_frame.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Branches like UpdateUI(VideoUpdate, int), but also accepts lower-case server and sets up
     * through initValue.
     */
    public void ChangeUI(VideoUpdate vu, int page) {
        if (vu != null) {
            if (vu.getVideoPath().contains("mp4")) {
                if (vu.getVideoPath().contains("Server") || vu.getVideoPath().contains("server")) {
                    img_add.setVisibility(View.VISIBLE);
                    tv_xulie.setVisibility(View.VISIBLE);
                    tv_xulie.setText("" + page);
                    ip_frame.setVisibility(View.GONE);
                } else {
                    img_add.setVisibility(View.GONE);
                    tv_xulie.setVisibility(View.GONE);
                    if (vu.getVideoPath().contains("upVideo")) {
                        SeverUrl.urlType = SeverUrl.UrlType.aboutMake;
                        String url = SeverUrl.getSplitJointUrl(vu.getVideoPath());
                        PLAY_URL = url;
                    } else {
                        PLAY_URL = vu.getVideoPath();
                    }
                    ip_frame.setVisibility(View.VISIBLE);
                    initValue(page);
                }
            } else if (vu.getVideoPath().contains("png")) {
                img_add.setVisibility(View.VISIBLE);
                ip_frame.setVisibility(View.GONE);
                Bitmap bs = ImageUtil.getLoacalBitmap(vu.getVideoPath());
                img_add.setImageBitmap(bs);
                tv_xulie.setVisibility(View.GONE);
            } else {
                img_add.setVisibility(View.VISIBLE);
                ip_frame.setVisibility(View.GONE);
            }

        }
    }

    /**
     * One-based index: position 4 shows "5"; no other view is touched.
     */
    public void UpdateUI(int position) {
        tv_xulie.setText((position + 1) + "");
    }

    /**
     * Builds playback for the current PLAY_URL. releaseMedia runs first, so this holder owns at
     * most one MediaPlayer and one retriever at a time; the retriever opened below stays open
     * until the next setup.
     */
    public void initValues(final int position) {
        releaseMedia();
        // local draft files go through MediaPlayer, anything else through the metadata retriever
        if (PLAY_URL.contains("tvcyd")) {
            try {
                mediaPlayer = new MediaPlayer();
                // An IOException is only logged; the PlayerControlWrite is still built and the
                // start message still sent.
                mediaPlayer.setDataSource(MyApplication.getStartMakeActivity(), Uri.parse(PLAY_URL));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(PLAY_URL);
        }
        playerControl = new PlayerControlWrite(MyApplication.getStartMakeActivity(), itemView, vHandler);
        // sendMessage only queues on the Looper of the thread that created this holder, so when
        // called from that thread startPlayer runs after this method has attached the listener and
        // registered the player.
        vHandler.sendMessage(vHandler.obtainMessage(1003, PLAY_URL));
        playerControl.onItemClick();
        playerControl.setOnItemListener(new PlayerControlWrite.OnItemClickListener() {

            @Override
            public void onItemClick() {
                // position is the value captured when setup ran, not the holder's current adapter
                // position.
                NotificationCenter.defaultCenter.postNotification(NotificationKey.UPDATEVIDEO, position);
            }
        });
        MyApplication.setWritePlayerControl(playerControl);
    }

    /**
     * Same steps as initValues, but registers the player with MyApplication before onItemClick and
     * before the start message is queued.
     */
    public void initValue(final int position) {
        releaseMedia();
        // local draft files go through MediaPlayer, anything else through the metadata retriever
        if (PLAY_URL.contains("tvcyd")) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(MyApplication.getStartMakeActivity(), Uri.parse(PLAY_URL));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(PLAY_URL);
        }
        playerControl = new PlayerControlWrite(MyApplication.getStartMakeActivity(), itemView, vHandler);
        MyApplication.setWritePlayerControl(playerControl);
        playerControl.onItemClick();
        vHandler.sendMessage(vHandler.obtainMessage(1003, PLAY_URL));
        playerControl.setOnItemListener(new PlayerControlWrite.OnItemClickListener() {

            @Override
            public void onItemClick() {
                NotificationCenter.defaultCenter.postNotification(NotificationKey.UPDATEVIDEO, position);
            }
        });
    }
}
