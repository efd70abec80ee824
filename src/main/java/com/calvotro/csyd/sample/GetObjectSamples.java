/*
 * Each instance is bound to one bucket and key and runs a blocking OSS getObject through
 * download(). download() streams the object into a ".tmp" sibling, renames it over the target, and
 * reports success as a boolean. The public methods pick the local target from the bucket and key,
 * and only on success do they store the key in a SpUtils list and post a NotificationCenter event.
 * On failure they only log, and the font and song branches also reset Cut_SDK's download state.
 */
package com.calvotro.csyd.sample;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从 OSS 下载（在调用方的工作线程里执行），下载完成后通知：
 * <ul>
 * <li>asyncGetObjectSample：作品视频 -> Cut_SDK.SAVE_WORK_PATH，记入 "downloadstate"，发 DOWNLOADEND（object 为 key）</li>
 * <li>asyncGetObjectRangeSample：模板包（zipBucket）-> SAVE_PATH + "." + 包名，设为 Cut_SDK 的 zip_url，记入 "downloadzip"，
 * 下载中发 SET_PRO（arg1 为百分比），完成发 DOWN_SUCCESS；
 * 字体（fontBucket 中的 .ttf/.otf/.ttc）-> SAVE_FONT_PATH + key，记入 "downloadttf"，完成发 SET_PRO 100；
 * 歌曲（fontBucket 中其它文件）-> SAVE_SONG_PATH + key，完成发 SONG_SUCCESS</li>
 * <li>asyncGetFontRangeSample：字体包 -> SAVE_PATH + "." + 包名，发 FONT_DOWN_SUCCESS</li>
 * </ul>
 * 字体和歌曲下载失败时恢复 Cut_SDK 的下载标识，可以重新下载。
 */
public class GetObjectSamples {
    private static final String TAG = "GetObjectSamples";
    /**
     * Downloads from this bucket are treated as template packages; every other bucket is split
     * into fonts and songs by the key's extension.
     */
    private static final String ZIP_BUCKET = "csyd-aepx-music";

    private OSS oss;
    private String testBucket;
    private String testObject;

    public GetObjectSamples(OSS client, String testBucket, String testObject) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
    }

    /**
     * 下载作品视频到本地并加入相册
     */
    public void asyncGetObjectSample() {
        // Only the last path segment names the file, so "works/2/a.mp4" saves as SAVE_WORK_PATH +
        // "a.mp4", and keys sharing a last segment overwrite each other.
        File file = new File(Cut_SDK.SAVE_WORK_PATH + lastSegment(testObject));
        // Work videos download without progress events.
        if (!download(file, false)) {
            return;
        }
        // The scan is requested only after the rename succeeded, so the media scanner sees the
        // complete file.
        MyApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        addRecord("downloadstate", testObject);
        // 这一行不再是“正在下载”
        List<String> mSelect = Cut_SDK.getInstance().getmSelect();
        if (mSelect != null) {
            // remove(Object) with the position as a String deletes its first match, so position 3
            // removes "3". If no entry matches, the list is unchanged but is still saved.
            mSelect.remove(String.valueOf(Cut_SDK.getInstance().getUploadposition()));
            SpUtils.saveArray(MyApplication.getInstance(), mSelect, "selstate");
        }
        // This is posted after the key is added to "downloadstate", so listeners that reload that
        // list already find it.
        NotificationCenter.defaultCenter.postNotification(NotificationKey.DOWNLOADEND, testObject);
    }

    /**
     * 下载模板包、字体或歌曲
     */
    public void asyncGetObjectRangeSample() {
        if (ZIP_BUCKET.equals(testBucket)) {
            // The name is the last segment with a dot in front: "aepx/pack.zip" becomes SAVE_PATH
            // + ".pack.zip".
            File file = new File(Cut_SDK.SAVE_PATH + "." + lastSegment(testObject));
            if (download(file, true)) {
                // zip_url is set before DOWN_SUCCESS is posted, so handlers of that event can read
                // the new path.
                Cut_SDK.getInstance().setZip_url(file.getPath());
                addRecord("downloadzip", testObject);
                NotificationCenter.defaultCenter.postNotification(NotificationKey.DOWN_SUCCESS, testObject);
            }
        } else if (isFont(testObject)) {
            // Font and song keys are used whole as relative paths: "fonts/a.ttf" becomes
            // SAVE_FONT_PATH + "fonts/a.ttf", and download() creates the missing parent
            // directories.
            if (download(new File(Cut_SDK.SAVE_FONT_PATH + testObject), false)) {
                addRecord("downloadttf", testObject);
                // Fonts download with progress off, so this 100 is the only SET_PRO a font
                // produces.
                NotificationCenter.defaultCenter.postNotification(NotificationKey.SET_PRO, 100);
            } else {
                Cut_SDK.getInstance().setDownState(true);
            }
        } else {
            if (download(new File(Cut_SDK.SAVE_SONG_PATH + testObject), false)) {
                NotificationCenter.defaultCenter.postNotification(NotificationKey.SONG_SUCCESS, testObject);
            } else {
                Cut_SDK.getInstance().setDownState(true);
            }
        }
    }

    /**
     * 下载字体包
     */
    public void asyncGetFontRangeSample() {
        // A font package posts no progress and stores no record; only FONT_DOWN_SUCCESS marks its
        // completion.
        File file = new File(Cut_SDK.SAVE_PATH + "." + lastSegment(testObject));
        if (download(file, false)) {
            NotificationCenter.defaultCenter.postNotification(NotificationKey.FONT_DOWN_SUCCESS, testObject);
        }
    }

    /**
     * 先写到 .tmp，完整下载后再改名，避免留下不完整的文件
     */
    private boolean download(File file, boolean progress) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, opening the
            // .tmp throws and the download takes the failure path.
            parent.mkdirs();
        }
        // The temporary file sits in the same directory as the target, so the final rename stays
        // within one directory.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            // This is a blocking call; it fails with ClientException or ServiceException, both of
            // which are caught below.
            GetObjectResult result = oss.getObject(new GetObjectRequest(testBucket, testObject));
            // When the length is 0 or unknown, the total > 0 check below skips progress instead of
            // dividing by it.
            long total = result.getContentLength();
            InputStream in = result.getObjectContent();
            OutputStream out;
            // If the .tmp cannot be opened, the response stream is closed before the exception is
            // rethrown, so the response is not left open.
            try {
                out = new FileOutputStream(tmp);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPro = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (progress && total > 0) {
                        // The multiplication happens in long before the division, so large files
                        // neither overflow nor truncate to 0. For example, 3,000,000 of 10,000,000
                        // bytes gives 30.
                        int pro = (int) (done * 100 / total);
                        // An event is posted only when the whole percentage changes, so a download
                        // sends at most one SET_PRO per percentage value, however many 8 KB chunks
                        // it takes.
                        if (pro != lastPro) {
                            lastPro = pro;
                            NotificationCenter.defaultCenter.postNotification(NotificationKey.SET_PRO, pro);
                        }
                    }
                }
            } finally {
                // Both streams are closed even if a read or write threw, and the output is closed
                // before the rename so the .tmp is complete on disk.
                out.close();
                in.close();
            }
            if (file.exists()) {
                // Any earlier copy is removed first, so a repeated download replaces it with the
                // new file.
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                // A failed rename is turned into an IOException, so it ends in the same failure
                // path as a network error.
                throw new IOException("rename failed: " + tmp);
            }
            Log.d(TAG, "download success: " + testBucket + "/" + testObject + " -> " + file);
            return true;
        } catch (ClientException e) {
            Log.e(TAG, "download failed: " + testBucket + "/" + testObject, e);
        } catch (ServiceException e) {
            Log.e(TAG, "download failed: " + testBucket + "/" + testObject + " " + e.getStatusCode(), e);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + testBucket + "/" + testObject, e);
        }
        // Reached only on failure: the partial .tmp is removed, and false tells the caller to post
        // nothing.
        tmp.delete();
        return false;
    }

    private static boolean isFont(String key) {
        // Matching is case-insensitive, so "Title.TTF" counts as a font and "a.mp3" does not.
        String name = key.toLowerCase();
        return name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc");
    }

    private static String lastSegment(String key) {
        // "a/b/c.mp4" gives "c.mp4", and a key without "/" is returned whole. String.split drops
        // trailing empty parts, so "a/b/" gives "b".
        String[] split = key.split("/");
        return split[split.length - 1];
    }

    /**
     * 往 SpUtils 保存的列表里加一项（已有则不加）
     */
    private static void addRecord(String listKey, String value) {
        // Several instances may run on different threads, and each one loads, changes and saves
        // the list. The class lock keeps two concurrent adds from each saving a list that lacks
        // the other's entry.
        synchronized (GetObjectSamples.class) {
            List<String> list = SpUtils.loadArray(MyApplication.getInstance(), new ArrayList<String>(), listKey);
            // An existing key is neither added again nor rewritten, so repeated downloads do not
            // grow the list.
            if (!list.contains(value)) {
                list.add(value);
                SpUtils.saveArray(MyApplication.getInstance(), list, listKey);
            }
        }
    }
}
