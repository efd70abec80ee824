package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.play.HPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J19: a phone-rendered template from its preview through the editor, the render and the share screen. */
public class MakePhoneTemplateTest extends AppTestBase {

    @Test
    public void makeShareAndPublish() throws Exception {
        UP_FodderActivity editor = openEditorFromHome();
        System.out.println("[UF] " + screenText(editor));
        // picture layer: tap the photo, pick from the album
        View photo = editor.findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = nextStarted();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        shadowOf(editor).receiveResult(pick, 203, new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA, paths));
        editor.findViewById(R.id.b_save).performClick();
        waitFor(() -> true);
        System.out.println("[UF2] " + screenText(editor));
        TextView w0 = (TextView) find(editor.findViewById(R.id.fl_view), "生日快乐");
        Object sh = org.robolectric.shadow.api.Shadow.extract(w0.getTypeface());
        System.out.println("[tf0] " + w0.getTypeface() + " " + sh.getClass() + " " + (sh instanceof org.robolectric.shadows.ShadowLegacyTypeface ? ((org.robolectric.shadows.ShadowLegacyTypeface) sh).getFontDescription().getFamilyName() : ""));
        find(editor.findViewById(R.id.fl_view), "生日快乐").performClick();
        ((EditText) editor.findViewById(R.id.et_content)).setText("小明生日快乐");
        editor.findViewById(R.id.tv_font).performClick();
        final RecyclerView fonts = editor.findViewById(R.id.rv_font);
        waitFor(() -> fonts.getChildCount() > 1);
        System.out.println("[fonts] " + screenText(fonts));
        fonts.getChildAt(1).performClick();
        waitFor(() -> true);
        System.out.println("[fonts2] " + screenText(fonts));
        editor.findViewById(R.id.tv_color).performClick();
        RecyclerView colors = editor.findViewById(R.id.rv_font_color);
        waitFor(() -> colors.getChildCount() > 2);
        colors.getChildAt(2).findViewById(R.id.iv_font_color).performClick();
        editor.findViewById(R.id.tv_ok).performClick();
        TextView words = (TextView) find(editor.findViewById(R.id.fl_view), "小明生日快乐");
        sh = org.robolectric.shadow.api.Shadow.extract(words.getTypeface());
        System.out.println("[text] " + words.getCurrentTextColor() + " " + words.getTypeface() + (sh instanceof org.robolectric.shadows.ShadowLegacyTypeface ? ((org.robolectric.shadows.ShadowLegacyTypeface) sh).getFontDescription().getFamilyName() : ""));
        editor.findViewById(R.id.b_save).performClick();
        final Intent[] share = new Intent[1];
        waitFor(() -> (share[0] = nextStarted()) != null);
        System.out.println("[next] " + share[0]);
        ShowAndShareVideoActivity ss = Robolectric.buildActivity(ShowAndShareVideoActivity.class, share[0]).setup().visible().get();
        System.out.println("[SS] " + screenText(ss));
    }

    /** Home tab -> the template's card -> its preview -> "开始制作" -> download, unzip -> the editor. */
    static UP_FodderActivity openEditorFromHome() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginDemoUser();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> screenText(main).contains("生日快乐（手机制作）"));
        View card = find(main.getWindow().getDecorView(), "生日快乐（手机制作）");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        Intent preview = next(HPlayerActivity.class);
        HPlayerActivity player = Robolectric.buildActivity(HPlayerActivity.class, preview).setup().get();
        player.findViewById(R.id.btn_creation).performClick();
        final Intent[] editor = new Intent[1];
        waitFor(() -> (editor[0] = nextStarted()) != null);
        assertEquals(UP_FodderActivity.class.getName(), editor[0].getComponent().getClassName());
        return Robolectric.buildActivity(UP_FodderActivity.class, editor[0]).setup().visible().get();
    }

    static Intent next(Class<? extends Activity> c) {
        Intent i;
        while ((i = nextStarted()) != null) if (i.getComponent().getClassName().equals(c.getName())) return i;
        throw new AssertionError("not started: " + c.getSimpleName());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
