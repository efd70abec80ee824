// Plain stand-in for ijkplayer's PlayerView (the app's modified copy, with isfromlans and ShowTopDownLisenter): a
// player that keeps its source and state and renders nothing.
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

import java.util.List;

public class PlayerView {
    /** Set by the caller for portrait videos, which it enlarges itself; leaving that state calls the listener. */
    public boolean isfromlans;

    private final Activity activity;
    private final View rootView;
    private String title;
    private List<VideoijkBean> source;
    private String playUrl;
    private int processDurationOrientation;
    private boolean topBarHidden;
    private boolean fullScreen;
    private boolean started, paused, destroyed;
    private ShowTopDownLisenter showLisenter;

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public PlayerView setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayerView setProcessDurationOrientation(int orientation) {
        processDurationOrientation = orientation;
        return this;
    }

    /** Called when the screen orientation changes; a subclass places the progress/duration row. */
    public PlayerView toggleProcessDurationOrientation() {
        return this;
    }

    /** ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) when full screen, else SCREEN_ORIENTATION_PORTRAIT (1). */
    public int getScreenOrientation() {
        return fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbidTouch) {
        return this;
    }

    public PlayerView hideSteam(boolean hide) {
        return this;
    }

    public PlayerView hideCenterPlayer(boolean hide) {
        return this;
    }

    public PlayerView setChargeTie(boolean isCharge, int maxPlaytime) {
        return this;
    }

    public PlayerView hideHideTopBar(boolean hide) {
        topBarHidden = hide;
        return this;
    }

    /** Hands the caller the thumbnail view: rootView's "iv_trumb" ImageView if it has one, else a new one. */
    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        int id = activity.getResources().getIdentifier("iv_trumb", "id", activity.getPackageName());
        View view = id != 0 && rootView != null ? rootView.findViewById(id) : null;
        listener.onShowThumbnail(view instanceof ImageView ? (ImageView) view : new ImageView(activity));
        return this;
    }

    public PlayerView setPlaySource(List<VideoijkBean> list) {
        source = list;
        playUrl = list == null || list.isEmpty() ? null : list.get(0).getUrl();
        return this;
    }

    public PlayerView startPlay() {
        started = true;
        paused = false;
        return this;
    }

    public PlayerView toggleFullScreen() {
        fullScreen = !fullScreen;
        return toggleProcessDurationOrientation();
    }

    public void setOnShowLisenter(ShowTopDownLisenter lisenter) {
        showLisenter = lisenter;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        destroyed = true;
        started = false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Leaves full screen, or the caller's enlarged portrait view, and returns true; otherwise false. */
    public boolean onBackPressed() {
        if (fullScreen) {
            toggleFullScreen();
            return true;
        }
        if (isfromlans && !topBarHidden && showLisenter != null) {
            showLisenter.show();
            return true;
        }
        return false;
    }

    public interface ShowTopDownLisenter {
        void show();
    }
}
