/*
 * Collects a feedback text, an optional contact phone and photos, then posts them to the server.
 * Photos chosen in the picker return through onActivityResult, where each is decoded at reduced
 * size for a horizontal preview list and also saved as a PNG in a local folder, and the saved
 * files accumulate in imglist. On confirm with no photos the form is posted at once. With photos,
 * a background thread hands each file to PutObjectSamples under a generated name and joins the
 * names into sb, and the post waits for an UPLOADEND notification, whose handler calls sendMsgPost
 * with those names. A successful post goes through the handler, which shows a toast, opens
 * CommitActivity and closes this screen.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.ShowImgActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.adapter.FeedBackAdapter;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.bean.param.FreedBsckDTO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.PutObjectSamples;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.utils.Util;
import com.calvotro.csyd.view.DragImageView;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Registers with NotificationCenter in onCreate and unregisters in onDestroy, so upload-end
 * notifications reach it only while it exists.
 */
public class FeedBackActivity extends CommonTitle implements View.OnClickListener, NotificationListener {

    /**
     * Feedback text. Confirm does nothing but show a toast while its trimmed value is empty.
     */
    @ViewInject(R.id.question)
    EditText question;
    @ViewInject(R.id.add)
    ImageView add;
    @ViewInject(R.id.confrim)
    Button confrim;
    @ViewInject(R.id.relative)
    RelativeLayout relative;
    @ViewInject(R.id.picture)
    TextView picture;
    @ViewInject(R.id.re_picture)
    RecyclerView re_picture;
    /**
     * Contact number, read and trimmed only when the post is built and never checked for
     * emptiness.
     */
    @ViewInject(R.id.contant_phone)
    EditText contant_phone;
    private String mQuestion;
    private String mPhone;
    private LoadingDialog dialog;

    /**
     * Saved PNG files from every selection so far. The list only grows while the activity lives,
     * and its size gives both the next file index and the count passed to Cut_SDK.
     */
    private List<File> imglist = new ArrayList<File>();
    /**
     * Downsampled previews for the adapter, in selection order. A path that fails to decode adds
     * null here but adds no file to imglist, so the two lists can differ in length.
     */
    private List<Bitmap> imgbitmap = new ArrayList<Bitmap>();

    /**
     * Acts only on what == 1, which the post's onSuccess sends, so the toast, navigation and
     * finish happen on this handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.w("text", "意见反馈发送成功......");
                ToastUtils.showToast(FeedBackActivity.this, "意见反馈发送成功", Toast.LENGTH_SHORT);
                startActivity(new Intent(FeedBackActivity.this, CommitActivity.class));
                FeedBackActivity.this.finish();
            }
        }
    };

    private RequestParams params;
    /**
     * Last file written, used only for logging.
     */
    private File imgfile;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(FeedBackActivity.this);
        setContentView(R.layout.activity_feedback);
        MyApplication.getInstance();
        MyApplication.addActvity(this);
        // Fills the @ViewInject fields, which are null before this call; initData and every click
        // handler depend on it having run.
        x.view().inject(this);

        // Must be in place before any upload can end, because UPLOADEND is the only trigger for
        // the post when photos are attached.
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPLOADEND, this);
        setTitle(getResources().getString(R.string.feedback));
        setTitleLeft().setOnClickListener(this);

        initData();
        // Prepares OOSUploadOrDownload.oss, the client the upload thread passes to each
        // PutObjectSamples.
        OOSUploadOrDownload.initOOS();
    }

    /**
     * Re-reads and trims on each call, so the empty check and the posted content both see the
     * current text.
     */
    private String getQuestion() {
        mQuestion = question.getText().toString().trim();
        return mQuestion;
    }

    private String getPhone() {
        mPhone = contant_phone.getText().toString().trim();
        Log.i("WriteTest",mPhone);
        return mPhone;
    }

    private void initData() {
        add.setOnClickListener(this);
        confrim.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from SelectPhoto (request 100) carrying the picker's code 203; any
        // other result, cancel included, leaves all state unchanged.
        if (resultCode == 203 && requestCode == 100) {
            if (data == null) {
                return;
            }

            ArrayList<String> photos = data.getStringArrayListExtra(PhotoSelectActivity.DATA);
            Bitmap bitmap_recycleview = null;
            BitmapFactory.Options option_recycleview = new BitmapFactory.Options();
            option_recycleview.inSampleSize = 5;//图片高宽度都为原来的1/5，即图片大小为原来的1/25
            for (int i = 0; i < photos.size(); i++) {
                bitmap_recycleview = BitmapFactory.decodeFile(photos.get(i).toString(), option_recycleview);
                imgbitmap.add(bitmap_recycleview);
            }

            // Each result builds a new adapter over the whole imgbitmap list, so earlier previews
            // stay and the new ones follow them.
            re_picture.setVisibility(View.VISIBLE);
            picture.setVisibility(View.GONE);
            Log.i("WriteTest", "移除成功");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            re_picture.setLayoutManager(linearLayoutManager);
            FeedBackAdapter adapter = new FeedBackAdapter(this, imgbitmap);
            re_picture.setAdapter(adapter);

            adapter.setOnitemListener(new FeedBackAdapter.OnItemClickLisiner() {
                @Override
                public void onItem(View v, int position) {
                    Log.e("====", "----" + position);
                    // A tap shows the zoomable popup and also opens ShowImgActivity with the same
                    // bitmap as JPEG bytes, which keep a photo within an intent's size limit.
                    PopupWindow pop = initPopwindow(imgbitmap.get(position));
                    pop.showAtLocation(question, Gravity.NO_GRAVITY, 0, 0);

                    Bitmap bmp = imgbitmap.get(position);
                    Intent intent = new Intent(FeedBackActivity.this, ShowImgActivity.class);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] bitmapByte = baos.toByteArray();
                    intent.putExtra("bitmap", bitmapByte);
                    startActivity(intent);
                }
            });

            // Decodes every path a second time with the same 1/5 sampling, this time to write
            // files; a path that fails to decode is skipped and gets no file.
            Bitmap bitmap = null;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = 5;//图片高宽度都为原来的1/5，即图片大小为原来的1/25
            for (int i = 0; i < photos.size(); i++) {
                bitmap = BitmapFactory.decodeFile(photos.get(i).toString(), option);
                if (bitmap == null) {
                    continue;
                }
                //图片大小，用于调试
                Log.i("-bitmap-", bitmap.toString());
                // Files go into Cut/UpFeedback under the SD card path, and the folder is created
                // on first use.
                String mStrFilePath = ProUtils.getSDCartPath() + "/Cut/UpFeedback/";
                File file = new File(mStrFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Names follow the count of files already kept (iv_feedback0.png,
                // iv_feedback1.png, ...), so a later selection adds new paths.
                File myCaptureFile = new File(mStrFilePath + "iv_feedback" + imglist.size() + ".png");
                // try-with-resources closes the stream even when compress throws; in that case the
                // file is not added to imglist and the error is only printed.
                try (BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);// 第一个参数是保存文件格式，第二个参数是图片质量，值越大越好
                    bos.flush();
                    bos.close();
                    imgfile = myCaptureFile;
                    imglist.add(myCaptureFile);
                    Log.i("WriteTest", imgfile.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Comma-separated upload names. It is cleared before each upload run and otherwise keeps its
     * contents, and it is what the post sends as messageImg.
     */
    private StringBuilder sb = new StringBuilder();
    private String bucket = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                SelectPhoto();
                break;
            case R.id.ll_back:
                FeedBackActivity.this.finish();
                break;
            case R.id.confrim:
                // An empty question only shows a toast, and nothing is sent or uploaded.
                if (!TextUtils.isEmpty(getQuestion())) {
                    if (imglist == null || imglist.equals("[]") || imglist.size() <= 0) {
                        sendMsgPost(sb.toString());
                    } else {
                        // Confirm stays disabled through the uploads and the post. Only onError
                        // enables it again; on success the activity finishes.
                        confrim.setEnabled(false);
                        sb.setLength(0);
                        // Passes Cut_SDK the number of files this run will upload.
                        Cut_SDK.getInstance().setSum(imglist.size());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread. sb ends up as
                                // "feed_<millis>_0.png,feed_<millis>_1.png" with no trailing comma.
                                for (int i = 0; i < imglist.size(); i++) {
                                    // 消息中的文件名与上传的文件名保持一致
                                    String name = "feed_" + System.currentTimeMillis() + "_" + i + ".png";
                                    if (i == imglist.size() - 1) {
                                        sb.append(name);
                                    } else {
                                        sb.append(name).append(",");
                                    }
                                    bucket = "csyd-picture-sc";

                                    // The loop does not wait for any upload here. Each name
                                    // matches the entry appended to sb, and the post is sent later
                                    // from onNotification.
                                    new PutObjectSamples(OOSUploadOrDownload.oss, bucket, name, imglist.get(i).getPath(), "",
                                            "feed").asyncPutObjectFromLocalFile();
                                }

                            }
                        }).start();

                    }
                } else {
                    ToastUtils.showToast(FeedBackActivity.this, "请输入您反馈的问题");
                }
                break;
        }
    }

    /**
     * Stores a Pictures of width 1280 and height 720 in Cut_SDK, then opens the picker in photo
     * mode with a limit of 9; the result returns to onActivityResult with request code 100.
     */
    public void SelectPhoto() {
        Pictures pic = new Pictures();
        pic.setHeight(720);
        pic.setWidth(1280);
        Cut_SDK.getInstance().setPic(pic);
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM, 9);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        startActivityForResult(intent, 100);
    }

    /**
     * Builds a FreedBsckDTO from imgpath, the current question and phone, type 0 and the user id,
     * and posts it as a single JSON body parameter with an empty name.
     */
    private void sendMsgPost(final String imgpath) {
        LoadingUtils.show(this);
        FreedBsckDTO fb = new FreedBsckDTO();
        fb.setMessageImg(imgpath);
        fb.setMsgContent(getQuestion());
        fb.setMsgPhone(getPhone());
        fb.setMsgType(0);
        fb.setUserId(UserData.getInstance().getUserId());
        params = XutilsHeader.initParams(SeverUrl.APP_PERSON_QUESTION_Url);
        params.addBodyParameter("", new Gson().toJson(fb));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                // The result is only logged, so any response that reaches onSuccess counts as
                // sent.
                LoadingUtils.cannel();
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // Hides the loading indicator with the exception and re-enables confirm so the
                // user can send again.
                LoadingUtils.cannel(FeedBackActivity.this, ex);
                confrim.setEnabled(true);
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
     * Builds a full-screen popup around a DragImageView showing bitmap. A tap without movement
     * closes it, second fingers and moves go to the view's drag and scale handling, and back also
     * closes it.
     */
    private PopupWindow initPopwindow(Bitmap bitmap) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_show_image, null);
        final DragImageView drag = (DragImageView) view.findViewById(R.id.div_main);
        final PopupWindow popwindow = new PopupWindow(view, Util.getScreenWidth(), Util.getScreenHeight());
        popwindow.setFocusable(true);
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setAnimationStyle(R.style.PopDownMenu);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnTouchListener(new View.OnTouchListener() {

            // True from a first-finger down until a second finger or any move; ACTION_UP closes
            // the popup only while it is still true.
            private boolean onlyClick;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking off the pointer index lets events from a second finger match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:// 手指压下屏幕
                        onlyClick = true;
                        drag.onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:// 多个手指压下屏幕
                        onlyClick = false;
                        drag.onPointerDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:// 手指在屏幕移动，该事件会不断地触发
                        onlyClick = false;
                        drag.onTouchMove(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:// 多个手指离开屏幕
                        drag.mode = DragImageView.MODE.NONE;
                        // 如果在执行缩放动画，则执行
                        if (drag.isScaleAnim) {
                            drag.doScaleAnim();
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 手指离开屏幕
                        drag.mode = DragImageView.MODE.NONE;
                        if (onlyClick) {
                            popwindow.dismiss();
                        }
                        break;
                }
                // Returning true keeps the gesture, so the later MOVE and UP events reach this
                // listener.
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
                // Returning false leaves the key for any other handler even after the popup
                // closes.
                return false;
            }
        });
        // Changes the shared SeverUrl.urlType whenever a preview opens.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        drag.setImageBitmap(bitmap);
        drag.setmActivity(this);
        drag.setOnClickCallBack(new DragImageView.OnClickCallback() {

            @Override
            public void callback() {
                popwindow.dismiss();
            }
        });
        // The visible frame is known only after layout, so the status-bar height is measured on
        // the first layout pass; for example, a 1920-pixel screen with top 72 gives the view a
        // height of 1848.
        final ViewTreeObserver viewTreeObserver = drag.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (state_height == 0) {
                            // 获取状况栏高度
                            Rect frame = new Rect();
                            getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            drag.setScreen_H(Util.getScreenHeight() - state_height);
                            drag.setScreen_W(Util.getScreenWidth());
                        }
                    }
                });
        return popwindow;
    }

    /**
     * Status-bar height in pixels, kept across popups; 0 means it has not been measured yet, which
     * causes a measurement on the next layout.
     */
    private int state_height;

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Sends the post with the names the upload thread appended to sb.
        if (notification.key == NotificationKey.UPLOADEND) {
            sendMsgPost(sb.toString());
        }
        // Returns true for every notification, whatever its key.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, UPLOADEND no longer reaches this instance, so no post starts from a
        // destroyed screen.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
