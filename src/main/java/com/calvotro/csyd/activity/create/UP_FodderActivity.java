/*
 * Lets the user step through a video template's layers, edit each text box's wording, font and
 * colour, place a photo under a picture layer's mask, and then save a draft or compose a video.
 * initContext's posted runnable sizes the 9:16 preview and calls initData. initData parses the
 * template into msc and messages the handler, which builds the layer strip and shows layer 0
 * through changeView. Edits are written straight into msc through the shared indexes layers_pos
 * and text_pos. On the last layer the next button crops the photo, and the IMGSAVE_SUCCESS
 * notification this posts leads to StartHC, whose worker thread runs doWork to render, add music
 * and open the share screen.
 */
package com.calvotro.csyd.activity.create;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.Utils;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.adapter.FoddersAdapter;
import com.calvotro.csyd.activity.create.adapter.FodderssAdapter;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.ContentInfo;
import com.calvotro.csyd.bean.HtFont;
import com.calvotro.csyd.bean.create.Layerstest;
import com.calvotro.csyd.bean.create.MoudleSdCardTest;
import com.calvotro.csyd.bean.create.PictureSdcard;
import com.calvotro.csyd.bean.create.TextSdcard;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.db.DraftSQLiteOpenHelper;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.OnAdVideoItemClickListener;
import com.calvotro.csyd.manager.ScrollZoomLayoutManager;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.calvotro.csyd.recycleview.RecyclerViewDivider;
import com.calvotro.csyd.utils.ABPixelUtil;
import com.calvotro.csyd.utils.AlphaUtils;
import com.calvotro.csyd.utils.FileUtils;
import com.calvotro.csyd.utils.ImageUtil;
import com.calvotro.csyd.utils.Md5Utils;
import com.calvotro.csyd.utils.PlayerUtils;
import com.calvotro.csyd.utils.ShowSdcardImgTtfUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.MyMatrixImg;
import com.calvotro.csyd.view.RoundProgressBar;
import com.calvotro.csyd.viewholder.FontColorItemViewHolder;
import com.calvotro.csyd.viewholder.FontItemViewHolder;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.tvcyd.spritedrawer.Scene;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.DigestInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文本编辑界面
 */
@SuppressWarnings({"ConstantConditions", "FieldCanBeLocal", "unchecked"})
public class UP_FodderActivity extends TitleActivity implements View.OnClickListener, NotificationListener, View.OnTouchListener {

    private boolean mAutoSet = false;

    // Font list from the last font request; filled when the handler gets message 1234568 and
    // handed to initFontInfo.
    private List<HtFont> dataObject;

    // Draft table access: Inseart adds a row, Update overwrites row Cut_SDK.id, and doWork deletes
    // that row once a draft has been composed.
    private DraftSQLiteOpenHelper helper;
    // Adapter of the horizontal layer strip; the handler creates it on the first 1234567 message
    // and keeps it, so later messages only reselect layer 0 and re-bind the click listener.
    private FodderssAdapter fodAdapter;
    private ScrollZoomLayoutManager scrollZoomLayoutManager;
    private int currentPosition = 0;
    // Index of the layer whose text boxes fl_view currently shows; set by initContentViewData and
    // copied into layers_pos when a box is tapped.
    private int pos = 0;
    private FoddersAdapter foddersAdapter;
    // Holder most recently created or bound by the font list; SET_PRO handling takes a non-null
    // value as a sign that the font list exists before refreshing it.
    private FontItemViewHolder fontviewHolder;
    // Shared by the font list and the colour grid: initFontInfo and initFontColorInfo each replace
    // it, so it refers to whichever list was built last.
    private BaseRecyclerAdapter baseRecyclerAdapter = null;
    // Photo menu popup; each of its buttons dismisses it and sets it back to null, so createMenu
    // inflates a fresh one next time.
    private PopupWindow pop = null;
    // The parsed template that every edit writes into; it is serialized to JSON for drafts and for
    // composing.
    private MoudleSdCardTest msc = null;
    // max_num of the tapped text box, applied to et_content as a length filter.
    private int maxfont = 0;
    // Base text size in sp that setTxtValue last computed; afterTextChanged shrinks the box from
    // this value as its text grows.
    private int fontsize = 0;
    // Layer, list position and id of the text box being edited; the text watcher, the colour grid
    // and the font change all reach that box through
    // msc.getLayers().get(layers_pos).getTexts().get(text_pos). afterTextChanged sets text_pos by
    // matching text_id.
    private int layers_pos = 0;
    private int text_pos = 0;
    private int text_id = 0;
    private boolean isChange = true;
    private int pro = 0;
    // Worker that runs doWork; start does not start a second one while this one is alive.
    Thread thread = null;
    // Layer count of the parsed template.
    private int Sum = 0;
    // Index of the layer selected in the strip; strip clicks and the next button move it, and use
    // it to crop the layer being left.
    private int sel_pos = 0;
    // Template metadata whose cover, title, id, play time and zip name go into a new draft row in
    // Inseart.
    private CmsVideoTemplateVO vts = null;
    // Set when the next button is pressed on the last layer, so the IMGSAVE_SUCCESS from that crop
    // starts composing; a crop taken while moving between layers leaves it false.
    private boolean isend = false;
    // Raised by the save dialog and cleared by onNotification once the draft is written.
    private boolean isDrafts = false;
    // Preview width divided by 540 and height divided by 960; each text box's x and y are
    // multiplied by these to place it on the preview.
    private float W_ratio = 0;
    private float H_ratio = 0;
    private boolean isfirstss = false;
    // Composition progress: ratio is frame_num / 30 in integer division, and each HC_PRO
    // notification sets the bar to 100 / ratio times i, then increments i.
    int frame_num = 0;
    int ratio = 0;
    int process = 0;
    int i = 1;
    File workfile = null;
    ViewTreeObserver vto = null;
    // H is the measured preview height and W the 9:16 width derived from it; H_B is the top of the
    // tapped text box, used to scroll that box into view above the keyboard.
    int H = 0, W = 0, H_B = 0, H_ET = 0;
    // Screen size in pixels from onCreate; Width is used to centre the preview with equal side
    // margins.
    private int Width = 0;
    private int Height = 0;
    private boolean mWorking = false;
    private int picposition = 0;
    private int piclistsize = 0;
    private int cut_pos = 0;
    // Bottom bar height, subtracted from the keyboard height before the edit panel is lifted.
    int bottomStatusHeight = 0;
    // Which edit tab is open: 0 text, 1 font, 2 colour, 3 after confirming. The keyboard-hidden
    // callback hides the edit panel only when this is 0.
    private int sel = 0;
    // Original wording of every text box, stored with its id before any edit; its trimmed length
    // is the baseline from which text starts shrinking.
    private List<ContentInfo> ciList = new ArrayList<>();

    // Created without a Looper while the activity is constructed on the main thread, so the font
    // reply and the parsed template are turned into lists and views on that thread.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.w("cje", "handleMessage = " + msg.obj);
            // 1234568 means the font reply has been parsed into upFontCouponsVoData.
            if (msg.what == 1234568) {
                dataObject = upFontCouponsVoData.data;
                initFontInfo(dataObject);//显示字体列表信息
            } else if (msg.what == 1234567) {

                // 1234567 means msc is ready: the strip is built on the first arrival, then layer
                // 0 is shown and strip clicks are wired.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UP_FodderActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_fodder.setLayoutManager(linearLayoutManager);

                if (fodAdapter == null) {
                    ArrayList<Layerstest> layers1 = msc.getLayers();
                    // Drops layers with neither picture nor texts. After a removal i steps back,
                    // because the next layer has shifted into slot i; for [empty, empty, text]
                    // both empty layers go and the loop ends with one layer.
                    for (int i = 0; i < layers1.size(); i++) {
                        if (layers1.get(i).getPicture() == null && layers1.get(i).getTexts() == null) {
                            layers1.remove(i);
                            i--;
                        }
                    }
                    for (int j = 0; j < layers1.size(); j++) {
                        ArrayList<TextSdcard> texts = layers1.get(j).getTexts();
                        if (texts != null && texts.size() > 0 && !texts.equals("[]")) {
                            // Records each box's starting wording by id; addTextView's click
                            // handler reads it back to set txtlength.
                            for (TextSdcard ts : texts) {
                                // After this prefix the name is a full path longer than 30
                                // characters, and addTextView takes that as already resolved. A
                                // draft was stored with full paths already.
                                if (!Cut_SDK.getInstance().isFromDrafts) {
                                    ts.setFont_file(Cut_SDK.SAVE_FONTZIP_PATH + ts.getFont_file());
                                }
                                ContentInfo ci = new ContentInfo(ts.getId(), ts.getContent());
                                ciList.add(ci);
                            }
                        }
                    }

                    Log.e("new msc", msc.toString());
                    fodAdapter = new FodderssAdapter(UP_FodderActivity.this, msc.getLayers(), "porint");
                    recycler_fodder.setAdapter(fodAdapter);
                }

                // Selects and shows the first layer, also on any later 1234567 message.
                fodAdapter.setDefSelect(0);
                changeView(0);

                // A strip click first crops the photo of the layer being left (sel_pos) so its
                // placement is kept in file_name, then switches layers. The crop posts
                // IMGSAVE_SUCCESS, which composes or saves only if isend or isDrafts is set.
                fodAdapter.setAdVideoOnItemClickListener(new OnAdVideoItemClickListener() {
                    @Override
                    public void OnItemClick(final int position, String templateid) {

                        pictures = msc.getLayers().get(sel_pos).getPicture();
                        cut_pos = sel_pos;
                        if (pictures != null) {
                            cutImgSave();
                        }
                        changeView(position);

                        sel_pos = position;
                        // Posted so the highlight changes after the current click has been
                        // handled.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fodAdapter.setDefSelect(position);
                            }
                        });

                    }
                });
            }
        }
    };
    private int txtlength = 0;

    RelativeLayout relaLayout = null;
    private boolean isssfrist = false;
    private boolean issfirst = false;
    private String[] all_rgb;
    private ArrayList<TextSdcard> texts = null;
    PictureSdcard pictures = null;
    private int poss = 0;
    private List<String> ttfList = new ArrayList<>();
    List<String> listTtf = null;
    int im_h = 0;
    int change_pos = 0;
    String Str = "";
    String MD5 = "";
    boolean isVisiableForLast = false;

    //**********图片合成所有变量*********
    /**
     * 处理照片逻辑
     */
    private String path = "";
    ImageView mImageView;
    Bitmap photo;
    MyMatrixImg mIv;
    private Bitmap bitmap;
    Canvas canvas;
    ImageView showImage;
    private RelativeLayout rl_show;
    /**
     * 初始化view
     */
    private RecyclerView recycler_fodder;
    private RecyclerView rv_font_color;
    private RecyclerView rv_font;
    private Button btn_save;
    private Button b_save;
    private LinearLayout ll_back;
    private LinearLayout ll_upmusic;
    private LinearLayout ll_font;
    private TextView tv_content;
    private TextView tv_font;
    private TextView tv_color;
    private TextView tv_ok;
    private EditText et_content;
    private FrameLayout fl_pro;
    private RoundProgressBar roundProgressBar;
    private FrameLayout fl_view;
    private FrameLayout fl_content;
    private FrameLayout fl_allview;
    private ImageView img_bg;
    private ReceivedData.UpFontCouponsVoData upFontCouponsVoData;
    private View view;
    private ScrollView sv_bj;
    private TextView tv_bj;
    private RelativeLayout rl_im_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_fodder);
        MyApplication.getInstance().addActvity(this);
        // Registers for the notification keys onNotification handles; onDestroy removes this
        // listener.
        NotificationCenter.defaultCenter.addListener(NotificationKey.SET_PRO, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.CHANGE_DATA, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.HC_PRO, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.ACTION_DOWN, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.ACTION_POINTER_DOWN, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.ACTION_MOVE, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.ACTION_UP, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.ACTION_POINTER_UP, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.SET_PROStr, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.IMGSAVE_SUCCESS, this);

        Width = PlayerUtils.getScreenWidth(this);
        Height = PlayerUtils.getScreenHeight(this);

        helper = new DraftSQLiteOpenHelper(this);
        vts = Cut_SDK.getInstance().getVts();
        // init and initPicture find views that the runnable posted by initContext uses; that
        // runnable runs after the first layout, once onCreate has returned, so both are set by
        // then.
        init();  //初始化头部等控件
        initContext(); //初始化主布局
        initPicture();//初始化图片合成
        bottomStatusHeight = Utils.getBottomStatusHeight(this);
        Cut_SDK.getInstance().setDownState(true);
        Log.e("--bottomStatusHeight--", "" + bottomStatusHeight);
        // App indexing client, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Shows a toast when a hardware keyboard is attached or removed.
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化头部等控件
     */
    private void init() {
        // Entries for the colour grid; each must hold at least three comma-separated integers,
        // which the grid's click handler parses as red, green and blue.
        all_rgb = getResources().getStringArray(R.array.all_rgb);
        view = this.findViewById(R.id.rl_fod);
        sv_bj = (ScrollView) findViewById(R.id.sv_bj);

        rl_im_show = (RelativeLayout) findViewById(R.id.rl_im_show);
        sv_bj.scrollTo(0, 0);
        // Consuming every touch keeps the preview from scrolling; isShow swaps in a listener
        // returning false while the keyboard is up and puts a consuming one back when it goes.
        sv_bj.setOnTouchListener(new View.OnTouchListener() {
            //-当scrollview中的图片填充布局后，scrollview不滚动，
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        recycler_fodder = (RecyclerView) findViewById(R.id.recycler_fodder);
        rv_font_color = (RecyclerView) findViewById(R.id.rv_font_color);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setVisibility(View.VISIBLE);
        b_save = (Button) findViewById(R.id.b_save);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_upmusic = (LinearLayout) findViewById(R.id.ll_upmusic);
        ll_font = (LinearLayout) findViewById(R.id.ll_font);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_font = (TextView) findViewById(R.id.tv_font);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        et_content = (EditText) findViewById(R.id.et_content);
        rv_font = (RecyclerView) findViewById(R.id.rv_font);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        fl_pro = (FrameLayout) findViewById(R.id.fl_pro);

        // settingDec adds an item decoration, and decorations added twice stack, so the flag makes
        // the font list's setup run once.
        if (!isfirst) {
            isfirst = true;
            settingDec(0);
        }

        // Each press of this button moves to the next layer, and on the last layer starts
        // composing.
        b_save.setText("下一步");
        b_save.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_upmusic.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        tv_font.setOnClickListener(this);
        tv_color.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    // Drawing caches are enabled so cutImgSave and save can read the pixels of the frame and of
    // the movable photo.
    private void initPicture() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        mImageView = (ImageView) findViewById(R.id.conta);
        mImageView.setDrawingCacheEnabled(true);
        showImage = (ImageView) findViewById(R.id.img_jump);
        showImage.setDrawingCacheEnabled(true);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        mIv = (MyMatrixImg) findViewById(R.id.img);
        mIv.setDrawingCacheEnabled(true);
    }

    /*
    * 加载主布局信息
    * */
    private void initContext() {
        //设置背景图片
        img_bg = (ImageView) findViewById(R.id.img_bg);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);

        fl_allview = (FrameLayout) findViewById(R.id.fl_allview);
        // Posted so the frame has been measured; before the first layout getMeasuredHeight returns
        // 0.
        fl_allview.post(new Runnable() {
            @Override
            public void run() {
                H = fl_allview.getMeasuredHeight();
                // 0.5625 is 9/16, so the preview is 9:16: H = 1600 gives W = 900, and on a 1080 px
                // screen each side margin is (1080 - 900) / 2 = 90.
                double v = H * 0.5625;
                W = (int) v;
                Log.i("==Width Height==", W + " = " + H);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(W, H);
                layoutParams.setMargins((int) (Width - W) / 2, 0, (int) (Width - W) / 2, 0);


                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(W, H);
                layoutParams.setMargins((int) (Width - W) / 2, 0, (int) (Width - W) / 2, 0);


                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(W, H);

                // The outer frame takes the centring margins, while the content frame and the
                // scroll view take the same W by H size.
                fl_allview.setLayoutParams(layoutParams);
                fl_content.setLayoutParams(llp);
                sv_bj.setLayoutParams(lp);

                // With W = 900 and H = 1600 both ratios are about 1.667, so a template x of 100
                // becomes a 167 px margin.
                H_ratio = H / 960.0f;
                W_ratio = W / 540.0f;
                Log.i("==W H==", H_ratio + " = " + W_ratio);
                // Parsing starts only now because addTextView needs the ratios.
                initData();
            }
        });

        //显示文本框的外层布局
        fl_view = (FrameLayout) findViewById(R.id.fl_view);
    }

    /**
     * 根据数据源结合自定义view在相应的位置绘制文本框
     */
    private void addTextView() {
        // Builds one full-size transparent RelativeLayout per text box and stacks them in fl_view,
        // placing each TextView inside by margins taken from the template's x and y.
        for (TextSdcard ts : texts) {
            relaLayout = new RelativeLayout(this);
            relaLayout.setBackgroundColor(0x0);
            RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            relaLayout.setLayoutParams(lp11);
            TextView RelaText = new TextView(this);

            Log.i("==WidthPixels==", UserData.getInstance().getWidthPixels() + "");
            RelaText.setTextColor(Color.rgb(ts.getR(), ts.getG(), ts.getB()));
            RelaText.setText(ts.getContent());
            RelaText.setClickable(true);
            RelaText.setEms(ts.getEms());
            // An align_type containing LEFT or RIGHT aligns to that side and centres vertically;
            // any other value, and null, centre the text.
            if (ts.getAlign_type() != null) {
                if (ts.getAlign_type().contains("LEFT")) {
                    RelaText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (ts.getAlign_type().contains("RIGHT")) {
                    RelaText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    RelaText.setGravity(Gravity.CENTER);
                }
            } else {
                RelaText.setGravity(Gravity.CENTER);
            }
            RelaText.setPadding(3, 3, 3, 3);
            // A font_file over 30 characters is taken as a full path. A shorter one is a bare
            // name: it is shown with showSdcardTvTTF and then rewritten with the font-zip prefix,
            // so a later call for the same box takes the first branch and the saved JSON holds the
            // full path.
            if (ts.getFont_file().length() > 30) {
                ShowSdcardImgTtfUtils.showSdcardTvTtf(ts.getFont_file(), RelaText);
            } else {
                ShowSdcardImgTtfUtils.showSdcardTvTTF(ts.getFont_file(), RelaText);
                ts.setFont_file(Cut_SDK.SAVE_FONTZIP_PATH + ts.getFont_file());
            }

            final RelativeLayout.LayoutParams lp2;
            // A box with an alignment gets the template's text_box_width in pixels and the new
            // size offsets; one without wraps its content and uses the old offsets.
            if (!TextUtils.isEmpty(ts.getAlign_type())) {
                lp2 = new RelativeLayout
                        .LayoutParams(
                        ts.getText_box_width(),
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // Only the left and top margins place the box; max_font_size / 2 is integer
                // division, so 45 gives 22.
                lp2.setMargins(Math.round(ts.getX() * W_ratio), Math.round(ts.getY() * H_ratio), 0, 0);
                Log.e("--fontsizes--", "" + ABPixelUtil.px2sp(ts.getText_box_height()));
                setTxtValue(RelaText, ts.getMax_font_size() / 2, "new");
            } else {
                lp2 = new RelativeLayout
                        .LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                lp2.setMargins(Math.round(ts.getX() * W_ratio), Math.round(ts.getY() * H_ratio), 0, 0);
                setTxtValue(RelaText, ts.getMax_font_size() / 2, "old");
            }

            RelaText.setBackground(getResources().getDrawable(R.drawable.video_detail_player_top_bg));//设置文本框背景

            Log.e("文本显示位置:", "" + (ts.getX() * W_ratio) + " , " + (ts.getY() * H_ratio));
            relaLayout.addView(RelaText, lp2);

            fl_view.addView(relaLayout);//添加文本框控件
            // Tapping a box makes it the edit target: it sets layers_pos, text_id and tv_bj, which
            // the text watcher, colour grid and font change write through.
            RelaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layers_pos = pos;
                    text_id = ts.getId();
                    tv_bj = RelaText;
                    maxfont = ts.getMax_num();
                    // The box's top, saved as H_B, is where the keyboard callback scrolls to, less
                    // 320 px.
                    int bottom = tv_bj.getTop();
                    Log.e("文本底部显示位置:", "" + bottom);
                    H_B = bottom;
                    // txtlength becomes the trimmed length of this box's original wording; if no
                    // id matches, it keeps the value from the previous box.
                    for (ContentInfo tsd : ciList) {
                        if (tsd.getId() == text_id) {
                            txtlength = tsd.getContent().toString().trim().length();
                        }
                    }
                    // Caps typed input at the box's max_num characters.
                    et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxfont)});
                    // Resets the box to its base size, so fontsize belongs to this box before any
                    // shrinking.
                    if (!TextUtils.isEmpty(ts.getAlign_type())) {
                        setTxtValue(tv_bj, ts.getMax_font_size() / 2, "new");
                    } else {
                        setTxtValue(tv_bj, ts.getMax_font_size() / 2, "old");
                    }
                    ll_font.setVisibility(View.VISIBLE);

                    final String Str = tv_bj.getText().toString().trim();
                    // Setting the text fires afterTextChanged, which copies it back into tv_bj and
                    // msc.
                    et_content.setText(tv_bj.getText().toString());
                    et_content.requestFocus();
                    et_content.setSelection(Str.length());
                    // Opens the text tab, which brings up the keyboard through isShow.
                    tv_content.performClick();
                }
            });
        }
    }

    // Converts half the template size from px to sp with px2sp, then offsets it by the stored
    // screen width: old boxes get -2 at 720, +4 at 1080 and -2 otherwise; new boxes get -8, -2 and
    // -8. Any state not containing old takes the new branch. The result stays in fontsize for the
    // shrink rule.
    private void setTxtValue(TextView tv, int font_size, String state) {
        if (state.contains("old")) {
            if (UserData.getInstance().getWidthPixels() == 720) {
                fontsize = ABPixelUtil.px2sp(font_size) - 2;
            } else if (UserData.getInstance().getWidthPixels() == 1080) {
                fontsize = ABPixelUtil.px2sp(font_size) + 4;
            } else {
                fontsize = ABPixelUtil.px2sp(font_size) - 2;
            }
        } else {
            if (UserData.getInstance().getWidthPixels() == 720) {
                fontsize = ABPixelUtil.px2sp(font_size) - 8;
            } else if (UserData.getInstance().getWidthPixels() == 1080) {
                fontsize = ABPixelUtil.px2sp(font_size) - 2;
            } else {
                fontsize = ABPixelUtil.px2sp(font_size) - 8;
            }
        }
        Log.e("--fontsize--", "" + fontsize);

        // setTextSize with one argument takes sp units.
        tv.setTextSize(fontsize);
    }


    /*
     解析数据源
      */
    private void initData() {
        // Reads the template JSON from the file at getJsonPath, or from Cut_SDK.jsonStr when a
        // draft is reopened.
        Gson gson = new Gson();
        boolean isFromDrafts = Cut_SDK.getInstance().isFromDrafts;
        try {
            if (!isFromDrafts) {
                FileReader reader = new FileReader(Cut_SDK.getInstance().getJsonPath());
                msc = gson.fromJson(reader, MoudleSdCardTest.class);
            } else {
                msc = gson.fromJson(Cut_SDK.jsonStr, MoudleSdCardTest.class);
                Log.e("==Str msc==", msc.toString());
            }
            // When isQSY is set, the watermark flag in msc is switched off before editing starts.
            boolean qsy = Cut_SDK.getInstance().isQSY();
            if (qsy) {
                msc.setWith_water_mark(false);
            }
            Sum = msc.getLayers().size();
            frame_num = msc.getFrame_num();
            // Integer division: 300 frames give ratio 10, so each HC_PRO step adds 10 to the
            // progress bar.
            ratio = frame_num / 30;
            Log.e("==pash msc==", msc.toString());
            // The strip is built by the handler once msc is complete.
            Message msg = new Message();
            msg.what = 1234567;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给文本框填充数据
     *
     * @param layers
     * @param pos
     */
    private void initContentViewData(final Layerstest layers, int pos) {

        // Remembers which layer's boxes are shown, loads its background image from the extracted
        // template folder and builds the boxes.
        this.pos = pos;
        ShowSdcardImgTtfUtils.showSdcardImage(Cut_SDK.getInstance().getZipextra_path() + layers.getText_input_file(), img_bg);

        texts = layers.getTexts();
        addTextView();
        // The watcher mirrors et_content into the tapped box, shrinks it by 1 sp for each
        // character beyond the original length, up to 9 extra, and stores the text in msc.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String trim = editable.toString();

                tv_bj.setText(trim);
                Log.e("--length--", "" + trim.length() + " === " + txtlength);
                // Here the length counts spaces, while txtlength was trimmed. With txtlength 4 and
                // fontsize 20: 5 characters give 19, 7 give 17, 13 give 11, and 4 or fewer, or 14
                // or more, give 20.
                if (trim.length() > txtlength && trim.length() <= (txtlength + 1)) {
                    tv_bj.setTextSize(fontsize - 1);
                } else if (trim.length() > (txtlength + 1) && trim.length() <= (txtlength + 2)) {
                    tv_bj.setTextSize(fontsize - 2);
                } else if (trim.length() > (txtlength + 2) && trim.length() <= (txtlength + 3)) {
                    tv_bj.setTextSize(fontsize - 3);
                } else if (trim.length() > (txtlength + 3) && trim.length() <= (txtlength + 4)) {
                    tv_bj.setTextSize(fontsize - 4);
                } else if (trim.length() > (txtlength + 4) && trim.length() <= (txtlength + 5)) {
                    tv_bj.setTextSize(fontsize - 5);
                } else if (trim.length() > (txtlength + 5) && trim.length() <= (txtlength + 6)) {
                    tv_bj.setTextSize(fontsize - 6);
                } else if (trim.length() > (txtlength + 6) && trim.length() <= (txtlength + 7)) {
                    tv_bj.setTextSize(fontsize - 7);
                } else if (trim.length() > (txtlength + 7) && trim.length() <= (txtlength + 8)) {
                    tv_bj.setTextSize(fontsize - 8);
                } else if (trim.length() > (txtlength + 8) && trim.length() <= (txtlength + 9)) {
                    tv_bj.setTextSize(fontsize - 9);
                } else {
                    tv_bj.setTextSize(fontsize);
                }

                // Finds the edited box by id in layer layers_pos and sets its content; the index
                // found becomes text_pos for later colour and font changes.
                ArrayList<TextSdcard> texts = msc.getLayers().get(layers_pos).getTexts();
                for (int i = 0; i < texts.size(); i++) {
                    if (texts.get(i).getId() == text_id) {
                        text_pos = i;
                        msc.getLayers().get(layers_pos).getTexts().get(text_pos).setContent(tv_bj.getText().toString());
                        break;
                    }
                }
                Log.e("==msc==", new Gson().toJson(msc));
            }
        });
        isssfrist = true;
    }

    /**
     * 给图片合成填充数据
     *
     * @param layers
     */
    private void initPicViewData(final Layerstest layers) {

        // A file_name containing cut_pic is a crop already saved by cutImgSave under its full
        // path. Other names under 30 characters are looked up in the extracted template folder,
        // and longer ones leave mIv as it was.
        pictures = layers.getPicture();
        Log.e("pic", pictures.toString());
        // Caches are turned on again because cutImgSave turns them off after each crop.
        mImageView.setDrawingCacheEnabled(true);
        showImage.setDrawingCacheEnabled(true);
        mIv.setDrawingCacheEnabled(true);
        if (pictures.getFile_name().contains("cut_pic")) {
            ShowSdcardImgTtfUtils.showSdcardImage(pictures.getFile_name(), mIv);
            mIv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            if (pictures.getFile_name().length() < 30) {
                ShowSdcardImgTtfUtils.showSdcardImage(Cut_SDK.getInstance().getZipextra_path() + pictures.getFile_name(), mIv);
                mIv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        // The layer's mask image goes into mImageView; onNotification lowers its alpha while the
        // photo is being moved.
        ShowSdcardImgTtfUtils.showSdcardImage(Cut_SDK.getInstance().getZipextra_path() + pictures.getMask_file_name(), mImageView);
        issfirst = true;
    }


    /**
     * 加载布局，文本框先加载，然后图片覆盖
     *
     * @param position
     */
    private void changeView(int position) {
        // A picture layer shows the photo area and hides the text views; a text layer shows the
        // text views and hides the photo area. For a layer with both, the text branch runs last,
        // so the text views are what show.
        picposition = position;
        pictures = msc.getLayers().get(position).getPicture();
        ArrayList<TextSdcard> texts = msc.getLayers().get(position).getTexts();
        if(pictures!=null){
            rl_show.setVisibility(View.VISIBLE);
            fl_content.setVisibility(View.GONE);
            sv_bj.setVisibility(View.GONE);
            initPicViewData(msc.getLayers().get(position));
        }
        else {
            rl_show.setVisibility(View.GONE);
        }
        if (texts != null) {
            fl_content.setVisibility(View.VISIBLE);
            sv_bj.setVisibility(View.VISIBLE);
            rl_show.setVisibility(View.GONE);
            // Clears the previous layer's boxes before this layer's are added.
            fl_view.removeAllViews();
            initContentViewData(msc.getLayers().get(position), position);
        }
        else {
            fl_content.setVisibility(View.GONE);

        }
    }

    /**
     * 初始化左侧字库列表
     */
    private void initFontInfo(final List<HtFont> dataObject) {

        // Each bind hands one font entry to the holder and keeps that holder in fontviewHolder.
        baseRecyclerAdapter = new BaseRecyclerAdapter(getBaseContext(), dataObject) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                fontviewHolder = new FontItemViewHolder(LayoutInflater.from(UP_FodderActivity.this).inflate(R.layout.item_font_layout, parent, false));
                return fontviewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                fontviewHolder = (FontItemViewHolder) holder;
                fontviewHolder.UpdateUI(dataObject.get(position), position);
            }
        };

        rv_font.setAdapter(baseRecyclerAdapter);
    }

    /**
     * 初始化左侧字体颜色列表
     */
    private void initFontColorInfo(final String[] dataList) {
        baseRecyclerAdapter = new BaseRecyclerAdapter(getBaseContext(), dataList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FontColorItemViewHolder viewHolder = new FontColorItemViewHolder(LayoutInflater.from(UP_FodderActivity.this).inflate(R.layout.font_color_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                FontColorItemViewHolder viewHolder = (FontColorItemViewHolder) holder;
                viewHolder.UpdateUI(dataList[position]);
                viewHolder.iv_font_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Parses the entry as red, green and blue, so 255,0,0 gives red, and a
                        // non-numeric part throws NumberFormatException. The colour goes to tv_bj
                        // and into the text at layers_pos and text_pos, so a box must have been
                        // tapped first.
                        String[] split = dataList[position].split(",");
                        tv_bj.setTextColor(Color.rgb(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2])));
                        TextSdcard textSdcard = msc.getLayers().get(layers_pos).getTexts().get(text_pos);
                        textSdcard.setR(Integer.valueOf(split[0]));
                        textSdcard.setG(Integer.valueOf(split[1]));
                        textSdcard.setB(Integer.valueOf(split[2]));
                    }
                });
            }
        };
        rv_font_color.setAdapter(baseRecyclerAdapter);
    }


    private void isShow() {
        // Posted so et_content has taken focus before showSoftInput is asked to show the keyboard.
        et_content.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content, 0);
                addOnSoftKeyBoardVisibleListener(UP_FodderActivity.this, new IKeyBoardVisibleListener() {
                    @Override
                    public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                        // The panel's bottom margin is the keyboard height less the bottom bar:
                        // 900 and 120 give 780, lifting ll_font just above the keyboard.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_font.getLayoutParams();
                        layoutParams.bottomMargin = windowBottom - bottomStatusHeight;
                        ll_font.setLayoutParams(layoutParams);
                        if (windowBottom - bottomStatusHeight > 0) {
                            ll_font.setVisibility(View.VISIBLE);
                            sv_bj.setOnTouchListener(new View.OnTouchListener() {
                                //键盘弹出时允许scrollview滚动
                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    return false;
                                }
                            });
                            // Scrolls so the tapped box sits 320 px below the top: H_B 1000
                            // scrolls to 680, and ScrollView clamps a negative target to 0.
                            sv_bj.scrollTo(0, H_B - 320);
                        } else {
                            // With the keyboard hidden, the panel closes only on the text tab; the
                            // font and colour tabs hide the keyboard themselves and need the panel
                            // to stay open.
                            if (sel == 0) {
                                ll_font.setVisibility(View.GONE);
                            }
                            // Posted so the return to the top happens after the layout change, and
                            // then scrolling is locked again.
                            sv_bj.post(new Runnable() {
                                @Override
                                public void run() {
                                    sv_bj.scrollTo(0, 0);
                                    sv_bj.setOnTouchListener(new View.OnTouchListener() {
                                        //当scrollview中的图片填充布局后，scrollview不滚动，
                                        @Override
                                        public boolean onTouch(View arg0, MotionEvent arg1) {
                                            return true;
                                        }
                                    });
                                }
                            });
                        }
                        Log.e("==windowBottom==", windowBottom + "");
                    }
                });
            }
        });
    }

    // Applies a downloaded font to tv, passing the bare name to showSdcardTvTtf and storing the
    // prefixed path in the text at layers_pos and text_pos.
    public void changeView(final String str, final TextView tv) {
        MD5Ttf(Cut_SDK.SAVE_FONT_PATH + str);
        ShowSdcardImgTtfUtils.showSdcardTvTtf(str, tv);
        msc.getLayers().get(layers_pos).getTexts().get(text_pos).setFont_file(Cut_SDK.SAVE_FONT_PATH + str);
    }

    private GoogleApiClient client;

    // Builds the app indexing view action for this page; onStart and onStop use
    // getIndexApiAction0, which builds the same action.
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("UP_Fodder Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    public Action getIndexApiAction0() {
        Thing object = new Thing.Builder()
                .setName("UP_Fodder Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    // Receives whether the keyboard now shows and its height in pixels.
    interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int windowBottom);
    }


    // Watches global layouts of the decor view: the keyboard counts as shown when the visible
    // frame's bottom is under 80% of the decor height. A 2000 px decor with a bottom of 1200 gives
    // 0.6, so it is shown with height 800. The listener hears only changes, tracked in
    // isVisiableForLast.
    @SuppressWarnings("RedundantCast")
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHight = rect.bottom;
                int hight = decorView.getHeight();
                int keyboardHeight = hight - displayHight;
                boolean visible = ((double) displayHight / hight) < 0.8;
                if (visible != isVisiableForLast) {
                    listener.onSoftKeyBoardVisible(visible, keyboardHeight);
                }
                isVisiableForLast = visible;
            }
        });
    }

    // Rounds half up: 8 dp at density 3 gives 24.5, truncated to 24, and 8.5 dp gives 26.
    private int Dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    // Built on demand as a focusable full-screen popup, so it takes touches until dismissed.
    private void createMenu() {
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.pop_show, null);
            pop = new PopupWindow(popMenu, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            pop.setOutsideTouchable(false);
            popMenu.findViewById(R.id.tv_cannel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlphaUtils.backgroundAlpha(UP_FodderActivity.this, 1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_camare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission it asks with request code 10012, and
                    // onRequestPermissionsResult opens the camera once that is granted.
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(UP_FodderActivity.this, Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(UP_FodderActivity.this, new String[]{Manifest.permission.CAMERA}, 10012);
                    } else {
                        openTakePhoto();
                    }
                    // Restores full window alpha, which ACTION_UP lowered to 0.5 before opening
                    // this menu.
                    AlphaUtils.backgroundAlpha(UP_FodderActivity.this, 1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For this choice full alpha is restored in onActivityResult under request
                    // 201.
                    SelectPhoto();
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // Asks the picker for one photo; the chosen path comes back under PhotoSelectActivity.DATA
    // with request code 201.
    public void SelectPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        startActivityForResult(intent, 201);
    }

    private void openTakePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Cut_SDK.SAVE_PIC_PATH);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The file is named by the current time in ms, and path is kept so onActivityResult
            // can decode the capture.
            File file = new File(Cut_SDK.SAVE_PIC_PATH, String.valueOf(System.currentTimeMillis()) + ".jpg");
            path = file.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
            // From API 24 a file Uri handed to another app throws FileUriExposedException, so a
            // MediaStore row pointing at the same path is inserted and its content Uri is passed
            // instead.
            if (currentapiVersion < 24) {// 从文件中创建uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, 10012);
            } else {// 转成内容URI
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, path);
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 10012);
            }
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isfirst = false, iscolfirst = false;

    // 1 sets up the colour grid with 8 columns and even spacing; any other value sets up the font
    // list with 1 px white dividers. Callers guard each case with a flag because decorations added
    // twice stack.
    private void settingDec(int num) {
        if (num == 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8, GridLayoutManager.VERTICAL, false);
            rv_font_color.setLayoutManager(gridLayoutManager);
            rv_font_color.addItemDecoration(new GridSpaceItemDecoration(8, getResources().getDimensionPixelSize(R.dimen.dimen_8), true));
            rv_font_color.setHasFixedSize(true);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_font.setLayoutManager(layoutManager);
            rv_font.addItemDecoration(new RecyclerViewDivider(
                    getApplication(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getApplication(), R.color.white)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                HideKeyboard(et_content);
                ll_font.setVisibility(View.GONE);
                finish();
                break;
            // Confirms the edit; sel 3 stops the keyboard callback from touching the panel, which
            // is hidden here directly.
            case R.id.tv_ok:
                HideKeyboard(et_content);
                sel = 3;
                ll_font.setVisibility(View.GONE);
                break;
            // Text tab: sel 0 lets the keyboard-hidden callback close the panel.
            case R.id.tv_content:
                et_content.setVisibility(View.VISIBLE);
                ll_font.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);
                rv_font_color.setVisibility(View.GONE);

                tv_font.setEnabled(true);
                tv_content.setEnabled(false);
                tv_color.setEnabled(true);
                et_content.requestFocus();
                sel = 0;
                isShow();
                break;
            // Font tab: fonts are requested each time the tab opens, and the list appears when
            // message 1234568 arrives.
            case R.id.tv_font:
                rv_font.setVisibility(View.VISIBLE);
                ll_font.setVisibility(View.VISIBLE);
                rv_font_color.setVisibility(View.GONE);
                HideKeyboard(et_content);
                et_content.setVisibility(View.GONE);

                tv_font.setEnabled(false);
                tv_content.setEnabled(true);
                tv_color.setEnabled(true);
                sel = 1;
                sendReqUpFont(SeverUrl.APP_FONT_URL);
                break;
            case R.id.tv_color:
                rv_font.setVisibility(View.GONE);
                rv_font_color.setVisibility(View.VISIBLE);
                ll_font.setVisibility(View.VISIBLE);
                HideKeyboard(et_content);
                et_content.setVisibility(View.GONE);

                tv_font.setEnabled(true);
                tv_content.setEnabled(true);
                tv_color.setEnabled(false);
                sel = 2;
                // The grid's decoration is added once, while its adapter is rebuilt on every open.
                if (!iscolfirst) {
                    iscolfirst = true;
                    settingDec(1);
                }
                initFontColorInfo(all_rgb);
                break;
            case R.id.img:
                mImageView.setVisibility(View.VISIBLE);
                mIv.setVisibility(View.VISIBLE);
                createMenu();
                break;
            case R.id.btn_save:
                HideKeyboard(et_content);
                ll_font.setVisibility(View.GONE);
                showDialog("是否保存本次操作？");
                break;
            // Next: on any layer but the last, the photo of the layer shown is cropped, then the
            // next layer is shown. With 3 layers sel_pos goes 0, 1, 2, and the press on 2
            // composes.
            case R.id.b_save:
                ArrayList<Layerstest> layers = msc.getLayers();
                Log.e("----", sel_pos + " ==== " + msc.getLayers().size());
                if (sel_pos != layers.size() - 1) {
                    isend = false;
                    if (pictures != null) {
                        cutImgSave();
                    }
                    sel_pos++;
                    changeView(sel_pos);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fodAdapter.setDefSelect(sel_pos);
                        }
                    });
                } else {
                    HideKeyboard(et_content);
                    ll_font.setVisibility(View.GONE);
                    isDrafts = false;
                    isend = true;
                    // Disabled so a second press cannot start another composition; onStart and
                    // onRestart enable it again.
                    b_save.setEnabled(false);
                    // With a picture, composing waits for the crop's IMGSAVE_SUCCESS, which finds
                    // isend set; without one it starts now.
                    if (pictures != null) {
                        cutImgSave();
                    } else {
                        StartHC();
                    }
                }
                break;
        }

    }


    // Asks whether to save a draft. On confirm a picture layer is cropped first, so the draft
    // holds the placed photo; otherwise msc is written at once, updating the open draft or
    // inserting a new one.
    private void showDialog(String message) {
        new CommomDialog(this, R.style.show_dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onSubmit(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (pictures != null) {
                        // isDrafts routes the IMGSAVE_SUCCESS of this crop to a draft save instead
                        // of to composing.
                        isDrafts = true;
                        cutImgSave();
                    } else {
                        if (Cut_SDK.getInstance().isFromDrafts()) {
                            Update();
                        } else {
                            Inseart();
                        }
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void onClick(Dialog dialog, int coupon_num) {

            }
        }).setTitle("提示").setPositiveButton("保存").setNegativeButton("不保存").setShowCoupon(true).show();

    }

    // Hides the soft keyboard for v's window when the input method manager is active.
    public static void HideKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    // A message the user cannot cancel; its button only dismisses it.
    private void showErrorDialog(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        normalDialog.setMessage(msg);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDialog.show();
    }

    // Writes the bitmap as PNG, for which the quality value is ignored, to a time-named file in
    // /Cut/picture on external storage. The finally block points adapter item pos at the file even
    // when writing failed, and drops photo.
    private void saveFile(Bitmap bitmap1) {
        //创建File对象，用于储存裁剪后的图片，避免更改原图
        File mTempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Cut/picture/");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        String fileName = "pic_fod" + String.valueOf((System.currentTimeMillis() + ".png"));
        File cropFile = new File(mTempDir, fileName);
        try {
            //保存图片
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cropFile));
            bitmap1.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            foddersAdapter.mProductData.get(pos).setBg_url(cropFile.getPath());
            foddersAdapter.notifyItemChanged(pos);
            photo = null;
        }
    }

    /**
     * 请求字体信息
     *
     * @param versionCode
     */
    private void sendReqUpFont(String versionCode) {
        // Posts to the font URL; the reply is parsed into upFontCouponsVoData, and message 1234568
        // makes the handler build the list.
        RequestParams params = new RequestParams(SeverUrl.APP_FONT_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                Gson gson = new Gson();

                upFontCouponsVoData = gson.fromJson(result, ReceivedData.UpFontCouponsVoData.class);
                Message msg = new Message();
                msg.what = 1234568;
                handler.sendMessage(msg);
            }

            // Errors and cancels are only logged, so the font list keeps what it showed before.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });

    }

    // Draws the photo's drawing cache onto the frame's cache at the photo's offset, writes the
    // result as PNG to the cache folder, then shows the merged bitmap in mImageView in place of
    // the photo.
    @SuppressLint("NewApi")
    @SuppressWarnings("unused")
    public void save(View view) {
        Bitmap bitmap = showImage.getDrawingCache();
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(mIv.getDrawingCache(), mIv.getLeft(), mIv.getTop(), null);
        File f = new File(getCacheDir().getAbsolutePath() + "/" + SystemClock.currentThreadTimeMillis() + "img.jpg");
        try {
            saveMyBitmap(f, bitmap);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mIv.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageBitmap(bitmap);
    }

    // Stores msc as JSON in a new draft row together with the template's cover, title, id, play
    // time, the save time in ms and the zip name.
    private void Inseart() {
        Gson gson = new Gson();
        String str = gson.toJson(msc);
        helper.insertData(str, vts.getVideoCoverUrl(), vts.getVideoTitle(), vts.getTemplateId(), vts.getVideoPlayTime(), System.currentTimeMillis() + "", vts.getZipName());
        ToastUtils.showToast(this, "保存成功");
    }

    // Overwrites the draft with id Cut_SDK.id with the current msc JSON.
    private void Update() {
        Gson gson = new Gson();
        String str = gson.toJson(msc);
        helper.UpdateData(str, Cut_SDK.id);
        ToastUtils.showToast(this, "保存成功");
    }

    // Measures with no limits, lays the view out at its natural size from 0,0 and returns its
    // drawing cache.
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    // Bakes the placement into an image: the photo's cache is drawn onto the frame's cache at the
    // photo's offset, scaled to a quarter of the layer size, saved as cut_pic plus the time in ms,
    // and set as the layer's file_name. IMGSAVE_SUCCESS follows, and onNotification then saves a
    // draft, composes, or does nothing.
    private void cutImgSave() {
        showImage.buildDrawingCache();
        Bitmap bitmap = showImage.getDrawingCache();
        canvas = new Canvas(bitmap);
        mIv.buildDrawingCache();
        canvas.drawBitmap(mIv.getDrawingCache(), mIv.getLeft(), mIv.getTop(), null);
        if (pictures != null) {
            PictureSdcard pictureSdcard = pictures;
            // Integer division: a 1080 by 1920 layer gives 270 by 480, and a width of 1081 also
            // gives 270.
            Bitmap bitmap1 = ImageUtil.zoomImage(bitmap, pictureSdcard.getWidth() / 4, pictureSdcard.getHeight() / 4);
            int height1 = bitmap1.getHeight();
            int width1 = bitmap1.getWidth();
            Log.e("====wh====", width1 + "  " + height1);
            //创建File对象，用于储存裁剪后的图片，避免更改原图
            File mTempDir = new File(Cut_SDK.SAVE_PIC_PATH);
            if (!mTempDir.exists()) {
                mTempDir.mkdirs();
            }
            String fileName = "cut_pic" + String.valueOf((System.currentTimeMillis() + ".png"));
            File cropFile = new File(mTempDir, fileName);
            try {
                //保存图片
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cropFile));
                bitmap1.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
                bos.close();
                pictureSdcard.setFile_name(cropFile.getPath());
                // Caches are switched off after the crop; initPicViewData turns them back on for
                // the next picture layer.
                mImageView.setDrawingCacheEnabled(false);
                showImage.setDrawingCacheEnabled(false);
                mIv.setDrawingCacheEnabled(false);
                NotificationCenter.defaultCenter.postNotification(NotificationKey.IMGSAVE_SUCCESS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without a picture the draft is saved directly.
            if (Cut_SDK.getInstance().isFromDrafts()) {
                Update();
            } else {
                Inseart();
            }
        }
    }

    // Writes the bitmap as PNG; write errors are logged inside and not passed on.
    public void saveMyBitmap(File f, Bitmap bitmap) throws IOException {
        Log.i("tag", SystemClock.currentThreadTimeMillis() + "");
        try {
            //保存图片
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("TieziActivity", f.getAbsolutePath());
    }

    // Sets window alpha and the dim flag; 0.5 dims the screen behind the photo menu and 1 restores
    // it.
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // Scales so the width becomes half the screen width; both scales divide by the width, so the
    // aspect ratio holds. A 4000 by 3000 photo on a 1080 px screen scales by 0.135 to 540 by 405.
    public Bitmap getbitmap(Bitmap bitmap) {
        // 得到图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 得到屏幕的宽 高
        float screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float f = getWindowManager().getDefaultDisplay().getHeight();
        Log.d("screen", "" + screenWidth);
        // 设置想要的大小
        float newWidth = screenWidth / 2;
        float newHeight = screenWidth / 2;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture is decoded from path before the null check on data, since a camera writing
        // to EXTRA_OUTPUT may return no Intent. If nothing was written, decodeFile returns null
        // and mIv is left alone.
        if (requestCode == 10012) {//拍照完成回调
            this.photo = null;
            this.photo = BitmapFactory.decodeFile(path);
            if (photo != null) {
                mIv.setScaleType(ImageView.ScaleType.MATRIX);
                // Shifts the photo 150 px right and down inside mIv before it is shown.
                mIv.currentMatrix.postTranslate(150, 150);
                mIv.setImageBitmap(getbitmap(photo));
            }
        }
        if (data != null) {
            switch (requestCode) {
                case 201:
                    Uri uri = data.getData();
                    try {
                        backgroundAlpha(1f);
                        // The picker returns a list of paths; the first one is loaded at full
                        // size.
                        List<String> list =
                                (List<String>) data.getSerializableExtra(PhotoSelectActivity.DATA);
                        Log.e("==Tag==", list.get(0).toString());
                        File file = new File(list.get(0).toString());
                        Uri fileuri = Uri.fromFile(file);
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileuri);

                        mIv.setImageBitmap(bitmap);
                        mIv.setScaleType(ImageView.ScaleType.MATRIX);
                        mIv.currentMatrix.postTranslate(150, 150);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


    }

    int lastX, lastY;

    // Drags v by the raw pointer delta: a move from x 100 to x 130 shifts all four edges by 30.
    // The position set by layout holds until the parent lays out again, and every event is
    // consumed.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                Log.i("life", " left = " + left + "  v.getLeft=" + v.getLeft() + " ; event.getRawX = " + event.getRawX() + " ; lastX = " + lastX + " dx = " + dx);

                v.layout(left, top, right, bottom);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    // Shows the progress overlay at 1 and saves msc as JSON to the extracted template folder
    // before composing.
    private void StartHC() {
        fl_pro.setVisibility(View.VISIBLE);
        roundProgressBar.setProgress(1);
        FileUtils.saveJsonToSdcard(Cut_SDK.getInstance().getZipextra_path(), new Gson().toJson(msc));
        // These checks only log; they do not stop composing.
        if (!isExternalStorageReadable()) {
            Log.e("sprite_drawer", "fail read");
        }
        if (!isExternalStorageWritable()) {
            Log.e("sprite_drawer", "fail write");
        }
        // Without write permission, composing starts from onRequestPermissionsResult, using
        // request code 6, once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        } else {
            start();
        }
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    // Runs on the worker thread: renders the scene from the project, JSON and output paths,
    // removes the draft row if a draft was composed, adds the first music track if there is one,
    // and opens the share screen.
    public void doWork() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        String proPath = Cut_SDK.getInstance().getProPath();
        String jsonPath = Cut_SDK.getInstance().getNewjsonPath();
        String outPath = Cut_SDK.getInstance().getOutPath();
        Log.v("sprite_drawer", proPath);
        Log.v("sprite_drawer", jsonPath);
        Log.v("sprite_drawer", outPath);
        final Scene scene = new Scene();
        scene.generateScene(proPath, jsonPath, outPath);
        boolean fromDrafts = Cut_SDK.getInstance().isFromDrafts();
        // A draft that has been composed is removed from the draft table.
        if (fromDrafts) {
            helper.DeleteById(Cut_SDK.id);
        }
        Log.e("sprite_drawer", "== 音视频合并 ==");
        String[] musics = msc.getMusics();
        if (musics.length > 0) {
            // An empty first music entry means no track, so the silent output is shown.
            if (TextUtils.isEmpty(msc.getMusics()[0])) {
                roundProgressBar.setProgress(100);
                UIHelper.startActivity(this, ShowAndShareVideoActivity.class);
            } else {
                String mp4name = "show_save" + String.valueOf(System.currentTimeMillis() + ".mp4");
                workfile = new File(Cut_SDK.SAVE_WORK_PATH);
                if (!workfile.exists()) {
                    workfile.mkdirs();
                }
                try {
                    Log.e("sprite_drawer", "== start m4a ==");
                    // Muxes the rendered video with the music from the extracted folder into a
                    // time-named file in SAVE_WORK_PATH, and sets that file as the SDK's output
                    // path.
                    scene.muxMp4AndM4a(outPath, Cut_SDK.getInstance().getZipextra_path() + msc.getMusics()[0], Cut_SDK.SAVE_WORK_PATH + mp4name, 0);
                    Log.e("sprite_drawer", "== end m4a ==");
                    Cut_SDK.getInstance().setOutPath(Cut_SDK.SAVE_WORK_PATH + mp4name);
                    roundProgressBar.setProgress(100);
                    UIHelper.startActivity(this, ShowAndShareVideoActivity.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The silent output is still the user's work: the share screen opens with it,
                    // and the user is told the music could not be added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(UP_FodderActivity.this, "音乐合成失败");
                        }
                    });
                    roundProgressBar.setProgress(100);
                    UIHelper.startActivity(this, ShowAndShareVideoActivity.class);
                }
            }
        } else {
            roundProgressBar.setProgress(100);
            UIHelper.startActivity(this, ShowAndShareVideoActivity.class);
        }
        // Work is done: mWorking is cleared and this screen closes.
        stop();
        finish();
        Log.e("compose", "==end  end  end ==");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal starts nothing; composing takes its progress overlay down and can be started
        // again.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 6) {
                fl_pro.setVisibility(View.GONE);
                b_save.setEnabled(true);
            }
        } else if (requestCode == 6) {
            start();
        } else if (requestCode == 10012) {
            openTakePhoto();
        }
    }

    /**
     * 计算ttf MD5
     *
     * @return
     */
    private String MD5Ttf(String filepath) {

        StringBuffer strBuffer = null;
        try {
            java.security.MessageDigest degest = java.security.MessageDigest.getInstance("MD5");
            FileInputStream inputStream = new FileInputStream(filepath);
            DigestInputStream dis = new DigestInputStream(inputStream, degest);
            byte[] buffer = new byte[8986];
            ByteArrayOutputStream fileOutput = new ByteArrayOutputStream();
            while (dis.read(buffer) != -1) {
                fileOutput.write(buffer);
            }
            String string = fileOutput.toString();
            byte[] sumary = degest.digest();
            strBuffer = new StringBuffer();
            for (int i = 0; i < sumary.length; i++) {
                String tmp = Integer.toHexString((0xFF & sumary[i]));
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                strBuffer.append(tmp);
            }
            Log.e("==ttf md5==", strBuffer.toString());


        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return strBuffer.toString();
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Download progress: at 100 the font list is refreshed, and if the file's MD5 matches the
        // value the SDK recorded, the font named by Str is applied to the tapped box.
        if (notification.key.equals(NotificationKey.SET_PRO)) {
            final int pro = (int) notification.arg1;
            if (pro == 100) {
                Cut_SDK.getInstance().setDownState(true);
                MD5 = Cut_SDK.getInstance().getMd5();
                rv_font.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fontviewHolder != null) {
                            baseRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                });

                if (MD5.equals(Md5Utils.MD5Ttf(Cut_SDK.SAVE_FONT_PATH + Str))) {
                    changeView(Str, tv_bj);
                }
            }
        } else if (notification.key.equals(NotificationKey.CHANGE_DATA)) {
            // Carries a font file name, kept in Str until SET_PRO reaches 100.
            System.out.println("TAG CHANGE_DATA");
            Str = notification.object.toString();
        } else if (notification.key.equals(NotificationKey.ACTION_DOWN)) {
            System.out.println("TAG ACTION_DOWN");
            // While the photo is touched or moved the mask drops to 0.4 alpha, and it returns to 1
            // on release.
            mImageView.setAlpha(1f);
        } else if (notification.key.equals(NotificationKey.ACTION_POINTER_DOWN)) {
            System.out.println("TAG ACTION_POINTER_DOWN");
            mImageView.setAlpha(0.4f);
        } else if (notification.key.equals(NotificationKey.ACTION_MOVE)) {
            System.out.println("TAG ACTION_MOVE");
            mImageView.setAlpha(0.4f);
        } else if (notification.key.equals(NotificationKey.ACTION_UP)) {
            System.out.println("TAG ACTION_UP");
            int arg1 = (int) notification.arg1;
            // An ACTION_UP with arg1 1 dims the window and opens the photo menu, unless the
            // activity is finishing.
            if (arg1 == 1) {
                System.out.println("TAG ACTION_UP MOVE");
                backgroundAlpha(0.5f);
                if (!isFinishing()) {
                    System.out.println("TAG ACTION_UP FINISH");
                    createMenu();
                }
            }
            mImageView.setAlpha(1f);
        } else if (notification.key.equals(NotificationKey.ACTION_POINTER_UP)) {
            System.out.println("TAG ACTION_POINTER_UP");
            mImageView.setAlpha(1f);
        } else if (notification.key.equals(NotificationKey.SET_PROStr)) {
            System.out.println("TAG SET_PROStr");
            // Applies a font by name at once if its file's MD5 matches the value the SDK recorded.
            String Strt = notification.object.toString();
            MD5 = Cut_SDK.getInstance().getMd5();
            if (MD5.equals(Md5Utils.MD5Ttf(Cut_SDK.SAVE_FONT_PATH + Strt))) {
                changeView(Strt, tv_bj);
            }
        } else if (notification.key.equals(NotificationKey.IMGSAVE_SUCCESS)) {
            // Crop done: with isDrafts clear, composing starts only if isend is set; with it set,
            // the flag is cleared and the draft is written.
            if (isDrafts == false) {
                if (isend) {
                    StartHC();
                }
            } else {
                isDrafts = false;
                if (Cut_SDK.getInstance().isFromDrafts()) {
                    Update();
                } else {
                    Inseart();
                }
            }
        } else if (notification.key.equals(NotificationKey.HC_PRO)) {
            int pro = (int) notification.arg1;
            Log.e("--pro--", pro + "");
            // With ratio 10, successive notifications set 10, 20, 30 and so on; i is a field and
            // is not reset here.
            process = 100 / ratio;
            process = process * i;
            roundProgressBar.setProgress(process);
            i++;
            Log.e("-- i --", i + " =process= " + process);

        }
        return true;
    }

    // Marks work as running and starts doWork on a new thread unless the previous one is still
    // alive.
    public void start() {
        mWorking = true;

        if ((null != thread) && (thread.isAlive())) {
            Log.i("", "start: thread is alive");
        } else {
            thread = new Thread(new MyThread());
            thread.start();
        }
    }

    public void stop() {
        if (mWorking) {
            mWorking = false;
        }
    }

    // Thread body that runs doWork.
    private class MyThread implements Runnable {
        public MyThread() {
        }

        @Override
        public void run() {
            doWork();
        }
    }

    // Restores window alpha, connects the indexing client and re-enables the next button, which
    // the last-layer press disabled.
    @Override
    public void onStart() {
        super.onStart();
        AlphaUtils.backgroundAlpha(this, 1.0f);
        client.connect();
        b_save.setEnabled(true);
        AppIndex.AppIndexApi.start(client, getIndexApiAction0());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        b_save.setEnabled(true);
    }

    // The next button stays disabled while the screen is stopped.
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction0());
        b_save.setEnabled(false);
        client.disconnect();
    }

    // Deletes the whole extracted template folder, which holds the background, the masks and the
    // JSON saved by StartHC, and unregisters from notifications.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("000", Cut_SDK.getInstance().getZipextra_path() + "");
        FileUtils.RecursionDeleteFile(new File(Cut_SDK.getInstance().getZipextra_path()));
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
