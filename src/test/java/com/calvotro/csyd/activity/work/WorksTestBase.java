package com.calvotro.csyd.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.data.UserData;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers of the works, drafts and collections tests: backend set-up as the app's other screens would do it. */
public abstract class WorksTestBase extends AppTestBase {

    /** A private field's value. */
    protected static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The Home tab's "我的作品" opens the works list. */
    protected static MyWorksActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (nextStarted() != null) { }
        main.findViewById(R.id.iv_theme).performClick();
        Intent intent = nextStarted();
        assertEquals(MyWorksActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyWorksActivity.class, intent).setup().get();
    }

    /** The row of the slide list that shows this title, or null (also while the list is hidden). */
    protected static View row(Activity a, String title) {
        ViewGroup list = a.findViewById(R.id.silideList);
        if (!list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    protected static View waitForRow(Activity a, String title) {
        waitFor(() -> row(a, title) != null);
        return row(a, title);
    }

    /** A made work of a server-rendered template, published as WorksCreateActivity does (material in OSS, then templateAE). */
    protected static void makeWork(String templateId, String title) {
        String key = "t21_" + System.nanoTime() + ".mp4";
        call("PUT", "/oss/csyd-app-make-sc/" + key, "video bytes");
        call("POST", "/production/templateAE", form("templateId", templateId, "videoTitle", title,
                "videoFileList", "[{\"fileId\":\"v1\",\"fileType\":\"2\",\"filePathNameUrl\":\"" + key + "\"}]"));
    }

    /** A server draft (makeStatus 0), saved as StartMakeActivity does. */
    protected static void saveServerDraft(String templateId, String title) {
        call("POST", "/production/saveRoughDraft", form("templateId", templateId, "videoTitle", title));
    }

    /** The logged-in user's userId and token, then the given names and values. */
    protected static String form(String... kv) {
        StringBuilder sb = new StringBuilder("userId=" + UserData.getInstance().getUserId() + "&token=" + UserData.getInstance().getToken());
        for (int i = 0; i < kv.length; i += 2) {
            sb.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /** One request to the backend (null body: GET); the reply's bytes. */
    protected static byte[] call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : System.getProperty("csyd.server") + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
            }
            assertEquals(path, 200, c.getResponseCode());
            byte[] reply = c.getInputStream().readAllBytes();
            String text = new String(reply, StandardCharsets.UTF_8);
            assertTrue(text, !text.startsWith("{\"code\"") || text.startsWith("{\"code\":1,"));
            return reply;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
