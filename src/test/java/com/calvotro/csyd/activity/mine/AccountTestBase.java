package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.data.UserData;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account screens' tests: fresh phones, the Me tab's entries, typing, toasts, popups, sign-in settings. */
public abstract class AccountTestBase extends AppTestBase {
    private static int seq;

    /** A phone number no test has used in this JVM. */
    protected static String freshPhone() {
        return "135" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
    }

    /** Opens the Me tab of MainActivity, clicks the entry view and builds the screen it starts from that intent. */
    protected static <T extends Activity> T openFromMe(int entryId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(entryId) != null);
        while (nextStarted() != null) { }
        main.findViewById(entryId).performClick();
        return open(nextStarted(), screen);
    }

    /** Builds the screen the intent names (checking it is that screen). */
    protected static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /** Clicks a view and returns the toast it shows (at once, or when the server answers). */
    protected static String clickForToast(View v) {
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What the QQ / WeChat sign-in stand-in reports for platform ("QQ" or "Wechat"): a user id and name. */
    protected static void signInAs(String platform, String userId, String userName) {
        System.setProperty("sharesdk." + platform + ".userId", userId);
        System.setProperty("sharesdk." + platform + ".userName", userName);
        System.setProperty("sharesdk." + platform + (platform.equals("QQ") ? ".gender" : ".sex"), platform.equals("QQ") ? "男" : "1");
    }

    @After
    public void clearSignIn() {
        for (String p : new String[]{"QQ", "Wechat"})
            for (String k : new String[]{"userId", "userName", "gender", "sex"}) System.clearProperty("sharesdk." + p + "." + k);
        UserData.getInstance().clearUserInfo();
    }
}
