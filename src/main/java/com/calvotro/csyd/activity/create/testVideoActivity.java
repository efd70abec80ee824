/*
 * Shows a video that Cut_SDK has produced and lets the user play it, add it to the gallery, upload
 * it, register it on the server as a product, and share it. onCreate reads the template info from
 * Cut_SDK and wires the views. It then points the player at the output file and starts playback
 * through vHandler. It builds one timestamped file name, mp4name, and fills in the share settings.
 * That one name is used by every upload thread, by the product request and by the share model. An
 * upload-end listener lives from onCreate to onDestroy, and the app-indexing client is connected
 * between onStart and onStop.
 */
package com.calvotro.csyd.activity.create;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.param.UcenterProductionDTO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.player.PlayerControl;
import com.calvotro.csyd.sample.PutObjectSamples;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ScreenUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One activity acts as the click listener for its views, as the share result listener and as the
 * upload notification listener.
 */
public class testVideoActivity extends TitleActivity implements View.OnClickListener, PlatformActionListener, NotificationListener {
    private final String TAG = testVideoActivity.class.getSimpleName();
    /**
     * Static, so all instances share it; initValues overwrites it with the Cut_SDK output path
     * before any playback message is sent.
     */
    public static String PLAY_URL = "/storage/emulated/0/C_Fodder/zip/zhufan/show_out1510731268450.mp4";//播放路径
    public static String COVER_URL = "http://pic.sc.chinaz.com/files/pic/pic9/201406/apic4198.jpg";//封面图路径
    /**
     * Also set to the output path in initValues; handler message 1006 plays from this path.
     */
    public static String savePath = "/storage/emulated/0/C_Fodder/zip/zhufan/show_out1510731268450.mp4";//mp4保存路径
    private PlayerControl playerControl;
    private GoogleApiClient client;
    private Context mContext;

    public ImageView am_cut_igview;
    CmsVideoTemplateVO videoInfo;
    private MediaMetadataRetriever mediaRetriever;
    private ImageView img_back;
    private LinearLayout ll_share;
    private LinearLayout ll_save;
    private View view;
    private ShareShow share = null;
    private PopupWindow pop;


    private TextView tv_save;

    private ImageView img_up;
    private EditText et_title;
    private static final String[] VIDEO_TYPE = {
            "MP4", "3GPP", "AVI", "WMV"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_saveforshare);
        mContext = this;
        // Paired with removeListener in onDestroy; without that, the notification center would
        // keep a reference to a destroyed activity.
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPLOADEND, this);
        // Read before init() and initShare, because both use the template title and cover.
        videoInfo = Cut_SDK.getInstance().getVts();
        // Order matters: init creates mediaRetriever, and initValues calls setDataSource on it.
        init();
        initValues();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // For example, a clock value of 1510731268450 gives "show_out1510731268450.mp4". The name
        // is fixed for the life of this activity, so repeated uploads and requests all use the
        // same name.
        mp4name = "show_out" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        // Must run before any upAliyun call, because the upload thread reads
        // OOSUploadOrDownload.oss.
        OOSUploadOrDownload.initOOS();
        // The share text and title are the template title, read here once, so later edits to the
        // title do not reach the share.
        initShare(videoInfo.getVideoTitle(), videoInfo.getVideoTitle(), videoInfo.getVideoCoverUrl(), mp4name);
    }

    /**
     * Empty until onCreate sets it; initShare runs after that assignment, so the share model gets
     * the real name.
     */
    String mp4name = "";

    /**
     * Each call starts a new background thread, so the network upload stays off the UI thread.
     * Each call uploads the whole Cut_SDK output file again under mp4name; nothing stops calls
     * from overlapping.
     */
    private void upAliyun() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectSamples video = new PutObjectSamples(OOSUploadOrDownload.oss, "csyd-video-sc", mp4name, Cut_SDK.getInstance().getOutPath(), "", "");
                video.asyncPutObjectFromLocalVideo();
            }
        });
        th.start();

    }

    /**
     * Only looks up views and sets listeners; it relies on videoInfo already being set so it can
     * place the template title as the hint.
     */
    private void init() {
        mediaRetriever = new MediaMetadataRetriever();
        img_back = (ImageView) findViewById(R.id.img_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_workshare);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        view = findViewById(R.id.rl_tt);
        img_up = (ImageView) findViewById(R.id.img_up);
        et_title = (EditText) findViewById(R.id.et_title);
        tv_save = (TextView) findViewById(R.id.tv_save);

        //初始化默认标题
        et_title.setHint(videoInfo.getVideoTitle());

        img_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Moves the caret to the end of the trimmed text. For example, "abc  " trims to length 3,
        // so the caret lands after "abc" and before the trailing spaces.
        img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_title.requestFocus();
                et_title.setSelection(et_title.getText().toString().trim().length());
            }
        });
        tv_save.setOnClickListener(this);
    }

    //初始化社会化分享
    private void initShare(String text, String title, String imgurl, String videourl) {
        share = new ShareShow(this);
        share.setPlatformActionListener(this);
        ShareModel mn = new ShareModel();
        mn.setText(text);
        mn.setTitle(title);
        mn.setImageUrl(imgurl);
        mn.setVideourl(videourl);
        mn.initShare();
        share.initShareParams(mn);
    }

    /**
     * 调用产品添加
     */
    private void sendReqAddProduct(String newmp4) {
        UcenterProductionDTO upd = new UcenterProductionDTO();
        upd.setTemplateId(videoInfo.getTemplateId());
        upd.setVideoTitle(et_title.getText().toString());

        upd.setVideoUrl(newmp4);
        upd.setVideoCoverUrl(videoInfo.getVideoCoverUrl());
        RequestParams rp = XutilsHeader.initParams(SeverUrl.APP_ADDPRODUCT_URL);
        rp.addBodyParameter("", new Gson().toJson(upd));
        LoadingUtils.show(this);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.cannel();
                ReceivedData.appReqData req = new Gson().fromJson(result, ReceivedData.appReqData.class);
                // Code 1 and other codes only toast the server message; code 2 also opens the
                // login screen.
                if (req.code == 1) {
                    ToastUtils.showToast(testVideoActivity.this, req.data);
                } else if (req.code == 2) {
                    ToastUtils.showToast(testVideoActivity.this, req.data);
                    UIHelper.startActivity(testVideoActivity.this, LoginActivity.class);
                } else {
                    ToastUtils.showToast(testVideoActivity.this, req.data);
                }
                Log.e("==result==", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                ToastUtils.showToast(testVideoActivity.this, "网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.ll_workshare:
                createMenu();
                break;

            case R.id.ll_save:
                // The scanner broadcast only asks the system to index the existing output file so
                // it appears in the gallery; the file itself is not copied. The toast is shown
                // without waiting for any scan result.
                Intent intnt = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(Cut_SDK.getInstance().getOutPath()));
                intnt.setData(uri);
                this.sendBroadcast(intnt);
                ToastUtils.showToast(this, "保存相册成功");
                break;

            case R.id.tv_save:
                // The upload runs on its own thread, so the product request below is sent without
                // waiting for the upload to finish.
                upAliyun();
                sendReqAddProduct(mp4name);
                break;
        }
    }


    /**
     * Runs once from onCreate after init. PLAY_URL and savePath end up equal, both taken from the
     * Cut_SDK output path.
     */
    public void initValues() {
        PLAY_URL = Cut_SDK.getInstance().getOutPath();
        savePath = Cut_SDK.getInstance().getOutPath();
        mediaRetriever.setDataSource(PLAY_URL);
        // K_Width is ScreenWidth minus 50 dp converted to pixels.
        K_Width = ScreenWidth - ScreenUtils.dipConvertPx2(mContext, 50);
        // The player gets vHandler so it can post messages back to this screen.
        playerControl = new PlayerControl(this, vHandler);
        // 1003: start playback
        vHandler.sendEmptyMessage(1003);
    }


    private int K_Width = 0;
    private int ScreenWidth = 0;

    private int height_real = 0;
    private int width_real = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
        try {
            // Wrapped so that a failure while releasing the retriever does not skip the player
            // teardown below.
            mediaRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playerControl != null) {
            playerControl.closePlayer();
            playerControl.destroy();
        }
    }

    /**
     * A new action is built on each call; onStart and onStop each build their own.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("CutVideo Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /**
     * Share results are ignored: none of the three platform callbacks does anything.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    //----------------ui

    private void createMenu() {
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.sharegofriend_pop, null);
            // Focusable and full screen, so it takes all touches and the back key while it is
            // shown.
            pop = new PopupWindow(popMenu, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            // The ll_show_bj row is hidden in this popup.
            popMenu.findViewById(R.id.ll_show_bj).setVisibility(View.GONE);
            popMenu.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    upAliyun();
                    // Each item passes its own index (0 to 4) to share.share, and each starts an
                    // upload before sharing.
                    share.share(1);
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });

            popMenu.findViewById(R.id.ll_circle_of_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upAliyun();
                    share.share(0);
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upAliyun();
                    share.share(3);
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upAliyun();
                    share.share(2);
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_space).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upAliyun();
                    share.share(4);
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            //点击空白自动隐藏
            popMenu.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the backdrop also starts an upload, even though nothing is shared.
                    upAliyun();
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        //绑定提示窗口到卡视图
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Set again on every show. It restores full window alpha however the popup closes,
        // including by the back key.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                pop.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * In the shown code it is only called with 1f, so the window stays fully opaque while
     * FLAG_DIM_BEHIND is still added.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the indexing start call; onStop ends indexing first and
        // then disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    /**
     * Created in a field initializer on the UI thread, so messages run on the main looper. It
     * overrides dispatchMessage and runs the default dispatch before acting on msg.what.
     */
    private Handler vHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // start playback
                case 1003:
                    // An empty path tears the player down instead of trying to play.
                    if (TextUtils.isEmpty(PLAY_URL)) {
                        playerControl.destroy();
                    } else {
                        if (msg.arg1 == 0) {
                            playerControl.startRePlayer(PLAY_URL);
                        } else {
                            playerControl.startPlayer(PLAY_URL);
                        }
                    }
                    break;
                // stop
                case 1005:
                    playerControl.joinOnStop();
                    break;
                // leave full screen and stop
                case 1002:
                    playerControl.setToggleFullScreen(true);
                    playerControl.joinOnStop();
                    break;
                // play the saved file
                case 1006:
                    playerControl.startPlayer(savePath);
                    break;
            }
        }

    };


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playerControl is set in initValues during onCreate, so it is not null here.
        playerControl.ShowView();
    }

    @Override
    public boolean onNotification(Notification notify) {
        if (notify.key.equals(NotificationKey.UPLOADEND)) {
            Log.e("----", "upload  success");
        }

        return true;
    }
}
