/*
 * Sets up the libraries the app uses and holds state that screens share. onCreate runs once per
 * process before any activity: it stores the instance, initialises xUtils and the image loader,
 * and registers a connectivity receiver. Everything else is static: two weakly held sets of
 * activities, single slots for screens that other screens reach back to through the getters, the
 * current video-slot player, and plain flags and values that screens read and write directly. A
 * slot changes only through its setter; nothing in this class clears it.
 */
package com.calvotro.csyd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.activity.create.DraftsAEActivity;
import com.calvotro.csyd.activity.create.StartMakeActivity;
import com.calvotro.csyd.net.NetBroadcastReceiver;
import com.calvotro.csyd.player.PlayerControlWrite;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The application: sets up xUtils and the image loader, and holds what the screens share
 * (the open activities, a few screens other screens reach back to, and some flags).
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; after that getInstance returns this object for the rest of the
     * process.
     */
    private static MyApplication instance;

    /** 打开过的页面 (held weakly, so a page the user closed is freed) */
    private static Set<Activity> activityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    /** 作品页面 */
    private static Set<Activity> worksActivityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * These are strong references, so a screen stored here stays reachable through its slot until
     * the setter is called again.
     */
    private static Activity loginActivity;
    private static Activity settingActivity;
    private static Activity amQuanActivity;
    private static DraftsAEActivity draftsAEActivity;
    private static StartMakeActivity startMakeActivity;
    /** 当前视频位的播放器 */
    private static PlayerControlWrite writePlayerControl;

    /** 正在保存草稿 */
    public static boolean isSave = false;
    /** 优惠券页面作为选择器打开 */
    public static boolean isDromActivity = false;
    /** 选中的用户优惠券 id */
    public static String ucid = "";
    /** 制作页的页码（从 1 开始） */
    public static int index = 0;

    /** 首页的刷新控件 */
    private XRefreshView xRefreshView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already works by the time any activity is created.
        instance = this;
        // xUtils needs this call before its other modules are used.
        x.Ext.init(this);
        // Uses the default configuration. ImageLoader refuses display calls until init has run, so
        // this has to stay ahead of any screen that loads images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 网络变化通知 TitleActivity
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 a receiver can be registered with an export flag. RECEIVER_NOT_EXPORTED
        // still lets the system's connectivity broadcast through but keeps other apps out. Older
        // versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new NetBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new NetBroadcastReceiver(), filter);
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Adding the same activity twice keeps one entry. An entry drops out by itself once its
     * activity is garbage collected.
     */
    public static void addActvity(Activity activity) {
        activityList.add(activity);
    }

    public static void addWorksActvity(Activity activity) {
        worksActivityList.add(activity);
    }

    public void setLoginActivity(Activity activity) {
        loginActivity = activity;
    }

    public static Activity getLoginActivity() {
        return loginActivity;
    }

    public static void setSettingActivity(Activity activity) {
        settingActivity = activity;
    }

    public static Activity getSettingActivity() {
        return settingActivity;
    }

    public static void setAmQuanActivity(Activity activity) {
        amQuanActivity = activity;
    }

    public static void setDraftsAEActivity(DraftsAEActivity activity) {
        draftsAEActivity = activity;
    }

    public static DraftsAEActivity getDraftsAEActivity() {
        return draftsAEActivity;
    }

    public static void setStartMakeActivity(StartMakeActivity activity) {
        startMakeActivity = activity;
    }

    public static StartMakeActivity getStartMakeActivity() {
        return startMakeActivity;
    }

    public static PlayerControlWrite getWritePlayerControl() {
        return writePlayerControl;
    }

    public static void setWritePlayerControl(PlayerControlWrite playerControl) {
        writePlayerControl = playerControl;
    }

    /**
     * Unlike the static slots, this field belongs to the instance, so callers reach it through
     * getInstance().
     */
    public XRefreshView getxRefreshView() {
        return xRefreshView;
    }

    public void setxRefreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
    }
}
