/*
 * Drives the settings screen from the Me tab: clearing the cache, the update dialog and its
 * download, sharing, log-out, and the agreement, notice-setting, help and about screens. The first
 * test writes one file in the app cache dir and one under Cut_SDK.SAVE_FODDER, so the cache row
 * starts above 0 k and both files must be gone after the confirm. Share parameters are read
 * through field, which follows a chain of private fields. Log-out finishes the screen, clears
 * UserData and starts LoginActivity, while the MainActivity built earlier returns to its first
 * tab.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.view.ValueView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The settings screen clears the cache, updates the app, shares it, logs out, and opens its other screens. */
public class SettingsTest extends MoneyTestBase {

    @Test
    public void clearCacheUpdateShareAndLogOut() throws Exception {
        newUser(0);
        // 8192 bytes in the cache dir keep the size from reading 0 k before the clear.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t11.bin");
        Files.write(cached.toPath(), new byte[8192]);
        File fodder = new File(Cut_SDK.SAVE_FODDER, "t11.png");
        // mkdirs, since the fodder folder may not exist yet.
        fodder.getParentFile().mkdirs();
        Files.write(fodder.toPath(), new byte[16]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.img_setting) != null);
        // Drains intents from MainActivity's setup so the next one comes from the settings icon.
        while (nextStarted() != null) { }
        main.findViewById(R.id.img_setting).performClick();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().visible().get();
        ValueView cache = set.findViewById(R.id.value_qlhc);
        assertFalse(cache.getValueText().equals("0 k"));

        cache.performClick();
        // The clear runs only on the dialog's submit, and the row reads 0 k right after.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("0 k", cache.getValueText());
        assertFalse(cached.exists() || fodder.exists());

        set.findViewById(R.id.value_bbgx).performClick();
        // The update dialog is recognised by its text; its positive button brings up the download
        // dialog.
        waitFor(() -> screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新增在线字体"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_positive).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        // The download dialog closes when it is done, and its text must then show 100%.
        waitFor(() -> !download.isShowing());
        assertTrue(screenText(download.getWindow().getDecorView()).contains("100%"));
        assertNull("the backend's stand-in APK is not signed like the app: no installer", nextStarted());

        set.findViewById(R.id.value_tjpy).performClick();
        // The share choices sit in the newest PopupWindow, and the wechat row must close it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.ll_wechat).performClick();
        assertFalse(pop.isShowing());
        // Reads set.share, then its shareParams, then that object's params, each a private field.
        Map<?, ?> sent = (Map<?, ?>) field(field(set, "share"), "shareParams", "params");
        assertEquals("活动邀请函 示例应用", sent.get("title") + " " + sent.get("text"));

        set.findViewById(R.id.bt_exsit).performClick();
        waitFor(set::isFinishing);
        assertFalse(UserData.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> main.getSupportFragmentManager().getFragments().get(0).isVisible());   // "go_shop": the Home tab
        // After log-out the settings icon is no longer shown on MainActivity.
        assertFalse(main.findViewById(R.id.img_setting).isShown());
    }

    @Test
    public void agreementNoticeSettingHelpAndAbout() {
        loginDemoUser();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class, openFromMe(R.id.img_setting)).setup().get();
        set.findViewById(R.id.value_xy).performClick();
        XieYiActivity xy = Robolectric.buildActivity(XieYiActivity.class, nextStarted()).setup().get();
        // screenText doubles as the failure message, so a miss shows what the screen held.
        assertTrue(screenText(xy), screenText(xy).contains("协议"));

        set.findViewById(R.id.value_sjtz).performClick();
        SettingNoticeActivity notice = Robolectric.buildActivity(SettingNoticeActivity.class, nextStarted()).setup().get();
        assertTrue(screenText(notice).contains("消息通知"));
        ValueView toggle = notice.findViewById(R.id.value_notive);
        toggle.performClick();
        // The icon is the ValueView's last child; after one click it must be built from
        // R.mipmap.open.
        ImageView icon = (ImageView) toggle.getChildAt(toggle.getChildCount() - 1);
        assertEquals(R.mipmap.open, shadowOf(icon.getDrawable()).getCreatedFromResId());

        set.findViewById(R.id.value_help).performClick();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, nextStarted()).setup().get();
        help.findViewById(R.id.aboutOurs).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        assertTrue(screenText(about), screenText(about).contains("关于我们") && screenText(about).contains("Version_1.0"));
        // help is still open after About started, so its feedback row can be clicked; only the
        // started intent is checked.
        help.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Each name is looked up on the class of the value just read; getDeclaredField searches only
     * that exact class, so a field inherited from a superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        return o;
    }
}
