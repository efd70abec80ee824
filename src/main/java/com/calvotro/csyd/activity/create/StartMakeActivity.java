/*
 * Runs a paged template editor: it posts the template id to the server, parses the JSON reply on
 * the main thread into templateLeadData, and initMoNi turns each template page into per-page slot
 * lists (wlist for pictures, wslist for videos, showimg for preview pictures) before initValues
 * renders page 0. The left and right page controls move index, rebuild the text rows and refill
 * the photo grid and video list from those per-page lists. Tapping a slot stores its position and
 * ids in the Cut_SDK singleton and opens a picker for a result. onActivityResult then writes the
 * chosen file back into the current page's list and into the SDK upload object. Text edits update
 * the template data and conList/contentList, and the next button serializes the template data to
 * JSON before moving on.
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
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.activity.selectmusic.SelectMusicActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.bean.AboutUpdate;
import com.calvotro.csyd.bean.create.CmsVideoTemplateLead;
import com.calvotro.csyd.bean.create.CutVideoMainActivity;
import com.calvotro.csyd.bean.create.CutWH;
import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.bean.create.Texts;
import com.calvotro.csyd.bean.create.VideoMoni;
import com.calvotro.csyd.bean.create.VideoUpdate;
import com.calvotro.csyd.bean.create.Videos;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.bean.create.Write;
import com.calvotro.csyd.bean.create.WriteContent;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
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
import com.calvotro.csyd.utils.ImageUtil;
import com.calvotro.csyd.utils.ImmUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.utils.TrimVideoUtils;
import com.calvotro.csyd.utils.Util;
import com.calvotro.csyd.utils.VideoClipUtils;
import com.calvotro.csyd.view.Crop;
import com.calvotro.csyd.view.DragImageView;
import com.calvotro.csyd.viewholder.AddPhotoViewHolder;
import com.calvotro.csyd.viewholder.AddVideoViewHolder;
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
 * Registers itself with NotificationCenter in onCreate and removes itself in onDestroy, so
 * notifications reach it only while it exists; the Cut_SDK singleton carries slot ids, the picked
 * picture and upload lists between this screen and the picker and trim screens.
 */
public class StartMakeActivity extends Activity implements View.OnClickListener, NotificationListener {
    private LinearLayout ll_left;
    private ReceivedData.TemplateLeadData templateLeadData;
    private LinearLayout ll_right;
    private ImageView img_modle;
    private Button b_confirm;
    private Button b_save;
    private Button btn_save;
    private LoadingDialog dialog;
    private String TAG = "StartMakeActivity";
    public static String COVER_URL = "http://pic.sc.chinaz.com/files/pic/pic9/201406/apic4198.jpg";
    /**
     * Static path of the last picked video, written by the request 200 and 201/202 results;
     * CutVideo does nothing while it is empty.
     */
    public static String PLAY_URL = "";
    /**
     * Holds the picked video or cropped photo path, then the trim output path once CutVideo
     * starts; cutHandler shows and records whatever it holds when a trim ends.
     */
    public static String savePath = "";
    /**
     * Zero-based current page, changed only by the left and right controls, whose bounds checks
     * keep it within 0 to page count minus one; b_save hands on index + 1.
     */
    private int index = 0;
    private boolean isnext = true;
    private PlayerControl playerControl;
    private View v, views;
    private RelativeLayout rl_yd;
    private LinearLayout ll_back;
    private ImageView img_modles;
    private InputMethodManager manager;
    private BaseRecyclerAdapter adapter;
    /**
     * Photo slot last tapped on the current page; a result with code 123 replaces the map at this
     * position.
     */
    private int pos = 0;
    /**
     * Page that initValues last rendered; the result handlers write into wlist and wslist at this
     * page.
     */
    private int testnum = 0;//数据改变之后实时初始化
    private boolean isfirst = false;
    /**
     * Set by afterTextChanged when an existing conList entry for the edited text id was replaced,
     * so no duplicate entry is appended.
     */
    private boolean ishave = false;
    private String out_name = "";
    private List<Map<String, Bitmap>> StrList;
    private List<VideoUpdate> vList;
    private AddVideoViewHolder viewHolder = null;
    private VideoUpdate vu;
    private int state_height;
    private static final String[] VIDEO_TYPE = new String[]{"MP4","3GPP","AVI","WMV"};
    /**
     * Index of the last page (page count minus one) once the reply arrives; ChangeState compares
     * against it.
     */
    private int sumPage = 1;
    private int startS = 0;
    private int endS = 0;
    /**
     * Preview picture path for each page, in page order, used by the enlarge popup with testnum as
     * index.
     */
    private ArrayList<String> showimg = new ArrayList<String>();
    private PopupWindow pop = null;
    private DragImageView drag = null;
    /**
     * Video slot last tapped; the video result handlers, the UPDATEVIDEO notification and
     * cutHandler all address the row at this position.
     */
    private int possition = 0;
    ImageView iv_lead;
    private int lead_index = 0;
    /**
     * Five guide images; showMenu walks lead_index from 0 to 4 through them.
     */
    private int[] img = {R.mipmap.leads1, R.mipmap.leads2, R.mipmap.leads3, R.mipmap.leads4, R.mipmap.leads5};
    private boolean ismore = false;
    /**
     * Every Pictures of every page in one flat list, built by initMoNi and never reset, so a photo
     * tap can find its picture by id whatever the page.
     */
    private List<Pictures> cutList = new ArrayList<Pictures>();
    private BaseRecyclerAdapter videoAdapter;
    /**
     * Video slots of the current page; initValues replaces it with the list from wslist, and the
     * UPDATEVIDEO notification reads the id at possition from it.
     */
    private List<VideoUpdate> list = new ArrayList<VideoUpdate>();
    /**
     * Indexed by page: each Write wraps that page's list of single-entry maps from picture id to
     * bitmap, with a null bitmap for server pictures.
     */
    private List<Write> wlist = new ArrayList<Write>();//每页的图片数据
    /**
     * Gets an entry only for pages that have pictures, so its positions line up with pages only
     * while every page has pictures.
     */
    private List<CutWH> whlist = new ArrayList<CutWH>();
    /**
     * Indexed by page: each VideoMoni wraps that page's VideoUpdate list, with one empty
     * placeholder for a page without videos.
     */
    private List<VideoMoni> wslist = new ArrayList<VideoMoni>();
    /**
     * One map per text id, from id to first recorded content, handed to the SDK upload object
     * together with conList.
     */
    private List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
    /**
     * One WriteContent per edited text id; afterTextChanged replaces the entry with the same id or
     * appends a new one.
     */
    private List<WriteContent> conList = new ArrayList<WriteContent>();
    private List<CmsVideoTemplateLead> videoTemplateLeadConfigVoList;

    /**
     * Created during field initialization on the main thread, so the network reply posted from the
     * xUtils callback is handled here on the UI thread; showDialog also posts its delayed loading
     * fallback to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.w("cje", "handleMessage = " + msg.obj);
            // Only the template reply carries this code; other messages reaching this handler are
            // ignored.
            if (msg.what == 123456) {
                LoadingUtils.cannel();
                Gson gson = new Gson();
                // Gson maps the raw body onto TemplateLeadData; a body that is not valid JSON
                // makes fromJson throw here.
                templateLeadData = gson.fromJson(msg.obj.toString(), ReceivedData.TemplateLeadData.class);
                // Code 1 builds the pages, code 2 shows the server message and opens
                // LoginActivity, and any other code only shows the message.
                if (templateLeadData.code == 1) {
                    Cut_SDK.getInstance().setShowLiterals(templateLeadData.data.getShowLiterals());
                    if (templateLeadData.data.getVideoTemplateLeadConfigVoList() != null && templateLeadData.data.getVideoTemplateLeadConfigVoList().size() > 0 && !templateLeadData.data.equals("[]")) {
                        // Example: a template with 3 pages gives sumPage 2, the index ChangeState
                        // treats as the last page.
                        sumPage = templateLeadData.data.getVideoTemplateLeadConfigVoList().size() - 1;
                        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                        // Both preview views load page 0's picture; init already made only one of
                        // them visible, depending on isFrom_port.
                        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(0).getLeadPicture()), img_modle, R.drawable.head_portrait);
                        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(0).getLeadPicture()), img_modles, R.mipmap.head_portss);
                        // Example: with 4 pages the next button first reads "(1/4)" followed by
                        // its label.
                        b_save.setText("(" + 1 + "/" + templateLeadData.data.getVideoTemplateLeadConfigVoList().size() + ")下一步");
                        // Order matters: initMoNi must fill wlist and wslist before initValues(0)
                        // reads them by page, and initData creates the temp folder beginCrop
                        // writes into.
                        initMoNi();
                        initData();
                        initValues(0);
                    }
                } else if (templateLeadData.code == 2) {
                    ToastUtils.showToast(StartMakeActivity.this, templateLeadData.message);
                    UIHelper.startActivity(StartMakeActivity.this, LoginActivity.class);
                } else {
                    ToastUtils.showToast(StartMakeActivity.this, templateLeadData.message);
                }
            }
        }

    };
    private Context mContext;
    private GoogleApiClient client;
    //文件暂存目录
    private File mTempDir;
    private LinearLayout ll_video;
    private LinearLayout ll_photo;
    private LinearLayout ll_content;
    private ImageView img_back;
    private ImageView img_next;
    /**
     * Output path of a 124 result, kept in a field because the row update that uses it runs later
     * in a posted Runnable.
     */
    String path = "";
    VideoClipUtils videoClip = null;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x5B2;
    private ScrollView sv_bj;

    /**
     * Listeners are registered and the screen size stored in Util before anything else, since the
     * popups size themselves from Util; the template request is asynchronous, so no page data
     * exists until handler gets the reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_make);
        NotificationCenter.defaultCenter.addListener("photo_uri", this);//监听照片
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPDATEVIDEO, this);//监听视频更换了
        NotificationCenter.defaultCenter.addListener(NotificationKey.SAVE, this);//保存成功
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reset on each start; the back, save and back-key paths set it to true before showing the
        // save dialog.
        MyApplication.isSave = false;
        mContext = this;
        MyApplication.setStartMakeActivity(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Util.setScreenHeight(metric.heightPixels);      //获取屏幕的高度
        Util.setScreenWidth(metric.widthPixels);        //获取屏幕的宽度
        init();
        MyApplication.getInstance();
        MyApplication.addActvity(this);
        sendReqVideoTemplateLeadConfig();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    /**
     * Binds the views and click handlers, sets up a two-column photo grid and a one-column video
     * list, then sizes the preview box by Cut_SDK.isFrom_port.
     */
    private void init() {
        b_confirm = ((Button) findViewById(R.id.b_confirm));
        b_confirm.setOnClickListener(this);
        b_save = ((Button) findViewById(R.id.b_save));
        btn_save = ((Button) findViewById(R.id.btn_save));
        // Placeholder label until the reply replaces it with the "(page/total)" form.
        b_save.setText("下一步");
        b_save.setOnClickListener(this);
        rl_yd = ((RelativeLayout) findViewById(R.id.rl_yd));
        ll_add_text = ((LinearLayout) findViewById(R.id.ll_add_text));
        ll_back = ((LinearLayout) findViewById(R.id.ll_back));
        ll_left = ((LinearLayout) findViewById(R.id.ll_left));
        ll_right = ((LinearLayout) findViewById(R.id.ll_right));
        img_modle = ((ImageView) findViewById(R.id.img_modle));
        img_modles = ((ImageView) findViewById(R.id.img_modles));
        rv_photo = ((RecyclerView) findViewById(R.id.rv_photo));
        rv_video = ((RecyclerView) findViewById(R.id.rv_video));
        img_back = ((ImageView) findViewById(R.id.img_back));
        img_next = ((ImageView) findViewById(R.id.img_next));
        ll_video = ((LinearLayout) findViewById(R.id.ll_video));
        ll_photo = ((LinearLayout) findViewById(R.id.ll_photo));
        ll_content = ((LinearLayout) findViewById(R.id.ll_content));
        views = findViewById(R.id.views);
        v = findViewById(R.id.v);
        sv_bj = ((ScrollView) findViewById(R.id.sv_bj));
        sv_bj.smoothScrollTo(0, 0);
        img_modle.setOnClickListener(this);
        img_modles.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);


        // The same dimen spacing is used by both lists' GridSpaceItemDecoration; the first
        // argument is the span count of each list, 2 for photos and 1 for videos.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        rv_photo.addItemDecoration(new GridSpaceItemDecoration(2, spacingInPixels, false));
        rv_photo.setLayoutManager(new ScrollGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        rv_photo.setItemAnimator(new DefaultItemAnimator());

        rv_video.addItemDecoration(new GridSpaceItemDecoration(1, spacingInPixels, false));
        rv_video.setLayoutManager(new ScrollGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        rv_video.setItemAnimator(new DefaultItemAnimator());
        // Only one of the two preview ImageViews is shown; each has its own placeholder drawable
        // when loaded from the reply and the page controls.
        if (Cut_SDK.getInstance().isFrom_port()) {
            //设置模特展示框
            ViewGroup.LayoutParams layoutParams = rl_yd.getLayoutParams();
            //取控件当前的布局参数
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // applyDimension turns 276 dp into pixels for this screen; at density 2.0 that is 552
            // px, cast to int.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 276, this.getResources().getDisplayMetrics());
            rl_yd.setLayoutParams(layoutParams);   //使设置好的布局参数应用到控件
            img_modles.setVisibility(View.VISIBLE);
            img_modle.setVisibility(View.GONE);
        } else {
            //设置模特展示框
            ViewGroup.LayoutParams layoutParams = rl_yd.getLayoutParams();
            //取控件当前的布局参数
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Same conversion for the shorter box: 180 dp at density 2.0 gives 360 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, this.getResources().getDisplayMetrics());
            rl_yd.setLayoutParams(layoutParams);   //使设置好的布局参数应用到控件
            img_modle.setVisibility(View.VISIBLE);
            img_modles.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the Cut/Temp folder under ProUtils.getSDCartPath(); the result of mkdirs is not
     * checked.
     */
    private void initData() {
        mTempDir = new File(ProUtils.getSDCartPath(), "/Cut/Temp/");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    /**
     * 按页初始化文本、图片和视频布局
     *
     * @param num
     */
    private void initValues(int num) {
        testnum = num;
        // Example: num 1 of 3 pages gives "(2/3)" followed by the label.
        b_save.setText("(" + (testnum + 1) + "/" + templateLeadData.data.getVideoTemplateLeadConfigVoList().size() + ")下一步");
        int size = templateLeadData.data.getVideoTemplateLeadConfigVoList().size() - 1;
        if (index <= size) {
            Log.e("==TAG index==", num + "");
            List<Texts> textsList = templateLeadData.data.getVideoTemplateLeadConfigVoList().get(num).getTextsList();
            if (textsList != null && textsList.size() > 0 && !textsList.equals("[]")) {
                for (int j = 0; j < textsList.size(); j++) {
                    ll_content.setVisibility(View.VISIBLE);
                    // Each row gets the text id, its position j and page num, so its TextWatcher
                    // can write back into exactly that Texts slot.
                    ll_add_text.addView(createView(textsList.get(j).getId(), j, num, textsList.get(j).getXpath(), textsList.get(j).getContent(), textsList.get(j).isSaveStatus()));
                }
            } else {
                ll_content.setVisibility(View.GONE);
            }
            // Relies on initMoNi having added exactly one Write per page, in page order.
            List<Map<String, Bitmap>> strList = wlist.get(testnum).getStrList();
            if (strList != null && strList.size() > 0 && !strList.equals("[]")) {
                ismore = true;
                // Only the first map is inspected: a page without pictures got a single map with a
                // null key, which String.valueOf turns into "null", and that hides the photo
                // section.
                Map<String, Bitmap> stringBitmapMap = strList.get(0);
                Iterator<Map.Entry<String, Bitmap>> iter = stringBitmapMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    Object key = entry.getKey();
                    if (String.valueOf(key).equals("null")) {
                        ll_photo.setVisibility(View.GONE);
                    } else {
                        ll_photo.setVisibility(View.VISIBLE);
                        initAddPhoto(strList);
                    }
                }
            } else {
                // An empty or null picture list still shows the section and hands the list to
                // initAddPhoto.
                ll_photo.setVisibility(View.VISIBLE);
                initAddPhoto(strList);
            }
            videoTemplateLeadConfigVoList = templateLeadData.data.getVideoTemplateLeadConfigVoList();
            if (videoTemplateLeadConfigVoList != null && videoTemplateLeadConfigVoList.size() > 0 && !videoTemplateLeadConfigVoList.equals("[]")) {
                // The current page's video list also becomes the field list, which the UPDATEVIDEO
                // notification reads.
                list = wslist.get(testnum).getStrList();//取集合数据（视频）
                if (list != null && list.size() > 0 && !list.equals("[]")) {
                    // A page without videos holds one placeholder with an empty id, which hides
                    // both the header and the list.
                    if (list.get(0).getId().equals("")) {
                        ll_video.setVisibility(View.GONE);
                        rv_video.setVisibility(View.GONE);
                    } else {
                        ll_video.setVisibility(View.VISIBLE);
                        rv_video.setVisibility(View.VISIBLE);
                        initAddVideo(list);
                    }
                } else {
                    ll_video.setVisibility(View.GONE);
                    rv_video.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 第一步，取出二维图片集合数据
     * 第二步，取出内层集合数据（判断是否有多数据）
     * 第三步，取出二维视频集合数据
     * 第四步，取出内层集合数据（判断是否有多数据）
     */
    private void initMoNi() {
        // Walks the pages once; for each page it records the preview picture, builds a picture
        // slot list and a video slot list, and appends one Write and one VideoMoni, so wlist and
        // wslist end with one entry per page.
        List<CmsVideoTemplateLead> dataObject = templateLeadData.data.getVideoTemplateLeadConfigVoList();     //第一步，取出二维图片集合数据
        if (dataObject != null && dataObject.size() > 0 && !dataObject.equals("[]")) {
            for (int i = 0; i < dataObject.size(); i++) {
                //遍历数据集合  将对应的单个视频 视频/图片 填充进集合
                StrList = new ArrayList<Map<String, Bitmap>>();
                vList = new ArrayList<VideoUpdate>();

                showimg.add(dataObject.get(i).getLeadPicture());
                List<Pictures> picturesList = dataObject.get(i).getPicturesList();
                if (picturesList != null && picturesList.size() > 0 && !picturesList.equals("[]")) {
                    Write w = null;
                    CutWH wh = null;
                    for (int j = 0; j < picturesList.size(); j++) {
                        //第二步，遍历取出内层集合数据（判断是否有多数据）
                        Map<String, Bitmap> map = new HashMap<String, Bitmap>();
                        String filepath = picturesList.get(j).getFilepath();
                        // A path containing "server" gets a null bitmap; any other path is decoded
                        // from local storage by ImageUtil.getBitmap.
                        if (filepath.contains("server")) {//服务器上的图片
                            map.put((picturesList.get(j).getId()), null);
                        } else {
                            //获取本地图片bitmap类型
                            String photoPath = picturesList.get(j).getFilepath();
                            Bitmap bitmap = ImageUtil.getBitmap(photoPath);
                            map.put(picturesList.get(j).getId(), bitmap);
                        }
                        StrList.add(map);
                        Pictures pictures = picturesList.get(j);
                        // cutList keeps growing across pages, so a photo tap on any page can be
                        // resolved by id.
                        cutList.add(pictures);
                        // w and wh are rebuilt for every picture but wrap the same growing lists,
                        // so the values added after the loop hold the whole page.
                        w = new Write(StrList);
                        wh = new CutWH(cutList);
                    }
                    wlist.add(w);
                    whlist.add(wh);
                } else {//处理无图片的情况，避免bug产生
                    Map<String, Bitmap> map = new HashMap<String, Bitmap>();
                    // HashMap accepts a null key; this single placeholder is what initValues and
                    // the photo tap handlers see for a page without pictures.
                    map.put(null, null);
                    StrList.add(map);
                    Write w = new Write(StrList);
                    wlist.add(w);
                }


                List<Videos> videosList = dataObject.get(i).getVideosList();
                if (videosList != null && videosList.size() > 0 && !videosList.equals("[]")) {
                    VideoMoni ws = null;
                    //第三步，取出二维视频集合数据
                    for (int j = 0; j < videosList.size(); j++) {
                        VideoUpdate vu = new VideoUpdate();
                        //第四步，取出视频数据 (本地视频取本地URL)
                        if (videosList.get(j).getFilepath().contains("server")) {
                            vu.setId(videosList.get(j).getId());
                            vu.setVideoPath("");
                            //视频时长替换
                            vu.setTime(videosList.get(j).getTime());
                        } else {
                            vu.setId(videosList.get(j).getId());
                            vu.setVideoPath(videosList.get(j).getFilepath());
                            //视频时长替换
                            vu.setTime(videosList.get(j).getTime());
                        }
                        vList.add(vu);
                        ws = new VideoMoni(vList);
                    }
                    // One VideoMoni per page with videos, wrapping that page's vList.
                    wslist.add(ws);
                } else {//处理无视频情况
                    // Placeholder built from empty strings so the page still has a wslist entry;
                    // initValues hides the video section when the first entry's id is empty.
                    VideoUpdate vu = new VideoUpdate("", "", "");
                    vList.add(vu);
                    VideoMoni ws = new VideoMoni(vList);
                    wslist.add(ws);
                }
            }
        }
    }

    /**
     * 获取模版数据
     */
    private void sendReqVideoTemplateLeadConfig() {
        LoadingUtils.show(this);
        // Parameters come from XutilsHeader for the template URL; the templateId taken from
        // Cut_SDK decides which template's pages are loaded.
        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_TEMPLATELEAD_URL);
        // The response is handled on the main thread through handler with what 123456. Errors close
        // the loading dialog and show a message; cancellation is only logged.
        params.addBodyParameter("templateId", Cut_SDK.getInstance().getTemplateid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==result==", result);
                // The body is passed on unparsed; parsing and all view work happen in handler.
                Message msg = new Message();
                msg.what = 123456;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                ToastUtils.showToast(StartMakeActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                // onFinished runs after the request ends whatever the outcome, so this line is
                // logged on success as well.
                Log.i("==err==", "filed");
            }
        });
    }

    /**
     * 添加视频的adapter
     */
    private void initAddVideo(final List<VideoUpdate> list) {
        videoAdapter = new BaseRecyclerAdapter(this, list) {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                AddVideoViewHolder viewHolder = new AddVideoViewHolder(LayoutInflater.from(StartMakeActivity.this).inflate(R.layout.change_video_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // viewHolder and vu keep the last bound row and item. The page buttons update
                // that holder; the trim and 124 results update the tapped row's.
                viewHolder = (AddVideoViewHolder) holder;
                vu = list.get(position);
                viewHolder.UpdateUI(vu, position);
                viewHolder.UpdateUI(position);
                // A tap records the row, switches the SDK to video mode and stores the slot id and
                // duration, so the picker result can be matched to this slot.
                viewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        possition = position;
                        Cut_SDK.getInstance().isupdate = true;//点击之后是为视频更换
                        String id = list.get(position).getId();
                        Cut_SDK.getInstance().setVideofileid(id);
                        Cut_SDK.getInstance().setVideo_timelen(list.get(position).getTime());
                        Pictures pic = new Pictures();
                        // Video slots put a fixed Pictures of width 1280 and height 720 into the
                        // SDK, where photo slots put the template's own Pictures.
                        pic.setHeight(720);
                        pic.setWidth(1280);
                        Cut_SDK.getInstance().setPic(pic);
                        //点击后打开视频选择
                        Intent intent = new Intent(StartMakeActivity.this, PhotoSelectActivity.class);
                        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
                        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "all");
                        // Request 201 with type "all"; the picker's result code then decides
                        // whether the video path (202) or the crop path (203) runs.
                        startActivityForResult(intent, 201);
                    }
                });
            }
        };
        rv_video.setAdapter(videoAdapter);
    }

    /**
     * 添加照片的adapter
     */
    private void initAddPhoto(final List<Map<String, Bitmap>> StrList) {
        adapter = new BaseRecyclerAdapter(getBaseContext(), StrList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                AddPhotoViewHolder viewHolder = new AddPhotoViewHolder(LayoutInflater.from(StartMakeActivity.this).inflate(R.layout.change_photo_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                AddPhotoViewHolder viewHolder = (AddPhotoViewHolder) holder;
                viewHolder.img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = position;
                        Cut_SDK.getInstance().isupdate = false;//用来区分这是图片
                        // Each map holds one entry, so the loop leaves the SDK with that slot's
                        // id; a placeholder page gives the text "null".
                        Map<String, Bitmap> stringBitmapMap = StrList.get(pos);
                        Iterator<Map.Entry<String, Bitmap>> iter = stringBitmapMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Bitmap> entry = iter.next();
                            Object key = entry.getKey();
                            Cut_SDK.getInstance().setFileid(String.valueOf(key));
                        }
                        //按点击的图片id取出对应图片信息
                        for (Pictures pic : cutList) {
                            if (pic.getId().equals(Cut_SDK.getInstance().getFileid())) {
                                Cut_SDK.getInstance().setPic(pic);
                                break;
                            }
                        }
                        SelectPhoto();
                    }
                });
                viewHolder.iv_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = position;
                        Cut_SDK.getInstance().isupdate = false;//用来区分这是图片
                        // Takes Pictures by position from the template page, which works because
                        // initMoNi built the map list in the same order as picturesList.
                        Pictures pictures = templateLeadData.data.getVideoTemplateLeadConfigVoList().get(testnum).getPicturesList().get(position);
                        Cut_SDK.getInstance().setPic(pictures);
                        Map<String, Bitmap> stringBitmapMap = StrList.get(pos);
                        Iterator<Map.Entry<String, Bitmap>> iter = stringBitmapMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Bitmap> entry = iter.next();
                            Object key = entry.getKey();
                            Cut_SDK.getInstance().setFileid(String.valueOf(key));
                        }
                        SelectPhoto();
                    }
                });
                Map<String, Bitmap> stringBitmapMap = StrList.get(position);
                viewHolder.UpdateUI(stringBitmapMap, position);
            }
        };
        rv_photo.setAdapter(adapter);
    }


    /**
     * The result code is tested before the request code, so the 123 and 124 branches run for any
     * request, while 9162, 6709 and 200 apply only with RESULT_OK and the last two branches need
     * request 201.
     */
    @Override//添加照片/视频回调
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        Log.e("=resultCode=", resultCode + "requestCode" + requestCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9162) {
                ArrayList<String> photos = null;
                if (result != null) {
                    photos = result.getStringArrayListExtra(PhotoSelectActivity.DATA);
                }
                // Only the first selected path is used; the picker is opened with IMAGE_NUM 1.
                Log.i("==TAG==", photos.get(0).toString());
                File file = new File(photos.get(0).toString());
                Uri fileuri = Uri.fromFile(file);
                beginCrop(fileuri);

            }else if (requestCode == 6709) {
                handleCrop(resultCode, result);

            } else if (requestCode == 200) {
                Cursor cursors = null;
                Uri selectedUri = result.getData();
                boolean isVideo = false;
                try {
                    if (selectedUri != null && selectedUri.toString().substring(0, 10).equals("content://")) {
                        cursors = getContentResolver().query(selectedUri, null, null, null, null);
                        Log.e(TAG, "selectedUri = " + selectedUri + "\n cursor = " + cursors + "\n started string = " + selectedUri.toString().substring(0, 7));
                        if (cursors != null && cursors.moveToFirst()) {
                            String mimeType = cursors.getString(cursors.getColumnIndexOrThrow("mime_type"));
                            // MediaStore's DATA column gives the file path of the picked video,
                            // which becomes PLAY_URL.
                            PLAY_URL = cursors.getString(cursors.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        }
                    } else if (selectedUri != null && selectedUri.toString().substring(0, 7).equals("file://")) {
                        String pickPath = selectedUri.toString();
                        Log.e(TAG, "pickPath: " + pickPath);
                        // Example: a pick ending in "clip.mp4" has suffix "mp4", upper-cased to
                        // "MP4", which matches the first VIDEO_TYPE entry.
                        int lastDot = pickPath.lastIndexOf(".");
                        if (lastDot < 0) {
                            Toast.makeText(mContext, "不是video", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i< VIDEO_TYPE.length; i++){
                            if (pickPath.substring(lastDot+1).toUpperCase().equals(VIDEO_TYPE[i])){
                                isVideo = true;
                                break;
                            }
                        }
                        Log.e(TAG, "debug....isVideo: " + isVideo);
                        if (isVideo) {
                            //转换获取路径
                            PLAY_URL = selectedUri.toString().substring(8, selectedUri.toString().length());
                        } else {
                            Toast.makeText(mContext, "不是video", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }finally {
                    if (cursors != null && !cursors.isClosed()) {
                        cursors.close();
                    }
                }
                savePath=PLAY_URL;
                //上传视频文件
                File uploadfile = new File(PLAY_URL);
                //将视频id与视频文件关联
                Map<String, File> map = new HashMap<>();
                // The upload list is replaced by a new one-entry list pairing the current video
                // slot id with the file, so only the latest pick is handed over.
                map.put(Cut_SDK.getInstance().getVideofileid(), uploadfile);
                List<Map<String, File>> listVideo = new ArrayList<>();
                listVideo.add(map);
                Cut_SDK.getInstance().getUploadFile().setVideoList(listVideo);
            }

        } else if (resultCode == 123) {
            Log.e("=====", "------------");
            Uri uri = (Uri) result.getExtras().get(MediaStore.EXTRA_OUTPUT);
            Bitmap bitmapFromUri = getBitmapFromUri(uri);
            // isupdate was set by the last slot tap: true for a video slot, false for a photo
            // slot.
            if (Cut_SDK.getInstance().isupdate) {
                //是为更换视频
                VideoUpdate vu = new VideoUpdate();
                vu.setId(Cut_SDK.getInstance().getVideofileid());
                File file = new File(uri.toString().substring(7, uri.toString().length()));
                vu.setVideoPath(file.getPath());
                //视频时长替换
                vu.setTime(Cut_SDK.getInstance().getVideo_timelen());
                // Replaces the slot the user tapped on the page shown when the picker opened, then
                // rebinds every row.
                wslist.get(testnum).getStrList().set(possition, vu);
                videoAdapter.notifyDataSetChanged();
            } else {
                //是图片
                Map<String, Bitmap> map = new HashMap<String, Bitmap>();
                //关联 图片id与图片
                map.put(Cut_SDK.getInstance().getFileid(), bitmapFromUri);
                // The new map pairs the slot's picture id with the decoded bitmap, which is null
                // if getBitmapFromUri failed.
                wlist.get(testnum).getStrList().set(pos, map);
                adapter.notifyDataSetChanged();
            }

        } else if (resultCode == 124) {
            path = (String) result.getExtras().get(MediaStore.EXTRA_OUTPUT);
            Log.e("==Tag path==", path);
            VideoUpdate vu = new VideoUpdate();
            vu.setId(Cut_SDK.getInstance().getVideofileid());
            vu.setVideoPath(path);
            wslist.get(testnum).getStrList().set(possition, vu);
            // Posting waits for pending layout; findViewHolderForAdapterPosition returns null for
            // a row that is not laid out.
            rv_video.post(new Runnable() {
                @Override
                public void run() {
                    AddVideoViewHolder viewHolder = (AddVideoViewHolder) rv_video.findViewHolderForAdapterPosition(possition);
                    viewHolder.UpdateUI(path, 1);
                    viewHolder.UpdateUI(1);
                }
            });
        } else if (requestCode == 201 && resultCode == 202) {
            List<String> list = (List<String>) result.getSerializableExtra(PhotoSelectActivity.DATA);
            Log.e("==Tag==", list.get(0).toString());
            //视频数据
            PLAY_URL = list.get(0).toString();
            savePath = PLAY_URL;
            //上传视频文件
            File file = new File(PLAY_URL);
            //点击更换时 是将视频id与视频文件关联
            Map<String, File> map = new HashMap<>();
            map.put(Cut_SDK.getInstance().getVideofileid(), file);
            List<Map<String, File>> listVideo = new ArrayList<>();
            listVideo.add(map);
            Cut_SDK.getInstance().getUploadFile().setVideoList(listVideo);
            Intent cutvideo = new Intent(this, CutVideoMainActivity.class);
            cutvideo.putExtra("play_url", PLAY_URL);
            // No branch tests request 205; what the trim screen returns reaches this method only
            // through the result-code branches above.
            startActivityForResult(cutvideo, 205);
        }else if (requestCode == 201 && resultCode == 203) {
            List<String> list = (List<String>) result.getSerializableExtra(PhotoSelectActivity.DATA);
            Log.e("==Tag==", list.get(0).toString());
            savePath = list.get(0).toString();
            Uri fileuri = Uri.fromFile(new File(savePath));
            // The picked photo goes straight to cropping; savePath now holds its path.
            beginCrop(fileuri);

        }
    }

    /**
     * Writes the crop into mTempDir under a name built from the current time in milliseconds, such
     * as "Temp_" + millis + ".png", so repeated crops do not overwrite each other.
     */
    private void beginCrop(Uri source) {

        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis() + ".png");
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);

        // Crop starts its own activity for a result; its request code is the one matched against
        // 6709 above.
        new Crop(source).output(outputUri).setCropType(false).start(StartMakeActivity.this);
    }

    /**
     * Only logs the output URI on RESULT_OK; the cropped file is not stored into any slot here.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            System.out.println(" handleCrop: Crop.getOutput(result) " + Crop.getOutput(result));
        }
    }


    private LinearLayout ll_add_text;
    private RecyclerView rv_photo;
    private RecyclerView rv_video;

    // 循环加载view(对集合进行遍历，并将数据对应加载到布局上)
    private View createView(final String templateid, final int index, final int num, final String xPath, final String txt, boolean saveStatus) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 12 dp left and right, 5 dp top and bottom, converted with calculateDpToPx.
        lp.setMargins(calculateDpToPx(12), calculateDpToPx(5), calculateDpToPx(12), calculateDpToPx(5));
        LinearLayout view = new LinearLayout(StartMakeActivity.this);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setLayoutParams(lp);
        view.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 左边的textView
        TextView tv1 = new TextView(StartMakeActivity.this);
        tv1.setPadding(calculateDpToPx(0), calculateDpToPx(0), calculateDpToPx(12), calculateDpToPx(0));
        tv1.setLayoutParams(vlp);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // index is zero based, so the first row's label ends in 0.
        tv1.setText("文本替换" + index);
        // 右边的EditText
        EditText et = new EditText(StartMakeActivity.this);
        et.setLayoutParams(vlp2);
        et.setHintTextColor(getResources().getColor(R.color.m_anhei));
        et.setBackground(getResources().getDrawable(R.drawable.corner_writemanage_bg));
        et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);

        et.setPadding(calculateDpToPx(6), calculateDpToPx(6), calculateDpToPx(6), calculateDpToPx(6));

        // Multi-line input that wraps instead of scrolling sideways.
        et.setSingleLine(false);
        et.setHorizontallyScrolling(false);

        // saveStatus decides whether the template text is real content or only a hint; edits set
        // it to true, so revisiting the page shows the edited text as content.
        if (saveStatus) {
            et.setText(txt);
        } else {
            et.setHint(txt);
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reset before every change so afterTextChanged can report whether it found an
                // existing entry.
                ishave = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //文本内容的存储
                Texts t = new Texts();
                t.setXpath(xPath);
                t.setContent(editable.toString());
                t.setId(templateid);
                t.setSaveStatus(true);
                // Writes the edit into the template data itself, which b_save later serializes and
                // which rebuilds this row when the page is shown again.
                templateLeadData.data.getVideoTemplateLeadConfigVoList().get(num).getTextsList().set(index, t);
                if (conList != null && conList.size() > 0 && !conList.equals("[]")) {
                    for (int i = 0; i < conList.size(); i++) {
                        WriteContent writeContent = conList.get(i);
                        if (writeContent.getId().equals(templateid)) {
                            WriteContent wc = new WriteContent();
                            // A blank or whitespace-only edit stores the template's original text
                            // for that id in conList; this replace branch updates conList only, so
                            // contentList keeps the value recorded when the id was first added.
                            if (editable.toString().trim().equals("")) {
                                wc.setId(templateid);
                                wc.setContent(txt);
                                conList.set(i, wc);
                            } else {
                                wc.setId(templateid);
                                wc.setContent(editable.toString());
                                conList.set(i, wc);
                            }
                            ishave = true;
                            break;
                        }
                    }
                } else {
                    // First edit of any text: conList is empty, so the entry is added, both lists
                    // are handed to the upload object and the method returns.
                    WriteContent wc = new WriteContent();
                    wc.setId(templateid + "");
                    wc.setContent(editable.toString());
                    conList.add(wc);
                    Cut_SDK.getInstance().getUploadFile().setConList(conList);
                    Map<String, String> maps = new HashMap<>();
                    maps.put(templateid + "", editable.toString());
                    contentList.add(maps);
                    Cut_SDK.getInstance().getUploadFile().setContentList(contentList);
                    return;
                }
                // No conList entry had this id, so a new entry is appended and both lists are
                // handed to the upload object again.
                if (!ishave) {
                    WriteContent wc = new WriteContent();
                    wc.setId(templateid + "");
                    wc.setContent(editable.toString());
                    conList.add(wc);
                    Cut_SDK.getInstance().getUploadFile().setConList(conList);
                    Map<String, String> maps = new HashMap<>();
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

    /**
     * Opens the picker for one photo with request 201; a 203 result then starts the crop.
     */
    public void SelectPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        startActivityForResult(intent, 201);
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 12 dp at density 3.0 gives 36.5,
     * cast to 36; at density 1.5 it gives 18.5, cast to 18.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                // The back control and btn_save behave the same: mark the session for saving and
                // ask through the dialog.
                MyApplication.isSave = true;
                showDialog("是否保存本次操作？");
                break;
            case R.id.ll_left://上一页
                isnext = false;
                isfirst = true;
                // Any running write player is destroyed before the page changes.
                PlayerControlWrite playerControl = MyApplication.getWritePlayerControl();
                if (playerControl != null) {
                    playerControl.destroy();
                }
                // At page 0 nothing is rebuilt, but ChangeState and the delayed rebind below still
                // run.
                if (index > 0) {
                    index = index - 1;
                    // Text rows are cleared first because initValues appends rows.
                    ll_add_text.removeAllViews();
                    initValues(index);
                    SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modle, R.drawable.head_portraits);
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modles, R.mipmap.head_portss);
                }
                ChangeState(index);
                // After 300 ms the last bound video row is redrawn from vu; both keep the last row
                // bound by any video adapter, so on a page without videos they still refer to the
                // previous page's row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vu != null) {
                            viewHolder.UpdateUI(vu, 1);
                        }
                    }
                }, 300);

                break;
            case R.id.img_modle:
                //模版头像点击图片放大展示
                PopupWindow pop = initPopwindow(showimg.get(testnum));
                pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.ll_right://下一页
                isnext = true;
                isfirst = true;
                sv_bj.smoothScrollTo(0, 0);
                PlayerControlWrite pc = MyApplication.getWritePlayerControl();
                if (pc != null) {
                    pc.destroy();
                }
                // Example: with 3 pages, taps move index 0 to 1 to 2 and then stop at 2.
                if (index < templateLeadData.data.getVideoTemplateLeadConfigVoList().size() - 1) {
                    ll_add_text.removeAllViews();
                    index = index + 1;
                    initValues(index);
                    SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modle, R.drawable.head_portraits);
                    ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(templateLeadData.data.getVideoTemplateLeadConfigVoList().get(index).getLeadPicture()), img_modles, R.mipmap.head_portss);
                }
                ChangeState(index);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vu != null) {
                            viewHolder.UpdateUI(vu, 1);
                        }
                    }
                }, 300);
                break;
            case R.id.img_modles:
                //模版头像点击图片放大展示
                PopupWindow pops = initPopwindow(showimg.get(testnum));
                pops.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.btn_save:
                MyApplication.isSave = true;
                showDialog("是否保存本次操作？");
                break;
            case R.id.b_save:


                Gson gson = new Gson();
                // The whole template data, including edited texts, goes to the SDK as one JSON
                // string for the next screens.
                String Str = gson.toJson(templateLeadData.data);
                Cut_SDK.getInstance().setStr(Str);
                // One-based number of the page the user is on, also passed as a string to
                // WorksCreateActivity.
                MyApplication.index = index + 1;
                // The template's getWhetherMusic flag decides whether music selection comes first.
                if (templateLeadData.data.getWhetherMusic()) {//用户点击能否添加音频判断
                    UIHelper.startActivity(this, SelectMusicActivity.class);
                } else {
                    UIHelper.startActivity(this, WorksCreateActivity.class, (index + 1) + "");
                }
                break;
        }
    }

    /**
     * Always returns true; the "photo_uri" key registered in onCreate matches neither branch and
     * is ignored.
     */
    @Override
    public boolean onNotification(Notification notification) {
        if (notification.key.equals(NotificationKey.UPDATEVIDEO)) {
            //点击后打开视频选择
            Cut_SDK.getInstance().isupdate = true;
            // Uses the current page's list and the last tapped video row, then opens the same
            // picker a video slot tap opens.
            String id = list.get(possition).getId();
            Cut_SDK.getInstance().setVideofileid(id);
            Intent intent = new Intent(this, PhotoSelectActivity.class);
            intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
            intent.putExtra(PhotoSelectActivity.SEL_TYPE, "all");
            startActivityForResult(intent, 201);
        } else if (notification.key.equals(NotificationKey.SAVE)) {
            // Clears every pending message and runnable on handler, including the 30 second
            // loading fallback posted by showDialog.
            handler.removeCallbacksAndMessages(null);
            LoadingUtils.cannel();
            ToastUtils.showToast(this, "保存成功！");
            finish();
        }
        return true;
    }


    /**
     * 根据页码切换上一页/下一页按钮图标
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
     * Returns null when MediaStore cannot decode the URI; the caller stores that null in the photo
     * map.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

        } catch (Exception e) {
            Log.e("[android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * 裁剪视频
     */
    private void CutVideo(int start, int end) {
        startS = start;
        endS = end;
        if (!TextUtils.isEmpty(PLAY_URL)) {
            TrimVideoUtils trimVideoUtils = TrimVideoUtils.getInstance();
            trimVideoUtils.setTrimCallBack(new TrimVideoUtils.TrimFileCallBack() {
                @Override
                public void trimError(int eType) {
                    Message msg = new Message();
                    msg.what = -11;
                    // Two error codes get their own messages; any other code gets the generic
                    // failure text.
                    switch (eType) {

                        case -10:
                            msg.obj = "视频文件不存在";
                            break;
                        case -9:
                            msg.obj = "停止裁剪";
                            break;
                        default:
                            msg.obj = "裁剪失败";
                            break;
                    }
                    cutHandler.sendMessage(msg);
                }

                @Override
                public void trimCallback(final boolean isNew, final int startS, final int endS, final int vTotal, final File file, final File trimFile) {
                    System.out.println("isNew : " + isNew);
                    System.out.println("startS : " + startS);
                    System.out.println("endS : " + endS);
                    System.out.println("vTotal : " + vTotal);
                    System.out.println("file : " + file.getAbsolutePath());  //源视频文件路径
                    System.out.println("trimFile : " + trimFile.getAbsolutePath());   //裁剪后视频文件保存的路径
                    // Success only sends -12; the paths printed above are not passed on, so
                    // cutHandler reads savePath instead.
                    cutHandler.sendEmptyMessage(-12);
                }
            });

            String videoPath = PLAY_URL;
            // The output name is fixed, so each trim writes to the same file under the SD root and
            // overwrites the previous one.
            savePath = ProUtils.getSDCartPath() + File.separator + "video_cut.mp4";
            final File file = new File(videoPath);
            final File trimFile = new File(savePath);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TrimVideoUtils.getInstance().startTrim(true, startS, endS, file, trimFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an exception the callback is cleared and the failure goes to
                        // cutHandler.
                        TrimVideoUtils.getInstance().setTrimCallBack(null);
                        cutHandler.obtainMessage(-11, "裁剪失败").sendToTarget();
                    }
                }
            }).start();
        }
    }

    /**
     * 裁剪完成回调
     */
    private Handler cutHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case -12:
                    //裁剪完成后更新界面
                    AddVideoViewHolder slotHolder = (AddVideoViewHolder) rv_video.findViewHolderForAdapterPosition(possition);
                    if (slotHolder != null) {
                        slotHolder.UpdateUI(savePath, possition);
                    }
                    //替换上传列表视频
                    Log.i("==savePath==", savePath);
                    AboutUpdate au = new AboutUpdate();
                    au.setId(Cut_SDK.getInstance().getVideofileid());
                    au.setPath(savePath);
                    // The upload name is "upVideo_" plus a 16-character part from
                    // AppUtil.createRandom plus ".mp4".
                    au.setNewname("upVideo_" + AppUtil.createRandom(false, 16) + ".mp4");
                    au.setType("video");
                    Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);

                    break;
                case -11:
                    //裁剪出错时提示
                    Toast.makeText(StartMakeActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * App Indexing view action; onStart starts it after connecting the client and onStop ends it
     * before disconnecting.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("WriteManages Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /**
     * 模版头像点击放大展示的弹窗
     */
    private PopupWindow initPopwindow(String path) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_show_image, null);
        final DragImageView drag = ((DragImageView) view.findViewById(R.id.div_main));
        final PopupWindow popwindow = new PopupWindow(view, Util.getScreenWidth(), Util.getScreenHeight());
        popwindow.setFocusable(true);
        // PopupWindow uses its background to receive outside touches and back presses, so an empty
        // BitmapDrawable is set for that.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setAnimationStyle(R.style.PopDownMenu);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.ll_cannel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popwindow.dismiss();
                    }
                });
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean onlyClick;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer index bits, so second-finger down and up events
                // match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {//event.getAction() & MotionEvent.ACTION_MASK用于多点触摸
                    case MotionEvent.ACTION_DOWN://第一个手指按下事件
                        onlyClick = true;
                        drag.onTouchDown(event);
                        break;

                    // A second finger marks the gesture as not a tap, so the following ACTION_UP
                    // does not dismiss unless a move resets onlyClick.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        //多手指按下事件
                        onlyClick = false;
                        drag.onPointerDown(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        onlyClick = true;
                        drag.onTouchDown(event);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        drag.mode = DragImageView.MODE.NONE;
                        Log.e("11111", "11111111111111115");

                        // After a pinch the view may animate back to its scale limits.
                        if (drag.isScaleAnim) {
                            drag.doScaleAnim();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        //手指松开事件
                        drag.mode = DragImageView.MODE.NONE;

                        if (onlyClick) {//单击
                            popwindow.dismiss();
                        }
                        break;
                }

                return true;
            }
        });

        //返回键关闭弹窗
        drag.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                }
                // Returns false so the key event still reaches other handlers.
                return false;
            }
        });

        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(path), drag, R.drawable.head_portraits);
        drag.setmActivity(((Activity) mContext));
        drag.setOnClickCallBack(new DragImageView.OnClickCallback() {
            @Override
            public void callback() {
                popwindow.dismiss();
            }
        });
        ViewTreeObserver viewTreeObserver = drag.getViewTreeObserver();
        // Runs on every layout pass: the status bar height is read once and cached in
        // state_height, then the drag area is the screen minus that height, for example 1920 - 72
        // = 1848 px high.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (state_height == 0) {
                    Rect frame = new Rect();
                    //取得窗口属性
                    ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    //取得窗口顶部状态栏高度
                    state_height = frame.top;
                }
                drag.setScreen_H(Util.getScreenHeight() - state_height);
                drag.setScreen_W(Util.getScreenWidth());
            }
        });

        return popwindow;
    }

    /*
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //展示新手指导界面的弹窗
    private void showMenu() {
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.lead_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            iv_lead = ((ImageView) popMenu.findViewById(R.id.iv_lead));
            popMenu.findViewById(R.id.iv_lead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lead_index < 4) {
                        lead_index++;
                        iv_lead.setImageResource(img[lead_index]);
                    } else {
                        backgroundAlpha(1f);
                        pop.dismiss();
                        pop = null;
                    }
                }
            });
        }
        // Anchored to views only to get a window token; the popup fills the screen.
        pop.showAtLocation(views, Gravity.BOTTOM, 0, 0);
        // 设置popwindow的消失监听，为了控制popwindow弹出时或者消失时 背景是否变暗
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 弹窗消失时，设置背景变亮
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 是否保存本次操作的Dialog
     */
    private void showDialog(String message) {
        final CommomDialog dialog = new CommomDialog(this, R.style.show_dialog, message,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onSubmit(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            LoadingUtils.show(StartMakeActivity.this);
                            FileUtils.uploadFile("");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingUtils.errcannel(StartMakeActivity.this);
                                }
                            }, 30000);
                            // Only the confirm path dismisses here; the close-activity listener
                            // below finishes the activity.
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClick(Dialog dialog, int coupon_num) {

                    }

                });
        dialog.setTitle("提示").setPositiveButton("保存").setNegativeButton("不保存").setShowCoupon(true).show();
        dialog.setOnCloseActivity(new CommomDialog.OnCloseActivityListener() {
            @Override
            public void onClick(Dialog dialog) {
                StartMakeActivity.this.finish();
            }
        });
    }

    /**
     * On a touch down outside the focused input, ImmUtils decides whether to hide the keyboard;
     * all other events go to the window and then onTouchEvent, as Activity.dispatchTouchEvent does
     * for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ImmUtils.isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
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
     * Removing the listener stops NotificationCenter from calling this finished activity; any
     * write player is destroyed too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
        PlayerControlWrite playerControl2 = MyApplication.getWritePlayerControl();
        if (playerControl2 != null) {
            playerControl2.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back goes to the save dialog instead of super.onKeyDown, so the activity is not closed
        // directly; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            MyApplication.isSave = true;
            showDialog("是否保存本次操作？");
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
