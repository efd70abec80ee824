/*
 * Shows the signed-in user's finished works or drafts, fetched from the server, either as a swipe
 * list (style 1) or a two-column grid (style 2), with pull-to-refresh and load-more. Every request
 * goes through sendReqMyworkList, whose tag picks the endpoint; a list reply is parsed in the
 * network callback and posted to handler, which calls settingRV to choose the view, and settingRV
 * calls initMoudleInfo to build the adapter and its item actions. Those actions play, share,
 * remake, continue, delete or download an item. A paid download first runs through a confirm
 * dialog and sendReqGoPay, and goDownload then fetches the object on a worker thread. Download
 * notifications registered in onCreate feed adapter state and zip extraction until onDestroy
 * removes the listener.
 */
package com.calvotro.csyd.activity.work;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.ShowVideoActivity;
import com.calvotro.csyd.activity.create.DraftsAEActivity;
import com.calvotro.csyd.activity.create.StartMakeActivity;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.WalletPayActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.db.DraftSQLiteOpenHelper;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.dialog.CommomsDialog;
import com.calvotro.csyd.frament.my.adapter.MyWorkAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.jump.JumpFodderCreate;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.calvotro.csyd.sample.GetObjectSamples;
import com.calvotro.csyd.share.ShareDialog;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.calvotro.csyd.slideviewtest.ListSlideView;
import com.calvotro.csyd.slideviewtest.SlideViewAdapter;
import com.calvotro.csyd.utils.FileUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.SpUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.utils.UpManageUtils;
import com.calvotro.csyd.view.Crop;
import com.calvotro.csyd.zipextract.ZipExtractorTask;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the back button, the two tabs and the style toggle, and as the
 * share-result listener, whose callbacks are passed through UIHandler to handleMessage(Message).
 * It also receives NotificationCenter events for download end and download success.
 */
public class MyWorksActivity extends TitleActivity implements View.OnClickListener,PlatformActionListener,Handler.Callback, NotificationListener {

    private ImageView img_back;
    private TextView tv_moban,tv_work,tv_no;
    private ImageView img_qh;
    private View v_moban,v_work;
    private RecyclerView rv_work;
    private RecyclerView rv_work_nine;
    private XRefreshView xRefreshView;
    private XRefreshView xrefreshview_nine;
    private LinearLayout ll_no;
    private ListSlideView list;

    /**
     * Tab text and underline colours, read from resources in onCreate and applied by changeColor
     * to mark the active tab.
     */
    private int color_sel = 0;
    private int color_no_sel = 0;
    private int color_v_no_sel = 0;
    private int mipmap_no_sel = 0;
    private int mipmap_sel = 0;
    /**
     * False while the list style is current; changeColor flips it after each style toggle, so
     * after a toggle it is true exactly when selSryle is 2.
     */
    private boolean isSel = false;
    private MyWorkAdapter adapter;
    private SlideViewAdapter slideAdapter;
    private LinearLayoutManager layoutManager;
    private DecimalFormat df = new DecimalFormat("######0");
    /**
     * True on the works tab and false on the drafts tab; it is passed to both adapters when they
     * are built.
     */
    private boolean isflag = true;
    private boolean isfirstLine = false;
    /**
     * Set after the first grid render so that the grid spacing decoration is added only once,
     * because addItemDecoration stacks on repeated calls.
     */
    private boolean isfirstNine = false;
    /**
     * The last parsed list reply; the network callback stores it and handler reads its data on the
     * main thread.
     */
    private ReceivedData.AppUserProductData productData = null;
    /**
     * The rows currently shown. Every position that an adapter callback passes in indexes this
     * list, and each list reply replaces it.
     */
    private List<UcenterUserProductionVo> dataList = null;
    private String videoName = "";
    private boolean isrefresh = false; //判断是否刷新
    private int selSryle = 1; //列表样式：1列表 2宫格
    /**
     * "1" selects works and "0" selects drafts; only "0" is sent to the server, so a works request
     * carries no status parameter.
     */
    private String makeStatus = "1";
    /**
     * Set by the swipe-delete callback and read by the delete request and its reply, which removes
     * the row at pos.
     */
    private String production_id = "";
    private int pos = 0;
    /**
     * isDown and isTop record whether the running request came from a pull-down or a load-more, so
     * the reply stops the matching indicator.
     */
    private boolean isDown = false;//控制下拉
    private boolean isTop = false;//控制上拉
    private boolean isFirst=false;//是否请求了网络
    private int sumPage=0;//总页数
    private int page=1;
    private ShareShow share = null;
    /**
     * Positions, as strings, whose download has started; the list is persisted under "selstate"
     * and read back when the swipe adapter is built.
     */
    private List<String> mSelect = new ArrayList<>();
    /**
     * Price of the item being downloaded, compared against account to choose the dialog state; a
     * coupon result can lower it.
     */
    private double price = 0;
    private double account = 0.0;
    private String messages = "";
    private int state = 0;//0表示直接下载  1 表示付款下载 2表示余额不足
    /**
     * Object key that goDownload fetches; onDownloadItem, onDownload and onDownloadQsy each set it
     * to a different URL of the selected item.
     */
    private String downPath = "";
    private UserData userData;
    private Context mContext;
    private String templateid = "";
    private int index = 0;//0表示下载完整视频  1 表示去水印
    /**
     * Buffers that SpUtils.loadArray fills with the persisted "selstate" and "downloadstate"
     * arrays for the swipe adapter.
     */
    private List<String> strList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private final String TAG = "MyWorksActivity";
    /**
     * Coupon chosen in the coupon screen; the payment request sends it as couponId.
     */
    private String couponid = "";
        ImageView iv_lead;
    /**
     * Runs on the main thread. Code 123456 arrives after a successful list reply and redraws the
     * current style. Code 1234566 arrives after a successful payment: it charges the stored
     * balance and starts the download at position arg1.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.w("cje","handleMessage = " + msg.obj);
            if(msg.what == 123456){

                // Replacing dataList means every later callback position refers to the new reply,
                // not to the rows that were shown before.
                dataList = productData.data;

                settingRV(selSryle,dataList);
            }
            else if(msg.what == 1234566){
                // The balance is recomputed from the stored account string, not from the account
                // field. For example, a stored "50.0" with a price of 30.0 is saved back as
                // "20.0".
                double accounts = Double.parseDouble(UserData.getInstance().getAcount());
                double balance = accounts - price;
                UserData.getInstance().setAcount("" + balance);
                UserData.getInstance().saveUserInfo();
                goDownload(msg.arg1);
            }
        }
    };
    private CommomsDialog commomsDialog;
    private ShareDialog dialogs;
    private DraftSQLiteOpenHelper helper;

    /**
     * Registers for the two download notifications, sets up storage and the views, then loads
     * either the works list or the drafts tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_main);
        NotificationCenter.defaultCenter.addListener(NotificationKey.DOWNLOADEND,this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.DOWN_SUCCESS,this);
        MyApplication.addWorksActvity(this);
        mContext = this;
        // OOS is initialised here because goDownload later reads OOSUploadOrDownload.oss on its
        // worker thread.
        OOSUploadOrDownload.initOOS();
        helper = new DraftSQLiteOpenHelper(this);
        color_sel = getResources().getColor(R.color.tv_pay);
        color_no_sel = getResources().getColor(R.color.white);
        color_v_no_sel = getResources().getColor(R.color.black);
        // view is the anchor for every popup and for the share dialog, so it must be found before
        // any of them can open.
        view = findViewById(R.id.ll_show);
        init();
        initData();
        initlinstener();
        // Wires the list's refresh view at start-up; settingRV wires it again, along with the
        // grid's, each time it renders.
        initRefreshView(xRefreshView);
        // If Cut_SDK asks to open drafts, the drafts tab is clicked, which sets makeStatus to "0"
        // and sends the request itself; otherwise the works list is requested directly.
        if (Cut_SDK.getInstance().isToDraft()) {
            tv_work.performClick();
        } else {
            sendReqMyworkList(35);
        }
    }

    private void init(){
        img_back = (ImageView)findViewById(R.id.img_back);
        tv_moban = (TextView)findViewById(R.id.tv_moban);
        tv_work = (TextView)findViewById(R.id.tv_work);
        tv_no = (TextView)findViewById(R.id.tv_no);
        v_moban = findViewById(R.id.v_moban);
        v_work = findViewById(R.id.v_work);
        img_qh = (ImageView)findViewById(R.id.img_qh);
        rv_work = (RecyclerView)findViewById(R.id.rv_work);
        rv_work.setHasFixedSize(true);
        xRefreshView= (XRefreshView) this.findViewById(R.id.xrefreshview);
        rv_work_nine = (RecyclerView)findViewById(R.id.rv_work_nine);
        rv_work_nine.setHasFixedSize(true);
        xrefreshview_nine= (XRefreshView) this.findViewById(R.id.xrefreshview_nine);
        img_qh.setOnClickListener(this);
        list = (ListSlideView) this.findViewById(R.id.silideList);
        ll_no = (LinearLayout)findViewById(R.id.ll_no);
    }

    //分享初始化
    private void init(String text,String title,String imgurl,String videourl){
        share = new ShareShow(this);
        share.setPlatformActionListener(this);
            ShareModel model = new ShareModel();
            model.setText(text);
            model.setTitle(title);
            model.setImageUrl(imgurl);
            model.setVideourl(videourl);
            model.initShare();
            share.initShareParams(model);
    }

    /**
     * Each call replaces the view's listener. Pull-down resets the page to 1 and reloads.
     * Load-more asks for the next page only while page is below sumPage.
     */
    private void initRefreshView(XRefreshView xRefreshView){
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isrefresh = true;//赋值true，标志开始刷新动画
                isDown = true;
                isTop = false;
                page = 1;
                sendReqMyworkList(35);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isrefresh = true;
                // For example, with sumPage 3 and page 2, page becomes 3 and a request is sent; at
                // page 3 the toast says there is no more and the load-more indicator stops.
                if (page < sumPage) {
                    page++;
                    isTop = true;
                    isDown = false;
                    sendReqMyworkList(35);

                } else {
                    ToastUtils.showToast(MyWorksActivity.this, "没有更多了");
                    xRefreshView.stopLoadMore(true);
                }
            }
        });
    }

    private void initlinstener(){
        img_back.setOnClickListener(this);
        tv_moban.setOnClickListener(this);
        tv_work.setOnClickListener(this);
    }

    /**
     * Style 1 builds the swipe adapter inside list.post, so it runs from the message queue after
     * the current pass. Any other style builds the grid adapter right away.
     */
    private void initMoudleInfo(int sel, final List<UcenterUserProductionVo> dataList) {
        if(sel == 1) {
            list.post(new Runnable() {
                @Override
                public void run() {
                // The adapter receives the persisted started-download and finished-download
                // arrays, so rows keep their download state across restarts.
                slideAdapter = new SlideViewAdapter(MyWorksActivity.this, dataList,SpUtils.loadArray(MyWorksActivity.this,strList,"selstate"),
                        SpUtils.loadArray(MyWorksActivity.this,stringList,"downloadstate"),isflag);
                list.setAdapter(slideAdapter);
                slideAdapter.setRemoveListener(new SlideViewAdapter.OnRemoveListener() {
                    @Override
                    public void onRemoveItem(int position) {

                        // These fields are stored before the dialog opens because the delete reply
                        // needs pos, and the request needs production_id, after the user confirms.
                        pos = position;
                        production_id = "" + dataList.get(position).getProductionId();
                        // Rows with status 1 or 2 cannot be deleted. For any other row the confirm
                        // dialog gets 10086 as its position, which showsDialog treats as delete
                        // rather than download.
                        if(dataList.get(position).getMakeStatus() == 1 || dataList.get(position).getMakeStatus() == 2){
                            ToastUtils.showToast(MyWorksActivity.this,"正在制作中，暂时不能删除！");
                        }
                        else{
                            showsDialog("你确定删除吗？",10086);
                        }
                    }

                    @Override
                    public void onPlayItem(int position) {
                        // Playback is offered for every status except 1; the watermarked URL is
                        // kept in videoName.
                        if (dataList.get(position).getMakeStatus() != 1) {
                            UcenterUserProductionVo uv = dataList.get(position);
                            Cut_SDK.fromW = "work";
                            videoName = dataList.get(position).getWatermarkVideoUrl();
                            SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
                            JumpPlayVideo.startActivityEase(MyWorksActivity.this, uv);
                        }
                    }

                    @Override
                    public void onShareItem(int position) {
                        // Only rows with status 3 can be shared. The share dialog's two image
                        // buttons each set a flag and a target size in Cut_SDK before opening the
                        // photo picker.
                        if(dataList.get(position).getMakeStatus() != 3){
                            ToastUtils.showToast(MyWorksActivity.this,"暂时不能分享");
                        }else{
                            UcenterUserProductionVo uv = dataList.get(position);
                            dialogs = new ShareDialog(MyWorksActivity.this,uv,view,new ShareDialog.OnImageClickLisiner() {
                                @Override
                                public void onAddHead() {
                                    // The flag set here tells onActivityResult, after cropping, to
                                    // put the bitmap in the head slot; onAddImg sets the other
                                    // flag with 1280x720 instead of 720x720.
                                    Cut_SDK.getInstance().setIsaddhead(true);
                                    Pictures pic = new Pictures();
                                    pic.setWidth(720);
                                    pic.setHeight(720);
                                    Cut_SDK.getInstance().setPic(pic);
                                    SelectPhoto();
                                }

                                @Override
                                public void onAddImg() {
                                    Cut_SDK.getInstance().setIsaddewm(true);
                                    Pictures pic = new Pictures();
                                    pic.setWidth(1280);
                                    pic.setHeight(720);
                                    Cut_SDK.getInstance().setPic(pic);
                                    SelectPhoto();
                                }
                            });
                            dialogs.Show();
                        }
                    }

                    @Override
                    public void onCreateItem(int position) {
                        // Remaking needs status 3. Rows with getMobile() == 1 rebuild a template
                        // object and open the fodder flow with the zip name; other rows open
                        // StartMakeActivity. Both paths first pass the row to UpManageUtils.
                        if(dataList.get(position).getMakeStatus() != 3){
                            ToastUtils.showToast(MyWorksActivity.this,"暂时不能制作");
                        }
                        else if(dataList.get(position).getMobile() == 1){

                                UpManageUtils.UploadManages(dataList.get(position));
                                UcenterUserProductionVo uv = dataList.get(position);
                                CmsVideoTemplateVO cvtv = new CmsVideoTemplateVO();
                                cvtv.setTemplateId(uv.getVideoTemplateId());
                                cvtv.setVideoTitle(uv.getVideoTitle());
                                cvtv.setVideoCoverUrl(uv.getVideoCoverUrl());
                                Cut_SDK.getInstance().setVts(cvtv);
                                JumpFodderCreate.jump(MyWorksActivity.this,dataList.get(position).getZipName());

                        }
                        else{
                            UpManageUtils.UploadManages(dataList.get(position));
                                UIHelper.startActivity(MyWorksActivity.this,StartMakeActivity.class);
                        }
                    }

                    @Override
                    public void onDownloadItem(final int position,String type) {
                            // The "去看看" label opens the system video picker (request 200). Any
                            // other label starts the paid or free download decision, but only when
                            // the row has a down price.
                            if(type.equals("去看看")){
                                Intent it = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                it.setDataAndType(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*");
                                try {
                                    startActivityForResult(it,200);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(MyWorksActivity.this, getResources().getString(R.string.view_no_filemanager),Toast.LENGTH_SHORT).show();
                                }catch (Exception e) {
                                    Toast.makeText(MyWorksActivity.this, getResources().getString(R.string.view_filemanager_error),Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                            // Decision table: price 0 gives state 0; getMobile() == 1 gives state
                            // 0 whatever the price; otherwise an account at or above the price
                            // gives state 1 and a shortfall gives state 2. Example: price 30,
                            // account 50, mobile 0 gives state 1 and showDialog.
                            if (!TextUtils.isEmpty(dataList.get(position).getDownPrice())) {
                                Cut_SDK.getInstance().setTemplateid(dataList.get(position).getVideoTemplateId());
                                price = dataList.get(position).getVideoPrice();

                                // account changes only when the stored balance string is
                                // non-empty; otherwise it keeps its last value, which starts at
                                // 0.0.
                                if (UserData.getInstance().getAcount() != null && !UserData.getInstance().getAcount().equals("")) {
                                    account = Double.parseDouble(UserData.getInstance().getAcount());
                                }
                                downPath = dataList.get(position).getVideoUrl();
                                templateid = dataList.get(position).getVideoTemplateId();
                                //要先判断金额
                                if (price == 0) {
                                    messages = getResources().getString(R.string.ts_down);
                                    state = 0;
                                    // Mobile rows get the simple CommomDialog through showsDialog;
                                    // the others get CommomsDialog through showDialog, which adds
                                    // full-or-watermark-free choices and coupons.
                                    if (dataList.get(position).getMobile() == 1) {
                                        showsDialog(messages, position);
                                    } else {
                                        showDialog(messages, position);
                                    }
                                } else {
                                    if (dataList.get(position).getMobile() == 1) {
                                        messages = getResources().getString(R.string.ts_down);
                                        state = 0;
                                        showsDialog(messages, position);
                                    } else if (account >= price) {
                                        messages = getResources().getString(R.string.ts_create_down);
                                        // The price is formatted as a double string, so 30.0 fills
                                        // the template's placeholder as "30.0".
                                        messages = String.format(messages, price + "");
                                        state = 1;
                                        if (dataList.get(position).getMobile() == 1) {
                                            goDownload(position);
                                        } else {
                                            showDialog(messages, position);
                                        }
                                    } else {

                                        state = 2;
                                        messages = getResources().getString(R.string.ts_nomoney);
                                        if (dataList.get(position).getMobile() == 1) {
                                            showsDialog(messages, position);
                                        } else {
                                            showDialog(messages, position);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onContinueItem(int position) {
                        // Continuing a draft sets the production id and marks the draft origin in
                        // Cut_SDK; from_port is false when isUpDown is "1" and true otherwise.
                        // DraftsAEActivity is opened only after these are set.
                        Cut_SDK.getInstance().setProductionId(""+dataList.get(position).getProductionId());
                        UpManageUtils.UploadManages(dataList.get(position));
                        if(dataList.get(position).getIsUpDown().equals("1")){
                            Cut_SDK.getInstance().setFrom_port(false);
                        }else {
                            Cut_SDK.getInstance().setFrom_port(true);
                        }
                        Cut_SDK.getInstance().setFromDrafts(true);
                        UIHelper.startActivity(MyWorksActivity.this,DraftsAEActivity.class);
                    }
                });
                }
            });

        }
        else{
             // The grid adapter's pay click only records the URL; create and share act at once.
             adapter = new MyWorkAdapter(MyWorksActivity.this,dataList,true,isflag);
            rv_work_nine.setAdapter(adapter);
            adapter.setItemClickListener(new MyWorkAdapter.MyItemCallBack() {
                @Override
                public void OnItemPayClick(int position) {
                    if (dataList.get(position).getMakeStatus() != 1) {
                        videoName = dataList.get(position).getVideoUrl();
                        SeverUrl.urlType = SeverUrl.UrlType.aboutVideo;
                    }
                }

                @Override
                public void OnItemCreateClick(int position) {
                    UcenterUserProductionVo uv = dataList.get(position);
                    UpManageUtils.UploadManages(uv);
                    UIHelper.startActivity(MyWorksActivity.this,StartMakeActivity.class);
                }

                @Override
                public void OnItemShareClick(int position) {
                    UcenterUserProductionVo uv = dataList.get(position);
                    // Title, text, cover and video URL all come from the row; createMenu then
                    // shows the platform picker.
                    init(uv.getVideoTitle(), uv.getVideoTitle(), uv.getVideoCoverUrl(), uv.getVideoUrl());
                    createMenu();
                }
            });
        }
    }
    /**
     * Asks the picker for one photo under request 100. The picker answers with result code 203, so
     * its result is handled in onActivityResult's non-OK branch.
     */
    public void SelectPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        startActivityForResult(intent, 100);
    }
    /**
     * Shows one refresh container, hides the other, rewires the refresh view, and fills it from
     * data or shows the empty panel. Style 1 may also show the one-time guide popup.
     */
    private void settingRV(int sel,List<UcenterUserProductionVo> data) {
        if(sel == 1){
            xRefreshView.setVisibility(View.VISIBLE);
            xrefreshview_nine.setVisibility(View.GONE);
            initRefreshView(xRefreshView);
            if (data != null && data.size() > 0 && !data.equals("[]")) {
                xRefreshView.setVisibility(View.VISIBLE);
                xrefreshview_nine.setVisibility(View.GONE);
                ll_no.setVisibility(View.GONE);
                initMoudleInfo(sel,data); //为了让刷新适配器
                // The guide popup appears only while the stored first-visit flag is false, and
                // that flag is saved at once so the guide shows a single time.
                if(!UserData.getInstance().isfirstToMywork()){
                    backgroundAlpha(0.8f);
                    showMenu();
                    UserData.getInstance().setIsfirstToMywork(true);
                    UserData.getInstance().saveUserInfo();
                }
            } else {
                xRefreshView.setVisibility(View.GONE);
                ll_no.setVisibility(View.VISIBLE);
                // The empty text follows makeStatus: "1" shows the no-works text, and anything
                // else shows the no-drafts text.
                if(makeStatus.equals("1")){
                    tv_no.setText("暂无作品");
                }
                else{
                    tv_no.setText("暂无草稿");
                }

            }
            isfirstLine= true;
        }
        else if(sel == 2){
            xRefreshView.setVisibility(View.GONE);
            xrefreshview_nine.setVisibility(View.VISIBLE);
            initRefreshView(xrefreshview_nine);

            // A new two-column manager is set on every grid render; the spacing decoration is
            // added only on the first.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN, GridLayoutManager.VERTICAL, false);
            rv_work_nine.setLayoutManager(layoutManager);
            if(!isfirstNine){
                rv_work_nine.addItemDecoration(new GridSpaceItemDecoration(COLUMN, getResources().getDimensionPixelSize(R.dimen.dimen_15), true));
                rv_work_nine.setHasFixedSize(true);
            }
            if (data != null && data.size() > 0 && !data.equals("[]")) {
                xrefreshview_nine.setVisibility(View.VISIBLE);
                ll_no.setVisibility(View.GONE);
                initMoudleInfo(sel,data);
            }
            else{
                xrefreshview_nine.setVisibility(View.GONE);
                ll_no.setVisibility(View.VISIBLE);
            }

            isfirstNine = true;
        }

    }
    private static final int COLUMN = 2;

    /**
     * The drafts tab calls changeColor(0), the works tab changeColor(1), and the style toggle
     * changeColor(2).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_work:
                changeColor(0);
                break;
            case R.id.tv_moban:
                changeColor(1);
                break;
            case R.id.img_qh:
                changeColor(2);
                break;
            default:
                break;
        }
    }

    /**
     * Tag 1 switches to works, tag 0 to drafts, and any other tag flips the display style; every
     * branch ends by requesting the list again.
     */
    private void changeColor(int tag){
        if(tag == 1){
            tv_moban.setTextColor(color_sel);
            v_moban.setBackgroundColor(color_sel);
            tv_work.setTextColor(color_no_sel);
            v_work.setBackgroundColor(color_v_no_sel);

            isflag = true;
            isFirst = false;
            // The works tab first redraws the current dataList in the current style, then switches
            // makeStatus and reloads, so old rows stay visible until the reply arrives.
            if(!isSel){
                settingRV(1,dataList);

            }
            else{
                settingRV(2,dataList);
            }
            makeStatus = "1";
            sendReqMyworkList(35);
        }

        else if(tag == 0){
            tv_work.setTextColor(color_sel);
            v_work.setBackgroundColor(color_sel);
            tv_moban.setTextColor(color_no_sel);
            v_moban.setBackgroundColor(color_v_no_sel);

            isflag = false;
            isFirst = false;
            makeStatus = "0";
            sendReqMyworkList(35);
        }

        else{
            // Refresh flags and paging are reset so that the reply uses the loading dialog rather
            // than stopping an indicator.
            isrefresh = false;
            isDown = false;
            isTop = false;
            isFirst = false;
            page = 1;
            // Example: with isSel false, the icon changes, selSryle becomes 2 and the request goes
            // out, then isSel becomes true; the reply's handler renders with selSryle 2.
            if(!isSel){
                img_qh.setImageResource(R.mipmap.list_view);
                selSryle = 2;
            }
            else{
                img_qh.setImageResource(R.mipmap.view);
                selSryle = 1;

            }
            sendReqMyworkList(35);
            isSel = !isSel;
        }
    }

    /**
     * Tag 35 lists works or drafts, 6 posts a video URL, 36 deletes production_id, and 48 posts
     * the template id of a finished download. Any other tag leaves params null. Only the replies
     * to 35 and 36 are acted on; the rest are logged.
     */
    private void sendReqMyworkList(final int tag){
        RequestParams params = null;
        if(tag == 35){
            // The loading dialog is skipped during a pull gesture, and the reply checks the same
            // flag to decide whether to dismiss the dialog or stop the gesture's indicator.
            if(!isrefresh) {
                LoadingUtils.show(MyWorksActivity.this);
            }
            params = XutilsHeader.initParams(SeverUrl.APP_MYWORKE_URL);
            if(makeStatus.equals("0")){
                params.addBodyParameter("makeStatus",makeStatus);
            }
        }
        else if(tag == 6){
            params = new RequestParams(SeverUrl.APP_VIDEOURL_URL);
            params.addBodyParameter("videoUrl",videoName);
        }
        else if(tag == 36){
            params = XutilsHeader.initParams(SeverUrl.APP_DELPRODUCTION_URL);
            params.addBodyParameter("productionId",production_id);
        }
        else if(tag == 48){
            params = new RequestParams(SeverUrl.APP_DOWNNUM_URL);
            params.addBodyParameter("videoTemplateId",templateid);
        }

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==",result);
                Gson gson = new Gson();
                if (tag == 35) {
                    if (!isrefresh) {
                        LoadingUtils.cannel();
                    } else{
                        isrefresh = false;//重置刷新标志
                        // The indicator to stop is chosen by which refresh container is visible,
                        // then by whether the request came from a pull-down or a load-more.
                        if(xRefreshView.getVisibility() == View.VISIBLE){
                            if (isDown) {
                                xRefreshView.stopRefresh();
                            } else if (isTop) {
                                xRefreshView.stopLoadMore(true);
                            }
                        }
                        else if(xrefreshview_nine.getVisibility() == View.VISIBLE){
                            if (isTop) {
                                xrefreshview_nine.stopLoadMore(true);
                            } else if (isDown) {
                                xrefreshview_nine.stopRefresh();
                            }
                        }

                    }
                    productData = gson.fromJson(result, ReceivedData.AppUserProductData.class);
                    // Only code 1 posts to handler; any other code leaves the current views and
                    // dataList unchanged.
                    if (productData.code == 1) {
                        Message msg = new Message();
                        msg.what = 123456;
                        handler.sendMessage(msg);

                    }
                }
                else if(tag == 36){
                    ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
                    if (appReqData.code == 1) {
                        // After a confirmed delete, the open swipe row is closed, the row at pos
                        // is removed, and the empty panel is shown if nothing is left.
                        list.scrollBack();
                        dataList.remove(pos);
                        slideAdapter.notifyDataSetChanged();
                        if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
                            xRefreshView.setVisibility(View.VISIBLE);
                            ll_no.setVisibility(View.GONE);
                        }
                        else{
                            xRefreshView.setVisibility(View.GONE);
                            ll_no.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // The loading dialog is dismissed with the error for every tag, including requests
                // that never showed it.
                LoadingUtils.cannel(MyWorksActivity.this,ex);
                if (tag == 35 && isrefresh) {
                    // A failed refresh or load-more stops its indicator too, as a reply does.
                    isrefresh = false;
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore(true);
                    xrefreshview_nine.stopRefresh();
                    xrefreshview_nine.stopLoadMore(true);
                }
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
    private View view;
    private PopupWindow pop;

    /**
     * Builds the share popup only while pop is null. Each platform row passes its own index to
     * share.share, then dismisses the popup and clears pop so the next call inflates again. pop is
     * the same field that showMenu uses.
     */
    private void createMenu(){
        if(pop == null){
            View popMenu = LayoutInflater.from(this).inflate(
                    R.layout.sharegofriend_pop, null);
            pop = new PopupWindow(popMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            popMenu.findViewById(R.id.ll_wechat).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            share.share(1);
                            pop.dismiss();
                            pop = null;
                        }
                    });
            popMenu.findViewById(R.id.ll_circle_of_friends).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            share.share(0);
                            pop.dismiss();
                            pop = null;
                        }
                    });
            popMenu.findViewById(R.id.ll_micro_blog).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            share.share(3);
                            pop.dismiss();
                            pop = null;
                        }
                    });

            popMenu.findViewById(R.id.ll_qq).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            share.share(2);
                            pop.dismiss();
                            pop = null;
                        }
                    });
            popMenu.findViewById(R.id.ll_space).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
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
        // The popup fills the window and is anchored to the bottom of view.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }



    @Override
    public boolean handleMessage(Message message) {
        if(message.what == 1){
            Toast.makeText(MyWorksActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, MyWorksActivity.this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, MyWorksActivity.this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, MyWorksActivity.this);
    }



    /**
     * Tag 29 charges the template price with the device IP and the chosen coupon; tag 45 sends
     * only ucId, and its reply is ignored. Any other tag leaves params null.
     */
    private void sendReqGoPay(final int tag,final int position){
        RequestParams params = null;
        Gson gson = new Gson();
        if(tag == 45){
            params = new RequestParams(SeverUrl.APP_PAYBYCONSUME_URL);
            params.addBodyParameter("ucId", MyApplication.ucid);
        }
        else if(tag == 29) {
            params = XutilsHeader.initParams(SeverUrl.APP_CONSUME_URL);
            params.addBodyParameter("videoTemplateId",Cut_SDK.getInstance().getTemplateid());
            params.addBodyParameter("consumeAmount",""+price);
            params.addBodyParameter("ip",GetIp());
            params.addBodyParameter("couponId",couponid);
        }

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==result==", result);
                // Only a code-1 reply to tag 29 continues: the position goes to handler as arg1,
                // and handler charges the stored balance and then calls goDownload. Failures are
                // only logged.
                if (tag == 29) {
                    ReceivedData.appReqData appReqData = new Gson().fromJson(result, ReceivedData.appReqData.class);
                    if (appReqData != null && appReqData.code == 1) {
                        Message msg = new Message();
                        msg.what = 1234566;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                        ToastUtils.showToast(MyWorksActivity.this,"支付成功");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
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

    public String GetIp(){
        try{
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&&InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }catch (Exception ex){
            Random ran = new Random();
            int end=ran.nextInt(255);
            int begin = ran.nextInt(255);
            String ipStr = "" + end + "." + begin + "." + "0" + "." + "16";
            return ipStr;
        }

        Random ran = new Random();
        int end=ran.nextInt(255);
        int begin = ran.nextInt(255);
        String ipStr = "" + end + "." + begin + "." + "0" + "." + "16";
        return ipStr;

    }

    /**
     * On confirm, position 10086 sends the delete request; any other position acts on the current
     * state field: 0 downloads, 1 pays through tag 29, and 2 opens the wallet top-up screen. The
     * dialog closes only on confirm.
     */
    private void showsDialog(String messages,final int position){
            new CommomDialog(MyWorksActivity.this, R.style.show_dialog, messages, new CommomDialog.OnCloseListener() {
                @Override
                public void onSubmit(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        if(position == 10086){
                            sendReqMyworkList(36);
                        }
                        else {
                            if (state == 0) {
                                goDownload(position);
                            } else if (state == 1) {
                                sendReqGoPay(29, position);
                            } else {
                                UIHelper.startActivity(MyWorksActivity.this, WalletPayActivity.class);
                            }
                        }
                        dialog.dismiss();
                    }
                }

                @Override
                public void onClick(Dialog dialog, int coupon_num) {

                }

            }).setTitle("提示").setShowCoupon(true).show();

    }

    /**
     * The dialog is kept in commomsDialog so the choice buttons here and the coupon result in
     * onActivityResult can rewrite its text.
     */
    private void showDialog(String messages, final int position){
        commomsDialog = new CommomsDialog(MyWorksActivity.this, R.style.show_dialog, messages, new CommomsDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                        if (state == 0) {
                            goDownload(position);
                        } else if (state == 1) {
                            sendReqGoPay(29, position);
                        } else {
                            UIHelper.startActivity(MyWorksActivity.this, WalletPayActivity.class);
                        }

                    dialog.dismiss();
                }
            }

            @Override
            public void onDownload() {
                // The full-video choice takes its price from videoPrice and its key from the
                // watermark URL, then recomputes state: price 0 gives 0, an affordable price gives
                // 1, and anything else gives 2.
                index = 0;
                int prices = dataList.get(position).getVideoPrice();
                price = (double)prices;
                downPath = dataList.get(position).getWatermarkVideoUrl();
                if(price == 0){
                    MyWorksActivity.this.messages = getResources().getString(R.string.ts_down);
                    state = 0;
                }
                else if(account >= price) {

                    initMessage(""+(int)price);
                    state = 1;
                }
                else{
                    //余额不足
                    state = 2;
                    MyWorksActivity.this.messages = getResources().getString(R.string.ts_nomoney);
                }
                commomsDialog.setContent(MyWorksActivity.this.messages);
            }

            @Override
            public void onDownloadQsy() {
                // The watermark-free choice parses downPrice and uses the plain video URL. It has
                // no zero-price branch, so a price of 0 with any non-negative account gives state
                // 1. Example: downPrice "20" with account 15 gives state 2.
                index = 1;
                String price2 = dataList.get(position).getDownPrice();
                price = Double.valueOf(price2);
                downPath = dataList.get(position).getVideoUrl();
                if(account >= price) {
                    initMessage(""+(int)price);
                    state = 1;
                }
                else{
                    state = 2;
                    MyWorksActivity.this.messages = getResources().getString(R.string.ts_nomoney);
                }
                commomsDialog.setContent(MyWorksActivity.this.messages);
            }

            @Override
            public void onUseCoupon(Dialog dialog) {
                // Coupons are offered only at a price of 99 or more; the coupon screen replies
                // under request 205.
                if(price >= 99){
                    MyApplication.isDromActivity = true;
                    Intent mIntent = new Intent(MyWorksActivity.this,CouponActivity.class);
                    startActivityForResult(mIntent,205);
                }
            }
        });
        commomsDialog.setTitle("提示").show();
        // The coupon label is set from the price at the moment the dialog opens.
        if(price >= 99){
            commomsDialog.setUseCoupon("可使用优惠券");
        }
        else{
            commomsDialog.setUseCoupon("无可使用优惠券");
        }
    }

    /**
     * Chooses the watermark-free or the full-download template from index and fills it with price;
     * for example, index 0 with "30" formats ts_create_down with "30". Callers then push messages
     * into the dialog.
     */
    private void initMessage(String price){
        if(index == 1){
            messages = getResources().getString(R.string.ts_create_qsy);
        }
        else{
            messages = getResources().getString(R.string.ts_create_down);
        }
        messages = String.format(messages,price);
    }

    private void initMoney(double money,double moneyone){
    }
    /**
     * Records the position once in mSelect, in the adapter and in Cut_SDK, and persists it under
     * "selstate"; a position already present is not added twice. It then starts the fetch on a new
     * thread.
     */
    private void goDownload(final int position){
        if(!mSelect.contains(String.valueOf(position))){
            mSelect.add(String.valueOf(""+position));
            slideAdapter.addStr(String.valueOf(position));
            Cut_SDK.getInstance().setmSelect(mSelect);
            SpUtils.saveArray(MyWorksActivity.this,mSelect,"selstate");
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // downPath is read when the thread runs, so it must already hold the chosen object
                // key. The position is stored in Cut_SDK before the asynchronous get of downPath
                // from the "csyd-video-sc" bucket begins.
                Cut_SDK.getInstance().setUploadposition(position);
                GetObjectSamples getObjectSamples = new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-video-sc", downPath);
                getObjectSamples.asyncGetObjectSample();
            }
        }).start();

    }

    /**
     * Sets the window alpha and adds FLAG_DIM_BEHIND; passing 1.0 restores full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    /**
     * Builds the guide popup while pop is null. Tapping the image or any other dismissal restores
     * the window alpha and clears pop. The dismiss listener is attached again after each show.
     */
    private void showMenu() {
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(
                    R.layout.lead_popwindow, null);
            pop = new PopupWindow(popMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            iv_lead = (ImageView) popMenu.findViewById(R.id.iv_lead);
            iv_lead.setImageResource(R.mipmap.product_delete);
            popMenu.findViewById(R.id.iv_lead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    backgroundAlpha(1.0f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
                pop = null;
            }
        });
    }
    private static final String[] VIDEO_TYPE = new String[]{"MP4", "3GPP","AVI","WMV"};

    /**
     * Path of the last picked video; it is copied into ShowVideoActivity before that screen opens.
     */
    public static String PLAY_URL = "";
    private File mTempDir;
    /**
     * Makes sure the Cut/Temp folder exists under the storage path, because beginCrop writes its
     * output there.
     */
    private void initData() {
        mTempDir = new File(ProUtils.getSDCartPath(), "/Cut/Temp/");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

    }
    /**
     * The output name is "Temp_bj", the current milliseconds and ".png". The crop screen answers
     * with result code 123.
     */
    private void beginCrop(Uri source) {
        String name = "Temp_bj"+String.valueOf(System.currentTimeMillis() + ".png");
        File file = new File(mTempDir, name);
        Uri outputUri = Uri.fromFile(file);
        new Crop(source).output(outputUri).setCropType(false).start(this);
    }

    /**
     * Loads the bitmap through MediaStore; any failure is logged and gives null.
     */
    private Bitmap getBitmapFromUri(Uri uri)
    {
        try
        {
            // 读取uri所在的图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            return bitmap;
        }
        catch (Exception e)
        {
            Log.e("[android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }

    private String savePath = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){

            if(requestCode == 200){
                Boolean isVideo = false;
                Uri selectedVideo = data.getData();
                Cursor cursor = null;
                try
                {
                        if(selectedVideo != null && selectedVideo.toString().substring(0, 10).equals("content://"))
                        {
                            cursor = MyWorksActivity.this.getContentResolver().
                                    query(selectedVideo, null, null, null, null);

                            Log.e("MyWorksActivity", "selectedUri = " + selectedVideo + "\n cursor = " + cursor + "\n started string = " + selectedVideo.toString().substring(0, 7));

                            if (cursor != null && cursor.moveToFirst()) {
                                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));

                                PLAY_URL = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }else
                        {
                            if(selectedVideo != null && selectedVideo.toString().substring(0, 7).equals("file://") )
                            {
                                String pickPath = selectedVideo.toString();

                                Log.e("MyWorksActivity", "pickPath: " + pickPath);
                                int lastSegmentInt = pickPath.lastIndexOf(".");
                                if(lastSegmentInt < 0){
                                    Toast.makeText(mContext, "不是video", Toast.LENGTH_SHORT).show();
                                    return;
                                }else{
                                    for(int i = 0; i < VIDEO_TYPE.length; i ++){
                                        String lastSegment = pickPath.substring(lastSegmentInt + 1).toUpperCase();
                                        if(lastSegment.equals(VIDEO_TYPE[i])) {
                                            isVideo = true;
                                            break;
                                        }
                                    }

                                    Log.e("MyWorksActivity", "debug....isVideo: " + isVideo);
                                    if(isVideo == false) {
                                        Toast.makeText(mContext, "不是video", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    else
                                    {
                                        PLAY_URL = selectedVideo.toString().substring(7, selectedVideo.toString().length());
                                    }

                                }

                            }
                        }
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                    return;
                }finally
                {
                    if (cursor != null && !cursor.isClosed())
                        cursor.close();
                }
                // If a content query found no row, PLAY_URL keeps its previous value and the
                // player opens with that.
                savePath = PLAY_URL;
                ShowVideoActivity.PLAY_URL = PLAY_URL;
                ShowVideoActivity.savePath = PLAY_URL;
                UIHelper.startActivity(this,ShowVideoActivity.class);

            }

        else if (requestCode == 205) {

            String couponnum = data.getStringExtra("couponnum");
           couponid = data.getStringExtra("couponid");
            Log.e("==Result couponnum==",couponnum);
            Log.e("==Result couponid==",couponid);
            // Both price and coupon are truncated to int before subtracting; for example, price
            // 120.0 with couponnum "20.0" gives 100. The message is rebuilt with the current
            // index, and the dialog shows "-20".
            int price2 = (int)price - (int)Double.parseDouble(couponnum);
            price = price2;
            initMessage(""+price2);
            commomsDialog.setContent(messages);
            commomsDialog.setCouponNum("-" + (int)Double.parseDouble(couponnum));
        }

        }
        else{
            if (requestCode == 100 && resultCode == 203) {
                // Only the first selected path is cropped.
                List<String> mSelectPath = (List<String>) data.getSerializableExtra(PhotoSelectActivity.DATA);
                Log.e("==Tag==", mSelectPath.get(0).toString());
                savePath = mSelectPath.get(0).toString();
                File temp = new File(savePath);
                Uri uri = Uri.fromFile(temp);
                beginCrop(uri);
            } else if (resultCode == 123) {
                Uri uri = (Uri) data.getExtras().get("output");
                Bitmap bitmap = getBitmapFromUri(uri);
                // The head flag picks which slot of the share dialog gets the bitmap, and the flag
                // is cleared. Either way, Cut_SDK's upload file is then uploaded.
                if(Cut_SDK.getInstance().isaddhead()) {
                    Cut_SDK.getInstance().setIsaddhead(false);
                    dialogs.setIvHead(bitmap);
                    FileUtils.uploadOneFile(Cut_SDK.getInstance().getUploadFile().getAboutUpdate());
                }else {
                    Cut_SDK.getInstance().setIsaddewm(false);
                    dialogs.setIvEwm(bitmap);
                    FileUtils.uploadOneFile(Cut_SDK.getInstance().getUploadFile().getAboutUpdate());

                }
            }
        }

    }
    /**
     * Extracts the zip at Cut_SDK's zip URL into the folder that holds it; for example,
     * "/a/b/t.zip" extracts into "/a/b/". An IOException is only logged.
     */
    public void doZipExtractorWork() {

        String zippath = Cut_SDK.getInstance().getZip_url();
        int endIndex = zippath.lastIndexOf("/") + 1;
        String outPutPath = zippath.substring(0, endIndex);
        File zip = new File(Cut_SDK.getInstance().getZip_url());
        try {
            ZipExtractorTask.upZipFile(this, zip, outPutPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removing the listener stops download notifications from reaching a finished activity.
        NotificationCenter.defaultCenter.removeListener(this);
    }
    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        if(notification.key.equals(NotificationKey.DOWNLOADEND)){
            slideAdapter.addStringList(String.valueOf(notification.object));
            sendReqMyworkList(48);
        }
        else if(notification.key.equals(NotificationKey.DOWN_SUCCESS)){
            doZipExtractorWork();
        }
        return true;
    }

}
