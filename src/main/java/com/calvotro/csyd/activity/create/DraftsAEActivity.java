/*
 * Runs a multi-step video template editor. It posts the production id to the template service,
 * parses the JSON reply in handler, and builds one photo-slot list (wlist), one video-slot list
 * (wslist) and one lead picture (showimg) per step, all indexed by step. For the step in
 * index/testnum it shows editable text rows, a photo grid and a video list. Taps open
 * PhotoSelectActivity with request 201; the replies in onActivityResult crop images, trim or
 * forward videos, and write the new paths into the slot lists and Cut_SDK's upload file.
 * Everything that reads templateLeadData depends on the handler having parsed a successful reply
 * first.
 */
package com.calvotro.csyd.activity.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.activity.selectmusic.SelectMusicActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.AboutUpdate;
import com.calvotro.csyd.bean.Writes;
import com.calvotro.csyd.bean.create.CmsVideoTemplateLead;
import com.calvotro.csyd.bean.create.CutVideoMainActivity;
import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.bean.create.Texts;
import com.calvotro.csyd.bean.create.VideoMoni;
import com.calvotro.csyd.bean.create.VideoUpdate;
import com.calvotro.csyd.bean.create.Videos;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.bean.create.WriteContent;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.player.PlayerControl;
import com.calvotro.csyd.player.PlayerControlWrite;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.calvotro.csyd.recycleview.ScrollGridLayoutManager;
import com.calvotro.csyd.utils.AppUtil;
import com.calvotro.csyd.utils.FileUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.TrimVideoUtils;
import com.calvotro.csyd.utils.Util;
import com.calvotro.csyd.view.Crop;
import com.calvotro.csyd.view.DragImageView;
import com.calvotro.csyd.viewholder.AddDraftsVideoViewHolder;
import com.calvotro.csyd.viewholder.AddPhotoViewHolder;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新制作
 */
public class DraftsAEActivity extends TitleActivity implements View.OnClickListener, NotificationListener {
    /**
     * Log tag, read only by the local-video branch of onActivityResult.
     */
    private String TAG = "DraftsAEActivity";
    /**
     * Divider view. It is shown when text rows or the no-photo placeholder are present, and hidden
     * when the photo grid or the video list is shown.
     */
    private View v;
    //视频
    private RecyclerView rv_video;
    //照片
    private RecyclerView rv_photo;
    /**
     * Status bar height, measured once on the first layout of the image popup. Zero means it has
     * not been measured yet.
     */
    private int state_height;
    private LinearLayout ll_photo;
    private LinearLayout ll_video;
    private LinearLayout ll_content;
    private View views;
    /**
     * Zero-based step being edited. Only ll_left and ll_right change it, and they keep it within 0
     * to size - 1. b_save passes index + 1 on to the next screen.
     */
    private int index = 0;//制作第几个模版
    /**
     * Parsed server reply. It stays null until handler receives message 123456, so the click and
     * result handlers that read it depend on that request having succeeded.
     */
    private ReceivedData.TemplateLeadData templateLeadData;
    /**
     * Template step list. handler caches it and initValues re-reads it from templateLeadData each
     * time a step is shown.
     */
    private List<CmsVideoTemplateLead> videoTemplateLeadConfigVoList;
    private Button b_save, b_confirm;
    private Button btn_save;

    private InputMethodManager manager;
    private boolean isnext = true;
    /**
     * One Writes per template step, in step order. Each holds that step's photo-slot maps keyed by
     * picture id, and is indexed by testnum.
     */
    private List<Writes> wlist = new ArrayList<Writes>();
    /**
     * Videos of the displayed step. initValues replaces it, and onNotification reads the entry at
     * possition.
     */
    private List<Videos> list = new ArrayList<Videos>();
    /**
     * Photo-grid row last tapped. The camera result (resultCode 123) replaces the slot at this
     * row.
     */
    private int pos = 0;
    /**
     * Step currently displayed, set by initValues. wlist, wslist, showimg and the template list
     * are indexed with it inside click and result handlers.
     */
    private int testnum = 0;
    /**
     * Recreated for each step by initMoNi. Each step's Writes keeps the list built for that step.
     */
    private List<Map<String, String>> StrList;
    /**
     * One id→text map per text field the first time it is edited; the whole list is pushed to the
     * upload file.
     */
    private List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
    /**
     * One WriteContent per edited text id. A later edit of the same id replaces its entry instead
     * of adding one.
     */
    private List<WriteContent> conList = new ArrayList<WriteContent>();
    private boolean isfirst = false;
    private GoogleApiClient client;
    /**
     * Cleared before every text change and set once afterTextChanged finds an existing conList
     * entry for the id.
     */
    private boolean ishave = false;
    private AddDraftsVideoViewHolder viewHolder = null;
    /**
     * After loading this becomes the last step's index (size - 1), which ChangeState compares
     * against. Before loading it stays 1.
     */
    private int sumPage = 1;//总页数默认1
    /**
     * Trim start and end given to CutVideo; its worker thread reads them when it runs.
     */
    private int startS = 0;
    private int endS = 0;
    /**
     * Lead picture path of each step, in template order. img_modle and img_modles open it
     * full-screen.
     */
    private ArrayList<String> showimg = new ArrayList<String>();
    /**
     * Guide popup. It is set to null after the last guide image so that showMenu builds a new one
     * next time.
     */
    private PopupWindow pop = null;
    private DragImageView drag = null;
    /**
     * Video row last tapped. Result 124 and the trim-success branch of cutHandler update this row.
     */
    private int possition = 0;//项目位置
    /**
     * Index into img of the guide image on screen, from 0 to 3.
     */
    private int lead_index = 0;
    private int[] img = {R.mipmap.leads1, R.mipmap.leads2,
            R.mipmap.leads3, R.mipmap.leads4};
    /**
     * Every Pictures object of every step, appended in order by initMoNi.
     */
    private List<Pictures> cutList = new ArrayList<Pictures>();
    /**
     * One VideoMoni per step, kept at the same index as the matching wlist entry.
     */
    private List<VideoMoni> wslist = new ArrayList<>();
    /**
     * Recreated for each step by initMoNi; that step's VideoMoni wraps it.
     */
    private List<VideoUpdate> vList = new ArrayList<VideoUpdate>();
    private LoadingDialog dialog;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;//拍照
    /**
     * Folder for crop output files. initData creates it after the template loads, and beginCrop
     * needs it to be set.
     */
    private File mTempDir;//剪裁

    private Context mContext;
    public static String COVER_URL = "http://pic.sc.chinaz.com/files/pic/pic9/201406/apic4198.jpg";
    /**
     * Static path of the last chosen video. onActivityResult sets it and CutVideo trims from it.
     * Being static, it is shared by every instance.
     */
    public static String PLAY_URL = "";
    /**
     * Static path. It first holds the chosen source path; CutVideo then replaces it with the trim
     * output path, which the -12 branch of cutHandler records.
     */
    public static String savePath = "";

    private static final String[] VIDEO_TYPE = {"MP4", "3GPP", "AVI", "WMV"};

    /**
     * Cover preview container; init sets its height according to the port flag.
     */
    private RelativeLayout rl_yd;
    private ImageView img_modle, img_modles;
    private LinearLayout ll_back;

    private LinearLayout ll_left, ll_right;

    private PlayerControl playerControl;
    private ImageView img_back, img_next;
    private LinearLayout ll_add_text;
    ImageView iv_lead;
    private String out_name = "";


    /**
     * Registers two notification keys, stores the screen size in Util for the full-screen popup,
     * builds the views and then sends the template request. The rest of the setup waits for the
     * reply in handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_make);
        // onDestroy removes these listeners. Of the two keys, onNotification acts only on
        // UPDATEVIDEO.
        NotificationCenter.defaultCenter.addListener("photo_uri", this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPDATEVIDEO, this);
        manager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Cleared here; the back key, ll_back and btn_save set it to true before the save dialog
        // opens.
        MyApplication.isSave = false;
        mContext = this;
        MyApplication.setDraftsAEActivity(this);
        // Screen width and height saved here are later used by initPopwindow as the size of its
        // popup.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Util.setScreenHeight(metric.heightPixels);
        Util.setScreenWidth(metric.widthPixels);
        init();
        MyApplication.getInstance();
        MyApplication.addActvity(DraftsAEActivity.this);
        // The request is asynchronous, so the views built by init already exist when its reply is
        // handled.
        sendReqVideoTemplateLeadConfig();
        // Client that onStart connects and onStop disconnects around the App Indexing calls.
        client = new GoogleApiClient.Builder(DraftsAEActivity.this).addApi(AppIndex.API).build();
    }

    /**
     * Looks up the views and wires the click listeners. It sets up a two-column photo grid and a
     * one-column video list, then picks the preview height and which cover image is visible from
     * Cut_SDK's from_port flag.
     */
    private void init() {
        b_confirm = (Button) findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(DraftsAEActivity.this);
        b_save = (Button) findViewById(R.id.b_save);
        btn_save = (Button) findViewById(R.id.btn_save);
        // Placeholder label. handler replaces it with "(1/n)" once the template arrives.
        b_save.setText("下一步");
        b_save.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        ll_add_text = (LinearLayout) findViewById(R.id.ll_add_text);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        img_modle = (ImageView) findViewById(R.id.img_modle);
        img_modles = (ImageView) findViewById(R.id.img_modles);

        rl_yd = (RelativeLayout) findViewById(R.id.rl_yd);

        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        rv_video = (RecyclerView) findViewById(R.id.rv_video);


        img_back = (ImageView) findViewById(R.id.img_back);
        img_next = (ImageView) findViewById(R.id.img_next);

        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        views = findViewById(R.id.views);
        v = findViewById(R.id.v);

        img_modle.setOnClickListener(this);
        img_modles.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        //视频
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // Two-column photo grid, spaced by dimen_10.
        rv_photo.addItemDecoration(new GridSpaceItemDecoration(2, spacingInPixels, false));
        rv_photo.setLayoutManager(new ScrollGridLayoutManager(this, 2,
                ScrollGridLayoutManager.VERTICAL, false));
        rv_photo.setItemAnimator(new DefaultItemAnimator());

        // Single-column video list with the same spacing.
        rv_video.addItemDecoration(new GridSpaceItemDecoration(1, spacingInPixels, false));
        rv_video.setLayoutManager(new ScrollGridLayoutManager(this, 1,
                ScrollGridLayoutManager.VERTICAL, false));
        rv_video.setItemAnimator(new DefaultItemAnimator());
        // Port layout uses a 276dp preview with img_modles; the other layout uses 180dp with
        // img_modle. At density 2.0, 276dp is 552px. Both images get the same lead picture, so
        // whichever is visible shows it.
        if (Cut_SDK.getInstance().isFrom_port()) {
            ViewGroup.LayoutParams lp = rl_yd.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 276, getResources().getDisplayMetrics());
            rl_yd.setLayoutParams(lp);
            img_modles.setVisibility(View.VISIBLE);
            img_modle.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = rl_yd.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
            rl_yd.setLayoutParams(lp);
            img_modle.setVisibility(View.VISIBLE);
            img_modles.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the crop temp folder under the SD path. It has to run before beginCrop, which builds
     * its output file inside this folder.
     */
    private void initData() {
        //剪裁  创建临时路径
        mTempDir = new File(ProUtils.getSDCartPath(), "/Cut/Temp/");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    //从第几个开始 显示文本描述
    private void initValues(int num) {
        // Records the displayed step; later photo and video taps and their results use it.
        testnum = num;
        // Label shows the 1-based step over the total. For example, num 0 with 3 steps gives
        // "(1/3)下一步".
        b_save.setText("(" + (testnum + 1) + "/" + templateLeadData.data.getVideoTemplateLeadConfigVoList().size() + ")下一步");
        int sizepos = templateLeadData.data.getVideoTemplateLeadConfigVoList().size();
        int size = templateLeadData.data.getVideoTemplateLeadConfigVoList().size() - 1;

        // The guard reads the field index rather than num. Its callers pass index itself, or 0
        // during loading while index is still 0, so the two are equal.
        if (index <= size) {
            Log.e("==TAG index==", num + "");
            List<Texts> textsList = templateLeadData.data.getVideoTemplateLeadConfigVoList().get(num).getTextsList();
            // Adds one text row per Texts entry. Each row gets its position j and step num so that
            // edits write back to the right slot. The navigation handlers clear ll_add_text before
            // calling here.
            if (textsList != null && textsList.size() > 0 && !textsList.equals("[]")) {//add文本
                for (int j = 0; j < textsList.size(); j++) {
                    ll_content.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    ll_add_text.addView(createView(textsList.get(j).getId(), j, num, textsList.get(j).getXpath(), textsList.get(j).getContent(), textsList.get(j).isSaveStatus()));
                }
            } else {
                ll_content.setVisibility(View.GONE);
            }
            // wlist has an entry for every step. A step without pictures holds one map with a null
            // key, which the next check handles.
            List<Map<String, String>> strList = wlist.get(testnum).getStrList();
            if (strList != null && strList.size() > 0 && !strList.equals("[]")) {//照片
                ismore = true;
                Map<String, String> stringBitmapMap = strList.get(0);
                Iterator<Map.Entry<String, String>> iter = stringBitmapMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    Object key = entry.getKey();
                    // String.valueOf of a null key gives "null", so initMoNi's placeholder hides
                    // the photo grid. A real picture id shows the grid. Each map built by initMoNi
                    // holds a single entry, so this loop runs once.
                    if (String.valueOf(key).equals("null")) {
                        v.setVisibility(View.VISIBLE);
                        ll_photo.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.GONE);
                        ll_photo.setVisibility(View.VISIBLE);
                        initAddPhoto(strList);
                    }
                }
            } else {
                // A null or empty list still shows the photo area and builds an adapter over that
                // list.
                ll_photo.setVisibility(View.VISIBLE);
                initAddPhoto(strList);
            }
            // Refreshes the cached step list. list then points at the current step's videos, which
            // onNotification indexes with possition.
            videoTemplateLeadConfigVoList = templateLeadData.data.getVideoTemplateLeadConfigVoList();
            if (videoTemplateLeadConfigVoList != null && videoTemplateLeadConfigVoList.size() > 0 && !videoTemplateLeadConfigVoList.equals("[]")) {
                list = videoTemplateLeadConfigVoList.get(num).getVideosList();
                if (list != null && list.size() > 0 && !list.equals("[]")) {
                    v.setVisibility(View.GONE);
                    ll_video.setVisibility(View.VISIBLE);
                    rv_video.setVisibility(View.VISIBLE);
                    initAddVideo(list);
                } else {
                    ll_video.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean ismore = false;

    /**
     * Walks every template step once and appends a lead picture to showimg, a Writes to wlist and
     * a VideoMoni to wslist. The three lists therefore share the step index. Because it only
     * appends, it must run once per load.
     */
    private void initMoNi() {
        List<CmsVideoTemplateLead> dataObject = templateLeadData.data.getVideoTemplateLeadConfigVoList();
        if (dataObject != null && dataObject.size() > 0 && !dataObject.equals("[]")) {

            for (int i = 0; i < dataObject.size(); i++) {
                StrList = new ArrayList<Map<String, String>>();
                vList = new ArrayList<VideoUpdate>();
                showimg.add(dataObject.get(i).getLeadPicture());

                if (dataObject.get(i).getPicturesList() != null && dataObject.get(i).getPicturesList().size() > 0
                        && !dataObject.get(i).getPicturesList().equals("[]")) {//照片集合
                    Writes w = null;
                    for (int j = 0; j < dataObject.get(i).getPicturesList().size(); j++) {
                        Map<String, String> map = new HashMap<String, String>();
                        String filepath = dataObject.get(i).getPicturesList().get(j).getFilepath();
                        // A path containing "server" or "Server" maps the picture id to a null
                        // value, so the slot starts empty. Any other path maps the id to a full
                        // URL. For a picture with id "p1", that gives {"p1": joined URL}.
                        if (filepath.contains("server") || filepath.contains("Server")) {
                            map.put(dataObject.get(i).getPicturesList().get(j).getId(), null);
                        } else {
                            // urlType is a static shared by every SeverUrl caller, so it is set
                            // right before each join; other code in this class sets it to
                            // aboutPhoto.
                            SeverUrl.urlType = SeverUrl.UrlType.aboutMake;
                            map.put(dataObject.get(i).getPicturesList().get(j).getId(), SeverUrl.getSplitJointUrl(filepath));
                        }

                        StrList.add(map);
                        // A new Writes is made each pass over the same StrList, so the one kept
                        // after the loop holds all slot maps of the step.
                        w = new Writes(StrList);
                        Pictures pictures = dataObject.get(i).getPicturesList().get(j);
                        cutList.add(pictures);

                    }
                    wlist.add(w);
                } else {
                    // A step with no pictures gets one {null: null} map, which initValues reads as
                    // "no photos".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(null, null);
                    StrList.add(map);
                    Writes w = new Writes(StrList);
                    wlist.add(w);
                }
                if (dataObject.get(i).getVideosList() != null && dataObject.get(i).getVideosList().size() > 0
                        && !dataObject.get(i).getVideosList().equals("[]")) {//视频集合
                    VideoMoni ws = null;
                    for (int j = 0; j < dataObject.get(i).getVideosList().size(); j++) {
                        VideoUpdate vu = new VideoUpdate();
                        // A video path containing "server" gets an empty path but keeps its id and
                        // time. Any other path is kept as is.
                        if (dataObject.get(i).getVideosList().get(j).getFilepath().contains("server")) {
                            vu.setId(dataObject.get(i).getVideosList().get(j).getId());
                            vu.setVideoPath("");
                            vu.setTime(dataObject.get(i).getVideosList().get(j).getTime());
                        } else {
                            vu.setId(dataObject.get(i).getVideosList().get(j).getId());
                            vu.setVideoPath(dataObject.get(i).getVideosList().get(j).getFilepath());
                            vu.setTime(dataObject.get(i).getVideosList().get(j).getTime());
                        }
                        vList.add(vu);
                        // As with pictures, the VideoMoni kept after the loop wraps every slot of
                        // the step.
                        ws = new VideoMoni(vList);
                    }
                    wslist.add(ws);
                } else {
                    // A step without videos gets one empty-string placeholder slot, so wslist
                    // stays aligned with the step index.
                    VideoUpdate vu = new VideoUpdate("", "", "");
                    vList.add(vu);
                    VideoMoni ws = new VideoMoni(vList);
                    wslist.add(ws);
                }
            }
        }
    }

    //发送请求视频制作模板配置
    private void sendReqVideoTemplateLeadConfig() {
        // The loading indicator opened here is closed by handler on success, or by onError and
        // onCancelled on failure.
        LoadingUtils.show(DraftsAEActivity.this);
        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_TEMPLATELEAD_URL);
        // The only body field sent is the production id held by Cut_SDK.
        params.addBodyParameter("productionId", Cut_SDK.getInstance().getProductionId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply goes to handler with what 123456 instead of being parsed here.
                // handler is tied to the thread that built the activity, so parsing and view
                // updates run there.
                Message msg = new Message();
                msg.what = 123456;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures and cancellation close the loading indicator and show a message.
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                Toast.makeText(DraftsAEActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
                LoadingUtils.cannel();
                Toast.makeText(DraftsAEActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            // Only logs, whatever the outcome.
            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    /**
     * Parses the reply with Gson. For code 1 with a non-empty step list, it loads the first lead
     * picture into both cover views, builds the per-step data (initMoNi), creates the crop folder
     * (initData) and shows step 0 (initValues). Code 2 opens LoginActivity. Any other code is only
     * logged.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.w("cje", "handleMessage = " + msg.obj);
            if (msg.what == 123456) {//模板信息请求回来的
                LoadingUtils.cannel();
                Gson gson = new Gson();
                templateLeadData = gson.fromJson(msg.obj.toString(), ReceivedData.TemplateLeadData.class);
                if (templateLeadData.code == 1) {
                    videoTemplateLeadConfigVoList = templateLeadData.data.getVideoTemplateLeadConfigVoList();
                    // Replaces the field with a second, independent parse of the same JSON. The
                    // list cached on the line above comes from the first parse; initValues later
                    // re-reads the list from this one.
                    DraftsAEActivity.this.templateLeadData = gson.fromJson(msg.obj.toString(), ReceivedData.TemplateLeadData.class);//模板数据
                    // The showLiterals flag from the reply is copied into Cut_SDK.
                    Boolean showLiterals = DraftsAEActivity.this.templateLeadData.data.getShowLiterals();
                    Cut_SDK.getInstance().setShowLiterals(showLiterals);
                    if (templateLeadData.data.getVideoTemplateLeadConfigVoList() != null && templateLeadData.data.getVideoTemplateLeadConfigVoList().size() > 0 && !templateLeadData.data.equals("[]")) {
                        // For 4 steps, sumPage becomes 3, so ChangeState switches the next arrow
                        // when index reaches 3.
                        sumPage = DraftsAEActivity.this.templateLeadData.data.getVideoTemplateLeadConfigVoList().size() - 1;
                        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                        // Both cover views get the first lead picture, each with its own
                        // placeholder.
                        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(0).getLeadPicture()), img_modle, R.drawable.head_portrait);
                        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(0).getLeadPicture()), img_modles, R.mipmap.head_portss);

                        b_save.setText("(1/" + templateLeadData.data.getVideoTemplateLeadConfigVoList().size() + ")下一步");
                        initMoNi();
                        initData();
                        initValues(0);
                        // The guide overlay appears only once per user: the flag is set and saved
                        // right after it is shown, so later loads skip it.
                        if (!UserData.getInstance().isfirstToStartCreate()) {
                            backgroundAlpha(0.8f);
                            showMenu();
                            UserData.getInstance().setIsfirstToStartCreate(true);
                            UserData.getInstance().saveUserInfo();
                        }
                    }
                } else if (templateLeadData.code == 2) {
                    UIHelper.startActivity(DraftsAEActivity.this, LoginActivity.class);
                }
                Log.i("==TemplateLeadData==", "" + templateLeadData.data);

            }
        }
    };
    /**
     * Field reassigned for every bound video row.
     */
    VideoUpdate vu = null;
    AddPhotoViewHolder addPhotoViewHolder = null;

    //视频
    private void initAddVideo(final List<Videos> list) {
        // Builds a new adapter over the step's Videos list each time a step is shown.
        videoAdapter = new BaseRecyclerAdapter(getBaseContext(), list) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                AddDraftsVideoViewHolder viewHolder = new AddDraftsVideoViewHolder(LayoutInflater.from(DraftsAEActivity.this).
                        inflate(R.layout.change_video_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // viewHolder ends up pointing at the last holder bound. The camera result
                // updates that holder; the trim and 124 results update the tapped row's.
                viewHolder = (AddDraftsVideoViewHolder) holder;
                Videos videos = list.get(position);
                // Each bound row is drawn through ChangeUI from a VideoUpdate carrying the video's
                // id and path.
                vu = new VideoUpdate();
                vu.setId(videos.getId());
                vu.setVideoPath(videos.getFilepath());//视频地址

                if (vu != null) {
                    viewHolder.ChangeUI(vu, 1);
                } else {
                    viewHolder.UpdateUI(position);
                }

                // A tap stores the row in possition, marks the Cut_SDK selection as a video update
                // and stores the slot's id and duration. It then opens the picker in "all" mode
                // with request 201. Result 202 comes back as a video and result 203 as an image to
                // crop.
                viewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        possition = position;
                        Cut_SDK.getInstance().isupdate = true;
                        String id = list.get(position).getId();
                        Cut_SDK.getInstance().setVideofileid(id);//设置 封面视频id
                        Cut_SDK.getInstance().setVideo_timelen(list.get(position).getTime());
                        Intent intent = new Intent(DraftsAEActivity.this, PhotoSelectActivity.class);
                        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
                        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "all");
                        startActivityForResult(intent, 201);
                    }
                });
            }
        };
        rv_video.setAdapter(videoAdapter);
    }

    /**
     * Photo adapter. The camera result calls notifyDataSetChanged on it after replacing a slot.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Video adapter, rebuilt by initAddVideo each time a step is shown.
     */
    private BaseRecyclerAdapter videoAdapter;

    //照片
    private void initAddPhoto(final List<Map<String, String>> StrList) {
        // Grid over the step's slot maps. The add button and the preview image both start the same
        // selection flow.
        adapter = new BaseRecyclerAdapter(getBaseContext(), StrList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                AddPhotoViewHolder viewHolder = new AddPhotoViewHolder(LayoutInflater.from(DraftsAEActivity.this).
                        inflate(R.layout.change_photo_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                AddPhotoViewHolder addPhotoViewHolder = (AddPhotoViewHolder) holder;
                addPhotoViewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pos tells the camera result which slot to replace. isupdate false sends
                        // resultCode 123 to the photo branch instead of the video holder.
                        pos = position;
                        Cut_SDK.getInstance().isupdate = false;

                        // Looks up the Pictures object by testnum and row. This requires grid rows
                        // to line up with the template's pictures list, which holds because
                        // initMoNi makes one map per picture.
                        Pictures pictures = templateLeadData.data.getVideoTemplateLeadConfigVoList().get(testnum).getPicturesList().get(position);
                        Cut_SDK.getInstance().setPic(pictures);
                        Map<String, String> stringBitmapMap = StrList.get(pos);
                        Iterator<Map.Entry<String, String>> iter = stringBitmapMap.entrySet().iterator();
                        // Each slot map has one entry, so the file id becomes that entry's key.
                        // For the placeholder null key it becomes the text "null".
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            Object key = entry.getKey();
                            Cut_SDK.getInstance().setFileid(String.valueOf(key));
                        }

                        SelectPhoto();
                    }
                });

                // Same flow as img_add, so tapping the preview also replaces the photo.
                addPhotoViewHolder.iv_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = position;
                        Cut_SDK.getInstance().isupdate = false;

                        Pictures pictures = templateLeadData.data.getVideoTemplateLeadConfigVoList().get(testnum).getPicturesList().get(position);
                        Cut_SDK.getInstance().setPic(pictures);
                        Map<String, String> stringBitmapMap = StrList.get(pos);
                        Iterator<Map.Entry<String, String>> iter = stringBitmapMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            Object key = entry.getKey();
                            Cut_SDK.getInstance().setFileid(String.valueOf(key));
                        }

                        SelectPhoto();
                    }
                });
                // UpdatesUI draws the slot from its map. The value is null for server-side
                // pictures, a URL for template pictures, or a local path once the slot has been
                // replaced.
                Map<String, String> stringBitmapMap = StrList.get(position);
                addPhotoViewHolder.UpdatesUI(stringBitmapMap, position);
            }
        };
        rv_photo.setAdapter(adapter);
    }

    //视频回调地址
    String path = "";

    /**
     * Dispatches on result and request codes. With RESULT_OK: 9162 crops the first returned image
     * path, 6709 goes to handleCrop, and 200 resolves a chosen video into PLAY_URL and trims it
     * from 0 to 10. The other result codes are 123 (camera image), 124 (trimmed video path), and
     * 202 and 203 for request 201 (video sent on to CutVideoMainActivity, image sent to cropping).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("=resultCode=", resultCode + "requestCode" + requestCode);
        if (resultCode == RESULT_OK) {
            // Request 9162 reads the PhotoSelectActivity.DATA string list and crops its first
            // path.
            if (requestCode == 9162) {
                ArrayList<String> it = null;
                if (data != null) {
                    it = data.getStringArrayListExtra(PhotoSelectActivity.DATA);
                }
                Log.i("==TAG==", it.get(0).toString());

                File file = new File(it.get(0).toString());
                Uri fileuri = Uri.fromFile(file);
                // beginCrop writes into mTempDir; the cropped result comes back through
                // handleCrop.
                beginCrop(fileuri);
            } else if (requestCode == 6709) {
                //剪裁
                handleCrop(resultCode, data);

            } else if (requestCode == 200) {
                Uri selectedUri = data.getData();//视频选择地址 选择本地视频

                String mime_type = null;

                Cursor cursor = null;

                boolean isVideo = false;//判断是否是视频

                try {

                    // substring(0, 10) needs a URI string at least 10 characters long. A shorter
                    // one throws, and the catch below turns that into a silent return.
                    if (selectedUri != null && selectedUri.toString().substring(0, 10).equals("content://")) //content://
                    {
                        cursor = this.getContentResolver().query(selectedUri, null, null, null, null);

                        Log.e(TAG, "selectedUri = " + selectedUri + "\n cursor = "
                                + cursor + "\n started string = " + selectedUri.toString().substring(0, 7));

                        if (cursor != null && cursor.moveToFirst()) {

                            // The MIME type is read, but only the DATA column, the file path on
                            // the device, goes into PLAY_URL.
                            mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));

                            PLAY_URL = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                        }

                    } else if (selectedUri != null && selectedUri.toString().substring(0, 7).equals("file://")) //file://
                    {
                        String pickPath = selectedUri.toString();
                        Log.e(TAG, "pickPath: " + pickPath);
                        //判断文件是否为Video

                        int dotIndex = pickPath.lastIndexOf(".");
                        // No dot means no extension, so the pick is rejected with a toast.
                        if (dotIndex < 0) {
                            Toast.makeText(mContext, "不是video", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Compares the upper-cased text after the last dot. ".../a.mp4" gives
                        // "MP4" and is accepted; ".../a.mov" gives "MOV" and is rejected.
                        for (int loop = 0; loop < VIDEO_TYPE.length; loop++) {
                            if (pickPath.substring(dotIndex + 1).toUpperCase().equals(VIDEO_TYPE[loop])) {
                                isVideo = true;
                                break;
                            }
                        }
                        Log.e(TAG, "debug....isVideo: " + isVideo);
                        if (isVideo) {
                            PLAY_URL = selectedUri.toString().substring(8, selectedUri.toString().length());
                        } else {
                            Toast.makeText(mContext, "不是video", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }

                } catch (Exception e) {

                    // Any failure while resolving returns before the upload list or the trim are
                    // touched.
                    e.printStackTrace();
                    return;

                } finally {

                    // The finally block runs even on the early returns above, so an opened cursor
                    // gets closed there too.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                //截取路径
                savePath = PLAY_URL;

                // Replaces the upload file's video list with a single map from the current slot id
                // to the source file.
                File file = new File(PLAY_URL);
                Map<String, File> map = new HashMap<String, File>();
                map.put(Cut_SDK.getInstance().getVideofileid(), file);
                List<Map<String, File>> list = new ArrayList<Map<String, File>>();
                list.add(map);
                Cut_SDK.getInstance().getUploadFile().setVideoList(list);
                // Trims from 0 to 10 on a worker thread; success posts -12 to cutHandler.
                CutVideo(0, 10);

            }
        } else if (resultCode == 123) {//拍照 123
            // Camera result: the picture Uri is read from the "output" extra.
            Log.e("=====", "------------");
            Uri uri = (Uri) data.getExtras().get("output");

            Bitmap bitmapFromUri = getBitmapFromUri(uri);

            File file = new File(uri.toString().substring(7, uri.toString().length()));
            // isupdate is true after a video-slot tap and false after a photo tap. That decides
            // whether the image goes to the video holder or the photo grid.
            if (Cut_SDK.getInstance().isupdate) {
                if (bitmapFromUri != null) {
                    viewHolder.UpdateUI(bitmapFromUri);
                }
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put(Cut_SDK.getInstance().getFileid(), file.getPath());
                // Replaces the tapped slot with {fileid: local path} in the step's slot list, the
                // list the photo adapter was built over for this step, then redraws the grid.
                wlist.get(testnum).getStrList().set(pos, map);
                //修改照片构造
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 124) {//视频回调
            // Result 124 carries the trimmed video path as the "output" extra.
            path = (String) data.getExtras().get("output");
            Log.e("==Tag path==", path);
            //修改 data 中 视频地址
            VideoUpdate vu = new VideoUpdate();
            vu.setId(Cut_SDK.getInstance().getVideofileid());
            vu.setVideoPath(path);//视频地址
            // Stores the new path in the current step's video slot at possition.
            wslist.get(testnum).getStrList().set(possition, vu);
            // Posting runs the holder lookup after the list's current layout pass, then redraws
            // that row with the new path.
            rv_video.post(new Runnable() {
                @Override
                public void run() {
                    AddDraftsVideoViewHolder viewHolder = (AddDraftsVideoViewHolder) rv_video.findViewHolderForAdapterPosition(possition);
                    viewHolder.UpdateUI(path, 1);
                    viewHolder.UpdateUI(1);
                }
            });

        } else if ((requestCode == 201) && (resultCode == 202)) {//视频回调
            // Records the chosen video as PLAY_URL and as the upload map for the slot, then opens
            // CutVideoMainActivity with request 205. That activity's reply arrives here again and
            // is matched only by its result code.
            List<String> list = (List<String>) data.getSerializableExtra(PhotoSelectActivity.DATA);
            Log.e("==Tag==", list.get(0).toString());

            PLAY_URL = list.get(0).toString();
            //截取路径
            savePath = PLAY_URL;
            File file = new File(PLAY_URL);
            Map<String, File> map = new HashMap<String, File>();
            map.put(Cut_SDK.getInstance().getVideofileid(), file);
            List<Map<String, File>> listVideo = new ArrayList<Map<String, File>>();
            listVideo.add(map);
            Cut_SDK.getInstance().getUploadFile().setVideoList(listVideo);

            Intent intent = new Intent(DraftsAEActivity.this, CutVideoMainActivity.class);
            intent.putExtra("play_url", PLAY_URL);
            startActivityForResult(intent, 205);

        } else if ((requestCode == 201) && (resultCode == 203)) {
            // An image picked for request 201 becomes savePath and is sent to cropping.
            List<String> list = (List<String>) data.getSerializableExtra(PhotoSelectActivity.DATA);
            Log.e("==Tag==", list.get(0).toString());

            savePath = list.get(0).toString();
            Uri fileuri = Uri.fromFile(new File(savePath));
            beginCrop(fileuri);
        }
    }

    /**
     * 调用工程中的Crop组件，开始裁剪图片
     *
     * @param source
     */
    private void beginCrop(Uri source) {
        // The crop file is named "Temp_<millis>.png" inside mTempDir, so each crop gets a distinct
        // name.
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis() + ".png");
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);

        new Crop(source).output(outputUri).setCropType(false).start(this);
    }

    /**
     * 裁剪后回调
     *
     * @param resultCode
     * @param result
     */
    private void handleCrop(int resultCode, Intent result) {
        // On success it only logs the cropped output URI.
        if (resultCode == RESULT_OK) {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
        }
    }

    /**
     * Builds one text row: a label "文本替换" followed by the row position, and an EditText holding
     * the saved text or showing the template text as a hint. Each edit writes a new Texts with
     * saveStatus true back into the template at [num][index], so b_save serializes the edited
     * text. It also updates conList and contentList in Cut_SDK's upload file.
     */
    private View createView(final String templateid, final int index, final int num, final String xPath, String txt, boolean filled) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // calculateDpToPx converts the 12dp side and 5dp vertical margins to rounded pixels.
        lp.setMargins(calculateDpToPx(12), calculateDpToPx(5), calculateDpToPx(12), calculateDpToPx(5));

        LinearLayout view = new LinearLayout(this);

        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setLayoutParams(lp);
        view.setOrientation(LinearLayout.HORIZONTAL);

        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv1 = new TextView(this);
        tv1.setPadding(calculateDpToPx(0), calculateDpToPx(0), calculateDpToPx(12), calculateDpToPx(0));
        tv1.setLayoutParams(vlp);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv1.setText("文本替换" + (index));

        final EditText et = new EditText(this);
        et.setLayoutParams(vlp2);
        et.setHintTextColor(getResources().getColor(R.color.m_anhei));
        et.setBackground(getResources().getDrawable(R.drawable.corner_writemanage_bg));
        et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et.setPadding(calculateDpToPx(6), calculateDpToPx(6), calculateDpToPx(6), calculateDpToPx(6));
        et.setSingleLine(false);
        et.setHorizontallyScrolling(false);
        // filled comes from the Texts saveStatus. It decides whether the content is shown as real
        // text or only as a hint.
        if (filled) {
            et.setText(txt);
        } else {
            et.setHint(txt);
        }
        //设置 文本回调
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cleared before each change, so afterTextChanged starts by treating the id as
                // new.
                ishave = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //修改请求内容
                Texts t = new Texts();
                // A new Texts keeps the xpath and id captured when the row was created, plus the
                // current text.
                t.setXpath(xPath);
                t.setContent(editable.toString());
                t.setId(templateid);
                t.setSaveStatus(true);
                // Replaces the entry at index within step num, where this row was created.
                templateLeadData.data.getVideoTemplateLeadConfigVoList().get(num).getTextsList().set(index, t);
                //修改文本内容
                if (conList != null && conList.size() > 0 && !conList.equals("[]")) {//存在文本ID
                    // Matching id: the entry is replaced, and blank input stores the template text
                    // txt instead of an empty string. The return then skips the add path below.
                    for (int i = 0; i < conList.size(); i++) {
                        WriteContent writeContent = conList.get(i);
                        if (writeContent.getId().equals(templateid)) {//更新文本
                            WriteContent wc = new WriteContent();
                            if (editable.toString().trim().equals("")) {
                                wc.setId(templateid);
                                wc.setContent(txt);
                                conList.set(i, wc);
                            } else {
                                wc.setId(templateid);
                                wc.setContent(editable.toString());
                                conList.set(i, wc);
                            }
                            ishave = true;//更新内容
                            return;
                        }
                    }

                    // First edit of an id: it is appended to conList and a {id: text} map is added
                    // to contentList, and both lists are pushed to the upload file. Later edits of
                    // that id change conList only.
                    if (!ishave) {//添加文本
                        WriteContent wc = new WriteContent();
                        wc.setId(templateid + "");
                        wc.setContent(editable.toString());
                        conList.add(wc);

                        Cut_SDK.getInstance().getUploadFile().setConList(conList);
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put(templateid + "", editable.toString());
                        contentList.add(maps);
                        Cut_SDK.getInstance().getUploadFile().setContentList(contentList);
                    }
                } else {
                    // When conList is empty, the edit takes the same add path.
                    WriteContent wc = new WriteContent();
                    wc.setId(templateid + "");
                    wc.setContent(editable.toString());
                    conList.add(wc);

                    Cut_SDK.getInstance().getUploadFile().setConList(conList);
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put(templateid + "", editable.toString());
                    contentList.add(maps);
                    Cut_SDK.getInstance().getUploadFile().setContentList(contentList);
                }


            }
        });
        view.addView(tv1);
        view.addView(et);
        return view;
    }


    //打开照片选择
    public void SelectPhoto() {
        // Opens the picker limited to one item in "photo" mode with request 201. Its reply is
        // handled by the 201 branches of onActivityResult.
        Intent intent = new Intent(DraftsAEActivity.this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        startActivityForResult(intent, 201);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int calculateDpToPx(int padding_in_dp) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds. For
        // example, 12dp at density 2.75 gives 33.5, stored as 33.
        final float scale = getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }

    /**
     * Back and btn_save open the save dialog. ll_left and ll_right change step: they clear the
     * text rows, destroy the shared write player, redraw the step and reload the cover. The cover
     * images open the full-screen lead picture, and b_save hands the template JSON to Cut_SDK and
     * moves on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                MyApplication.isSave = true;
                showDialog("是否保存本次操作？");
                break;
            case R.id.ll_left://上一
                isnext = false;
                isfirst = true;
                // At step 0 index stays put, but ChangeState still runs to refresh the arrows.
                if (index > 0) {
                    index--;
                    // initValues appends rows without clearing, so the old step's rows are removed
                    // first.
                    ll_add_text.removeAllViews();//将全部文本组件View一并删除
                    PlayerControlWrite playerControl = MyApplication.getWritePlayerControl();
                    if (playerControl != null) {
                        playerControl.destroy();
                    }

                    initValues(index);
                    SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                    // Both cover views get the new step's lead picture, with placeholders that
                    // differ from the ones used at load.
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modle, R.drawable.head_portraits);
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modles, R.mipmap.head_portss);
                }
                ChangeState(index);
                break;
            case R.id.img_modle://显示视频封面
                // testnum and the showimg index refer to the same step, so this shows the
                // displayed step's lead picture.
                PopupWindow pop = initPopwindow(showimg.get(testnum));
                pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.img_modles://显示视频封面
                PopupWindow pops = initPopwindow(showimg.get(testnum));
                pops.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.ll_right://下一
                isnext = true;
                isfirst = true;
                // Only moves forward while index is below size - 1, so index stays a valid step.
                if (index < templateLeadData.data.getVideoTemplateLeadConfigVoList().size() - 1) {
                    ll_add_text.removeAllViews();//将全部文本组件View一并删除
                    index++;
                    PlayerControlWrite playerControl = MyApplication.getWritePlayerControl();
                    if (playerControl != null) {
                        playerControl.destroy();
                    }

                    initValues(index);
                    SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modle, R.drawable.head_portraits);
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modles, R.mipmap.head_portss);
                }
                ChangeState(index);
                break;
            case R.id.btn_save:
                MyApplication.isSave = true;
                showDialog("是否保存本次操作？");
                break;
            case R.id.b_save://下一页
                Gson gson = new Gson();
                // The whole template data, including every edited Texts, is serialized to JSON for
                // the next screen.
                String Str = gson.toJson(templateLeadData.data);
                Cut_SDK.getInstance().setStr(Str);
                // Stores the 1-based step number, e.g. 3 when index is 2; the same value goes to
                // WorksCreateActivity as a string.
                MyApplication.index = index + 1;
                boolean whether = templateLeadData.data.getWhetherMusic();//是否有配乐
                if (whether) {
                    // 跳转 配乐
                    UIHelper.startActivity(this, SelectMusicActivity.class);
                } else {
                    UIHelper.startActivity(this, WorksCreateActivity.class, (index + 1) + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives trim results from CutVideo's worker thread. -11 shows the text in msg.obj. -12 puts
     * the trimmed path into the current step's slot at possition, redraws that row if it is
     * attached, and queues an upload entry of type "video".
     */
    private Handler cutHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case -11:
                    Toast.makeText(DraftsAEActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case -12:
                    //将data里的视频修改
                    VideoUpdate vu = new VideoUpdate();
                    vu.setId(Cut_SDK.getInstance().getVideofileid());
                    vu.setVideoPath(savePath);//视频地址
                    // The slot list is checked before the write, and the row is redrawn only when
                    // findViewHolderForAdapterPosition returns a holder.
                    List<VideoUpdate> strList = wslist.get(testnum).getStrList();
                    if (strList != null && strList.size() > 0 && !strList.equals("[]")) {
                        wslist.get(testnum).getStrList().set(possition, vu);
                        AddDraftsVideoViewHolder slotHolder = (AddDraftsVideoViewHolder) rv_video.findViewHolderForAdapterPosition(possition);
                        if (slotHolder != null) {
                            slotHolder.UpdateUI(savePath, 1);
                        }

                        Log.i("==savePath==", savePath);
                        AboutUpdate au = new AboutUpdate();
                        au.setId(Cut_SDK.getInstance().getVideofileid());
                        au.setPath(savePath);
                        // The upload name is "upVideo_" followed by createRandom's result and
                        // ".mp4".
                        au.setNewname("upVideo_" + AppUtil.createRandom(false, 16) + ".mp4");
                        au.setType("video");//视频要上传
                        Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);
                    }

                    break;
            }
        }
    };

    /**
     * Acts only on UPDATEVIDEO: it reopens the picker for the video slot at possition in the
     * current step, the same as tapping that slot. It returns true for every key.
     */
    @Override
    public boolean onNotification(Notification notification) {
        String key = notification.key;
        if (!key.equals("photo_uri") && key.equals(NotificationKey.UPDATEVIDEO)) {
            //重新选视频
            Cut_SDK.getInstance().isupdate = true;
            String id = list.get(possition).getId();
            Cut_SDK.getInstance().setVideofileid(id);//设置 封面视频id
            Intent intent = new Intent(DraftsAEActivity.this, PhotoSelectActivity.class);
            intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
            intent.putExtra(PhotoSelectActivity.SEL_TYPE, "all");
            startActivityForResult(intent, 201);
        }
        return true;
    }

    /**
     * Sets both arrow images: the back arrow uses left_page at step 0, and the next arrow switches
     * once i reaches sumPage. For 3 steps sumPage is 2, so step 2 shows right_arrowss.
     */
    private void ChangeState(int i) {
        if (i == 0) {
            img_back.setImageResource(R.mipmap.left_page);
        } else {
            img_back.setImageResource(R.mipmap.left_pages);
        }

        if (i == sumPage) {
            img_next.setImageResource(R.mipmap.right_arrowss);
        } else {
            img_next.setImageResource(R.mipmap.right_page);
        }
    }

    /**
     * Decodes through MediaStore. On any failure it logs and returns null, and the camera branch
     * checks for null before using it.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Trims PLAY_URL between start and end into a new file under Cut/cut_video on a worker thread,
     * and does nothing when PLAY_URL is empty. Results go through cutHandler so the views are
     * touched on its thread. Error -10 maps to "视频文件不存在", -9 to "停止裁剪", and any other code to
     * "裁剪失败".
     */
    private void CutVideo(int start, int end) {
        startS = start;
        endS = end;
        if (!TextUtils.isEmpty(PLAY_URL)) {
            TrimVideoUtils trimVideoUtils = TrimVideoUtils.getInstance();
            // The callback is registered on the shared TrimVideoUtils instance before the trim
            // starts, and cleared again if startTrim throws.
            trimVideoUtils.setTrimCallBack(new TrimVideoUtils.TrimFileCallBack() {
                @Override
                public void trimCallback(boolean isNew, int startS, int endS, int vTotal, File file, File trimFile) {
                    System.out.println("isNew : " + isNew);
                    System.out.println("startS : " + startS);
                    System.out.println("endS : " + endS);
                    System.out.println("vTotal : " + vTotal);
                    System.out.println("file : " + file.getAbsolutePath());
                    System.out.println("trimFile : " + trimFile.getAbsolutePath());
                    cutHandler.sendEmptyMessage(-12);
                }


                @Override
                public void trimError(int eType) {
                    Message msg = new Message();
                    msg.what = -11;
                    switch (eType) {
                        case -10:
                            msg.obj = "视频文件不存在";
                            break;
                        case -9:
                            msg.obj = "停止裁剪";
                            break;
                        default:
                            msg.obj = "裁剪失败";
                    }
                    cutHandler.sendMessage(msg);
                }
            });
            String videoPath = PLAY_URL;
            String path = ProUtils.getSDCartPath() + "/Cut/cut_video/";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // savePath becomes the output path, "<sd>/Cut/cut_video/<millis>_video_cut.mp4", which
            // the -12 branch of cutHandler reads.
            savePath = path + System.currentTimeMillis() + "_video_cut.mp4";
            File file = new File(videoPath);
            final File trimFile = new File(savePath);//裁剪后生成的文件

            // The thread reads the startS and endS fields when it runs, not the method parameters.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //数据有误时可能抛出异常，需捕获以免崩溃
                    try {
                        TrimVideoUtils.getInstance().startTrim(true, startS, endS, file, trimFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TrimVideoUtils.getInstance().setTrimCallBack(null);
                        cutHandler.obtainMessage(-11, "裁剪失败").sendToTarget();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the completed VIEW action that onStart and onStop pass to App Indexing.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("WriteManages Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Builds a full-screen popup with a DragImageView showing path as an aboutPhoto URL. Down,
     * second-finger and move events go to the drag view, and a lift with no move or second finger
     * dismisses it. The back key and the drag view's click callback also dismiss it.
     */
    private PopupWindow initPopwindow(String path) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_show_image, null);
        final DragImageView drag = (DragImageView) view.findViewById(R.id.div_main);
        final PopupWindow popwindow = new PopupWindow(view, Util.getScreenWidth(), Util.getScreenHeight());
        popwindow.setFocusable(true);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setAnimationStyle(R.style.PopDownMenu);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        view.setOnTouchListener(new View.OnTouchListener() {
            // Set on the first finger down, and cleared by a second finger or any move, so only a
            // plain tap closes the popup.
            private boolean onlyClick;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        onlyClick = true;
                        drag.onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        onlyClick = false;
                        drag.onPointerDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onlyClick = false;
                        drag.onTouchMove(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // When a second finger lifts, the drag mode is reset and the scale
                        // animation runs if the view requests it.
                        drag.mode = DragImageView.MODE.NONE;
                        if (drag.isScaleAnim) {
                            drag.doScaleAnim();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        drag.mode = DragImageView.MODE.NONE;
                        if (onlyClick) {
                            popwindow.dismiss();
                        }
                        break;
                }
                return true;
            }
        });

        drag.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                }
                return false;
            }
        });
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(path), drag, R.drawable.head_portraits);
        drag.setmActivity((Activity) mContext);

        drag.setOnClickCallBack(new DragImageView.OnClickCallback() {

            @Override
            public void callback() {
                popwindow.dismiss();
            }
        });
        ViewTreeObserver vto = drag.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The status bar height comes from the top of the visible frame, measured once.
                // The drag view gets the screen height minus it, e.g. 1920 - 63 = 1857.
                if (state_height == 0) {
                    // 获取状况栏高度
                    Rect frame = new Rect();
                    ((Activity) mContext).getWindow().getDecorView()
                            .getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                }
                drag.setScreen_H(Util.getScreenHeight() - state_height);
                drag.setScreen_W(Util.getScreenWidth());

            }
        });
        return popwindow;
    }

    /**
     * Sets the window alpha: showMenu passes 0.8 to dim behind the guide, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the guide popup over four images in img. Each tap advances lead_index until it reaches
     * 3; the next tap restores the alpha, dismisses the popup and sets pop to null. The dismiss
     * listener also restores the alpha.
     */
    private void showMenu() {

        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.lead_popwindow, null);
            pop = new PopupWindow(popMenu, -1, -1, true);
            pop.setFocusable(true);
            iv_lead = (ImageView) popMenu.findViewById(R.id.iv_lead);
            popMenu.findViewById(R.id.iv_lead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps at indexes 0 to 2 advance the image; a tap at index 3 closes the guide.
                    if (lead_index < 3) {
                        ++lead_index;
                        iv_lead.setImageResource(img[lead_index]);
                    } else {
                        backgroundAlpha(1f);
                        pop.dismiss();
                        pop = null;
                    }

                }
            });
        }
        pop.showAtLocation(views, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });

    }

    //弹框提示是否保存
    private void showDialog(String str) {
        // Save dialog: confirming calls FileUtils.uploadFile("") and finishes. The close-activity
        // listener also finishes, but skips the upload.
        CommomDialog dialog = new CommomDialog(DraftsAEActivity.this, R.style.show_dialog, str,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onSubmit(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            FileUtils.uploadFile("");
                            dialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void onClick(Dialog dialog, int coupon_num) {
                    }
                }).setTitle("提示").

                setPositiveButton("保存").

                setNegativeButton("不保存").

                setShowCoupon(true);
        dialog.show();
        dialog.setOnCloseActivity(new CommomDialog.OnCloseActivityListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the action starts; onStop ends the action before
        // disconnecting.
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
     * Removes this activity as a notification listener and destroys the shared write player if one
     * exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
        PlayerControlWrite playerControl = MyApplication.getWritePlayerControl();
        if (playerControl != null) {
            playerControl.destroy();
        }

    }

    /**
     * Back is not passed to super, so the activity stays open until the save dialog finishes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            //弹框
            MyApplication.isSave = true;
            showDialog("是否保存本次操作？");
        } else {
            //其余按键交给系统处理
            return super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
