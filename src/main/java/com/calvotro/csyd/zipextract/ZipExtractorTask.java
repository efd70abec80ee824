/*
 * Extracts zip packages to disk for two uses. A template package goes through unzip, which picks
 * the folder the files land in. upZipFile then finds the layer json in that folder, sets the paths
 * on the shared Cut_SDK instance and opens UP_FodderActivity on the main thread. A font package
 * goes through the same unzip, and upfontZipFile adds the extracted file names to the string list
 * kept under "downloadttf". Both methods throw IOException when the zip cannot be read or an entry
 * resolves outside its target folder.
 */
package com.calvotro.csyd.zipextract;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvotro.csyd.activity.create.UP_FodderActivity;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压模板包和字体包
 */
public class ZipExtractorTask {

    /**
     * 解压模板包，然后设置制作用的路径并打开 UP_FodderActivity：
     * <ul>
     * <li>zipextra_path：解压出的模板目录（包内唯一的顶层目录；包内没有顶层目录时解压到 outDir 下以包名命名的目录），以 "/" 结尾</li>
     * <li>jsonPath：模板目录里的图层 json（优先 "目录名.json"，不取编辑后写出的 test.json）</li>
     * <li>proPath：模板目录</li>
     * <li>outPath：合成结果 Cut_SDK.SAVE_WORK_PATH/work_时间.mp4（不放在模板目录里，编辑页关闭时模板目录会被删除）</li>
     * </ul>
     */
    public static void upZipFile(final Context context, File zipFile, String outDir) throws IOException {
        // dir ends with "/", so the folder name and json path are built by joining strings; for
        // "/sd/tpl/a/" the folder name is "a" and the first candidate is "/sd/tpl/a/a.json".
        String dir = unzip(zipFile, outDir, null);
        String folderName = new File(dir).getName();
        String jsonPath = null;
        File named = new File(dir + folderName + ".json");
        if (named.isFile()) {
            jsonPath = named.getPath();
        } else {
            // As a fallback, this takes the first other .json file in the order listFiles returns
            // them, which is not defined; jsonPath stays null when the folder has none.
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(".json") && !f.getName().equals("test.json")) {
                        jsonPath = f.getPath();
                        break;
                    }
                }
            }
        }
        // The work folder is created before outPath is pointed into it.
        File workDir = new File(Cut_SDK.SAVE_WORK_PATH);
        if (!workDir.exists()) {
            workDir.mkdirs();
        }
        Cut_SDK sdk = Cut_SDK.getInstance();
        sdk.setZipextra_path(dir);
        sdk.setJsonPath(jsonPath);
        sdk.setProPath(dir);
        // The millisecond timestamp gives each call a new output name of the form
        // work_<millis>.mp4.
        sdk.setOutPath(Cut_SDK.SAVE_WORK_PATH + "work_" + System.currentTimeMillis() + ".mp4");
        // Posting to the main looper lets this method run on a worker thread while the activity
        // still starts on the UI thread; all paths are set before the post, so the new screen sees
        // them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UIHelper.startActivity(context, UP_FodderActivity.class);
            }
        });
    }

    /**
     * 解压字体包（包内的 ziti/ 目录即 Cut_SDK.SAVE_FONTZIP_PATH），解出的字体文件名记入 "downloadttf"
     */
    public static void upfontZipFile(Context context, File zipFile, String outDir) throws IOException {
        // unzip fills names with the bare names of the files it writes, without their folders;
        // directory entries add nothing.
        List<String> names = new ArrayList<String>();
        unzip(zipFile, outDir, names);
        // The stored list is merged, not replaced: names already present are skipped and new ones
        // are appended in extraction order, so extracting the same package twice leaves the list
        // unchanged.
        List<String> ttfList = SpUtils.loadArray(context, new ArrayList<String>(), "downloadttf");
        for (String name : names) {
            if (!ttfList.contains(name)) {
                ttfList.add(name);
            }
        }
        SpUtils.saveArray(context, ttfList, "downloadttf");
    }

    /**
     * 解压到 outDir，返回解压出的顶层目录（以 "/" 结尾）；names 不为 null 时收集解出的文件名
     */
    private static String unzip(File zipFile, String outDir, List<String> names) throws IOException {
        // Ending outDir with "/" keeps the string joins below from gluing a folder name onto it.
        if (!outDir.endsWith("/")) {
            outDir = outDir + "/";
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            // 所有条目都在同一个顶层目录下时用它，否则解压到以包名命名的目录
            String top = null;
            boolean single = true;
            // For example, entries "a/", "a/x.json" and "a/p.png" give top "a". A root-level
            // "x.json", or a second folder "b/...", clears single and stops the scan.
            for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                int slash = name.indexOf('/');
                String first = slash < 0 ? null : name.substring(0, slash);
                if (first == null || (top != null && !top.equals(first))) {
                    single = false;
                    break;
                }
                top = first;
            }
            String base = outDir;
            String dir;
            // An empty zip leaves single true but top null, so it also takes the package-name
            // branch. There ".pack.zip" becomes folder "pack/" and entries are written inside it.
            // In the single-top branch, entries already carry their top folder, so base stays
            // outDir.
            if (single && top != null) {
                dir = outDir + top + "/";
            } else {
                String zipName = zipFile.getName();
                if (zipName.startsWith(".")) {
                    zipName = zipName.substring(1);
                }
                if (zipName.endsWith(".zip")) {
                    zipName = zipName.substring(0, zipName.length() - 4);
                }
                dir = outDir + zipName + "/";
                base = dir;
            }
            for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(base + entry.getName());
                // Both paths get a trailing separator so that a sibling folder sharing the prefix
                // fails. With base /sd/out, the entry ../outx/f resolves to /sd/outx/f/, which
                // does not start with /sd/out/. Files written for earlier entries stay on disk
                // when this throws.
                String basePath = new File(base).getCanonicalPath() + File.separator;
                if (!(out.getCanonicalPath() + File.separator).startsWith(basePath)) {
                    throw new IOException("Entry is outside the target directory: " + entry.getName());
                }
                // Directory entries only create folders. File entries create their own parent
                // folders below, since a zip need not list its directories.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                // The finally block closes both streams even when a read or write fails, and the
                // IOException still reaches the caller.
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                    in.close();
                }
                // A name is recorded only after its file has been fully written.
                if (names != null) {
                    names.add(out.getName());
                }
            }
            // This makes sure the returned folder exists even when the zip had no entries.
            new File(dir).mkdirs();
            return dir;
        } finally {
            // The ZipFile is closed on every path, including the exception thrown for an entry
            // outside the target.
            zf.close();
        }
    }
}
