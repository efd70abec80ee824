/*
 * Drives one end-to-end run of a template made on the phone. openEditor walks from the Home tab
 * through the preview into UP_FodderActivity. The test then fills the photo slot, edits the
 * caption's text, font and colour, renders, and follows the result through save, share, publish
 * and the user's works list. Each later screen is built from the intent the previous one started,
 * so the steps only work in this order. The helpers fontOf, row and find read the view tree, and
 * fetch asks the server's media endpoint for the uploaded video.
 */
package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.play.HPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** A phone-rendered template from its preview through the editor and the render to the share screen. */
public class MakePhoneTemplateTest extends AppTestBase {

    @Test
    public void makeFromPreviewThenPlayUploadSaveShareAndPublish() throws Exception {
        UP_FodderActivity editor = openEditor();
        // The template's fodder list holds two entries.
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.recycler_fodder)).getAdapter().getItemCount());
        View photo = editor.findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the photo, which opens the
        // source popup read below from the application shadow.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camare).performClick();
        // Choosing the camera first starts the runtime permission request rather than the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());   // the user is asked
        // Answers that request as the system would, with CAMERA denied.
        editor.onRequestPermissionsResult(10012, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, nextStarted());   // the camera is refused: it does not open
        // A second tap, later in time than the first, reopens the popup, this time for the
        // gallery.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = nextStarted();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A real 40×40 PNG is written to the cache so the editor has a file to decode from the
        // returned path.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The picker's answer carries one path under PhotoSelectActivity.DATA, with result code
        // 203.
        shadowOf(editor).receiveResult(pick, 203, new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA,
                new ArrayList<>(Collections.singletonList(png.getPath()))));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img)).getDrawable()).getBitmap();
        // Robolectric's bitmap description names the source file, which shows the slot now holds
        // the picked image.
        assertTrue(shadowOf(shown).getDescription().endsWith("/me.png"));
        editor.findViewById(R.id.b_save).performClick();

        final TextView words = (TextView) find(editor.findViewById(R.id.fl_view), "生日快乐");
        assertEquals("DejaVuSans.ttf", fontOf(words));
        words.performClick();
        EditText input = editor.findViewById(R.id.et_content);
        input.setText("一二三四五六七八九十");
        // Ten characters typed, eight kept: the caption is capped at eight.
        assertEquals("一二三四五六七八", words.getText().toString());
        input.setText("小明生日快乐");
        editor.findViewById(R.id.tv_font).performClick();
        final RecyclerView fonts = editor.findViewById(R.id.rv_font);
        // The font list is searched only once the name is on screen; rv_down on that row fetches
        // and applies the font.
        waitFor(() -> screenText(fonts).contains("DejaVu Serif"));
        row(find(fonts, "DejaVu Serif")).findViewById(R.id.rv_down).performClick();
        waitFor(() -> "DejaVuSerif.ttf".equals(fontOf(words)));
        editor.findViewById(R.id.tv_color).performClick();
        final RecyclerView colors = editor.findViewById(R.id.rv_font_color);
        waitFor(() -> colors.getChildCount() > 2);
        colors.getChildAt(2).findViewById(R.id.iv_font_color).performClick();
        // Entry 2 of all_rgb is an "r,g,b" string; for an entry "255,0,0" the caption must end up
        // as Color.rgb(255, 0, 0).
        String[] rgb = editor.getResources().getStringArray(R.array.all_rgb)[2].split(",");
        assertEquals(Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])), words.getCurrentTextColor());
        editor.findViewById(R.id.tv_ok).performClick();
        // tv_ok keeps the text typed last, not the truncated earlier one.
        assertEquals("小明生日快乐", words.getText().toString());

        // With storage refused, saving stops before composing: the progress frame stays hidden,
        // the button stays enabled and no screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.b_save).performClick();   // the request is answered: refused
        settle();
        assertEquals(View.GONE, editor.findViewById(R.id.fl_pro).getVisibility());   // nothing is composed
        assertTrue(editor.findViewById(R.id.b_save).isEnabled());
        assertEquals(null, nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage is granted, the same press renders and opens the share screen.
        editor.findViewById(R.id.b_save).performClick();
        ShowAndShareVideoActivity show = Robolectric.buildActivity(ShowAndShareVideoActivity.class, nextScreen(ShowAndShareVideoActivity.class)).setup().visible().get();
        // The share screen's player plays the file Cut_SDK wrote.
        assertEquals(Cut_SDK.getInstance().getOutPath(), shadowOf((VideoView) show.findViewById(R.id.pc_video)).getVideoPath());
        final String key = show.mp4name;
        // fetch returns null until the server holds an object under mp4name.
        waitFor(() -> fetch(key) != null);
        byte[] bytes = fetch(key);
        String video = new String(bytes, StandardCharsets.UTF_8);
        // The uploaded bytes must carry the edited caption, the chosen font, the cut picture and
        // the colour as JSON fields, e.g. "r":255,"g":0,"b":0 for an entry "255,0,0".
        assertTrue(video, video.contains("小明生日快乐") && video.contains("DejaVuSerif.ttf") && video.contains("cut_pic")
                && video.contains("\"r\":" + rgb[0] + ",\"g\":" + rgb[1] + ",\"b\":" + rgb[2]));
        assertEquals((byte) 0xFF, bytes[bytes.length - 144]);

        show.findViewById(R.id.ll_save).performClick();
        assertEquals("保存相册成功", ShadowToast.getTextOfLatestToast());
        show.findViewById(R.id.ll_workshare).performClick();
        PopupWindow sharePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking a share target dismisses the share popup.
        sharePop.getContentView().findViewById(R.id.ll_wechat).performClick();
        assertFalse(sharePop.isShowing());
        ((EditText) show.findViewById(R.id.et_title)).setText("小明的生日");
        // Publishing uses the typed title, which the works list must show below.
        show.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // rl_work exists only after the mine tab's data arrives, hence the wait before settling
        // and tapping it.
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.rl_work) != null);
        settle();
        main.findViewById(R.id.rl_work).performClick();
        waitFor(() -> screenText(main).contains("小明的生日"));
    }

    /** Logs in; Home tab -> the template's card -> its preview -> "开始制作": download, unzip -> the editor. */
    public static UP_FodderActivity openEditor() {
        // Mounted external storage and the write permission let the template download run without
        // a prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginDemoUser();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The Home feed loads from the server, so the card is searched for only after its title is
        // on screen.
        waitFor(() -> find(main.getWindow().getDecorView(), "生日快乐（手机制作）") != null);
        row(find(main.getWindow().getDecorView(), "生日快乐（手机制作）")).performClick();
        // Tapping the card's row starts the preview; its intent is replayed into a real
        // HPlayerActivity.
        HPlayerActivity player = Robolectric.buildActivity(HPlayerActivity.class, started(HPlayerActivity.class)).setup().get();
        player.findViewById(R.id.btn_creation).performClick();
        // btn_creation leads on to the editor, whose started intent builds the returned activity.
        return Robolectric.buildActivity(UP_FodderActivity.class, nextScreen(UP_FodderActivity.class)).setup().visible().get();
    }

    static String fontOf(TextView v) {
        // Robolectric's legacy typeface shadow reports the family as the font file name, e.g.
        // "DejaVuSans.ttf", which is what the assertions compare.
        return ((ShadowLegacyTypeface) Shadow.extract(v.getTypeface())).getFontDescription().getFamilyName();
    }

    static byte[] fetch(String key) {
        // The server base comes from the csyd.server system property. Any failure, including a
        // missing object before the upload lands, yields null so callers can poll.
        try (InputStream in = new URL(System.getProperty("csyd.server") + "/media/video/" + key).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /** The list row holding a view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The climb stops only at the direct child of a RecyclerView, so v must lie inside one.
        return v;
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals text. Matches hidden
     * by themselves or an ancestor (isShown false) are skipped, and null means none was found.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in index order, so the earliest match wins.
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
