/*
 * Plays a template video preview and lets the user share it, ask for a consultation, or start
 * making a video from it, paying from the account balance when the template has a price. onCreate
 * picks a portrait or landscape layout from Cut_SDK.IsUpDown, subscribes to download progress and
 * download-done notifications, reads the CmsVideoTemplateVO extra, then runs init (share params),
 * iniView (view lookup and bar visibility from Cut_SDK.fromW) and initData (URL joining and
 * PlayerView setup) in that order. The start button either jumps straight into creation for a free
 * template or opens a confirm dialog whose submit posts a consume request, and a coupon picked on
 * another screen comes back through onActivityResult and lowers the price. Download notifications
 * drive the button's percent text, then zip extraction and a download-count request, while a
 * bright-screen wake lock is held whenever the screen is in the foreground.
 */
package com.calvotro.csyd.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.ConsulActivity;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.WalletPayActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.jump.JumpFodderCreate;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.MediaUtils;
import com.calvotro.csyd.utils.PlayerUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.utils.UpManageUtils;
import com.calvotro.csyd.zipextract.ZipExtractorTask;
import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * This one instance receives view clicks, ShareSDK share results, UIHandler messages and
 * NotificationCenter events, so every callback below runs against the same fields.
 */
public class HPlayerEaseActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback, NotificationListener {
    private LinearLayout ll_consult;
    private static final String TAG = "HPlayerEaseActivity";
    private boolean isfirst = false;
    private ShareShow share = null;
    private Bitmap mBitmap;
    private String savePath;
    private TextView tv_video_name;
    private LinearLayout ll_create_share;
    private Button btn_share;
    private Context mContext;

    private String text = "这是我的分享测试数据！~我只是来酱油的！~请不要在意 好不好？？？？？";
    private String imageurl = "http://h.hiphotos.baidu.com/image/pic/item/ac4bd11373f082028dc9b2a749fbfbedaa641bca.jpg";
    private String title = "感觉自己叼叼的";
    private String url = "http://video-cdn.example/7b7a2437fa994034bd8000f99ce61209.mp4";
    /**
     * Copied from the template when creation starts and sent as videoTemplateId in the
     * download-count request (tag 48); it stays empty until then.
     */
    private String templateid = "";
    /**
     * The same inflated tree goes to setContentView and to PlayerView, which finds its own
     * controls inside it.
     */
    View rootView;
    private LinearLayout ll_free;
    private SurfaceView mSurfaceView;
    private SeekBar ip_seekbar;
    private TextView ip_ctime_tv;
    private RelativeLayout rl_tou;
    private String splitVideoCoverUrl;
    private LinearLayout ll_show;
    private TextView tv_video_number;
    private TextView tv_video_duration;
    private LinearLayout ll_wei;
    private TextView tv_video_makenum;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before setContentView below, otherwise Android throws when the window feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        MyApplication.getInstance();
        MyApplication.addActvity(this);
        // Screen size at creation; the landscape layout sizes the player box from it in iniView,
        // in the show listener and nowhere else.
        Width = PlayerUtils.getScreenWidth(this);
        Height = PlayerUtils.getScreenHeight(this);
        // Only the exact string "1" selects the portrait layout; any other value gives the
        // landscape layout, and iniView, initData and onClick branch on this same value.
        isUpDown = Cut_SDK.IsUpDown;
        if (isUpDown.equals("1")) {
            getLayoutInflater();
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_show_create, null);
        } else {
            getLayoutInflater();
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_show_frend_create, null);
        }
        setContentView(rootView);

        // Both subscriptions end in onDestroy via removeListener; events arrive in onNotification.
        NotificationCenter.defaultCenter.addListener(NotificationKey.SET_PRO, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.DOWN_SUCCESS, this);
        Intent intent = getIntent();
        // The extras must be present and hold "videoInfo", because init, iniView and initData all
        // read videoInfo and would fail on null.
        videoInfo = (CmsVideoTemplateVO) intent.getExtras().getSerializable("videoInfo");

        Cut_SDK.getInstance().setFirstinit(false);
        // Order matters: init needs videoInfo for the share model, and iniView must come before
        // initData, which writes tv_video_name and whose show listener uses ll_show, rl_tou and
        // ll_wei.
        init();
        iniView();
        initData();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A screen-bright lock keeps the display on during playback; onPause and onDestroy release
        // it, onResume takes it again, and onBackPressed releases it when the screen closes.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        wakeLock.acquire();
    }

    private void iniView() {
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        iv_dialog_close = (LinearLayout) findViewById(R.id.iv_dialog_close);
        iv_dialog_fullscreen = (LinearLayout) findViewById(R.id.iv_dialog_fullscreen);
        rl_tou = (RelativeLayout) findViewById(R.id.rl_tou);
        ll_wei = (LinearLayout) findViewById(R.id.ll_wei);
        btn_creation = (Button) findViewById(R.id.btn_creation);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_zx = (Button) findViewById(R.id.btn_zx);
        ll_consult = (LinearLayout) findViewById(R.id.ll_consult);
        ll_create_share = (LinearLayout) findViewById(R.id.ll_create_share);
        // Landscape layout: the player box is half the screen in each direction, centered with
        // quarter-width side margins, e.g. 1920x1080 gives a 960x540 box with 480 on each side.
        if (!isUpDown.equals("1")) {
            ll_show = (LinearLayout) findViewById(R.id.ll_show);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Width / 2, Height / 2);
            layoutParams.setMargins(Width / 4, 0, Width / 4, 0);//4个参数按顺序分别是左上右下
            ll_show.setLayoutParams(layoutParams);
        }
        // Branch order matters because these are substring tests: "colls" also matches "coll", and
        // "grwork" also contains "work", so the second branch excludes it. For example "grwork"
        // shows the share bar and hides consult, plain "work" keeps the share bar's space but
        // hides it, and anything else shows only the consult bar.
        if(Cut_SDK.fromW.contains("coll")){
            ll_create_share.setVisibility(View.VISIBLE);
            ll_consult.setVisibility(View.GONE);
        }else if(Cut_SDK.fromW.contains("work") && !Cut_SDK.fromW.contains("grwork")){
            ll_create_share.setVisibility(View.INVISIBLE);
            ll_consult.setVisibility(View.GONE);
        }else if (Cut_SDK.fromW.contains("grwork")) {
            ll_create_share.setVisibility(View.VISIBLE);
            ll_consult.setVisibility(View.GONE);
        } else {
            ll_create_share.setVisibility(View.GONE);
            ll_consult.setVisibility(View.VISIBLE);
        }
        //判断是否需要能重头制作
        if(Cut_SDK.noNeed){
            // noNeed overrides whatever fromW chose: the share bar is removed and the consult bar
            // keeps its space but is not shown.
            ll_create_share.setVisibility(View.GONE);
            ll_consult.setVisibility(View.INVISIBLE);
        }
        // This view is the anchor for the share popup in createMenu, so a share click before
        // iniView would have nothing to anchor to.
        view = findViewById(R.id.fl_share);
        // The areas above and below the player close the screen when tapped (see onClick).
        rl_tou.setOnClickListener(this);
        ll_wei.setOnClickListener(this);
        btn_creation.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        iv_dialog_fullscreen.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        ll_create_share.setOnClickListener(this);
        btn_zx.setOnClickListener(this);
    }

    /**
     * Two stream entries handed to PlayerView.setPlaySource.
     */
    private List<VideoijkBean> list;
    private CmsVideoTemplateVO videoInfo;
    private String PLAY_URL;

    private void initData() {
        videoUrl = videoInfo.getVideoUrl();
        videoID = videoInfo.getTemplateId();
        videoName = videoInfo.getVideoTitle();
        Log.d(TAG, "initData: " + splitVideoCoverUrl);
        tv_video_name.setText(videoInfo.getVideoTitle());

        list = new ArrayList<>();
        videoCoverUrl = videoInfo.getVideoCoverUrl();
        // SeverUrl.urlType is shared static state read by getSplitJointUrl, so each join sets the
        // type right before the call; the cover is joined as a photo.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        videoCoverUrl = SeverUrl.getSplitJointUrl(videoCoverUrl);
        // URL type table: "coll" with mobile 1 joins as zip unless fromW also has "colls", which
        // joins as video; "coll" with any other mobile joins as video; "work" always joins as
        // video; otherwise mobile 1 joins as zip and the rest as video. A fromW holding both
        // "coll" and "work" takes the "coll" branch, e.g. fromW "home" with mobile 1 gives an
        // aboutZip URL.
        if (Cut_SDK.fromW.contains("coll")) {
            if(videoInfo.getMobile()==1) {
                if (Cut_SDK.fromW.contains("colls")) {
                    SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
                    videoUrl = videoInfo.getVideoUrl();
                    videoUrl = SeverUrl.getSplitJointUrl(videoUrl);
                }else {
                    SeverUrl.urlType = SeverUrl.UrlType.aboutZip;
                    videoUrl = videoInfo.getVideoUrl();
                    videoUrl = SeverUrl.getSplitJointUrl(videoUrl);

                }
            }else {
                    SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
                    videoUrl = videoInfo.getVideoUrl();
                    videoUrl = SeverUrl.getSplitJointUrl(videoUrl);
            }
        } else if(Cut_SDK.fromW.contains("work")){
            SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
            videoUrl = videoInfo.getVideoUrl();
            videoUrl = SeverUrl.getSplitJointUrl(videoUrl);
        }else {
            if(videoInfo.getMobile()==1) {
                SeverUrl.urlType = SeverUrl.UrlType.aboutZip;
                videoUrl = videoInfo.getVideoUrl();
                videoUrl = SeverUrl.getSplitJointUrl(videoUrl);
            }else {
                    SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
                    videoUrl = videoInfo.getVideoUrl();
                    videoUrl = SeverUrl.getSplitJointUrl(videoUrl);
            }
        }
        PLAY_URL = videoUrl;

        // Both entries carry the same joined URL under two labels; the stream switcher starts
        // hidden through hideSteam(true) in the builder chain below.
        VideoijkBean stream1 = new VideoijkBean();
        stream1.setStream("标清");
        stream1.setUrl(PLAY_URL);
        VideoijkBean stream2 = new VideoijkBean();
        stream2.setStream("高清");
        stream2.setUrl(videoUrl);
        list.add(stream1);
        list.add(stream2);
        // The anonymous subclass flips the progress/duration layout on orientation toggles: when
        // getScreenOrientation() is 1 it hides the stream switcher and sets 0, otherwise it shows
        // the switcher and sets 1.
        player = new PlayerView(this, rootView) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                hideSteam(getScreenOrientation() == 1);
                return setProcessDurationOrientation(getScreenOrientation() != 1 ? 1 : 0);
            }

            /**
             * 设置播放地址
             */
            @Override
            public PlayerView setPlaySource(List<VideoijkBean> url) {


                // Delegates unchanged; the override only passes the list through.
                return super.setPlaySource(url);
            }
        }
                .setTitle(videoInfo.getVideoTitle())
                .setProcessDurationOrientation(0)
                .setScaleType(1)
                .forbidTouch(false)
                .hideSteam(true)
                .hideCenterPlayer(true)
                .showThumbnail(new OnShowThumbnailListener() {
                    // Glide loads the joined cover URL into the player's thumbnail, with color
                    // resources as placeholder and error images.
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {
                        /**
                         * 此处使用外部库：Glide  实现过程可以更换
                         */
                        Glide.with(mContext)
                                .load(videoCoverUrl)
                                .placeholder(R.color.cl_default)
                                .error(R.color.cl_error)
                                .into(ivThumbnail);
                    }
                })
                .setPlaySource(list)
                .setChargeTie(false, 600)
                .hideHideTopBar(true)
                .startPlay();
        // In the landscape layout the fullscreen click only stretches the box, so this show
        // listener undoes it: half-size centered box, top and bottom areas visible again, and the
        // player's top bar hidden.
        if (!isUpDown.equals("1")) {
            player.isfromlans = true;
            player.setOnShowLisenter(new PlayerView.ShowTopDownLisenter() {
                @Override
                public void show() {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Width / 2, Height / 2);
                    layoutParams.setMargins(Width / 4, 0, Width / 4, 0);//4个参数按顺序分别是左上右下
                    ll_show.setLayoutParams(layoutParams);
                    rl_tou.setVisibility(View.VISIBLE);
                    ll_wei.setVisibility(View.VISIBLE);
                    player.hideHideTopBar(true);
                }
            });
        } else {
            player.isfromlans = false;
        }
    }


    /**
     * Created in initData; the null checks in the lifecycle methods guard calls that can arrive
     * before it exists.
     */
    private PlayerView player;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private LinearLayout iv_dialog_close;  // 关闭
    private LinearLayout iv_dialog_fullscreen; // 全屏
    private String videoCoverUrl;    //视频封面

    private String videoUrl;
    private String videoID;
    /**
     * Disabled while a download or payment is in progress; onNotification re-enables it after a
     * successful extraction.
     */
    private Button btn_creation; // 开始制作
    private Button btn_zx;
    private ImageSize imageSize;
    private String videoName;
    private BitmapDrawable bitmapDrawable;


    @Override
    public void onClick(View v) {
        // One switch handles every view that registered this activity as its click listener.
        switch (v.getId()) {  // 关闭
            case R.id.iv_dialog_close:

                finish();
                break;

            case R.id.iv_dialog_fullscreen:  // 全屏  横竖切换
                // The top bar is shown for full screen; in landscape the show listener hides it
                // again.
                player.hideHideTopBar(false);
                // Portrait lets PlayerView rotate into full screen itself; landscape instead
                // stretches ll_show to fill the parent (-1 is MATCH_PARENT) and hides the areas
                // above and below.
                if (isUpDown.equals("1")) {
                    player.toggleFullScreen();
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                    layoutParams.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
                    ll_show.setLayoutParams(layoutParams);
                    rl_tou.setVisibility(View.GONE);
                    ll_wei.setVisibility(View.GONE);
                }
                break;

            // Opens the same share popup as btn_share.
            case R.id.ll_sharess:
                createMenu();

                break;

            case R.id.btn_creation:   // 开始制作
                // Clicks do nothing here unless the user is logged in.
                if (UserData.getInstance().isLogin(this) == true) {
                    // Only templates with mobile 1 can be made; any other value disables the
                    // button and shows a not-yet-open toast.
                    if (videoInfo.getMobile() == 1) {
                        UpManageUtils.UploadManage(videoInfo);
                        Cut_SDK.getInstance().setVts(videoInfo);
                        templateid = videoInfo.getTemplateId();

                        // An empty price leaves the current price field, 0.00 at first, so such a
                        // template is treated as free; Double.valueOf throws on non-numeric text.
                        // For example "9.9" leads to the paid dialog, while "0" jumps straight to
                        // creation.
                        String videoPrice = videoInfo.getVideoPrice();
                        if (!TextUtils.isEmpty(videoPrice)) {
                            price = Double.valueOf(videoPrice);
                        }

                        // Free path: the button is disabled and the creation flow opens with the
                        // template's zip name.
                        if (price == 0) {
                            btn_creation.setEnabled(false);
                            JumpFodderCreate.jump(this, videoInfo.getZipName());
                        } else {
                            // The ts_create string is filled with the price text, e.g. 9.9 becomes
                            // "9.9".
                            message = getResources().getString(R.string.ts_create);
                            message = String.format(message, price + "");
                            showDialog(message, price);
                        }
                    } else {
                        btn_creation.setEnabled(false);
                        ToastUtils.showToast(this, "暂未开放");
                    }
                }
                break;
            case R.id.rl_tou:
                finish();
                break;
            case R.id.ll_wei:
                finish();
                break;
            case R.id.btn_share:
                createMenu();
                break;

            case R.id.btn_zx:

                // Passes the template id and title to the consultation screen and closes this one.
                Intent intent = new Intent(mContext, ConsulActivity.class);
                intent.putExtra("video_id", videoInfo.getTemplateId());
                intent.putExtra("videoCategoryName", videoInfo.getVideoTitle());
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Kept as a field so onActivityResult can rewrite its message and coupon line after a coupon
     * is chosen; the coupon picker is only opened from its submit, so it exists by then.
     */
    private CommomDialog commomDialog;

    private void showDialog(String msg, final double prices) {
        commomDialog = new CommomDialog(HPlayerEaseActivity.this, R.style
                .show_dialog, msg, new CommomDialog
                .OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int couponnum) {
            }

            @Override
            public void onSubmit(Dialog dialog, boolean confirm) {

                // The balance is reparsed from UserData on each submit; a null or empty string
                // keeps the last parsed value in account.
                if (UserData.getInstance().getAcount() != null && !UserData.getInstance().getAcount().equals("")) {

                    account = Double.parseDouble(UserData.getInstance().getAcount());
                }
                // Confirm compares the balance with the price field rather than the prices
                // argument, so a coupon applied in onActivityResult is honored. Enough balance
                // disables the button and posts the consume request (tag 29); otherwise the wallet
                // top-up screen opens, and the dialog closes in both cases.
                if (confirm) {
                    if (account >= price) {
                        btn_creation.setEnabled(false);
                        sendReqDownNum(29);
                    } else {
                        UIHelper.startActivity(HPlayerEaseActivity.this, WalletPayActivity.class);
                    }
                    dialog.dismiss();
                } else {
                    // The other submit opens the coupon picker with request code 205 only for
                    // prices of 99 or more, e.g. 120 opens it and 50 does nothing; the dialog
                    // stays open so the result can update it.
                    if (prices >= 99) {
                        MyApplication.isDromActivity = true;
                        Intent intent = new Intent(HPlayerEaseActivity.this, CouponActivity.class);
                        startActivityForResult(intent, 205);
                    }
                }

            }

        });
        // The same 99 threshold picks the coupon line text shown in the dialog.
        if (prices >= 99) {
            commomDialog.setCouponNum("可使用优惠券");
        } else {

            commomDialog.setCouponNum("无可使用优惠券");
        }

        commomDialog.setTitle("提示").show();
    }

    /**
     * Builds the share parameters once from videoInfo, with this activity receiving the ShareSDK
     * results.
     */
    private void init() {
        share = new ShareShow(this);
        share.setPlatformActionListener(this); // 设置分享事件回调
        ShareModel model = new ShareModel(videoInfo);
        model.getShare();
        share.initShareParams(model);
    }

    private PopupWindow pop;
    private View view;

    /**
     * The popup is built lazily; each item dismisses it and sets pop to null, so the next open
     * inflates a fresh one, while a popup closed any other way is kept and shown again. The
     * integer passed to share.share picks the target platform inside ShareShow.
     */
    private void createMenu() { // 分享
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.sharegofriendtwo_pop, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            popMenu.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(1);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_circle_of_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(0);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(3);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(2);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_space).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share.share(4);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // Shown full screen at the bottom, anchored on the fl_share view found in iniView.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ShareSDK callbacks may run off the main thread, so each result is posted through UIHandler
     * to handleMessage on this callback; what 0 shows no toast.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 成功
        Message msg = new Message();
        // what keeps its default 0 here, so handleMessage shows nothing; arg2 holds the action
        // code and obj the platform.
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // 失败
        Message msg = new Message();
        // what 1 is the only value handleMessage turns into a failure toast.
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // handle the messages from threads
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Builds an App Indexing VIEW action with completed status for a Thing with a fixed name and
     * URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Dailog Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Extracts the downloaded zip into its own directory, e.g. "/sdcard/a/b.zip" extracts into
     * "/sdcard/a/"; with no '/' the index becomes 0 and the target is an empty path.
     */
    public void doZipExtractorWork() {
        String zip_path = Cut_SDK.getInstance().getZip_url();
        int sIndex = zip_path.lastIndexOf("/") + 1;
        zip_path = zip_path.substring(0, sIndex);
        try {
            ZipExtractorTask.upZipFile(this, new File(Cut_SDK.getInstance().getZip_url()), zip_path);
        } catch (IOException e) {
            e.printStackTrace();
            // Resetting the flag is how onNotification learns that extraction failed and allows a
            // later DOWN_SUCCESS to retry.
            isfirstumzip = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback, mutes audio focus and lets the screen turn off while the activity is in
        // the background.
        if (player != null) {
            player.onPause();
        }
        MediaUtils.muteAudioFocus(mContext, true);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: playback and audio focus come back and the wake lock is taken again.
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);
        // the lock is reference counted, so acquire it only once
        if (wakeLock != null && !wakeLock.isHeld()){
            wakeLock.acquire();
        }
    }

    /**
     * Dialog text, rebuilt from ts_create whenever the price changes.
     */
    private String message = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the coupon picker's OK result is handled; its data must carry couponnum and
        // couponid strings.
        if (resultCode == RESULT_OK && requestCode == 205) {
            // 获取优惠券信息
            String couponnum = data.getStringExtra("couponnum");
            couponid = data.getStringExtra("couponid");
            Log.e("==Result couponnum==", couponnum);
            Log.e("==Result couponid==", couponid);
            //   减去优惠卷的折扣
            int num = (int) Cut_SDK.getInstance().getAccount() - (int) Double.parseDouble(couponnum);
            price =  (num);
            message = getResources().getString(R.string.ts_create);
            message = String.format(message,  price + "");
            commomDialog.setMessage(message);
            // The coupon line shows the whole-number discount, e.g. "-20".
            commomDialog.setCouponNums("-" + (int) Double.parseDouble(couponnum));
        }
    }


    /**
     * Shows a collected or uncollected toast for what 1 or 2 and ignores any other value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast(HPlayerEaseActivity.this, "收藏成功", 0);
                    break;
                case 2:
                    ToastUtils.showToast(HPlayerEaseActivity.this, "取消收藏", 0);
                    break;
            }

        }
    };
    private boolean isCollect = false;
    private String isUpDown = "";
    private int Width = 0;
    private int Height = 0;
    /**
     * Empty until a coupon is chosen; sent as couponId with the consume request.
     */
    private String couponid = "";
    /**
     * Current charge: set on the start click, lowered by a coupon result, and read by the dialog
     * submit and the consume request.
     */
    private double price = 0.00;
    /**
     * Last balance parsed from UserData in the dialog submit; the post-payment balance is computed
     * from it.
     */
    private double account = 0.00;

    /**
     * Tag 48 posts a download count with plain params; tag 29 posts a consume request built by
     * XutilsHeader with template id, amount, device IP and coupon id. Only these two tags build
     * request params.
     */
    private void sendReqDownNum(final int tag) {

        RequestParams params = null;
        if (tag == 48) {
            params = new RequestParams(SeverUrl.APP_DOWNNUM_URL);
            params.addBodyParameter("videoTemplateId", templateid);
        } else if (tag == 29) {
            params = XutilsHeader.initParams(SeverUrl.APP_CONSUME_URL);
            params.addBodyParameter("videoTemplateId", Cut_SDK.getInstance().getTemplateid());
            // The amount is the double's string form, e.g. 130.0 is sent as "130.0".
            params.addBodyParameter("consumeAmount", "" + price);
            params.addBodyParameter("ip", GetIp());
            params.addBodyParameter("couponId", couponid);
        }

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                Gson gson = new Gson();

                // Only the consume response is parsed; the download-count response is just logged.
                if (tag == 29) {
                    // A refusal (e.g. 余额不足) comes back with HTTP success: nothing is charged.
                    ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
                    if (appReqData == null || appReqData.code != 1) {
                        ToastUtils.showToast(HPlayerEaseActivity.this, appReqData == null ? "支付失败" : appReqData.message);
                        return;
                    }
                    // The local balance drops by the charged price and is saved, e.g. 150.0 -
                    // 130.0 stores "20.0", before the creation flow opens.
                    double v = account - price;
                    UserData.getInstance().setAcount("" + v);
                    UserData.getInstance().saveUserInfo();
                    JumpFodderCreate.jumpQSY(HPlayerEaseActivity.this, videoInfo.getZipName());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // Network failures go to LoadingUtils.cannel with the exception; onFinished below
                // runs after success and failure alike.
                LoadingUtils.cannel(HPlayerEaseActivity.this, ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    public String GetIp() {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {

                        if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {

                            return inetAddress.getHostAddress();

                        }

                    }

                }

            }

        } catch (Exception ex) {
            Random ran = new Random();
            int first = ran.nextInt(255);
            int second = ran.nextInt(255);
            String ip = first + "." + second + ".0.16";

            return ip;
        }

        Random ran = new Random();
        int first = ran.nextInt(255);
        int second = ran.nextInt(255);
        String ip = first + "." + second + ".0.16";

        return ip;

    }

    /**
     * Makes only the first DOWN_SUCCESS extract; doZipExtractorWork sets it back to false on
     * failure.
     */
    private boolean isfirstumzip = false;

    @Override
    protected void onDestroy() {
        // Frees the player, releases the lock if still held and ends both notification
        // subscriptions added in onCreate.
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        NotificationCenter.defaultCenter.removeListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Forwarded so the player can relayout for the new orientation.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first, e.g. to leave full screen; only when it declines
        // does the screen close and release the wake lock.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
            if (wakeLock != null){
                wakeLock.release();
            }
        }
    }

    private PowerManager.WakeLock wakeLock;

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // SET_PRO carries a percent in arg1: values under 100 show "N %" and disable the button,
        // while 100 or more leaves the button as it is.
        if (notification.key.equals(NotificationKey.SET_PRO)) {
            int pro = notification.arg1;
            if (pro < 100) {
                btn_creation.setText(pro + " %");
                btn_creation.setEnabled(false);
            }
        } else if (notification.key.equals(NotificationKey.DOWN_SUCCESS)) {
            // The flag is set before extracting so repeated DOWN_SUCCESS events are ignored; on
            // success the download count is posted (tag 48) and the button is restored for
            // creation.
            if (!isfirstumzip) {
                isfirstumzip = true;
                doZipExtractorWork();
                // doZipExtractorWork reports failure only by clearing this flag.
                if (!isfirstumzip) {
                    ToastUtils.showToast(this, "解压失败");
                    return true;
                }
                sendReqDownNum(48);
                btn_creation.setEnabled(true);
                btn_creation.setText("开始制作");
            }
        }
        return true;
    }
}
