/*
 * Static helpers for the clip editing flow, which read and change the shared upload state kept in
 * the Cut_SDK singleton. saveFile writes an edited bitmap as a PNG on external storage and records
 * it as an AboutUpdate entry. uploadFile and uploadOneFile later read such entries and start
 * object storage uploads through PutObjectSamples on background threads. When uploadFile finds no
 * entries, it posts the draft straight away through sendHttpStartCteate, unless
 * LoadingUtils.timeout is set. OOSUploadOrDownload.initOOS runs before any upload is built.
 * Recursive deletion and a JSON dump to disk complete the helpers.
 */
package com.calvotro.csyd.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.bean.AboutUpdate;
import com.calvotro.csyd.bean.create.AppVideoSynthesisFilePojo;
import com.calvotro.csyd.bean.param.UcenterProductionDTO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.PutObjectSamples;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Describe: 文件操作
 */

public class FileUtils {
    /**
     * Set by saveFile when an edited picture replaced an existing upload entry, so that no new
     * picture entry is appended for it.
     */
    public static boolean isflag = false;//照片是否存在列表中
    /**
     * Used by the batch upload thread, which writes it and then reads it back when building
     * PutObjectSamples. Type "cover" selects the picture bucket and any other type selects the
     * make bucket.
     */
    public static String bucket="";//上传存储桶

    /**
     * 递归删除文件
     * @param file
     */
    public static void RecursionDeleteFile(File file){
        // A plain file is deleted and the method returns. A path that is neither a file nor a
        // directory, such as one that does not exist, is left alone. Results of delete are
        // ignored, so a failed delete passes silently.
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            // listFiles returns null on an I/O error, and that case is treated the same as an
            // empty directory.
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            // Children are handled depth first. For a tree a/{b.txt, c/{d.txt}}, both files and c
            // are removed before a, in whatever order listFiles returns them.
            for(File childFiles : childFile){
                RecursionDeleteFile(childFiles);
            }
            // The directory is deleted last because File.delete fails on a directory that still
            // has entries.
            file.delete();
        }
    }

    /**
     * 发请求保存草稿
     */
    public static void sendHttpStartCteate(int number, final String title){
        // Only number 39 builds the draft request, and uploadFile calls this method with 39.
        RequestParams params=null;
        final Gson gson=new Gson();
        if (number==39){
            UcenterProductionDTO up=new UcenterProductionDTO();
            up.setUserId(UserData.getInstance().getUserId());
            up.setTemplateId(Cut_SDK.getInstance().getTemplateid()+"");
            // The content list is turned into JSON and stored as text, so that JSON ends up nested
            // as a string inside the serialized DTO.
            up.setText(gson.toJson(Cut_SDK.getInstance().getUploadFile().getConList()));
            up.setVideoCoverUrl(Cut_SDK.getInstance().getCoverName());
            up.setVideoMusicUrl(Cut_SDK.getInstance().getMusicName());
            up.setVideoTitle(title);
            // An empty production id sends 0. Any other id must parse as an integer, or
            // Integer.valueOf throws NumberFormatException before a request is made.
            if (!TextUtils.isEmpty(Cut_SDK.getInstance().getProductionId())) {
                up.setProductionId(Integer.valueOf(Cut_SDK.getInstance().getProductionId()));
            }else {
                up.setProductionId(0);
            }
            up.setStatus(0);
            params= XutilsHeader.initParams(SeverUrl.APP_SAVEROUGHDRAFT_URL);
            List<AppVideoSynthesisFilePojo> uploadList = Cut_SDK.getInstance().getUploadFile().getUploadList();
            // videoFileList is added only when the upload list holds at least one entry.
            if (uploadList != null && uploadList.size()>0 && !uploadList.equals("[]")) {
                params.addBodyParameter("videoFileList", gson.toJson(Cut_SDK.getInstance().getUploadFile().getUploadList()));
            }
            // The whole DTO goes as one JSON body parameter.
            params.addBodyParameter("", gson.toJson(up));

        }
        x.http().post(params, new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                // The reply is parsed into appReqData. Code 1 posts the SAVE notification so
                // listeners can react to the saved draft.
                ReceivedData.appReqData appReqData= gson.fromJson(result, ReceivedData.appReqData.class);
                if (appReqData.code==1){//保存草稿成功
                    NotificationCenter.defaultCenter.postNotification(NotificationKey.SAVE);
                    Log.e("==save drafts==","sucesss");
                }else if (appReqData.code == 2) {
                    ToastUtils.showToast(MyApplication.getInstance(),appReqData.message);
                    UIHelper.startActivity(MyApplication.getInstance(), LoginActivity.class);
                }else {
                    Log.e("==save drafts==","faild");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==",ex.toString());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==",cex.toString());
            }
            @Override
            public void onFinished() {
                Log.i("==err==","filed");
            }
        });
    }
    /**
     * initOOS runs on the caller thread before the worker reads OOSUploadOrDownload.oss. The
     * bucket is held in a local variable here, so the static bucket field is not touched.
     */
    public static void uploadOneFile(final AboutUpdate au){//上传单个文件
        OOSUploadOrDownload.initOOS();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String upBucket;
                if (!au.getType().equals("cover")){
                    upBucket = "csyd-app-make-sc";
                }else {
                    upBucket = "csyd-picture-sc";
                }
                PutObjectSamples putObjectSamples = new PutObjectSamples(
                        OOSUploadOrDownload.oss, upBucket, au.getNewname(),
                        au.getPath(),au.getId(),au.getType());
                putObjectSamples.asyncPutObjectFromLocalFile();
            }
        }).start();
    }
    /**
     * Uploads every pending entry when any exist. Otherwise it saves the draft directly.
     */
    public static void uploadFile(final String title){
        OOSUploadOrDownload.initOOS();
        final List<AboutUpdate> aboutUpdateList = Cut_SDK.getInstance().getUploadFile().getAboutUpdateList();
        if (aboutUpdateList!=null && aboutUpdateList.size()>0 && !aboutUpdateList.equals("[]")){//判断是不是有图片改动
            Log.e("==result==",aboutUpdateList.toString());
            // The sum is set to the number of entries before any upload starts.
            Cut_SDK.getInstance().setSum(aboutUpdateList.size());
            new Thread(new Runnable() {
                @Override
                public void run() {
                        // Each upload is started asynchronously, so the loop does not wait for one
                        // to finish before starting the next.
                        for (int i = 0; i < aboutUpdateList.size(); i++) {
                            if (!aboutUpdateList.get(i).getType().equals("cover")){//上传文件存储桶
                                bucket = "csyd-app-make-sc";
                            }else {
                                bucket = "csyd-picture-sc";
                            }
                            PutObjectSamples putObjectSamples = new PutObjectSamples(
                                    OOSUploadOrDownload.oss, bucket, aboutUpdateList.get(i).getNewname(),
                                    aboutUpdateList.get(i).getPath(),aboutUpdateList.get(i).getId(),aboutUpdateList.get(i).getType());
                            putObjectSamples.asyncPutObjectFromLocalFile();
                        }
                }
            }).start();
        }else {
            // timeout is set by LoadingUtils.errcannel and cleared by LoadingUtils.show, so no
            // draft is posted after the loading dialog timed out.
            if (!LoadingUtils.timeout) {
                //保存草稿
                sendHttpStartCteate(39, title);
            }
        }

    }

    /**
     * 保存图片到sd卡并加入上传列表
     * @param mBitmap
     */
    public static void saveFile(Bitmap mBitmap) {
        // Files go under Cut/picture in the external storage root, and the folder is created if it
        // is missing.
        File mTempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Cut/picture/");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        // The name combines the current time in milliseconds with the suffix, so a time of 12345
        // gives cut_pic12345.png.
        String mCurrentFilePath = "cut_pic" + String.valueOf(System.currentTimeMillis() + ".png");

        File cropfile=new File(mTempDir,mCurrentFilePath);
        // On an IOException the trace is printed and the method returns, so no upload entry is
        // recorded for a failed write.
        try (BufferedOutputStream bos = new BufferedOutputStream(new
                FileOutputStream(cropfile))) {
            mBitmap.compress(Bitmap.CompressFormat.PNG,90,bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        List<AboutUpdate> aboutUpdateList = Cut_SDK.getInstance().getUploadFile().getAboutUpdateList();
        Map<String,File> maplist;
        // An entry with the same video file id is replaced and the method returns. Otherwise a
        // new entry is added.
        if (Cut_SDK.isupdate){//剪切的视频
            maplist = new HashMap<>();
            if (aboutUpdateList != null && aboutUpdateList.size()>0){
                for (int i=0;i<aboutUpdateList.size();i++){
                    if (aboutUpdateList.get(i).getId().equals(Cut_SDK.getInstance().getVideofileid())){
                        AboutUpdate au = new AboutUpdate();
                        au.setId(Cut_SDK.getInstance().getVideofileid());
                        au.setPath(cropfile.getPath());
                        // Each save creates a new upload name, so a replaced entry never reuses
                        // the earlier name.
                        au.setNewname("upVideo_"+ AppUtil.createRandom(false,16)+".png");
                        au.setType("video");
                        Cut_SDK.getInstance().getUploadFile().getAboutUpdateList().set(i,au);
                        return;
                    }
                }
            }
            AboutUpdate au = new AboutUpdate();
            au.setId(Cut_SDK.getInstance().getVideofileid());
            au.setPath(cropfile.getPath());
            au.setNewname("upVideo_"+AppUtil.createRandom(false,16)+".png");
            au.setType("video");
            Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);
        }else if (Cut_SDK.iscover){//封面图
            AboutUpdate au=new AboutUpdate();
            au.setId("");
            au.setPath(cropfile.getPath());
            au.setNewname("upCover_"+AppUtil.createRandom(false,16)+".png");
            au.setType("cover");
            Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);
        } else if (Cut_SDK.getInstance().isaddhead()){//头像
            AboutUpdate au = new AboutUpdate();
            au.setId("");
            au.setPath(cropfile.getPath());
            au.setNewname("upHead_" +AppUtil.createRandom(false,16)+".png");
            au.setType("head");
            Cut_SDK.getInstance().getUploadFile().setAboutUpdate(au);
        }else if (Cut_SDK.getInstance().isaddewm()){//二维码
            AboutUpdate au = new AboutUpdate();
            au.setId("");
            au.setPath(cropfile.getPath());
            au.setNewname("upEwm_" + AppUtil.createRandom(false,16)+".png");
            au.setType("ewm");
            Cut_SDK.getInstance().getUploadFile().setAboutUpdate(au);
        } else {//编辑照片
            // maplist links the picture's file id to the new file. It is added to the file list
            // only when a new entry is appended.
            maplist = new HashMap<>();
            maplist.put(Cut_SDK.getInstance().getFileid(),cropfile);
            // isflag is reset first so a match from an earlier call does not stop this picture
            // from being appended.
            isflag = false;
            if (aboutUpdateList != null && aboutUpdateList.size()>0){
                for (int i=0;i<aboutUpdateList.size();i++){
                    if (aboutUpdateList.get(i).getId().equals(Cut_SDK.getInstance().getFileid())){
                        AboutUpdate au = new AboutUpdate();
                        au.setId(Cut_SDK.getInstance().getFileid());
                        au.setPath(cropfile.getPath());
                        au.setNewname("upimg_"+ AppUtil.createRandom(false,16)+".png");
                        au.setType("picture");
                        Cut_SDK.getInstance().getUploadFile().getAboutUpdateList().set(i,au);
                        isflag = true;
                        // Only the first entry with a matching id is replaced. Any later
                        // duplicates stay as they are.
                        break;
                    }
                }
                // When no id matched, both the entry and maplist are added. A replacement leaves
                // the file list unchanged.
                if (!isflag){
                    AboutUpdate au = new AboutUpdate();
                    au.setId(Cut_SDK.getInstance().getFileid());
                    au.setPath(cropfile.getPath());
                    au.setNewname("upimg_"+AppUtil.createRandom(false,16)+".png");
                    au.setType("picture");
                    Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);
                    Cut_SDK.getInstance().getUploadFile().getFileList().add(maplist);
                }
            }else {
                    // A null or empty list skips the search and appends both the entry and
                    // maplist.
                    AboutUpdate au = new AboutUpdate();
                    au.setId(Cut_SDK.getInstance().getFileid());
                    au.setPath(cropfile.getPath());
                    au.setNewname("upimg_"+AppUtil.createRandom(false,16)+".png");
                    au.setType("picture");
                Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);
                Cut_SDK.getInstance().getUploadFile().getFileList().add(maplist);
            }
        }
    }

    /**
     * Writes Str to test.json inside jsonPath, replacing any earlier content, and records the file
     * path in Cut_SDK.
     */
    public static void saveJsonToSdcard(String jsonPath, String Str) {
        File file = new File(jsonPath+"/test.json");
        FileOutputStream fos = null;
        OutputStreamWriter osr = null;
        BufferedWriter bw = null;
        if (!file.exists()) {
            try {
                // A failed create is only printed, and opening the stream is still tried below.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fos = new FileOutputStream(file);
            osr = new OutputStreamWriter(fos);

            bw = new BufferedWriter(osr);
            bw.write(Str);
            bw.flush();
            // The new path is recorded only after the write and flush succeed.
            Cut_SDK.getInstance().setNewjsonPath(file.getPath());
            Log.e("--new json--",file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                if (osr != null) {
                    osr.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
