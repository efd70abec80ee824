/*
 * Shows the video just produced by Cut_SDK, plays it in a 16:9 frame, uploads it in the background
 * and lets the user publish, save to the gallery or share it. onCreate reads the template, binds
 * views, sizes the player and asks vHandler to start playback, then starts the upload on a worker
 * thread under a timestamped name, mp4name. An UPLOADEND notification sets uploadEnded, and
 * tv_save refuses to publish until it is set. Publishing posts the title, template id, mp4name and
 * template cover to the server. The share popup reuses one ShareShow that onCreate sets up with
 * the title, cover and mp4name.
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
import com.calvotro.csyd.utils.PlayerUtils;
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
 * Acts as its own click listener, share result listener and notification listener, so every
 * callback reaches the fields below directly.
 */
public class ShowAndShareVideoLansActivity extends TitleActivity implements View.OnClickListener, PlatformActionListener, NotificationListener {
    private String Tag = "ShowAndShareVideoLansActivity";
    private final String TAG = "ShowAndShareVideoActivity";
    private static final String[] VIDEO_TYPE = new String[]{"MP4", "3GPP", "AVI", "WMV"};
    /**
     * Non-null while the share menu exists; each option button sets it back to null, so the next
     * createMenu inflates a fresh layout.
     */
    private PopupWindow pop;// 分享pop
    private Context mContext;

    /**
     * 视频播控制类
     */
    private PlayerControl playerControl;
    private View view;
    private ImageView img_back;
    private LinearLayout ll_share;
    private LinearLayout ll_save;

    private MediaMetadataRetriever mediaRetriever;
    public ImageView am_cut_igview;
    private EditText et_title;
    private ImageView img_up;
    public static String COVER_URL = "http://pic.sc.chinaz.com/files/pic/pic9/201406/apic4198.jpg";

    /**
     * Static, so all instances share it; initValues overwrites this default with Cut_SDK's output
     * path before vHandler plays it.
     */
    public static String PLAY_URL = "/storage/emulated/0/C_Fodder/zip/zhufan/show_out1510731268450.mp4";
    public static String savePath = "/storage/emulated/0/C_Fodder/zip/zhufan/show_out1510731268450.mp4";
    private ShareShow share = null;

    private String bucket = "";
    CmsVideoTemplateVO videoInfo;
    /**
     * Set in onCreate before upAliyun and initShare, then used as the upload object key, the
     * shared video URL and the published video URL.
     */
    String mp4name = "";
    /**
     * Volatile so that the flag written in onNotification is visible to the click handler on the
     * UI thread; it is never reset to false.
     */
    private volatile boolean uploadEnded = false;
    private TextView tv_save;
    private GoogleApiClient client;

    private int K_Width = 0;
    private int ScreenWidth = 0;//屏幕宽
    private int H = 0;
    private int W = 0;//H,W=视频区域的宽高
    /**
     * Set after layout as H / 960 and W / 540; for W = 1080, H = 607, so H_ratio is about 0.632
     * and W_ratio is 2.0.
     */
    private float H_ratio = 0;
    private float W_ratio = 0;
    private int Width = 0;
    private int Height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_saveforshare_lans);
        mContext = this;
        // The listener is registered before upAliyun starts the upload, so an early UPLOADEND is
        // not missed.
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPLOADEND, this);
        videoInfo = Cut_SDK.getInstance().getVts();
        // init must run before initValues, because initValues sets the data source on the
        // mediaRetriever that init creates.
        init();
        initValues();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mp4name = "show_work" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        // The OSS client has to exist before the upload thread reads OOSUploadOrDownload.oss.
        OOSUploadOrDownload.initOOS();
        upAliyun();
        String Str = et_title.getText().toString();
        // The field is normally still empty at this point, so the share text and title fall back
        // to the hint, which is the template title.
        if (TextUtils.isEmpty(Str)) {
            Str = et_title.getHint().toString().trim();
        }
        // initShare is called only here, so a title typed later never reaches the share content.
        initShare(Str, Str,
                videoInfo != null ? videoInfo.getVideoCoverUrl() : null, mp4name);
    }

    /**
     * The thread only starts an asynchronous put; publishing is gated by uploadEnded, which only
     * onNotification sets.
     */
    private void upAliyun() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Uploads the local output file under the key mp4name into the named bucket; the
                // two trailing empty strings are passed through as given.
                PutObjectSamples putObjectSamples = new PutObjectSamples(OOSUploadOrDownload.oss, "csyd-video-sc",
                        mp4name, Cut_SDK.getInstance().getOutPath(), "", "");
                putObjectSamples.asyncPutObjectFromLocalVideo();
            }
        });
        thread.start();
    }

    /**
     * 初始化界面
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
        // This hint also serves as the fallback share title in onCreate.
        if (videoInfo != null) {
            et_title.setHint(videoInfo.getVideoTitle());
        }
        img_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_title.requestFocus();
                // The cursor goes to the trimmed length; for the text "ab  " it lands at 2, before
                // the trailing spaces, which always stays within range.
                et_title.setSelection(et_title.getText().toString().trim().length());
            }
        });
        tv_save.setOnClickListener(this);
    }

    /**
     * 分享对话框初始化
     */
    private void initShare(String text, String title, String imgurl, String videourl) {
        // This activity receives the share results; the model is filled and initShares called
        // before initShareParams receives it.
        share = new ShareShow(this);
        share.setPlatformActionListener(this);
        ShareModel model = new ShareModel();
        model.setText(text);
        model.setTitle(title);
        model.setImageUrl(imgurl);
        model.setVideourl(videourl);
        model.initShares();
        share.initShareParams(model);
    }

    /**
     * 上传发布信息到服务器
     */
    private void sendReqAddProduct(String newmp4) {
        UcenterProductionDTO up = new UcenterProductionDTO();
        // videoInfo must be non-null here, since its template id and cover are read without a
        // check.
        up.setTemplateId(videoInfo.getTemplateId());
        // Unlike the share title, this uses the raw field text with no hint fallback, so an empty
        // field publishes an empty title.
        up.setVideoTitle(et_title.getText().toString());
        up.setVideoUrl(newmp4);
        up.setVideoCoverUrl(videoInfo.getVideoCoverUrl());

        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_ADDPRODUCT_URL);
        // The whole DTO goes as one JSON body parameter.
        params.addBodyParameter("", new Gson().toJson(up));
        // Every callback except onFinished cancels this loading indicator.
        LoadingUtils.show(this);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.cannel();
                ReceivedData.appReqData appReqData = new Gson().fromJson(result, ReceivedData.appReqData.class);
                // All three branches show the server's data message; only code 2 also opens
                // LoginActivity, and this screen stays open underneath.
                if (appReqData.code == 1) {
                    ToastUtils.showToast(ShowAndShareVideoLansActivity.this, appReqData.data);
                } else if (appReqData.code == 2) {
                    ToastUtils.showToast(ShowAndShareVideoLansActivity.this, appReqData.data);
                    UIHelper.startActivity(ShowAndShareVideoLansActivity.this, LoginActivity.class);
                } else {
                    ToastUtils.showToast(ShowAndShareVideoLansActivity.this, appReqData.data);
                }

                Log.e("==result==", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.cannel();
                ToastUtils.showToast(ShowAndShareVideoLansActivity.this, "发布失败");
                Log.i("==ex err==", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingUtils.cannel();
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    /**
     * 分享结果回调
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    /**
     * Like onComplete and onCancel, this ignores the share outcome, so share errors produce no
     * feedback.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Publishing is refused with a please-wait toast until the UPLOADEND notification
                // has arrived.
                if (!uploadEnded) {
                    ToastUtils.showToast(this, "视频上传中，请稍后发布");
                    break;
                }
                // Sends the remote object key, not the local path.
                sendReqAddProduct(mp4name);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_save:
                // Asks the media scanner to index the existing output file so the gallery shows
                // it; nothing is copied, and the success toast appears without waiting for the
                // scan.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(Cut_SDK.getInstance().getOutPath()));
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtils.showToast(this, "保存相册成功");
                break;
            case R.id.ll_workshare:
                createMenu();
                break;
            default:
                break;

        }
    }

    /**
     * 初始化宽高等参数
     */
    public void initValues() {
        // Both screen sizes are read before the player is built.
        Width = PlayerUtils.getScreenWidth(this);
        Height = PlayerUtils.getScreenHeight(this);
        PLAY_URL = Cut_SDK.getInstance().getOutPath();
        savePath = Cut_SDK.getInstance().getOutPath();
        mediaRetriever.setDataSource(PLAY_URL);
        K_Width = ScreenWidth - ScreenUtils.dipConvertPx2(mContext, 50);
        // PlayerControl receives vHandler, so messages sent to it are handled by the switch in
        // vHandler.
        playerControl = new PlayerControl(ShowAndShareVideoLansActivity.this, vHandler);
        // post defers sizing until the frame has been measured; the height is 9/16 of the width,
        // so a 1080 px wide frame becomes 607 px high.
        playerControl.ip_frame.post(new Runnable() {
            @Override
            public void run() {
                W = playerControl.ip_frame.getMeasuredWidth();
                H = (int) (W * 0.5625);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(W, H);
                playerControl.ip_frame.setLayoutParams(layoutParams);
                H_ratio = H / 960f;
                W_ratio = W / 540f;
            }
        });
        // sendEmptyMessage leaves arg1 at 0, so case 1003 takes the startRePlayer branch with
        // PLAY_URL.
        vHandler.sendEmptyMessage(1003);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so that no UPLOADEND arrives after the views and player are torn down.
        NotificationCenter.defaultCenter.removeListener(this);
        if (null != playerControl) {
            playerControl.closePlayer();
            playerControl.destroy();
        }
        if (null != mediaRetriever) {
            // release is wrapped so that a failure here cannot interrupt destruction.
            try {
                mediaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the view action used by onStart and onStop; each call creates a new but equal action.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CutVideo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    //实现Handler
    private Handler vHandler = new Handler() {
        // Created in a field initializer on the main thread, so messages are handled there; super
        // runs before the custom switch.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1003:
                    // With no path there is nothing to play, so the player is destroyed instead of
                    // started.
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

                case 1005:
                    playerControl.joinOnStop();
                    break;
                // savePath equals PLAY_URL after initValues, so this plays the same output file.
                case 1006:
                    playerControl.startPlayer(savePath);
                    break;
                // Full screen is switched on before joinOnStop runs, the same step case 1005
                // takes.
                case 1002:
                    playerControl.setToggleFullScreen(true);
                    playerControl.joinOnStop();
                    break;
                default:
                    break;
            }
        }
    };

    //创建分享悬浮框
    private void createMenu() {
        //防止重复按按钮
        if (pop == null) {
            final View layout = LayoutInflater.from(ShowAndShareVideoLansActivity.this).inflate(R.layout.sharegofriend_pop, null);
            // The -1 sizes are MATCH_PARENT, so the popup covers the window, and focusable lets it
            // take touches and the back key.
            pop = new PopupWindow(layout, -1, -1, true);

            pop.setFocusable(true);
            layout.findViewById(R.id.ll_show_bj).setVisibility(View.GONE);

            /**
             * 微信好友分享按钮
             */
            layout.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option button passes its own platform index (1, 0, 3, 2, 4), then
                    // dismisses and clears pop.
                    share.share(1);
                    pop.dismiss();
                    pop = null;
                }
            });
            /**
             * 朋友圈分享按钮
             */
            layout.findViewById(R.id.ll_circle_of_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(0);
                    pop.dismiss();
                    pop = null;
                }
            });
            /**
             * 微博分享按钮
             */
            layout.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    share.share(3);
                    pop.dismiss();
                    pop = null;
                }
            });
            /**
             * QQ分享按钮
             */
            layout.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(2);
                    pop.dismiss();
                    pop = null;
                }

            });
            /**
             * 空间分享按钮
             */
            layout.findViewById(R.id.ll_space).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(4);
                    pop.dismiss();
                    pop = null;

                }
            });
            /**
             * 关闭窗口
             */
            layout.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing through this view also clears pop, like the option buttons.
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // Runs on every call, including when an existing pop is reused, anchored on the rl_tt view
        // at the bottom.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by back or an outside touch leaves pop non-null, so the next
                // createMenu shows that same window again.
                pop.dismiss();
            }
        });
    }

    /*
     * 屏幕背景变暗
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writes bgAlpha into the window attributes, where 1.0 is opaque and 0.5 half transparent,
        // and adds the dim-behind flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the indexing action starts; onStop reverses the order by
        // ending the action before disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerControl.ShowView();
    }

    @Override
    public boolean onNotification(NotificationListener.Notification n) {
        // Only UPLOADEND changes state, and true is returned for every notification.
        if (n.key.equals(NotificationKey.UPLOADEND)) {
            uploadEnded = true;
            Log.e("----", "upload  success");
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
