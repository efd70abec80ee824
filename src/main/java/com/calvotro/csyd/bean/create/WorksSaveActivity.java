/*
 * Shows the share screen for the saved video. onCreate reads the current template from the Cut_SDK
 * singleton and copies its cover URL, video URL and title into a ShareModel. That model goes to a
 * ShareShow, which reports back to this activity. The platform icons call ShareShow.share with an
 * index, and the two bottom entries open another screen and finish this one. Share SDK callbacks
 * become Messages posted through UIHandler to handleMessage, which shows a toast only for errors.
 */
package com.calvotro.csyd.bean.create;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.activity.work.MyWorksActivity;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * @ClassName WorksSaveActivity
 * @Description 保存视频界并分享视频
 */
public class WorksSaveActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private ShareShow share = null;
    private String text = "这是我的分享测试数据！~我只是来酱油的！~请不要在意 好不好？？？？？";
    private String imageurl = "http://h.hiphotos.baidu.com/image/pic/item/ac4bd11373f082028dc9b2a749fbfbedaa641bca.jpg";
    private String title = "感觉自己叼叼的";
    private String url = "www.hao123.com";
    private ImageView iv_wechat, iv_qq, iv_wechat_quan, iv_sina;
    private LinearLayout ll_shopping;
    private LinearLayout ll_mywork;
    private TextView tv_title;
    private ImageView img_back;
    private String work_id = "";
    private LinearLayout ll_show;

    private CmsVideoTemplateVO videoInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_save);
        // Must run before init, which reads this object's cover URL, video URL and title, so a
        // null result here would throw there.
        videoInfo = Cut_SDK.getInstance().getVideoInfo();
        init();
        // Runs after init because it attaches listeners to views that init looks up.
        initListener();
    }

    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);

        share = new ShareShow(this);
        share.setPlatformActionListener(this);

        iv_wechat_quan = (ImageView) findViewById(R.id.iv_wechat_quan);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_sina = (ImageView) findViewById(R.id.iv_sina);

        ll_mywork = (LinearLayout) findViewById(R.id.ll_mywork);
        ll_mywork.setOnClickListener(this);
        ll_shopping = (LinearLayout) findViewById(R.id.ll_shopping);
        ll_shopping.setOnClickListener(this);
        ShareModel model = new ShareModel();
        model.setImageUrl(videoInfo.getVideoCoverUrl());
        model.setVideourl(videoInfo.getVideoUrl());
        model.setText(videoInfo.getVideoTitle());
        model.setTitle(videoInfo.getVideoTitle());
        // The model is filled and passed to ShareShow once here, and afterwards onClick passes
        // only a platform index.
        model.initShares();
        share.initShareParams(model);
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        iv_wechat_quan.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_sina.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
    }

    /**
     * Routes each registered view by its id, and a click from an id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_wechat:
                // Share targets are chosen by index: iv_wechat sends 1, iv_qq 2, iv_wechat_quan 0
                // and iv_sina 3, each passed straight to ShareShow.share.
                share.share(1);
                break;
            case R.id.iv_qq:
                share.share(2);
                break;


            case R.id.ll_shopping:
                // Both navigation entries finish this activity after starting the next screen, so
                // Back from there does not return here; this one also passes a fixed string and
                // Cut_SDK.type_id to UIHelper.
                UIHelper.startActivity(this, SearchResultActivity.class, "12345678", Cut_SDK.type_id);
                finish();
                break;
            case R.id.ll_mywork:
                UIHelper.startActivity(this, MyWorksActivity.class);
                finish();
                break;
            case R.id.iv_wechat_quan:
                share.share(0);
                break;
            case R.id.iv_sina:
                share.share(3);
                break;
        }

    }

    /**
     * Posts what = 0, which handleMessage ignores, so a cancel is silent.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Leaves what at its default 0 and carries the result in arg1, arg2 and obj, but handleMessage
     * checks only what, so a success shows nothing.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Sets what = 1, the one value handleMessage turns into a failure toast, and the throwable is
     * dropped.
     */
    @Override
    public void onError(Platform plat, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the target Handler's own handleMessage run after this callback as
        // well.
        return false;
    }


}
