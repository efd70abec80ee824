package com.calvotro.csyd.activity.mine;

import android.content.Intent;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.data.UserData;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Helpers of the money screens' tests: a fresh user of their own, the Me tab's entries, and server calls for fixtures. */
public abstract class MoneyTestBase extends AppTestBase {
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

    /** What the running backend now holds in one of its record lists (orders, recharges, consumes). */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> held(String list) {
        return (List<Map<String, Object>>) store(list);
    }

    /** Opens the Me tab of MainActivity, clicks the entry view and returns the intent it started. */
    protected static Intent openFromMe(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(entryId) != null);
        while (nextStarted() != null) { }
        main.findViewById(entryId).performClick();
        return nextStarted();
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
}
