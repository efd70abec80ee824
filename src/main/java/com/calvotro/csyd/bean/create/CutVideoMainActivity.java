/*
 * Lets the user choose a fixed-length window of a video and trims the video to it. The source path
 * comes from the "play_url" extra or from a picked video, and the preset length from Cut_SDK.
 * initValues starts the preview through PlayerControl, sizes a draggable selector over a strip of
 * 12 thumbnails decoded on a worker thread, and maps the selector's position to whole seconds in
 * startS and endS. The done button runs CutVideo, whose TrimVideoUtils callbacks post to
 * cutHandler. cutHandler then adds an AboutUpdate entry to Cut_SDK's upload file and finishes with
 * result code 124: the trimmed file on success, the original on failure.
 */
package com.calvotro.csyd.bean.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.VideoEffect;
import com.calvotro.csyd.bean.AboutUpdate;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.player.PlayerControl;
import com.calvotro.csyd.utils.AppUtil;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.ScreenUtils;
import com.calvotro.csyd.utils.TrimVideoUtils;
import com.calvotro.csyd.utils.VideoClipUtils;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 截取视频
 */
public class CutVideoMainActivity extends Activity implements OnTouchListener, OnClickListener {
    /**
     * Tag is the log tag used in onActivityResult; TAG holds the same string.
     */
    private String Tag = "CutVideoMainFrament";
    private final String  TAG = "CutVideoMainFrament";
    private HListView listView;
    private ArrayList<Bitmap> arrayList;
    private MyAdapter myAdapter;
    private MediaMetadataRetriever mediaRetriever;
    /**
     * width and height are the pixel size of the source's first frame; width_real and height_real
     * are the thumbnail cell size, 50dp high with a width that keeps the frame's aspect ratio.
     */
    private int width, width_real;
    private int height, height_real;
    private long aLong = 0;
    public static String COVER_URL = "http://pic.sc.chinaz.com/files/pic/pic9/201406/apic4198.jpg";
    /**
     * Static, so the source path is read by vHandler and cutHandler and outlives this instance.
     */
    public static String PLAY_URL = "";
    /**
     * Starts equal to PLAY_URL and is replaced by the trim output path in CutVideo.
     */
    public static String savePath = "";
    private RelativeLayout rl_cut_item;
    private Context mContext;
    private View top_view, bottom_view;
    public ImageView am_cut_igview;
    private FrameLayout ip_frame;
    private LinearLayout ll_cut;
    private float scale_width = 0;// 缩放比例
    private float scale_width_right = 0;// 缩放比例--右边距
    /**
     * Unrounded start and end seconds from the last drag, before df rounds them into startS and
     * endS.
     */
    private double startSS = 0;
    private double endSS = 0;
    /**
     * startS and endS are the whole-second bounds handed to the trimmer; the default end of 3 is
     * replaced by cut_time once a video loads.
     */
    private int startS = 0;// 开始点
    private int endS = 3;// 结束点
    /**
     * s_size is the duration in seconds from the millisecond metadata; time_sum is the same value
     * truncated to whole seconds.
     */
    private float s_size;//视频时长(秒)
    private int time_sum;//总时间
    /**
     * With no fraction digits this rounds to the nearest whole number using DecimalFormat's
     * default HALF_EVEN mode, so 3.6 gives "4" and 2.5 gives "2".
     */
    private DecimalFormat df = new DecimalFormat("######0");// 格式化小数，不足的补0
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private static final String[] VIDEO_TYPE = new String[]{"MP4", "3GPP", "AVI","WMV"};
    private int vedioListSize = 0;
    private LinearLayout ly_a,ly_b;
    private int ssss=0;
    private ArrayList<VideoEffect> vedioList;
    private View view_a,view_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_video_main);
        // mContext must be set before initViews, which uses it to convert dp and read the screen
        // width.
        mContext = this;
        Bundle extras = getIntent().getExtras();
        initViews();
        init();
        if (extras != null) {
            PLAY_URL = extras.getString("play_url");
            savePath = PLAY_URL;
            Log.e("==play_url==", PLAY_URL + "");
            // The preset length is a string. Empty becomes "5"; otherwise everything from the
            // first dot is dropped, so "7.5" becomes 7. A non-numeric value makes parseInt throw.
            String video_timelen = Cut_SDK.getInstance().getVideo_timelen();
            if (TextUtils.isEmpty(video_timelen)){
                video_timelen = "5";
            }else {
                int index = video_timelen.indexOf(".");
                if (index >= 0) video_timelen = video_timelen.substring(0,index);
            }
            cut_time = Integer.parseInt(video_timelen);
            endS = cut_time;
            // Only runs when extras exist; otherwise nothing loads until a video comes back
            // through onActivityResult.
            initValues();
        }
    }

    /**
     * Creates the retriever that initValues reads, and finds rl_cut_item before initValues sizes
     * it.
     */
    private void init() {
        mediaRetriever = new MediaMetadataRetriever();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        rl_cut_item = (RelativeLayout) findViewById(R.id.rl_cut_item);
    }
    public void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bounds from the last drag release, or the default window from 0 to
                // cut_time if the selector was never moved.
                CutVideo(startS, endS);
            }
        });
        listView = (HListView) findViewById(R.id.listview);
        // Consumes every touch, so the strip never scrolls under the selector and the selector's
        // pixel-to-time mapping stays aligned with the thumbnails.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        arrayList = new ArrayList<Bitmap>();
        // width_view is 10dp in pixels; ScreenWidth feeds K_Width in initValues.
        width_view = ScreenUtils.dipConvertPx2(mContext, 10);
        ScreenWidth = ScreenUtils.getScreenWidth(mContext);
        top_view = findViewById(R.id.top_view);
        bottom_view = findViewById(R.id.bottom_view);
        ip_frame = (FrameLayout) findViewById(R.id.ip_frame);
        ip_frame.setVisibility(View.VISIBLE);
        ll_cut = (LinearLayout) findViewById(R.id.ll_cut);
        ll_cut.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Shows one image cell per bitmap in arrayList, in arrival order.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (null == convertView) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.img, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams(); //取控件imageView当前的布局参数
                linearParams.height = height_real;// 控件的高强制设成x
                linearParams.weight = width_real;// 控件的权重设成缩略图宽度
                holder.imageView.setLayoutParams(linearParams);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.imageView.setImageBitmap(arrayList.get(position));
            return convertView;
        }

        class Holder {
            ImageView imageView;
        }
    }

    /**
     * Receives thumbnail messages from the worker thread in initValues. A message with what 1
     * empties the list; a message carrying a Bitmap appends it.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                arrayList.clear();
            } else if (msg.obj instanceof Bitmap) {
                arrayList.add((Bitmap) msg.obj);
            }
            // The first message attaches the adapter; later messages only refresh it.
            if (null == myAdapter) {
                myAdapter = new MyAdapter();
                listView.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK carries the picked video.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // First query: its first four columns are read by position and only logged.
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null,
                        null);
                if (null != cursor) {
                    cursor.moveToFirst();
                    String number = cursor.getString(0);
                    String v_path = cursor.getString(1);
                    String v_size = cursor.getString(2);
                    String v_name = cursor.getString(3);
                    Log.e("-----", "number=" + number);
                    Log.e("-----", "v_path=" + v_path);
                    Log.e("-----", "v_size=" + v_size);
                    Log.e("-----", "v_name=" + v_name);
                }
                Log.e("-----", "v_uri=" + uri);
                Log.e("-----", "v_cursor=" + uri.getPath());
                ip_frame.setVisibility(View.VISIBLE);
                ll_cut.setVisibility(View.VISIBLE);
                Cursor cursor_ = null;
                Uri selectedUri = data.getData();
                try {
                    cursor_ = getContentResolver().query(selectedUri, null, null, null, null);
                    // A URI string shorter than 7 characters makes substring throw here, and the
                    // catch below then returns early.
                    Log.e(Tag, "selectedUri = " + selectedUri + "\n cursor = " + cursor + "\n" + " started string = " + selectedUri.toString().substring(0, 7));
                    if (null != selectedUri && selectedUri.toString().substring(0, 10).equals("content://") && (null != cursor_ && cursor_.moveToFirst())) {
                        cursor_.getString(cursor_.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                        PLAY_URL = cursor.getString(cursor_.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    } else if (null != selectedUri && selectedUri.toString().substring(0, 7).equals("file://") && null == cursor_) {
                        String pickPath = selectedUri.toString();
                        Log.e(Tag, "pickPath: " + pickPath);
                        // The extension is the text after the last dot, upper-cased, so "clip.mp4"
                        // yields "MP4".
                        int indexOfDot = pickPath.lastIndexOf(".");
                        if (indexOfDot < 0) {
                            Toast.makeText(this, "不是video", Toast.LENGTH_SHORT);
                            return;
                        } else {
                            boolean isVideo = false;
                            for (int i = 0; i < VIDEO_TYPE.length; i++) {
                                String typeName = pickPath.substring(indexOfDot + 1).toUpperCase();
                                if (typeName.equals(VIDEO_TYPE[i])) {
                                    isVideo = true;
                                    break;
                                }
                            }
                            Log.e(Tag, "debug....isVideo: " + isVideo);
                            if (isVideo) {
                                MediaPlayer mPlayer = new MediaPlayer();
                                mPlayer.setDataSource(this, selectedUri);
                                mPlayer.prepare();
                            } else {
                                Toast.makeText(this, "不是video", Toast.LENGTH_SHORT);
                                return;
                            }
                        }

                    }
                } catch (Exception exp) {
                    // Any failure returns before PLAY_URL is used, leaving the previous path and
                    // thumbnails in place.
                    exp.printStackTrace();
                    return;
                } finally {
                    // Runs on every path, including the early returns, so both cursors get closed.
                    if (null != cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (null != cursor_ && !cursor_.isClosed()) {
                        cursor_.close();
                    }
                }
                savePath = PLAY_URL;
                // A new retriever is needed because the thumbnail thread releases the previous one
                // when it finishes.
                mediaRetriever = new MediaMetadataRetriever();
                initValues();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: // 页面返回
                this.finish();
                break;
            case R.id.b_confirm: // 剪切
                Log.i("==uploadFile==", Cut_SDK.getInstance().getUploadFile().toString());
                // With vedioListSize 0 this opens WorksCreateActivity; otherwise it opens a new
                // CutVideoMainActivity.
                if (vedioListSize == 0) {
                    UIHelper.startActivity(CutVideoMainActivity.this, WorksCreateActivity.class);
                } else {
                    UIHelper.startActivity(CutVideoMainActivity.this, CutVideoMainActivity.class);
                }
                break;
        }
    }

    /**
     * Requires PLAY_URL to be a path MediaMetadataRetriever can open, and mediaRetriever not yet
     * released. Example: a 1280x720 first frame with 50dp = 150px gives cells 150 high and
     * 150*1280/720 = 266 wide.
     */
    public void initValues() {
        mediaRetriever.setDataSource(PLAY_URL);
        Bitmap bitmap = mediaRetriever.getFrameAtTime();
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        height_real = ScreenUtils.dipConvertPx2(mContext, 50.0f);
        width_real = ScreenUtils.dipConvertPx2(mContext, 50.0f) * width / height;
        // The frame is only needed for its size, so it is recycled right away.
        bitmap.recycle();
        // K_Width is the strip width used to scale the selector: screen width minus 50dp.
        K_Width = ScreenWidth - ScreenUtils.dipConvertPx2(mContext, 50);
        playerControl = new PlayerControl(this, vHandler);
        playerControl.initLoad(COVER_URL, false);
        // The empty message has arg1 0, so vHandler replays PLAY_URL with startRePlayer.
        vHandler.sendEmptyMessage(1003);
        String vTime = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Duration metadata is in milliseconds; "20500" gives s_size 20.5 and time_sum 20.
        s_size = Integer.valueOf(vTime).intValue() / 1000f;// 获取视频的时间
        time_sum = (int) s_size;// 取整

        if (time_sum>cut_time) {
            // The selector's width is the preset length's share of the whole video on the strip,
            // K_Width wide. A 5 s cut of a 20 s video on a 640 px strip gives 0.25 * 640 = 160 px.
            w = (float) cut_time / (float) time_sum;// 更具视频的总时间以及预选杆的时间计算比例
            w = w * K_Width;
            Log.e("==www==", "" + w + "");
            startS = 0;// 开始点
            endS = cut_time;// 结束点

            // Width in pixels from w; the height is a fixed 100 pixels.
            FrameLayout.LayoutParams l_one_params = new FrameLayout.LayoutParams((int) w, 100);
            rl_cut_item.setLayoutParams(l_one_params);
            rl_cut_item.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Records the touch x within the view and the selector's current
                            // bounds, which ACTION_MOVE shifts from.
                            x1_a = event.getX();
                            lastLeft_a = v.getLeft();
                            lastRight_a = v.getRight();
                            lastTop_a = v.getTop();
                            lastBottom_a = v.getBottom();
                            // Playback is stopped while the window is being
                            // dragged.
                            playerControl.joinOnStop();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            x2_a = event.getX();
                            // Horizontal offset of the finger from the down point; its sign picks
                            // the direction of the move.
                            int s_sss = (int) (x2_a - x1_a);
                            if (s_sss < 0) {// 向左移动--拉到一半的时候
                                // While the left edge is still right of the strip's left, the
                                // selector moves by the offset; otherwise it snaps to 0..w.
                                if (lastLeft_a > listView.getLeft()) {
                                    lastLeft_a = lastLeft_a + s_sss;
                                    lastRight_a = lastRight_a + s_sss;
                                    v.layout(lastLeft_a, lastTop_a,
                                            lastRight_a, lastBottom_a);
                                } else {// 拉到顶了
                                    lastLeft_a = 0;
                                    lastRight_a = (int) w;
                                    v.layout(0, lastTop_a, (int) w, lastBottom_a);
                                }
                            } else {// 向右移动
                                // Moves right until the selector's right edge reaches the strip's
                                // right, then pins its right edge there with width w.
                                if (rl_cut_item.getRight() < listView.getRight()) {
                                    lastLeft_a = lastLeft_a + s_sss;
                                    lastRight_a = lastRight_a + s_sss;
                                    v.layout(lastLeft_a, lastTop_a,
                                            lastRight_a, lastBottom_a);
                                } else {
                                    lastLeft_a = listView.getRight() - (int) w;
                                    lastRight_a = listView.getRight();
                                    v.layout(lastLeft_a, lastTop_a, lastRight_a, lastBottom_a);
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP: {
                            // Edges become fractions of the strip's right coordinate, scaled by
                            // time_sum. Example: edges 160 and 320 on a 640 strip with time_sum 20
                            // give 0.25*20 = 5 and 0.5*20 = 10 seconds.
                            scale_width = (float) lastLeft_a / (float) listView.getRight();// 缩放比例-左边距
                            scale_width_right = (float) lastRight_a / (float) listView.getRight();// 缩放比例--右边距
                            startSS = Double.parseDouble(String.valueOf(scale_width)) * time_sum;// 开始时间(未整)
                            endSS = Double.parseDouble(String.valueOf(scale_width_right)) * time_sum;// 结束时间(未整)
                            startS = Integer.valueOf(df.format(startSS));// 开始时间(整)
                            endS = Integer.valueOf(df.format(endSS));// 结束时间(整)
                            Log.e("-v info-", " startS --" + startS + " -- endS--" + endS + "==listView.getRight()==" + listView.getRight());
                            break;
                        }
                    }
                    return true;
                }
            });
        } else {// 当前视频就是预设时间,不需要截取
            startS = 0;// 开始点
            endS = cut_time;// 结束点
            rl_cut_item.setClickable(false);
            rl_cut_item.setOnTouchListener(null);
        }
        // A local reference lets the thread keep and release this exact retriever even if
        // onActivityResult later replaces the field.
        final MediaMetadataRetriever retriever = mediaRetriever;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String vTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Milliseconds times 1000 is microseconds, the unit getFrameAtTime takes,
                    // split into 12 steps. For 24000 ms, frames come from 0, 2 s, up to 22 s.
                    long l2 = Long.valueOf(vTime).longValue() * 1000 / 12;

                    // On a reload the old thumbnails are cleared first; the handler processes
                    // messages in order, so the clear lands before the new frames.
                    if (null != arrayList && arrayList.size() > 0 && !arrayList.equals("[]")) {
                        handler.sendEmptyMessage(1);
                    }

                    for (int i = 0; i < 12; i++) {
                        Bitmap bitmap = retriever.getFrameAtTime(l2 * i, MediaMetadataRetriever.OPTION_CLOSEST);
                        // OPTIONS_RECYCLE_INPUT recycles the full-size frame once it is scaled and
                        // cropped to the cell size.
                        Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, width_real, height_real, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        android.os.Message message = new android.os.Message();
                        message.obj = thumb;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Release happens on every path, which is why a reload must create a new
                        // retriever.
                        retriever.release();//mediaRetriever到处使用完毕之后，及时切断应用与mediaRetriever的联系
                    } catch (Exception e) {

                    }
                }
            }
        }
        ).

                start();

    }
    /**
     * Drag state for the selector: touch x at down and during move, and the bounds it was last
     * laid out at.
     */
    float x1_a = 0, x2_a = 0;
    int lastLeft_a = 0, lastRight_a = 0, lastTop_a = 0, lastBottom_a = 0;
    float x1_b = 0, x2_b = 0;
    int lastLeft_b = 0, lastRight_b = 0, lastTop_b = 0, lastBottom_b = 0;
    int lastLeft_top_top = 0, lastLeft_top_bottom = 0, lastLeft_top_left = 0, lastLeft_top_right = 0;
    int lastLeft_bottom_top = 0, lastLeft_bottom_bottom = 0, lastLeft_bottom_left = 0, lastLeft_bottom_right = 0;
    int width_view = 0;
    int ScreenWidth = 0;
    /**
     * Registers or unregisters the close-system-dialogs receiver. Exceptions are swallowed, such
     * as the IllegalArgumentException from unregistering a receiver that was never registered.
     */
    private void receiverHomeKeyBind(boolean flag) {
        try {
            if (flag) {
                this.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }else{
                this.unregisterReceiver(mHomeKeyEventReceiver);
            }
        } catch (Exception ex) {

        }
    }
    /**
     * Preset cut length in seconds, set in onCreate from Cut_SDK.
     */
    private int cut_time=0;
    /**
     * Selector width in pixels: cut_time's share of time_sum applied to K_Width.
     */
    float w;
    private int K_Width = 0;
    /**
     * Stops playback when the system closes its dialogs, as happens when the home key is pressed.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                playerControl.joinOnStop();
            }
        }
    };
    private PlayerControl playerControl;
    /**
     * super.dispatchMessage runs first and then the switch. 1002 goes full screen and stops; 1003
     * plays PLAY_URL, or destroys the player if it is empty; 1006 plays savePath.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1002:
                    playerControl.setToggleFullScreen(true);
                    playerControl.joinOnStop();
                    break;
                case 1003:
                    if (!isFinishing()) {
                        if (TextUtils.isEmpty(PLAY_URL)) {
                            playerControl.destroy();
                            return;
                        }
                        // arg1 0 restarts playback from the beginning; any other value calls
                        // startPlayer.
                        if (msg.arg1 == 0) {
                            playerControl.startRePlayer(PLAY_URL);// 重新播放视频
                        } else {
                            playerControl.startPlayer(PLAY_URL);
                        }
                    }
                    break;
                case 1006:
                    playerControl.startPlayer(savePath);
                    break;
            }
        }
    };

    /**
     * The arguments are copied into fields because the worker thread below reads startS and endS
     * from the fields.
     */
    private void CutVideo(int i, int i2) {
        startS = i;
        endS = i2;
        if (!TextUtils.isEmpty(PLAY_URL)) {
            TrimVideoUtils trimVideoUtils = TrimVideoUtils.getInstance();
            String videoPath = PLAY_URL;
            // Both callbacks only post to cutHandler, so the finishing work runs on the main
            // thread whatever thread the trimmer calls from.
            trimVideoUtils.setTrimCallBack(new TrimVideoUtils.TrimFileCallBack() {
                @Override
                public void trimError(int errorCode) {
                    Message message = new Message();
                    message.what = -11;
                    // -10 and -9 get their own texts and every other code gets a generic one; the
                    // message is always what -11, the failure case.
                    switch (errorCode) {
                        case -10:
                            message.obj = "视频文件不存在";
                            break;
                        case -9:
                            message.obj = "停止裁剪";
                            break;
                        default:
                            message.obj = "裁剪失败";
                            break;
                    }
                    cutHandler.sendMessage(message);
                }

                @Override
                public void trimCallback(boolean isNew, int startMs, int finishMs, int delayTime, File saveFile, File
                        trimFile) {
                    System.out.println("isNew : " + isNew);
                    System.out.println("startS : " + startMs);
                    System.out.println("endS : " + finishMs);
                    System.out.println("vTotal : " + delayTime);
                    System.out.println("file : " + saveFile.getAbsolutePath());
                    System.out.println("trimFile : " + trimFile.getAbsolutePath());
                    cutHandler.sendEmptyMessage(-12);
                }
            });
            File file = new File(videoPath);
            // The output folder sits under ProUtils' storage root and is created when missing; the
            // millisecond prefix keeps file names distinct across calls.
            String cutFileAddress = ProUtils.getSDCartPath() + "/Cut/cut_video/";
            File fileNew = new File(cutFileAddress);
            if (!fileNew.exists()) {
                fileNew.mkdirs();
            }
            // savePath now names the new file; on failure cutHandler falls back to PLAY_URL.
            savePath = cutFileAddress + System.currentTimeMillis() + "_video_cut.mp4";
            File trimFile = new File(savePath);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TrimVideoUtils.getInstance().startTrim(true, startS, endS, file, trimFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A thrown trim clears the callback before posting the failure message, so
                        // a late error callback cannot post a second result.
                        TrimVideoUtils.getInstance().setTrimCallBack(null);
                        cutHandler.sendEmptyMessage(-11);
                    }
                }
            }).start();
        }
    }
    /**
     * Both cases add an AboutUpdate with Cut_SDK's video file id and a name made of "upVideo_"
     * plus 16 random characters, set result code 124 with an "output" extra, and finish. -12 uses
     * the trimmed savePath; -11 uses the original PLAY_URL.
     */
    private Handler cutHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case -12: // 剪切成功--返回到主页面
                    AboutUpdate au = new AboutUpdate();
                    au.setId(Cut_SDK.getInstance().getVideofileid());
                    au.setPath(savePath);
                    au.setNewname("upVideo_"+ AppUtil.createRandom(false, 16)+".mp4");
                    au.setType("video");
                    Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);

                    setResult(124, new Intent().putExtra("output", savePath));
                    finish();
                    Log.i("==savePath==", savePath);
                    break;
                case -11: // 剪切失败--返回到主页面
                    AboutUpdate a = new AboutUpdate();
                    a.setId(Cut_SDK.getInstance().getVideofileid());
                    a.setPath(PLAY_URL);
                    a.setNewname("upVideo_"+ AppUtil.createRandom(false, 16)+".mp4");
                    a.setType("video");
                    Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(a);

                    setResult(124, new Intent().putExtra("output", PLAY_URL));
                    finish();
                    Log.i("==savePath==", savePath);
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created with the field; the preview player is owned by
        // PlayerControl.
        mediaPlayer.release();
    }
    VideoClipUtils videoClip = null;
    private String out_name = "";
}
