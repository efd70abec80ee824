/*
 * Tests three pieces of shared core state directly, without the backend. They cover delivery of
 * NotificationCenter posts to listeners by key and by thread, and the UserData singleton as
 * reloaded after a simulated restart. They also cover the RegularHelper patterns for phone
 * numbers, emails and Chinese names.
 */
package com.calvotro.csyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.helper.RegularHelper;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rules of the shared core: notification delivery and removal, the user record kept across restarts, input checks. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void notificationsReachListenersOnTheMainThreadUntilRemoved() throws Exception {
        final List<String> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        NotificationListener listener = new NotificationListener() {
            @Override
            public boolean onNotification(Notification n) {
                got.add(n.key + ":" + n.object + ":" + n.arg + ":" + n.arg1 + ":" + n.arg2 + ":" + n.arg3);
                threads.add(Thread.currentThread());
                return true;
            }
        };
        NotificationCenter.defaultCenter.addListener("core_a", listener);
        NotificationCenter.defaultCenter.addListener("core_b", listener);
        // Adding the same listener to core_a twice still gives one delivery per post, as the
        // expected list below shows.
        NotificationCenter.defaultCenter.addListener("core_a", listener);

        // Each entry reads key:object:arg:arg1:arg2:arg3. The single int of this call lands in
        // arg1, and the three ints two calls down fill arg, arg1 and arg2. core_c has no listener
        // and adds nothing.
        NotificationCenter.defaultCenter.postNotification("core_a", 5);
        NotificationCenter.defaultCenter.postNotification("core_b", "o", 1, 2, 3, 4);
        NotificationCenter.defaultCenter.postNotification("core_b", 6, 7, 8);
        NotificationCenter.defaultCenter.postNotification("core_c");
        assertEquals("[core_a:null:0:5:0:0, core_b:o:1:2:3:4, core_b:null:6:7:8:0]", got.toString());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.defaultCenter.postNotification("core_a", "x", 9);
            }
        });
        // A post from another thread is not delivered at once: after join the count is still 3,
        // and only idling the main looper runs the listener, on the main thread.
        worker.start();
        worker.join();
        assertEquals(3, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("core_a:x:0:9:0:0", got.get(3));
        assertSame(Looper.getMainLooper().getThread(), threads.get(3));

        // One removeListener call drops the listener from both keys, so neither of the next two
        // posts reaches it.
        NotificationCenter.defaultCenter.removeListener(listener);
        NotificationCenter.defaultCenter.postNotification("core_a");
        NotificationCenter.defaultCenter.postNotification("core_b", "y");
        assertEquals(4, got.size());
    }

    @Test
    public void userDataIsKeptAcrossRestartsAndLogoutKeepsFirstRunFlags() throws Exception {
        // Starting from a cleared singleton, the record has isvip "1" and no login.
        restart();
        UserData user = UserData.getInstance();
        assertEquals("1", user.getIsvip());
        assertFalse(user.isLogin());
        user.setUserId(7);
        user.setToken("token-7");
        user.setPhone("13800000000");
        user.setAcount("12.5");
        user.setIsfirst(true);
        // Only saved values survive restart, because restart drops just the in-memory instance.
        user.saveUserInfo();

        restart();
        UserData again = UserData.getInstance();
        assertEquals(7, again.getUserId());
        assertEquals("13800000000", again.getPhone());
        assertEquals("12.5", again.getAcount());
        assertTrue(again.isLogin());

        // clearUserInfo logs out and blanks the phone, but keeps isvip and the first-run flag set
        // before the first restart.
        again.clearUserInfo();
        restart();
        UserData loggedOut = UserData.getInstance();
        assertFalse(loggedOut.isLogin());
        assertEquals("", loggedOut.getPhone());
        assertEquals("1", loggedOut.getIsvip());
        assertTrue(loggedOut.isfirst());
    }

    @Test
    public void inputRules() {
        // Accepted numbers here have 11 digits starting with 13 or 19. A 12 prefix, 10 or 12
        // digits, or an empty string is refused.
        assertTrue(RegularHelper.isMobileNO("13812345678"));
        assertTrue(RegularHelper.isMobileNO("19912345678"));
        assertFalse(RegularHelper.isMobileNO("12812345678"));
        assertFalse(RegularHelper.isMobileNO("1381234567"));
        assertFalse(RegularHelper.isMobileNO("138123456789"));
        assertFalse(RegularHelper.isMobileNO(""));
        // Emails need a dotted domain and no spaces. The Chinese check refuses any Latin letter
        // and the empty string.
        assertTrue(RegularHelper.checkEmail("a.b-c@x.y.cn"));
        assertFalse(RegularHelper.checkEmail("a@b"));
        assertFalse(RegularHelper.checkEmail("a b@c.com"));
        assertTrue(RegularHelper.isChinese("张三"));
        assertFalse(RegularHelper.isChinese("张三a"));
        assertFalse(RegularHelper.isChinese(""));
    }

    /** A new process reads the record from the preferences again. */
    private static void restart() throws Exception {
        // Nulling the private static userData makes the next getInstance build a new instance,
        // which reads the stored record again.
        Field f = UserData.class.getDeclaredField("userData");
        f.setAccessible(true);
        f.set(null, null);
    }
}
