/*
 * Checks shared utilities under Robolectric: Md5Utils on a three-byte file, TimeUtils conversions
 * between clock texts and seconds or milliseconds, ZipExtractorTask unpacking into
 * Cut_SDK.SAVE_PATH and the paths it sets on Cut_SDK, and PhotoSelectActivity's selection limit
 * and result. Archives come from zip(...), whose file entries hold their own names as content. The
 * Media provider, registered under MediaStore.AUTHORITY, answers image and video queries with
 * fixed rows. The picker test relies on those rows for its counts and order.
 */
package com.calvotro.csyd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.UP_FodderActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.zipextract.ZipExtractorTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Rules of the shared utilities the jobs rest on: file MD5, time texts, template unzip paths, the photo picker. */
public class SharedUtilsRulesTest extends AppTestBase {

    @Test
    public void md5AndTimeTexts() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "abc.ttf");
        Files.write(f.toPath(), "abc".getBytes("US-ASCII"));
        // The expected value is the well-known MD5 of "abc", and both the Ttf and Zip variants
        // must give it. A file that does not exist gives an empty string instead of an exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.MD5Ttf(f.getPath()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.MD5Zip(f.getPath()));
        assertEquals("", Md5Utils.MD5Ttf(f.getPath() + ".missing"));

        // Parts are read from the left as minutes and seconds, or hours, minutes and seconds.
        // "1:05" is 1*60+5 = 65, and "01:02:03" is 3600+120+3 = 3723.
        assertEquals(65, TimeUtils.formatTimeToS("1:05"));
        assertEquals(15, TimeUtils.formatTimeToS("00:15"));
        assertEquals(3723, TimeUtils.formatTimeToS("01:02:03"));
        // formatTime takes milliseconds and truncates them to whole seconds. 9999 ms becomes 9 s
        // and prints "0:09", not "0:10"; 720000 ms is 12 minutes.
        assertEquals("1:05", TimeUtils.formatTime(65000));
        assertEquals("0:09", TimeUtils.formatTime(9999));
        assertEquals("12:00", TimeUtils.formatTime(720000));
        // GregorianCalendar months start at 0, hence Calendar.NOVEMBER. The calendar and the
        // formatters use the default time zone, so the texts do not depend on where the test runs.
        long t = new GregorianCalendar(2017, Calendar.NOVEMBER, 5, 9, 3, 7).getTimeInMillis();
        assertEquals("2017-11-05 2017-11 09:03:07", TimeUtils.formatTimeToYMD(t) + " " + TimeUtils.formatTimeToYM(t) + " " + TimeUtils.getHMS(t));
    }

    @Test
    public void templateUnzipSetsMakingPathsAndOpensEditor() throws Exception {
        // The pack has a top folder "birthday/" and two json files. The json path must be
        // birthday.json, the file named after the folder, and not test.json.
        File packed = zip(Cut_SDK.SAVE_PATH + "birthday.zip", "birthday/", "birthday/test.json", "birthday/birthday.json", "birthday/a.png");
        ZipExtractorTask.upZipFile(RuntimeEnvironment.getApplication(), packed, Cut_SDK.SAVE_PATH);
        Cut_SDK sdk = Cut_SDK.getInstance();
        assertEquals(Cut_SDK.SAVE_PATH + "birthday/", sdk.getZipextra_path());
        assertEquals(Cut_SDK.SAVE_PATH + "birthday/birthday.json", sdk.getJsonPath());
        assertTrue(new File(sdk.getZipextra_path() + "a.png").isFile());
        assertTrue(sdk.getOutPath().startsWith(Cut_SDK.SAVE_WORK_PATH) && sdk.getOutPath().endsWith(".mp4"));
        waitFor(() -> true);
        assertEquals(UP_FodderActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A pack without a top folder (a draft's hidden ".name.zip") unzips into a folder named after it.
        File flat = zip(Cut_SDK.SAVE_PATH + ".wedding.zip", "test.json", "layers.json", "b.png");
        ZipExtractorTask.upZipFile(RuntimeEnvironment.getApplication(), flat, Cut_SDK.SAVE_PATH);
        // For ".wedding.zip" the leading dot and the extension are dropped to give the folder
        // "wedding/". The json chosen is layers.json, not test.json.
        assertEquals(Cut_SDK.SAVE_PATH + "wedding/", sdk.getZipextra_path());
        assertEquals(Cut_SDK.SAVE_PATH + "wedding/layers.json", sdk.getJsonPath());
    }

    @Test
    public void photoPickerKeepsItsLimitAndTellsPhotosFromVideo() {
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        Intent photos = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.IMAGE_NUM, 2).putExtra(PhotoSelectActivity.SEL_TYPE, "photo");
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, photos).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.utils_photo_grid);
        // In photo mode only the provider's three image rows are listed; the video is left out.
        assertEquals(3, grid.getCount());
        // With a limit of 2, the third click is refused with a toast, and the button counts 2 of
        // 2.
        for (int i = 0; i < 3; i++) grid.performItemClick(null, i, i);
        assertEquals("最多只能选择2项", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", ((Button) picker.findViewById(R.id.utils_photo_ok)).getText().toString());
        picker.findViewById(R.id.utils_photo_ok).performClick();
        // The photo selection returns result code 203, while the mixed selection below returns
        // 202.
        assertEquals(203, shadowOf(picker).getResultCode());
        // The grid is ordered by date added, newest first: p1 (30), p2 (20), p3 (10). Positions 0
        // and 1 are therefore p1 and p2.
        assertEquals(Arrays.asList("/sd/p1.png", "/sd/p2.png"), shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoSelectActivity.DATA));

        // putExtra changes the same Intent and returns it, so this reuses photos with SEL_TYPE
        // "all" and IMAGE_NUM 1.
        PhotoSelectActivity all = Robolectric.buildActivity(PhotoSelectActivity.class,
                photos.putExtra(PhotoSelectActivity.SEL_TYPE, "all").putExtra(PhotoSelectActivity.IMAGE_NUM, 1)).setup().get();
        GridView both = (GridView) all.findViewById(R.id.utils_photo_grid);
        // Mixed mode lists 3 photos and 1 video. Newest first, v1 (25) comes after p1 (30), so
        // position 1 is the video.
        assertEquals(4, both.getCount());
        both.performItemClick(null, 1, 1);
        all.findViewById(R.id.utils_photo_ok).performClick();
        assertEquals(202, shadowOf(all).getResultCode());
        assertEquals(Arrays.asList("/sd/v1.mp4"), shadowOf(all).getResultIntent().getStringArrayListExtra(PhotoSelectActivity.DATA));
    }

    private static File zip(String path, String... entries) throws Exception {
        File f = new File(path);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                // Folder entries, whose names end in "/", get no data. Every other entry holds its
                // own name as UTF-8 bytes.
                if (!e.endsWith("/")) out.write(e.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return f;
    }

    /** The device's media store: three photos and a video, each with the date it was added. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Only the external images and video URIs return rows; any other URI gets an empty
            // cursor with the caller's projection.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                rows.addRow(new Object[]{"/sd/p3.png", 10});
                rows.addRow(new Object[]{"/sd/p1.png", 30});
                rows.addRow(new Object[]{"/sd/p2.png", 20});
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                rows.addRow(new Object[]{"/sd/v1.mp4", 25});
            }
            return rows;
        }
        /**
         * Type lookups and writes are not supported: they return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
