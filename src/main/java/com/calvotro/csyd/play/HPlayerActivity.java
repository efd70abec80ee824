/*
 * Shows a preview of one video template in an ijkplayer PlayerView along with its details, and
 * lets the user collect it, share it and start making a video from it, sometimes after paying.
 * onCreate reads a CmsVideoTemplateVO from the intent and then runs init, iniView and initData in
 * that order to fill the share data, views and player. Collecting and paying both go through
 * sendAboutCollect, whose integer tag picks the request and how its reply is handled. SET_PRO and
 * DOWN_SUCCESS notifications from NotificationCenter update the creation button and trigger
 * unzipping. A screen wake lock is taken in onCreate and onResume and released in onPause.
 */
package com.calvotro.csyd.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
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
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.LoginActivity;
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
import com.calvotro.csyd.utils.ClickUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.MediaUtils;
import com.calvotro.csyd.utils.PlayerUtils;
import com.calvotro.csyd.utils.ScaleAnimatorUtils;
import com.calvotro.csyd.utils.SpUtils;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HPlayerActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback, NotificationListener {
    private static final String TAG = "HPlayerActivity";
    private Context mContext;
    private ImageSize imageSize;
    private DisplayImageOptions options;
    private boolean isfirst = false;
    private PlayerView player;
    /**
     * Source list for the player, filled in initData with two stream entries that point at the
     * same URL.
     */
    private List<VideoijkBean> list;
    private LinearLayout ll_free;
    private LinearLayout ll_video_price;
    private TextView ip_ctime_tv;
    private LinearLayout ll_show;
    private TextView tv_video_name, tv_video_number, tv_video_duration, tv_video_makenum, tv_video_price, tv_yunbi;
    private SeekBar ip_seekbar;
    private LinearLayout iv_dialog_close;
    private SurfaceView mSurfaceView;
    private LinearLayout ll_collect, ll_share;
    private TextView tv_collcetion;
    private ImageView iv_collection;
    private RelativeLayout rl_tou;
    private LinearLayout ll_wei;
    private ShareShow share = null;
    private String text = "这是我的分享测试数据！~我只是来酱油的！~请不要在意 好不好？？？？？";
    private PopupWindow pop;
    private String imageurl = "http://h.hiphotos.baidu.com/image/pic/item/ac4bd11373f082028dc9b2a749fbfbedaa641bca.jpg";
    private String title = "感觉自己叼叼的";
    private String url = "http://video-bucket.example/sample-video.mp4";
    private LinearLayout fl_share;
    private Bitmap mBitmap;
    private BitmapDrawable bitmapDrawable;
    private String videoCoverUrl, videoUrl, videoID, splitVideoCoverUrl, videoName;
    View rootView;
    private LinearLayout iv_dialog_fullscreen;
    private Button btn_creation;
    private String savePath;
    /**
     * Screen-bright wake lock. onResume re-acquires it only when it is not held, so a single
     * release frees it.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Guards unzipping so that repeated DOWN_SUCCESS notifications start at most one extraction at
     * a time. It is reset to false when extraction throws, which allows a later retry.
     */
    private boolean isfirstumzip = false;
    private boolean isCollStatus;
    private boolean isPlayComple;
    /**
     * Coupon id returned by CouponActivity (request 205) and sent with the payment request. It
     * stays empty when no coupon was chosen.
     */
    private String couponid = "";
    /**
     * Amount to charge. onClick sets it from the template price, onActivityResult lowers it after
     * a coupon is picked, and it is subtracted from the balance after a successful payment.
     */
    private double price = 0;
    /**
     * Handler created with the activity, so it runs on the main thread. Message what 1 shows the
     * collected toast and what 2 shows the uncollected toast; other values do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast(HPlayerActivity.this, "收藏成功", 0);
                    break;
                case 2:
                    ToastUtils.showToast(HPlayerActivity.this, "取消收藏", 0);
                    break;
            }

        }
    };
    /**
     * Collection state the UI currently shows. onClick flips it before the server answers, and
     * revertCollect sets it back when an add or remove request fails.
     */
    private boolean isCollect = false;
    /**
     * Template being previewed. It comes from the "videoInfo" extra, which the intent must carry,
     * because every later setup step reads from it.
     */
    private CmsVideoTemplateVO videoInfo;
    private String PLAY_URL;
    private List<String> ttfList = new ArrayList<>();
    /**
     * Font list loaded from SpUtils under the key "downloadttf" at the end of initData.
     */
    private List<String> listTtf = null;
    /**
     * Template id used by the download-count request (tag 48). It is set only when the creation
     * button is pressed for a template whose getMobile() is 1.
     */
    private String templateid = "";
    /**
     * Screen size read once in onCreate. The portrait layout uses it to size and center the
     * preview area.
     */
    private int Width = 0, Height = 0;
    private String message = "";
    /**
     * User balance parsed from UserData when the payment dialog is confirmed. After a successful
     * payment the new balance is this value minus price.
     */
    private double account = 0;
    /**
     * Payment dialog kept as a field so onActivityResult can update its message and coupon text
     * after a coupon is picked.
     */
    private CommomDialog commomDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so FEATURE_NO_TITLE is set
        // first.
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cut_SDK.IsUpDown is shared static state. "1" selects the activity_show layout; any other
        // value selects activity_show_friend and the portrait sizing used later in iniView,
        // initData and onClick.
        if (Cut_SDK.IsUpDown.equals("1")) {//横版显示
            rootView = getLayoutInflater().from(this).inflate(R.layout.activity_show, null);
        } else {//竖版显示
            rootView = getLayoutInflater().from(this).inflate(R.layout.activity_show_friend, null);
        }
        setContentView(rootView);
        MyApplication.getInstance().addActvity(this);
        Width = PlayerUtils.getScreenWidth(this);
        Height = PlayerUtils.getScreenHeight(this);

        // Registers for progress and download-finished events that onNotification handles. Both
        // are removed in onDestroy.
        NotificationCenter.defaultCenter.addListener(NotificationKey.SET_PRO, HPlayerActivity.this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.DOWN_SUCCESS, HPlayerActivity.this);
        Intent intent = getIntent();
        // getExtras() must not be null and must hold a serializable "videoInfo", otherwise the
        // calls below fail.
        videoInfo = (CmsVideoTemplateVO) intent.getExtras().getSerializable("videoInfo");
        Cut_SDK.getInstance().setFirstinit(false);
        // The order matters: init builds share parameters from videoInfo, iniView finds the views,
        // and initData writes into those views and starts playback.
        init();
        iniView();
        initData();

        // The collected state is only queried for a logged-in user. Otherwise the collect button
        // keeps its layout default and isCollect stays false.
        if (UserData.getInstance().isLogin()) {
            sendAboutCollect(16);
        }

        //电源管理器
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //Wake Lock
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "liveTAG");
        //增加长亮锁，避免手机锁屏
        wakeLock.acquire();
    }

    private void iniView() {
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        tv_video_number = (TextView) findViewById(R.id.tv_video_number);
        tv_video_duration = (TextView) findViewById(R.id.tv_video_duration);
        tv_video_makenum = (TextView) findViewById(R.id.tv_video_makenum);
        ip_seekbar = (SeekBar) findViewById(R.id.ip_seekbar);
        tv_video_price = (TextView) findViewById(R.id.tv_video_price);
        ip_ctime_tv = (TextView) findViewById(R.id.ip_ctime_tv);
        ll_video_price = (LinearLayout) findViewById(R.id.ll_video_price);
        tv_yunbi = (TextView) findViewById(R.id.tv_yunbi);
        tv_video_price = (TextView) findViewById(R.id.tv_video_price);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_share = (LinearLayout) findViewById(R.id.ll_sharess);
        fl_share = (LinearLayout) findViewById(R.id.fl_share);
        iv_dialog_close = (LinearLayout) findViewById(R.id.iv_dialog_close);
        mSurfaceView = (SurfaceView) findViewById(R.id.ip_surfaceview);
        tv_collcetion = (TextView) findViewById(R.id.tv_collcetion);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_dialog_fullscreen = (LinearLayout) findViewById(R.id.iv_dialog_fullscreen);
        btn_creation = (Button) findViewById(R.id.btn_creation);
        rl_tou = (RelativeLayout) findViewById(R.id.rl_tou);
        ll_wei = (LinearLayout) findViewById(R.id.ll_wei);

        // In the portrait layout the preview box is half the screen in each direction, with a
        // quarter-width margin on both sides to center it. For example, on a 1080x1920 screen it
        // is 540x960 with 270-pixel side margins.
        if (!Cut_SDK.IsUpDown.equals("1")) {
            ll_show = (LinearLayout) findViewById(R.id.ll_show);
            Log.e("==W==", Width / 2 + "");
            Log.e("==H==", Height / 2 + "");
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(Width / 2, Height / 2);
            ((LinearLayout.LayoutParams) params).setMargins(Width / 4, 0, Width / 4, 0);
            ll_show.setLayoutParams(params);
        }

        rl_tou.setOnClickListener(this);
        ll_wei.setOnClickListener(this);

        iv_dialog_close.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        iv_dialog_fullscreen.setOnClickListener(this);
        btn_creation.setOnClickListener(this);
    }

    private void initData() {
        videoUrl = videoInfo.getVideoUrl();
        videoID = videoInfo.getTemplateId();
        videoName = videoInfo.getVideoTitle();
        Log.d(TAG, "initData: " + splitVideoCoverUrl);
        tv_video_name.setText(videoInfo.getVideoTitle());
        tv_video_number.setText(" " + videoInfo.getTemplateNumber());
        // A play time of exactly "10:00" is displayed as " 00:10"; every other value is shown as
        // given with a leading space.
        if (videoInfo.getVideoPlayTime().equals("10:00")) {
            tv_video_duration.setText(" 00:10");
        } else {
            tv_video_duration.setText(" " + videoInfo.getVideoPlayTime());
        }
        tv_video_makenum.setText(" " + videoInfo.getMakeNumber() + " 次");
        String videoPrice = videoInfo.getVideoPrice();
        // An empty price leaves the price views as the layout defines them. Otherwise the price
        // must parse as an integer, and zero or below shows the free label in grey and hides the
        // currency label.
        if (!TextUtils.isEmpty(videoPrice)) {
            if (Integer.parseInt(videoPrice) <= 0) {
                tv_video_price.setText("免费");
                tv_video_price.setTextColor(Color.parseColor("#666666"));
                tv_yunbi.setVisibility(View.GONE);
            } else if (Integer.parseInt(videoPrice) > 0) {
                tv_video_price.setText(" " + videoPrice);
                tv_yunbi.setVisibility(View.VISIBLE);
            }
        }
        list = new ArrayList<>();
        videoCoverUrl = videoInfo.getVideoCoverUrl();
        // SeverUrl.urlType is static and getSplitJointUrl builds the URL according to it, so the
        // type has to be set right before each call.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        videoCoverUrl = SeverUrl.getSplitJointUrl(videoCoverUrl);
        String splitJointUrl;
        // When getMobile() is 1 the source is built as a zip URL, otherwise as a video URL. The
        // same result is used for both stream entries below.
        if (videoInfo.getMobile() == 1) {
            SeverUrl.urlType = SeverUrl.UrlType.aboutZip;
            splitJointUrl = SeverUrl.getSplitJointUrl(videoInfo.getVideoUrl());
        } else {
            SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
            splitJointUrl = SeverUrl.getSplitJointUrl(videoInfo.getVideoUrl());
        }


        VideoijkBean m1 = new VideoijkBean();
        m1.setStream("标清");
        m1.setUrl(splitJointUrl);
        VideoijkBean m2 = new VideoijkBean();
        m2.setStream("高清");
        m2.setUrl(splitJointUrl);
        list.add(m1);
        list.add(m2);
        // The anonymous PlayerView overrides the orientation toggle so that the stream selector is
        // hidden when getScreenOrientation() is 1, and the progress/duration orientation flips
        // between 0 and 1 on each call.
        player = new PlayerView(this, rootView) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                hideSteam(getScreenOrientation() == 1);
                return setProcessDurationOrientation(getScreenOrientation() == 1 ? 0 : 1);
            }

            @Override
            public PlayerView setPlaySource(List<VideoijkBean> list) {
                return super.setPlaySource(list);
            }
        }
                .setTitle(videoInfo.getVideoTitle())
                .setProcessDurationOrientation(0)
                .setScaleType(1)
                .forbidTouch(false)
                .hideSteam(true)
                .hideCenterPlayer(true)
                .showThumbnail(new OnShowThumbnailListener() {
                    @Override
                    public void onShowThumbnail(ImageView ivThumbnail) {
                        Glide.with(mContext)
                                .load(videoCoverUrl)
                                .placeholder(R.color.cl_default)
                                .error(R.color.cl_error)
                                .into(ivThumbnail);
                    }
                })
                .setPlaySource(list)
                .setChargeTie(false,600)
                .hideHideTopBar(true)
                .startPlay();

        // In the portrait layout, this listener runs when the player signals show and undoes what
        // the fullscreen button did. It restores the half-size centered box, shows the header and
        // footer again, and hides the player's top bar.
        if (!Cut_SDK.IsUpDown.equals("1")) {
            player.isfromlans = true;
            player.setOnShowLisenter(new PlayerView.ShowTopDownLisenter() {
                @Override
                public void show() {
                    Log.e("==W==", Width / 2 + "");
                    Log.e("==H==", Height / 2 + "");
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(Width / 2, Height / 2);
                    ((LinearLayout.LayoutParams) params).setMargins(Width / 4, 0, Width / 4, 0);
                    ll_show.setLayoutParams(params);
                    rl_tou.setVisibility(View.VISIBLE);
                    ll_wei.setVisibility(View.VISIBLE);
                    player.hideHideTopBar(true);
                }
            });
        } else {
            player.isfromlans = false;
        }
        listTtf = SpUtils.loadArray(MyApplication.getInstance(), ttfList, "downloadttf");
    }

    //0.获取IP地址
    public String GetIp() {
        try {
            Enumeration<NetworkInterface> en;
            for (en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();     //得到每一个网络接口绑定的所有ip
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = ipAddr.nextElement();     //遍历所有ip
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Random ran = new Random();
            int first = ran.nextInt(255);
            int second = ran.nextInt(255);
            return first + "." + second + ".0.16";
        }
        Random ran = new Random();
        int first = ran.nextInt(255);
        int second = ran.nextInt(255);
        return first + "." + second + ".0.16";
    }

    //1.关于收藏的请求
    private void sendAboutCollect(final int tag) {
        RequestParams params = null;
        if (tag == 16) {//查询收藏
            params = XutilsHeader.initParams(SeverUrl.APP_COLLECT_URl);
            params.addBodyParameter("resId", videoInfo.getTemplateId());
        } else if (tag == 18) {//增加收藏

            params = XutilsHeader.initParams(SeverUrl.APP_ADDCOLLECTION_URL);
            params.addBodyParameter("videoTemplateId", videoInfo.getTemplateId());
        } else if (tag == 17) {//移除收藏
            params = XutilsHeader.initParams(SeverUrl.APP_DELETECOLLECT_URL);
            params.addBodyParameter("videoTemplateId", videoInfo.getTemplateId());
        } else if (tag == 48) {//下载数量加1
            // Unlike the other tags, this request is built directly with RequestParams rather than
            // through XutilsHeader.initParams.
            params = new RequestParams(SeverUrl.APP_DOWNNUM_URL);
            params.addBodyParameter("videoTemplateId", templateid);
        } else if (tag == 29) {//补充支付
            params = XutilsHeader.initParams(SeverUrl.APP_CONSUME_URL);
            params.addBodyParameter("videoTemplateId", Cut_SDK.getInstance().getTemplateid());
            // Sends the amount as the price field, which a chosen coupon may already have lowered,
            // together with the selected coupon id (empty if none).
            params.addBodyParameter("consumeAmount", price + "");
            params.addBodyParameter("ip", GetIp());
            params.addBodyParameter("couponId", couponid);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                Gson gson = new Gson();
                if (tag == 29) {
                    // A refusal (e.g. 余额不足) comes back with HTTP success: nothing is charged.
                    ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
                    if (appReqData == null || appReqData.code != 1) {
                        ToastUtils.showToast(HPlayerActivity.this, appReqData == null ? "支付失败" : appReqData.message);
                        return;
                    }
                    //支付成功之后
                    double v = account - price;
                    UserData.getInstance().setAcount(v + "");
                    UserData.getInstance().saveUserInfo();
                    ToastUtils.showToast(HPlayerActivity.this, "支付成功");
                    JumpFodderCreate.jumpQSY(HPlayerActivity.this, videoInfo.getZipName());
                } else {
                    ReceivedData.IsCollectionData isCollectionData = gson.fromJson(result, ReceivedData.IsCollectionData.class);
                    // Code 1 means success. Only the query (tag 16) changes the UI here, because
                    // add and remove already updated it optimistically in onClick. Data equal to
                    // "false" means not collected, and any other string means collected.
                    if (isCollectionData.code == 1) {
                        if (tag == 16) {
                            String isColl = isCollectionData.data;
                            if (isColl.equals("false")) {
                                iv_collection.setImageResource(R.drawable.collection);
                                tv_collcetion.setText("收藏");
                                isCollect = false;
                            } else {
                                iv_collection.setImageResource(R.drawable.collect);
                                tv_collcetion.setText("已收藏");
                                isCollect = true;
                            }
                        }
                    } else if (isCollectionData.code == 2) {
                        ToastUtils.showToast(HPlayerActivity.this, isCollectionData.message);
                        revertCollect(tag);
                        UIHelper.startActivity(HPlayerActivity.this, LoginActivity.class);
                    } else {
                        ToastUtils.showToast(HPlayerActivity.this, isCollectionData.data);
                        revertCollect(tag);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // A network failure rolls back an optimistic add or remove. revertCollect ignores
                // the other tags.
                revertCollect(tag);
                LoadingUtils.cannel(HPlayerActivity.this, ex);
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

    /**
     * Restores the state that existed before a failed add or remove. A failed remove (17) puts the
     * item back to collected, and a failed add (18) puts it back to not collected. Other tags are
     * ignored.
     */
    private void revertCollect(int tag) {
        if (tag == 17 || tag == 18) {
            isCollect = tag == 17;
            iv_collection.setSelected(isCollect);
            iv_collection.setImageResource(isCollect ? R.drawable.collect : R.drawable.collection);
            tv_collcetion.setText(isCollect ? "已收藏" : "收藏");
        }
    }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                finish();
                break;
            case R.id.iv_dialog_fullscreen:
                // Landscape layout toggles the player's own fullscreen mode. Portrait layout
                // stretches the preview box to fill its parent and hides the header and footer,
                // and the player's show listener set in initData puts them back.
                player.hideHideTopBar(false);
                if (Cut_SDK.IsUpDown.equals("1")) {//横版显示
                    player.toggleFullScreen();
                } else {//竖版显示
                    ViewGroup.LayoutParams params1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    ((LinearLayout.LayoutParams) params1).setMargins(0, 0, 0, 0);
                    ll_show.setLayoutParams(params1);
                    rl_tou.setVisibility(View.GONE);
                    ll_wei.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_collect:
                // Fast repeated taps are ignored. The icon, text and animation change before the
                // request is sent, isCollect is flipped right after, and a failed request is
                // rolled back through revertCollect.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (UserData.getInstance().isLogin(this)) {
                        if (!isCollect) {
                            iv_collection.setSelected(true);
                            iv_collection.setImageResource(R.drawable.collect);
                            tv_collcetion.setText("已收藏");
                            iv_collection.startAnimation(AnimationUtils.loadAnimation(HPlayerActivity.this, R.anim.dianzan_anim));
                            sendAboutCollect(18);
                        } else {
                            iv_collection.setSelected(false);
                            iv_collection.setImageResource(R.drawable.collection);
                            tv_collcetion.setText("收藏");
                            ScaleAnimatorUtils.setScalse(iv_collection);
                            sendAboutCollect(17);
                        }
                        isCollect = !isCollect;
                    }
                }
                break;
            case R.id.ll_sharess:
                createMenu();
                break;
            case R.id.btn_creation:
                if (UserData.getInstance().isLogin(this)) {
                    // Creation is only available when getMobile() is 1. Otherwise the button is
                    // disabled and a not-yet-open toast is shown.
                    if (videoInfo.getMobile() == 1) {
                        // This writes the template's orientation flag into the shared static
                        // Cut_SDK.IsUpDown, which other code reads for its layout choice.
                        Cut_SDK.IsUpDown = videoInfo.getIsUpDown();
                        UpManageUtils.UploadManage(videoInfo);
                        Cut_SDK.getInstance().setVts(videoInfo);
                        templateid = videoInfo.getTemplateId();
                        String videoPrice = videoInfo.getVideoPrice();
                        // The price string must parse as a number here. A price of zero disables
                        // the button, to stop repeat taps, and jumps straight to creation.
                        price = Double.valueOf(videoPrice);
                        if (price == 0) {
                            btn_creation.setEnabled(false);
                            JumpFodderCreate.jump(HPlayerActivity.this, videoInfo.getZipName());
                        } else {


                            // When getIsvip() returns "0" the code jumps without any dialog. Any
                            // other value shows the payment dialog with the price filled into the
                            // ts_create string.
                            if (UserData.getInstance().getIsvip().equals("0")) {

                                JumpFodderCreate.jump(HPlayerActivity.this, videoInfo.getZipName());
                            } else {
                                message = getResources().getString(R.string.ts_create);
                                message = String.format(message, price + "");


                                showDialog(message, price);
                            }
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
        }
    }

    /**
     * Confirming pays only when the stored balance covers the current price field, which a coupon
     * may have lowered; otherwise it opens WalletPayActivity. Declining opens CouponActivity for
     * result 205 only when the original price is at least 99, the same threshold that decides the
     * coupon hint text.
     */
    private void showDialog(String message, final double price) {
        commomDialog = new CommomDialog(this, R.style.show_dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int coupon_num) {

            }


            @Override
            public void onSubmit(Dialog dialog, boolean confirm) {
                // A null or empty stored balance leaves account at its previous value, which
                // starts at 0.
                if (UserData.getInstance().getAcount() != null && !UserData.getInstance().getAcount().equals("")) {
                    account = Double.parseDouble(UserData.getInstance().getAcount());
                }

                if (confirm) {
                    if (account >= HPlayerActivity.this.price) {
                        // The button is disabled before paying so that a second tap cannot send a
                        // second payment while this one is in flight.
                        btn_creation.setEnabled(false);
                        sendAboutCollect(29);
                    } else {
                        UIHelper.startActivity(HPlayerActivity.this, WalletPayActivity.class);
                    }
                    dialog.dismiss();
                } else {
                    if (price >= 99) {
                        MyApplication.isDromActivity=true;
                        Intent intent = new Intent(HPlayerActivity.this, CouponActivity.class);
                        startActivityForResult(intent, 205);
                    }
                }
            }
        });
        if (price >= 99) {
            commomDialog.setCouponNum("可使用优惠券");
        } else {
            commomDialog.setCouponNum("无可使用优惠券");
        }

        commomDialog.setTitle("提示").show();
    }


    private void init() {
        share = new ShareShow(this);
        share.setPlatformActionListener(this);
        ShareModel model = new ShareModel(videoInfo);
        model.getShare();
        share.initShareParams(model);
    }

    /**
     * The popup is built on first use and cleared whenever it is dismissed, so the next call
     * builds a new one. Each option passes its own index to ShareShow.share and then dismisses.
     */
    private void createMenu() {
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.sharegofriendtwo_pop, null);
            pop = new PopupWindow(popMenu, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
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
        pop.showAtLocation(fl_share, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Share callbacks are forwarded to the UI thread through UIHandler: cancel sends what 0,
     * completion leaves what at 0 and puts the action in arg2, and error sends what 1.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {

        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(final Platform plat, final int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;

        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1, the error case, produces a toast, so cancellations and completed shares
        // pass silently.
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Builds an App Indexing VIEW action for this page with its status marked as completed.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("Dailog Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause the player stops, audio focus is muted and the wake lock is released so the
        // screen can sleep. onResume reverses all three.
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
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);

        // Only one hold is kept so one release (onPause, onBackPressed or onDestroy) frees it
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the player, releases the wake lock if it is still held, and unregisters from
        // NotificationCenter so no more events reach this finished activity.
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
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. Only when it does not consume the press does the
        // activity handle it and release the wake lock.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();

            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A coupon was chosen. The new price is the truncated Cut_SDK.getAccount() minus the
        // truncated coupon amount; for example, 120.7 and "20.5" give 100. The dialog's message
        // and coupon line are rewritten to match.
        if (resultCode == RESULT_OK && requestCode == 205) {
            String couponnum = data.getStringExtra("couponnum");
            couponid = data.getStringExtra("couponid");
            Log.e("==Result couponnum==", couponnum);
            Log.e("==Result couponid==", couponid);
            price = (int) Cut_SDK.getInstance().getAccount() - (int) Double.parseDouble(couponnum);
            message = getResources().getString(R.string.ts_create);
            message = String.format(message, price + "");
            commomDialog.setMessage(message);

            commomDialog.setCouponNums("-" + (int) Double.parseDouble(couponnum));

        }
    }

    /**
     * 解压音视频
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void doZipExtractorWork() {
        // Extracts the zip into the folder that holds it. For "/a/b/t.zip", lastIndexOf gives 4,
        // so i is 5 and the target is "/a/b/". An IOException clears isfirstumzip so that
        // onNotification skips its follow-up steps.
        String zip_url = Cut_SDK.getInstance().getZip_url();
        int i = zip_url.lastIndexOf("/") + 1;
        try {
            ZipExtractorTask.upZipFile(this, new File(Cut_SDK.getInstance().getZip_url()), zip_url.substring(0, i));
        } catch (IOException e) {
            e.printStackTrace();
            isfirstumzip = false;
            ToastUtils.showToast(this, "解压失败");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Progress below 100 shows the percentage on the creation button and keeps it disabled. A
        // value of 100 or above leaves the button as it is, and the finished event re-enables it.
        if (notification.key.equals(NotificationKey.SET_PRO)) {
            int pro = notification.arg1;
            if (pro < 100) {
                btn_creation.setText(pro + " %");
                btn_creation.setEnabled(false);
            }

        } else if (notification.key.equals(NotificationKey.DOWN_SUCCESS)) {
            // The flag is set before extraction and checked again after it. Only a successful
            // extraction reports the download count (tag 48) and re-enables the button with the
            // start-making label.
            if (!isfirstumzip) {
                isfirstumzip = true;
                doZipExtractorWork();
                if (isfirstumzip) {
                    sendAboutCollect(48);
                    btn_creation.setEnabled(true);
                    btn_creation.setText("开始制作");
                }
            }
        }

        // Returns true for every notification, including keys this activity did not register for.
        return true;
    }
}
