package com.calvotro.csyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;


/** Starts the backend replacement once on a free loopback port and points the app at it before any app class loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The backend runs in the JVM's system class loader: JUnit initialises the test class there before Robolectric
     * loads its own copy, so the sandbox must reach that one instance through the system class loader.
     */
    private static final Class<?> BACKEND;

    static {
        try {
            BACKEND = Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader());
            if (System.getProperty("csyd.server") == null) {
                int port = (Integer) BACKEND.getMethod("start", int.class).invoke(null, 0);
                System.setProperty("csyd.server", "http://127.0.0.1:" + port);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The last SMS code the backend sent to this phone. */
    protected static String lastSmsCode(String phone) {
        try {
            return (String) BACKEND.getMethod("lastSmsCode", String.class).invoke(null, phone);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Test-only: a field of the running backend's store (stubs/backend/Store.java). */
    @SuppressWarnings("unchecked")
    protected static <T> T store(String field) {
        try {
            Field st = BACKEND.getDeclaredField("st");
            st.setAccessible(true);
            Object store = st.get(null);
            Field f = store.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(store);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The seeded user of stubs/backend/seed.json. */
    protected static final String DEMO_PHONE = "13800000000", DEMO_PASSWORD = "123456";

    /** Each test starts with no listeners left by earlier tests' activities, and with the app's folders in place. */
    @Before
    public void resetSharedState() throws Exception {
        notificationListeners().clear();
        MyApplication.isDromActivity = false;
        Field user = UserData.class.getDeclaredField("userData"); // a fresh process reads the user record again
        user.setAccessible(true);
        user.set(null, null);
        forgetMakingState(); // and starts with no making state
        for (String dir : new String[]{Cut_SDK.SAVE_PATH, Cut_SDK.SAVE_FONTZIP_PATH, Cut_SDK.SAVE_FONT_PATH,
                Cut_SDK.SAVE_PIC_PATH, Cut_SDK.SAVE_SONG_PATH, Cut_SDK.SAVE_WORK_PATH}) {
            new File(dir).mkdirs();
        }
    }

    /** The notification center's listeners, by key. */
    protected static Map<?, ?> notificationListeners() throws ReflectiveOperationException {
        Field f = NotificationCenter.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return (Map<?, ?>) f.get(NotificationCenter.defaultCenter);
    }

    /** What a new run of the app starts without: the making state of Cut_SDK (drafts and files on disk stay). */
    protected static void forgetMakingState() throws Exception {
        Field f = Cut_SDK.class.getDeclaredField("cut_sdk");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets replies still under way land in this test, not in the next one's fresh application. */
    @After
    public void letRepliesLand() {
        settle();
    }

    /** Logs in through LoginActivity, as a user would. */
    protected static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_mm)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> UserData.getInstance().isLogin());
    }

    protected static void loginDemoUser() {
        login(DEMO_PHONE, DEMO_PASSWORD);
    }

    /** Test-only: gives a backend user a balance (nothing in the app or the seed can pay). */
    protected static void setBalance(String phone, double money) {
        try {
            for (Object user : AppTestBase.<Map<?, ?>>store("users").values()) {
                Field p = user.getClass().getDeclaredField("phone");
                p.setAccessible(true);
                if (phone.equals(p.get(user))) {
                    Field m = user.getClass().getDeclaredField("money");
                    m.setAccessible(true);
                    m.setDouble(user, money);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static int seq;

    /** Registers a new phone user with this balance on the backend and logs in as it through LoginActivity; returns the phone. */
    protected static String newUser(double balance) {
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
        server("/user/phoneVerification/1", "phone", phone);
        server("/user/saveUserRegister", "phone", phone, "password", "pw1234", "msgCode", lastSmsCode(phone));
        setBalance(phone, balance);
        login(phone, "pw1234");
        return phone;
    }

    /** Posts a form to the backend as the logged-in user (fixtures only); returns the reply. */
    protected static String server(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder("userId=" + UserData.getInstance().getUserId() + "&token=" + UserData.getInstance().getToken());
            for (int i = 0; i < kv.length; i += 2)
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("csyd.server") + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /** Runs the main looper until the condition holds (server answers arrive on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits until every server request under way has come back and been handled, as a user lets a screen settle. */
    protected static void settle() {
        do {
            waitFor(() -> !requestUnderWay());
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestUnderWay());
    }

    private static boolean requestUnderWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().equals("xutils-http")) return true;
        }
        return false;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen to be started and checks that it is this one. */
    protected static Intent nextScreen(Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits until this screen is started, passing over any other started before it (such as a picker started for a result). */
    protected static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** All visible text under a view, for assertions and the README's run. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    protected static String screenText(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }
}
