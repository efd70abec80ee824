/*
 * Walks the app from SplashActivity to MainActivity against the test backend. Each started screen
 * other than MainActivity is built from its intent, its text is printed, and btn_enter is clicked
 * to move on. MainActivity is then shown until its home content containing "生日" arrives.
 */
package com.calvotro.csyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.init.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start: the launcher activity against the backend replacement, printing the screen it reaches. */
public class RunAppTest extends AppTestBase {

    @Test
    public void startsFromTheLauncherAndShowsHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        while (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            // Building from the intent hands its extras to the screen, as a real launch would.
            Activity a = Robolectric.buildActivity(classOf(next), next).setup().get();
            System.out.println("[" + a.getClass().getSimpleName() + "] " + screenText(a));
            a.findViewById(R.id.btn_enter).performClick();
            next = nextStarted();
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        waitFor(() -> screenText(main).contains("生日"));
        String shown = screenText(main);
        System.out.println("[MainActivity] " + shown);
        assertTrue(shown.contains("首页"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
