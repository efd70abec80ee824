/*
 * Checks start-up routing. The first SplashActivity launch goes to GuideActivity, whose enter
 * button opens MainActivity and finishes the guide. A second launch in the same test skips the
 * guide, so what the first run records carries over to later launches.
 */
package com.calvotro.csyd.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Splash -> Guide on the first run -> Main; later runs go straight to Main. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenMainLaterRunsGoStraightToMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_enter).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
