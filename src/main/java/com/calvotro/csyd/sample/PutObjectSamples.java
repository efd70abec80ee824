/*
 * Each instance carries one upload: put() runs the blocking putObject, and only after it succeeds
 * do the local-file path record the key in Cut_SDK by type and finish() decide whether to notify.
 * Concurrent instances share Cut_SDK's upload list and batch counter, and both are changed under
 * the PutObjectSamples class lock. Only the counted upload that brings the counter to zero or
 * below runs the batch's completion step.
 */
package com.calvotro.csyd.sample;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.bean.create.AppVideoSynthesisFilePojo;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.utils.FileUtils;

/**
 * 上传本地文件到 OSS（在调用方的工作线程里执行）。
 * <p>
 * 上传成功后按 type 记下结果：
 * "picture"、"video" 加入 Cut_SDK 上传列表（合成/草稿时提交），"cover"、"music" 记为封面、音乐，
 * 传到制作桶的 "head"、"ewm" 记为分享用的头像、二维码。
 * <p>
 * 批量上传（picture、video、cover、music、feed，调用方先 Cut_SDK.setSum(个数)）全部完成后才通知：
 * 制作中保存草稿（MyApplication.isSave）时直接提交草稿，否则发 UPLOADEND。
 * 单个上传（head、ewm、作品视频 ""）完成后马上发 UPLOADEND。
 * 上传失败不发通知（调用方的加载框会超时）。
 */
public class PutObjectSamples {
    private static final String TAG = "PutObjectSamples";

    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;
    private String id;
    /**
     * Type strings are compared exactly and case-sensitively; a null or unknown type records
     * nothing, is not counted, and gets an immediate UPLOADEND.
     */
    private String type;

    public PutObjectSamples(OSS client, String testBucket, String testObject, String uploadFilePath, String id, String type) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
        this.id = id;
        this.type = type;
    }

    /**
     * 上传素材、封面、音乐、头像、反馈图片等
     */
    public void asyncPutObjectFromLocalFile() {
        // A failed upload skips both record() and finish(), so the batch counter keeps its value.
        if (put()) {
            record();
            finish();
        }
    }

    /**
     * 上传合成好的作品视频
     */
    public void asyncPutObjectFromLocalVideo() {
        // The work video bypasses record() and the batch counter and notifies on its own.
        if (put()) {
            NotificationCenter.defaultCenter.postNotification(NotificationKey.UPLOADEND, testObject);
        }
    }

    private boolean put() {
        try {
            oss.putObject(new PutObjectRequest(testBucket, testObject, uploadFilePath));
            Log.d(TAG, "upload success: " + testBucket + "/" + testObject);
            return true;
        } catch (ClientException e) {
            Log.e(TAG, "upload failed: " + uploadFilePath, e);
        } catch (ServiceException e) {
            Log.e(TAG, "upload failed: " + testBucket + "/" + testObject + " " + e.getStatusCode(), e);
        }
        return false;
    }

    private void record() {
        Cut_SDK sdk = Cut_SDK.getInstance();
        if ("picture".equals(type)) {
            // Pictures always get kind "1" together with the caller's id.
            addUpload(new AppVideoSynthesisFilePojo(id, "1", testObject));
        } else if ("video".equals(type)) {
            // 视频位放的是视频为 2，放的是图片为 3
            addUpload(new AppVideoSynthesisFilePojo(id, testObject.endsWith(".mp4") ? "2" : "3", testObject));
        } else if ("cover".equals(type)) {
            sdk.setCoverName(testObject);
        } else if ("music".equals(type)) {
            sdk.setMusicName(testObject);
        } else if ("head".equals(type) && OOSUploadOrDownload.testBucket.equals(testBucket)) {
            // 分享用的头像（个人资料的头像传在图片桶，不记）
            sdk.setHead_url(testObject);
        } else if ("ewm".equals(type)) {
            sdk.setEwm_url(testObject);
        }
    }

    private static void addUpload(AppVideoSynthesisFilePojo pojo) {
        synchronized (PutObjectSamples.class) {
            // The same class lock that guards the counter serialises additions to the shared
            // upload list.
            Cut_SDK.getInstance().getUploadFile().setUploadList(pojo);
        }
    }

    private void finish() {
        // "feed" is counted in the batch, although record() stores nothing for it.
        boolean counted = "picture".equals(type) || "video".equals(type) || "cover".equals(type)
                || "music".equals(type) || "feed".equals(type);
        if (!counted) {
            // "head", "ewm" and any other type notify straight away without touching the counter.
            NotificationCenter.defaultCenter.postNotification(NotificationKey.UPLOADEND, testObject);
            return;
        }
        int left;
        // The read and the write of the counter happen in one block, so two uploads finishing
        // together cannot both read the same value. With a sum of 3, three completions leave 2, 1
        // and 0.
        synchronized (PutObjectSamples.class) {
            left = Cut_SDK.getInstance().getSum() - 1;
            Cut_SDK.getInstance().setSum(left);
        }
        // A counter already at 0 gives -1 here, so every completion then passes this check.
        if (left > 0) {
            return;
        }
        // A feed batch always posts UPLOADEND even while a draft is being saved. The notification
        // carries only the key of the upload that finished last.
        if (MyApplication.isSave && !"feed".equals(type)) {
            // 保存草稿：素材都传完后提交
            FileUtils.sendHttpStartCteate(39, Cut_SDK.getInstance().getWork_title());
        } else {
            NotificationCenter.defaultCenter.postNotification(NotificationKey.UPLOADEND, testObject);
        }
    }
}
