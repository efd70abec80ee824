/*
 * Starts work on a template zip. jump and jumpQSY first reset the Cut_SDK draft and QSY flags,
 * then build a local path from the last "/" segment of zipName. If that file is not there, they
 * start a background download from object storage. If it is there, they extract it into
 * Cut_SDK.SAVE_PATH on a new thread. ToJump always extracts, and jumpDownFont always downloads.
 * All work runs on new threads, so every method returns before the download or extraction
 * finishes.
 */
package com.calvotro.csyd.jump;

import android.app.Activity;

import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.GetObjectSamples;
import com.calvotro.csyd.utils.SpUtils;
import com.calvotro.csyd.zipextract.ZipExtractorTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 素材
 */
public class JumpFodderCreate {


    /**
     * Reloaded from the "downloadzip" preference key at the start of jump and jumpQSY, replacing
     * the list held here.
     */
    private static List<String> zipList = new ArrayList<String>();
    /**
     * Shared by all methods and overwritten by each call before its last element is read.
     */
    private static String[] split=null;


    public static void jump(final Activity activity, final String zipName) {
        zipList = SpUtils.loadArray(activity, zipList, "downloadzip");
        Cut_SDK.getInstance().setFromDrafts(false);
        Cut_SDK.getInstance().setQSY(false);
            // For "a/b/t.zip" the last segment is "t.zip", so zippath becomes SAVE_PATH +
            // ".t.zip". A name without "/" is used whole.
            split = zipName.split("/");
            final String zippath = Cut_SDK.SAVE_PATH + "." + split[split.length - 1];
            File file = new File(zippath);
            // isFile is also false for a directory, so a directory at this path also leads to a
            // download.
            if (!file.isFile() || !file.exists()) {
                // Storage is initialised and urlType is set before the thread starts, so both are
                // in place when the sample runs.
                OOSUploadOrDownload.initOOS();
                SeverUrl.urlType=SeverUrl.UrlType.aboutZip;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The object key is the full zipName, not only its last segment.
                        GetObjectSamples getObjectSamples= new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-aepx-music", zipName);
                        getObjectSamples.asyncGetObjectRangeSample();
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A failed extraction is only printed, so the caller gets no signal of
                            // it.
                            ZipExtractorTask.upZipFile(activity, new File(zippath), Cut_SDK.SAVE_PATH);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

    }

    /**
     * Same flow as jump, but QSY is set to true, the local name has no "." prefix, and only
     * existence is checked.
     */
    public static void jumpQSY(final Activity activity, final String zipName) {
        zipList = SpUtils.loadArray(activity, zipList, "downloadzip");
        Cut_SDK.getInstance().setFromDrafts(false);
        Cut_SDK.getInstance().setQSY(true);
        split = zipName.split("/");
        final File file = new File(Cut_SDK.SAVE_PATH + split[split.length - 1]);
        if (!file.exists()) {
            OOSUploadOrDownload.initOOS();
            SeverUrl.urlType=SeverUrl.UrlType.aboutZip;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetObjectSamples getObjectSamples= new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-aepx-music", zipName);
                    getObjectSamples.asyncGetObjectRangeSample();

                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ZipExtractorTask.upZipFile(activity, file, Cut_SDK.SAVE_PATH);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }
    /**
     * 跳转视频模板分享
     *
     * @param activity
     * @param zipName  zip名称
     * @param jsondata 模板json数据
     */
    public static void ToJump(final Activity activity, String zipName, String jsondata) {
        try {
            // Marks the flow as coming from drafts and stores the template JSON in Cut_SDK.jsonStr
            // before extraction starts. There is no existence check or download here, so the zip
            // must already be at the dotted path.
            Cut_SDK.getInstance().setFromDrafts(true);
            Cut_SDK.getInstance().setQSY(false);
            Cut_SDK.jsonStr = jsondata;
            try {
                split = zipName.split("/");
                final String zippath = Cut_SDK.SAVE_PATH + "." + split[split.length - 1];
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ZipExtractorTask.upZipFile(activity, new File(zippath), Cut_SDK.SAVE_PATH);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the font bucket and the font range sample rather than the template zip bucket.
     */
    public static void jumpDownFont(Activity activity,final String fontName) {
        OOSUploadOrDownload.initOOS();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetObjectSamples getObjectSamples= new GetObjectSamples(OOSUploadOrDownload.oss, "csyd-font-sc", fontName);
                getObjectSamples.asyncGetFontRangeSample();

            }
        }).start();
    }


}
