/*
 * Drives the last step of making a work. The user names it and picks and crops a cover, then
 * either saves a draft or submits it for synthesis. On submit, the title and cover are checked
 * first. A free template uploads at once; a priced one shows a payment dialog that can open coupon
 * selection and charges the wallet through a consume request. A background thread pushes each
 * pending file to object storage, and the UPLOADEND notification then posts the synthesis request,
 * whose result reaches the handler. Template, cover, music and upload lists are shared through the
 * Cut_SDK singleton, and the balance through UserData.
 */
package com.calvotro.csyd.bean.create;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.StartMakeActivity;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.WalletPayActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.AboutUpdate;
import com.calvotro.csyd.bean.param.UcenterProductionDTO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.PutObjectSamples;
import com.calvotro.csyd.utils.FileUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.Crop;
import com.calvotro.csyd.view.RoundAngleImageView;
import com.google.gson.Gson;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers for the UPLOADEND, SAVE and "cover_uri" notifications in onCreate, but onNotification
 * acts only on UPLOADEND and SAVE.
 */
public class WorksCreateActivity extends TitleActivity implements View.OnClickListener,
        NotificationListener {
    private ImageView img_back;
    private TextView start_save;
    private TextView tv_title;
    private TextView start_create;
    private TextView tv_sc_num;
    private TextView tv_sc_time;
    private TextView tv_mr; // 默认封面
    private TextView is_ok;
    private LinearLayout sel_mrfm; // 选择默认封面选择框
    private ImageView img_show_fm; // 显示默认封面的选择

    private EditText et_name; // 作品名称
    private LinearLayout ll_show_img;


    private RoundAngleImageView iv_mrt; // 创建的默认封面
    private String dataObject = "";
    /**
     * Cost of the current work. It is copied from Cut_SDK.getAccount() on submit and lowered after
     * a coupon is chosen, then compared with account to choose between charging and the wallet
     * top-up screen.
     */
    private double price = (double) 0.00;
    /**
     * Wallet balance parsed from UserData on submit. It stays 0.0 when the stored string is null
     * or empty, so any priced work then leads to the top-up screen.
     */
    private double account = (double) 0.00;
    /**
     * Rewritten by MyThread for each file just before that file's upload is created.
     */
    private String bucket = "";
    /**
     * Payment prompt built from R.string.ts_create formatted with price, for example "100.0" when
     * price is 100.
     */
    private String message = "";
    private String index = "";
    /**
     * Filled from the coupon screen's result and sent with the consume request. It stays empty
     * when no coupon was picked.
     */
    private String couponid = "";
    /**
     * Whole-number amount charged, recorded after a successful consume. putBack sends a refund
     * only while this is non-zero.
     */
    private int amount = 0;
    /**
     * Set once a refund succeeds, so later calls to putBack send nothing more.
     */
    private boolean isputback = false;
    private View view_line;

    private CommomDialog commomDialog;
    private CommomDialog cannelDialog = null;
    /**
     * True once the user starts backing out, and reset only when start_create is pressed. While
     * true, finished uploads do not trigger the synthesis request.
     */
    private boolean iscannel = false;
    /**
     * Created on the main thread, so its messages run where views can be touched. cannelActivity
     * and onDestroy clear it, which also drops the pending loading timeout from updateFile.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Synthesis accepted: hides the loading view, opens WorksSaveActivity, then closes
            // this screen and StartMakeActivity.
            if (msg.what == 123456) {
                LoadingUtils.cannel();
                UIHelper.startActivity(WorksCreateActivity.this,
                        WorksSaveActivity.class);
                cannelActivity();
            } else if (msg.what == 123457) {
                // Disables create before uploading so a second tap cannot start a second upload
                // run.
                start_create.setEnabled(false);
                updateFile();
            } else if (msg.what == 123458) {
                ToastUtils.showToast(WorksCreateActivity.this, "保存成功!");
            }
        }
    };
    /**
     * Holds cropped cover images. initData creates it before any crop can write into it.
     */
    File mTempDir = null;
    private File imgfile;
    private LoadingDialog dialog;
    /**
     * Used by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_preview);
        manager = (InputMethodManager) WorksCreateActivity.this
                .getSystemService(INPUT_METHOD_SERVICE);
        // Shows the keyboard when the screen opens, so the title field can be typed into at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // These registrations are removed in onDestroy, and also on SAVE in onNotification, so a
        // closed screen gets no more notifications.
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPLOADEND,
                this);

        NotificationCenter.defaultCenter.addListener("cover_uri", this);
        NotificationCenter.defaultCenter
                .addListener(NotificationKey.SAVE, this);
        // Runs before any upload can start, because MyThread hands OOSUploadOrDownload.oss to
        // every PutObjectSamples.
        OOSUploadOrDownload.initOOS();
        index = MyApplication.index + "";
        // Order matters: init must find the views before initValue fills them and initListener
        // attaches the click handlers.
        init();
        initData();
        initValue();
        initListener();

    }

    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        start_save = (TextView) findViewById(R.id.start_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        start_create = (TextView) findViewById(R.id.start_create);
        tv_sc_num = (TextView) findViewById(R.id.tv_sc_num);
        tv_sc_time = (TextView) findViewById(R.id.tv_sc_time);
        tv_mr = (TextView) findViewById(R.id.tv_mr);
        is_ok = (TextView) findViewById(R.id.is_ok);
        is_ok.setVisibility(View.INVISIBLE);
        sel_mrfm = (LinearLayout) findViewById(R.id.sel_mrfm);
        img_show_fm = (ImageView) findViewById(R.id.img_show_fm);

        et_name = (EditText) findViewById(R.id.et_name);

        ll_show_img = (LinearLayout) findViewById(R.id.ll_show_img);
        view_line = findViewById(R.id.view_line);
        iv_mrt = (RoundAngleImageView) findViewById(R.id.iv_mrt);

        start_create.setEnabled(true);
    }

    private void initValue() {
        tv_title.setText(getResources()
                .getString(R.string.zpgl));
        String Str = getResources()
                .getString(R.string.et_name_hint);
        // The hint resource is a format string with two slots, filled from two other strings. The
        // result is parsed as HTML so markup in them styles the hint.
        String format = String.format(
                Str,
                getResources().getString(R.string.please_input_names),
                getResources().getString(
                        R.string.please_input_name_xt));

        et_name.setHint(Html.fromHtml(format));

        String i_ts = getResources()
                .getString(R.string.i_ts);
        String i_ts_s = getResources().getString(
                R.string.i_ts_s);
        tv_sc_num.setText(String.format(i_ts, index));
        // Shows the template duration converted by TimeUtils.formatTimeToS. When the SDK holds no
        // duration, "1" is shown instead.
        if (!TextUtils.isEmpty(Cut_SDK.getInstance().getTemplatetime())) {
            tv_sc_time.setText(String.format(i_ts_s,
                    "" + TimeUtils.formatTimeToS(Cut_SDK.getInstance()
                            .getTemplatetime())));
        } else {
            tv_sc_time.setText(String.format(i_ts_s, "1"));
        }


    }

    private void initListener() {
        img_back.setOnClickListener(this);
        sel_mrfm.setOnClickListener(this);
        start_create.setOnClickListener(this);
        start_save.setOnClickListener(this);

    }

    // 34: 合成作品, 39: 保存草稿, 29: 消费支付, 45: 支付, 50: 退款
    private void sendHttpStartCteate(final int url) {
        // Builds one POST for the given code. Codes 34 and 39 send the same production DTO and
        // upload list, differing only in endpoint and status. Code 29 sends template, price, IP
        // and coupon; code 50 sends the charged amount.
        RequestParams params = null;
        Gson gson = new Gson();
        if (url == 34) {
            UcenterProductionDTO up = new UcenterProductionDTO();
            up.setUserId(UserData.getInstance().getUserId());
            up.setTemplateId(Cut_SDK.getInstance().getTemplateid());
            up.setText(gson.toJson(Cut_SDK.getInstance().getUploadFile()
                    .getConList()));
            up.setVideoCoverUrl(Cut_SDK.getInstance().getCoverName());
            up.setVideoMusicUrl(Cut_SDK.getInstance().getMusicName());
            up.setVideoTitle(et_name.getText().toString().trim());
            up.setStatus(1);
            // Only a non-empty production id is parsed, so a brand-new work is submitted without
            // one.
            if (!TextUtils.isEmpty(Cut_SDK.getInstance().getProductionId())) {
                up.setProductionId(Integer.valueOf(Cut_SDK.getInstance()
                        .getProductionId()));
            }

            params = XutilsHeader.initParams(SeverUrl.APP_SYNTHESIS_URL);
            params.addBodyParameter("videoFileList", gson.toJson(Cut_SDK
                    .getInstance().getUploadFile().getUploadList()));
            params.addBodyParameter("", gson.toJson(up));

        } else if (url == 39) {
            UcenterProductionDTO up = new UcenterProductionDTO();
            up.setUserId(UserData.getInstance().getUserId());
            up.setTemplateId(Cut_SDK.getInstance().getTemplateid());
            up.setText(gson.toJson(Cut_SDK.getInstance().getUploadFile()
                    .getConList()));
            up.setVideoCoverUrl(Cut_SDK.getInstance().getCoverName());
            up.setVideoMusicUrl(Cut_SDK.getInstance().getMusicName());
            up.setVideoTitle(et_name.getText().toString().trim());
            // The draft path parses the production id without the emptiness check used for
            // synthesis, so it expects an id to be set already.
            up.setProductionId(Integer.valueOf(Cut_SDK.getInstance()
                    .getProductionId()));
            // Status 0 marks a draft; the synthesis branch sends 1.
            up.setStatus(0);

            params = XutilsHeader.initParams(SeverUrl.APP_SAVEROUGHDRAFT_URL);
            params.addBodyParameter("videoFileList", gson.toJson(Cut_SDK
                    .getInstance().getUploadFile().getUploadList()));
            params.addBodyParameter("", gson.toJson(up));

        } else if (url == 29) {
            params = XutilsHeader.initParams(SeverUrl.APP_CONSUME_URL);
            params.addBodyParameter("videoTemplateId", Cut_SDK.getInstance()
                    .getTemplateid());
            params.addBodyParameter("consumeAmount", Cut_SDK.getInstance()
                    .getAccount() + "");
            // GetIp supplies the address string recorded with the charge.
            params.addBodyParameter("ip", GetIp());
            params.addBodyParameter("couponId", couponid);

        } else if (url == 45) {
            // Built with plain RequestParams, so this request does not pass through
            // XutilsHeader.initParams like the others.
            params = new RequestParams(SeverUrl.APP_PAYBYCONSUME_URL);
            params.addBodyParameter("ucId", MyApplication.ucid);

        } else if (url == 50) {
            params = XutilsHeader.initParams(SeverUrl.APP_PUTBACK_URL);
            // Sends the whole-number amount stored after a successful charge, for example "100".
            params.addBodyParameter("amount", amount + "");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==result==", result);
                // One callback serves every code and branches on the captured url.
                if (url == 29) {
                    // A refusal (e.g. 余额不足) comes back with HTTP success: nothing is charged, so
                    // nothing is deducted or uploaded.
                    ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
                    if (appReqData == null || appReqData.code != 1) {
                        start_create.setEnabled(true);
                        ToastUtils.showToast(WorksCreateActivity.this, appReqData == null ? "支付失败" : appReqData.message);
                        return;
                    }
                    // Balance is updated locally rather than re-fetched. With account 150.0 and
                    // price 100.0, UserData receives "50.0" and amount becomes 100.
                    double v = account - price;
                    // The cast truncates, so a price of 99.5 records 99 for a later refund.
                    amount = (int) price;
                    UserData.getInstance().setAcount(v + "");
                    ToastUtils.showToast(WorksCreateActivity.this, "支付成功");
                    // Upload starts only after a successful charge. The synthesis request follows
                    // later, from the UPLOADEND notification.
                    updateFile();

                } else if (url == 50) {
                    // Marks the refund done so the next putBack sends nothing.
                    isputback = true;
                    ToastUtils.showToast(WorksCreateActivity.this, "退款成功");
                } else {

                    String stutas = "";
                    String errorDescription = "";
                    // Bodies for 34 and 39 are not parsed: any HTTP success counts, and the
                    // response is handed to the handler as a message.
                    if (url == 34) {
                        Message msg = new Message();
                        msg.what = 123456;
                        handler.sendMessage(msg);
                    } else if (url == 39) {
                        Message msg = new Message();
                        msg.what = 123458;
                        handler.sendMessage(msg);
                    } else if (stutas.equals("OK") & errorDescription.equals("null") && dataObject.equals("1")) {
                        Message msg = new Message();
                        msg.what = 123457;
                        handler.sendMessage(msg);
                    } else {
                        ToastUtils.showToast(WorksCreateActivity.this, errorDescription);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure, whatever the code, re-enables create so the user can retry. For
                // code 50, isputback stays false, so a later putBack tries the refund again.
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                start_create.setEnabled(true);
                ToastUtils.showToast(WorksCreateActivity.this, "网络异常，请稍后重试");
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

    private void initData() {
        // The directory sits under the SD card path from ProUtils; mkdirs creates any missing
        // parents.
        mTempDir = new File(ProUtils.getSDCartPath(), "/Cut/Temp/");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    private void beginCrop(Uri source) {
        // Gives each crop a unique name from the current millisecond, for example
        // "Temp_<millis>.png".
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis() + ".png");
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);

        // The crop is written to outputUri. The resultCode 123 branch of onActivityResult later
        // reads the Uri back from MediaStore.EXTRA_OUTPUT and shows the image.
        new Crop(source).output(outputUri).setCropType(false).start(WorksCreateActivity.this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo picker result: the first path chosen is cropped, and the cover row is shown. A
        // null intent hides the row, which also blocks submitting, because start_create requires
        // ll_show_img to be visible.
        if (resultCode == 203 && requestCode == 100) {
            if (data != null) {
                ArrayList<String> photos = data
                        .getStringArrayListExtra(PhotoSelectActivity.DATA);
                Log.i("-photos-", photos.get(0).toString() + "");
                Log.i("-photos-", photos + "");
                img_show_fm.setVisibility(View.GONE);
                ll_show_img.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                File file = new File(photos.get(0).toString());
                Uri fileuri = Uri.fromFile(file);
                beginCrop(fileuri);

            } else {
                ll_show_img.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
        } else if (resultCode == RESULT_OK && requestCode == 205) {
            String couponnum = data.getStringExtra("couponnum");
            couponid = data.getStringExtra("couponid");
            Log.e("==Result couponnum==", couponnum);
            Log.e("==Result couponid==", couponid);
            // Both sides are truncated before subtracting. An amount of 120.0 with coupon "20.00"
            // gives 100; 99.9 with "9.9" gives 99 − 9 = 90.
            int num = (int) Cut_SDK.getInstance().getAccount() - (int) Double.parseDouble(couponnum);
            price = (double)num;
            message = getResources().getString(R.string.ts_create);
            message = String.format(message, price + "");
            commomDialog.setMessage(message);
            // Shows the discount as a negative whole number, for example "-20".
            commomDialog.setCouponNums("-"
                    + (int) Double.parseDouble(couponnum));
        } else if (resultCode == 123) {
            Uri uri = (Uri) data.getExtras().get(MediaStore.EXTRA_OUTPUT);

            Bitmap bitmapFromUri = getBitmapFromUri(uri);
            iv_mrt.setImageBitmap(bitmapFromUri);

        }
    }


    private void updateFile() {
        // The loading view stays up until the handler message 123456, the delayed errcannel, or
        // cannelActivity hides it.
        LoadingUtils.show(this, "正在提交后台，请耐心等待");
        List<AboutUpdate> aboutUpdateList = Cut_SDK.getInstance()
                .getUploadFile().getAboutUpdateList();
        // A background upload starts only when there are pending files. With none, only the
        // loading view and its timeout are set up.
        if (aboutUpdateList != null && aboutUpdateList.size() > 0
                && !aboutUpdateList.equals("[]")) {
            Log.e("==result==", aboutUpdateList.toString());
            Cut_SDK.getInstance().setSum(aboutUpdateList.size());
            // Uploads run off the main thread, and completion comes back through the UPLOADEND
            // notification.
            new Thread(new MyThread()).start();
        }

        // errcannel runs after 1,000,000 ms, about 16.7 minutes, unless cannelActivity or
        // onDestroy clears the handler first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.errcannel(WorksCreateActivity.this);
            }
        }, 1000000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Set before the dialog shows, so uploads finishing while it is open no longer
                // start synthesis, even if the user then stays.
                iscannel = true;
                showCannelDialog("是否退出？\n如已付款，将退款到原账户");
                break;
            case R.id.sel_mrfm:
                // Sets the cover flags on the SDK and a 1280×720 target size before the picker
                // opens.
                Cut_SDK.getInstance().iscover = true;
                Cut_SDK.getInstance().isupdate = false;
                Pictures pictures = new Pictures();
                pictures.setWidth(1280);
                pictures.setHeight(720);
                Cut_SDK.getInstance().setPic(pictures);
                SelectPhoto();
                break;
            case R.id.start_create:
                iscannel = false;
                // Disabled at once; each failed check below turns it back on, and a payment
                // failure or network error re-enables it too.
                start_create.setEnabled(false);
                Cut_SDK.getInstance().setWork_title(
                        et_name.getText().toString().trim());
                if (et_name.getText().toString().trim().equals("")) {
                    start_create.setEnabled(true);
                    ToastUtils.showToast(this,
                            getResources()
                                    .getString(R.string.input_work_name));
                } else if (ll_show_img.getVisibility() != View.VISIBLE) {
                    start_create.setEnabled(true);
                    ToastUtils.showToast(this,
                            getResources().getString(R.string.input_sel_img));
                } else {

                    // An empty or missing balance leaves account at its previous value, 0.0 on
                    // first use.
                    if (UserData.getInstance().getAcount() != null && !UserData.getInstance().getAcount().equals("")) {
                        account = Double.parseDouble(UserData.getInstance().getAcount());
                    }
                    price = Cut_SDK.getInstance().getAccount();
                    // A free template skips payment and uploads straight away.
                    if (price == 0) {
                        updateFile();
                    } else {
                        // A user whose isvip is "0" skips the payment dialog. Only other users
                        // with a non-zero price reach showDialog.
                        if (UserData.getInstance().getIsvip().equals("0")
                                || UserData.getInstance().getIsvip().equals("0")) {
                            updateFile();
                        } else {
                            message = getResources().getString(
                                    R.string.ts_create);
                            message = String.format(message, price + "");
                            showDialog(message);
                        }

                    }
                }
                break;
            case R.id.start_save:
                // Disabled to block a second save. The SAVE notification, when it arrives, closes
                // the screen through onNotification.
                start_save.setEnabled(false);
                LoadingUtils.show(this);
                MyApplication.isSave = true;
                Cut_SDK.getInstance().setWork_title(
                        et_name.getText().toString().trim());
                FileUtils.uploadFile(et_name.getText().toString().trim());

                break;
        }
    }

    /**
     * Refunds only a recorded, not-yet-refunded charge. With amount 100 and isputback false, code
     * 50 is sent with "100"; after that succeeds, nothing more is sent.
     */
    private void putBack() {
        if (amount != 0 && !isputback) {
            sendHttpStartCteate(50);
        }
    }

    /**
     * On confirm, putBack only sends the request; the activity then finishes without waiting, so
     * the refund result is not awaited.
     */
    private void showCannelDialog(String message) {
        cannelDialog = new CommomDialog(WorksCreateActivity.this,
                R.style.show_dialog, message,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int coupon_num) {
                    }

                    @Override
                    public void onSubmit(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            MyApplication.isSave = true;
                            putBack();
                            dialog.dismiss();
                            cannelDialog = null;
                            cannelActivity();
                        }
                    }


                });
        cannelDialog.setTitle("提示").setPositiveButton("退出")
                .setNegativeButton("取消").setShowCoupon(true).show();
        cannelDialog
                .setOnCloseActivity(new CommomDialog.OnCloseActivityListener() {

                    @Override
                    public void onClick(Dialog dialog) {

                    }
                });
    }

    /**
     * Asks for a single photo. requestCode 100 is what onActivityResult matches to start the crop.
     */
    public void SelectPhoto() {
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 1);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        startActivityForResult(intent, 100);
    }

    public String GetIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
                while (ipAddr.hasMoreElements()) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress
                            .getHostAddress())) {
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

    /**
     * Returns null when decoding fails. The caller passes that straight to setImageBitmap, which
     * leaves the cover view empty.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-enables create when the user comes back to this screen, for example from the wallet
        // top-up screen.
        start_create.setEnabled(true);
    }

    /**
     * Clears the handler first so no delayed timeout or queued message runs after finish. It also
     * closes StartMakeActivity when MyApplication still holds it.
     */
    public void cannelActivity() {
        handler.removeCallbacksAndMessages(null);
        LoadingUtils.cannel();
        StartMakeActivity writeManagesActivity = MyApplication.getStartMakeActivity();
        if (writeManagesActivity != null) {
            writeManagesActivity.finish();
        }
        finish();
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Sends synthesis only if the loading has not timed out and the user has not started
        // backing out. It reports the notification handled either way.
        if (notification.key.equals(NotificationKey.UPLOADEND)) {
            if (!LoadingUtils.timeout && !iscannel) {
                sendHttpStartCteate(34);
            }
            return true;
        } else if (notification.key.equals(NotificationKey.SAVE)) {
            // Unregisters before finishing, so no further notification reaches a closing activity.
            NotificationCenter.defaultCenter.removeListener(this);
            cannelActivity();
        }

        // Any other key, including "cover_uri", is reported as not handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout and messages, and dismisses a still-open exit dialog so it is
        // not left attached to a destroyed window.
        handler.removeCallbacksAndMessages(null);
        NotificationCenter.defaultCenter.removeListener(this);
        if (cannelDialog != null && cannelDialog.isShowing()) {
            cannelDialog.dismiss();
            cannelDialog = null;
        }
    }

    /**
     * Confirm charges the wallet when the balance covers the price, otherwise opens the top-up
     * screen. For example, price 120 with account 80 opens the top-up screen. Declining opens
     * coupon selection only when price is at least 99, and the result returns as requestCode 205.
     */
    private void showDialog(String message) {
        commomDialog = new CommomDialog(WorksCreateActivity.this,
                R.style.show_dialog, message,
                new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, int coupon_num) {
                    }

                    @Override
                    public void onSubmit(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            if (account >= price) {
                                sendHttpStartCteate(29);
                            } else {

                                UIHelper.startActivity(WorksCreateActivity.this, WalletPayActivity.class);
                            }
                            dialog.dismiss();
                        } else {
                            if (price >= 99) {
                                MyApplication.isDromActivity = true;
                                Intent intent = new Intent(
                                        WorksCreateActivity.this,
                                        CouponActivity.class);
                                startActivityForResult(intent, 205);
                            }
                        }

                    }


                });
        // Uses the same 99 threshold as the decline branch. A price of 99 shows that a coupon can
        // be used; 98 shows that none can.
        if (price >= 99) {
            commomDialog.setCouponNum("可使用优惠券");
        } else {
            commomDialog.setCouponNum("无可使用优惠券");
        }
        commomDialog.setTitle("提示").show();


    }

    /**
     * Runs on its own thread. Each file marked "cover" goes to one bucket and every other type to
     * the other. The shared bucket field is set just before each PutObjectSamples is built, and
     * asyncPutObjectFromLocalFile starts the upload.
     */
    private class MyThread implements Runnable {
        public void run() {
            List<AboutUpdate> aboutUpdateList = Cut_SDK.getInstance()
                    .getUploadFile().getAboutUpdateList();
            if (aboutUpdateList != null && aboutUpdateList.size() > 0
                    && !aboutUpdateList.equals("[]")) {
                Log.e("==result==", aboutUpdateList.toString());
                Cut_SDK.getInstance().setSum(aboutUpdateList.size());

                for (int i = 0; i < aboutUpdateList.size(); i++) {
                    if (!aboutUpdateList.get(i).getType().equals("cover")) {
                        bucket = "csyd-app-make-sc";
                    } else {
                        bucket = "csyd-picture-sc";
                    }
                    new PutObjectSamples(OOSUploadOrDownload.oss, bucket,
                            aboutUpdateList.get(i).getNewname(),
                            aboutUpdateList.get(i).getPath(), aboutUpdateList
                            .get(i).getId(), aboutUpdateList.get(i)
                            .getType())
                            .asyncPutObjectFromLocalFile();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the screen outside the input hides the keyboard, but only when some view has
        // focus and a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (WorksCreateActivity.this.getCurrentFocus() != null) {
                if (WorksCreateActivity.this.getCurrentFocus()
                        .getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(WorksCreateActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like img_back. Skipping super for this key keeps the default back handling
        // from closing the screen, so only the dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            iscannel = true;
            showCannelDialog("是否退出？\n如已付款，将退款到原账户");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
