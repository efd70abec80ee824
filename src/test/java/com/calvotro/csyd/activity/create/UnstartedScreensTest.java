/*
 * Opens screens that no other screen starts, each directly by intent, and checks that each does
 * its job. The trade picker returns its choice, the category list shows its templates, and the two
 * result screens upload the rendered video and publish it. The result screens read their template
 * and output file from Cut_SDK, so both are put there before those screens open. A last loop
 * builds, sets up and destroys four screens, then checks that none is still among the notification
 * listeners.
 */
package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.PersonTypeActivity;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.frament.modle.MoudleTypeActivity;
import com.calvotro.csyd.integrate.Cut_SDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The screens nothing starts open by intent (as registered) and do what their code does. */
public class UnstartedScreensTest extends AppTestBase {

    @Test
    public void unstartedScreensOpenByIntentAndWork() throws Exception {
        PersonTypeActivity trades = open(PersonTypeActivity.class, new Intent());
        RecyclerView grid = (RecyclerView) trades.findViewById(R.id.rv_type);
        waitFor(() -> grid.getChildCount() > 2);
        // Twelve trades are listed; tapping the third returns result code 106 with its name under
        // "data" and finishes the picker.
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.getChildAt(2).findViewById(R.id.tv_name).performClick();
        assertEquals(106, shadowOf(trades).getResultCode());
        assertEquals("教育", shadowOf(trades).getResultIntent().getStringExtra("data"));
        assertTrue(trades.isFinishing());

        MoudleTypeActivity type = open(MoudleTypeActivity.class, new Intent().putExtra("data", "44").putExtra("data1", "最新"));
        waitFor(() -> screenText(type).contains("新年贺卡（会员）"));
        // The title shows the data1 extra.
        assertEquals("最新", ((TextView) type.findViewById(R.id.title)).getText().toString());
        assertTrue(screenText(type).contains("婚礼快剪（付费）"));

        // The two result screens show what the editor left in Cut_SDK: the template and the rendered video.
        loginDemoUser();
        CmsVideoTemplateVO template = new CmsVideoTemplateVO();
        template.setTemplateId("1001");
        template.setVideoTitle("生日快乐（手机制作）");
        template.setVideoCoverUrl("cover_1001.png");
        Cut_SDK.getInstance().setVts(template);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rendered.mp4");
        // A nanoTime suffix makes the bytes unique, so uploaded finds exactly this upload in the
        // bucket.
        byte[] video = ("rendered video " + System.nanoTime()).getBytes("UTF-8");
        Files.write(out.toPath(), video);
        Cut_SDK.getInstance().setOutPath(out.getPath());

        ShowAndShareVideoLansActivity lans = open(ShowAndShareVideoLansActivity.class, new Intent());
        assertEquals("生日快乐（手机制作）", ((EditText) lans.findViewById(R.id.et_title)).getHint().toString());
        String[] key = new String[1];
        // The key is written into the one-element array from inside the lambda, so it can be read
        // after the wait.
        waitFor(() -> (key[0] = uploaded(video)) != null);
        assertTrue(key[0].startsWith("show_work"));
        lans.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean published = false;
        // The published work's videoUrl must be the uploaded key.
        for (Object p : ((Map<?, ?>) store("productions")).values()) published |= key[0].equals(field(p, "videoUrl"));
        assertTrue(published);

        testVideoActivity test = open(testVideoActivity.class, new Intent());
        assertEquals("生日快乐（手机制作）", ((EditText) test.findViewById(R.id.et_title)).getHint().toString());
        // The earlier publish toast is cleared, so the wait below passes only on this screen's own
        // publish.
        ShadowToast.reset();
        test.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ((Map<?, ?>) ((Map<?, ?>) store("objects")).get("csyd-video-sc")).containsKey(test.mp4name));   // the published key was uploaded

        // Closed, the result screens and the category browser no longer listen for notifications.
        for (Class<? extends Activity> screen : Arrays.asList(ShowAndShareVideoActivity.class, ShowAndShareVideoLansActivity.class,
                testVideoActivity.class, SearchResultActivity.class)) {
            // Each screen is built, set up and destroyed in one chain, with a data extra for
            // screens that read one.
            Activity closed = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", "45")).setup().destroy().get();
            for (Object listening : notificationListeners().values()) assertFalse(screen.getSimpleName(), ((List<?>) listening).contains(closed));
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the given intent at the screen and keeps any extras already on it.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The key under which these bytes were stored in the video bucket, or null. */
    private static String uploaded(byte[] bytes) {
        Map<?, ?> bucket = (Map<?, ?>) ((Map<?, ?>) store("objects")).get("csyd-video-sc");
        // Contents are compared byte by byte; the result is null when the bucket does not exist
        // yet or no object matches.
        if (bucket != null) for (Map.Entry<?, ?> e : bucket.entrySet()) if (Arrays.equals(bytes, (byte[]) e.getValue())) return (String) e.getKey();
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // A null object means a static field, read from backend.Backend loaded by the system class
        // loader.
        Class<?> c = o == null ? ClassLoader.getSystemClassLoader().loadClass("backend.Backend") : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
