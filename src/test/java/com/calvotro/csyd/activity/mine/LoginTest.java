/*
 * Drives the log-in screen, which the Me tab's wallet entry opens while no user is stored, and
 * judges each outcome from the UserData singleton. Phone log-in fills the two fields, clicks
 * tv_login and waits for the screen to finish before the singleton is read. Bad input is checked
 * row by row through the toast that each click gives. QQ and WeChat log-in first register an
 * identity with signInAs, then click the matching button.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvotro.csyd.R;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.utils.ABConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log-in with phone and password (and its input rules), and QQ / WeChat log-in through the sign-in stand-in. */
public class LoginTest extends AccountTestBase {

    @Test
    public void logsInWithPhoneAndPasswordFromTheMeTab() {
        // Clearing first makes the wallet entry lead to LoginActivity; with a user still stored it
        // opens WalletActivity, as the last assertion shows.
        UserData.getInstance().clearUserInfo();
        LoginActivity login = openFromMe(R.id.wallet, LoginActivity.class);   // logged out: the wallet asks for log-in
        type(login, R.id.et_phone, DEMO_PHONE);
        type(login, R.id.et_mm, DEMO_PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // The UserData checks run only after the screen finishes, so the log-in answer has been
        // stored before it is read.
        waitFor(login::isFinishing);

        UserData user = UserData.getInstance();
        assertTrue(user.isLogin());
        assertEquals(DEMO_PHONE, user.getPhone());
        // contains, not equals, so any type string that includes PHONE_LOGIN passes.
        assertTrue(user.getLoginTypeStr().contains("PHONE_LOGIN"));
        // Scans every value in the app's cache preferences, so the plain password may sit under no
        // key.
        assertFalse(login.getSharedPreferences(ABConfig.PREFERENCE_CACHE_NAME, 0).getAll().containsValue(DEMO_PASSWORD));   // nor kept on storage
        // the Me tab now opens the wallet instead of the log-in screen
        assertEquals(WalletActivity.class, openFromMe(R.id.wallet, WalletActivity.class).getClass());
    }

    @Test
    public void refusesBadInputAndAWrongPassword() {
        UserData.getInstance().clearUserInfo();
        LoginActivity login = openFromMe(R.id.wallet, LoginActivity.class);
        // Each row holds a phone, a password and the expected toast; the 5 and 17 character
        // passwords sit just outside the 6-16 range.
        String[][] cases = {
                {"", "123456", "请输入手机号"},
                {"12345", "123456", "手机号输入不正确!"},
                {DEMO_PHONE, "", "密码不能为空"},
                {DEMO_PHONE, "12345", "请输入6-16位密码"},
                {DEMO_PHONE, "12345678901234567", "请输入6-16位密码"},
                {DEMO_PHONE, "wrong-password", "手机号或密码错误"},   // the backend's refusal
        };
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_mm, c[1]);
            // The phone/password pair labels a failing row.
            assertEquals(c[0] + "/" + c[1], c[2], clickForToast(login.findViewById(R.id.tv_login)));
        }
        // No row may log the user in or close the screen.
        assertFalse(UserData.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheLogInAlreadyStored() {
        // Starts logged in so the stored token can be compared after the refused attempt.
        loginDemoUser();
        String token = UserData.getInstance().getToken();
        // Built directly, because for a logged-in user the wallet entry opens WalletActivity, not
        // this screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, DEMO_PHONE);
        type(login, R.id.et_mm, "wrong-password");
        assertEquals("手机号或密码错误", clickForToast(login.findViewById(R.id.tv_login)));
        assertEquals(token, UserData.getInstance().getToken());
    }

    @Test
    public void logsInWithQqAndWeChat() {
        // nanoTime makes the identity and nickname new each run, so the nickname check can pass
        // only for this run's sign-in.
        String id = "" + System.nanoTime();
        // Each row holds the way given to signInAs, the nickname expected and the exact login type
        // expected.
        String[][] ways = {{"QQ", "QQ用户" + id, "QQ_LOGIN"}, {"Wechat", "微信用户" + id, "WECHAT_LOGIN"}};
        for (String[] way : ways) {
            UserData.getInstance().clearUserInfo();
            signInAs(way[0], way[0] + "-open-" + id, way[1]);
            LoginActivity login = openFromMe(R.id.wallet, LoginActivity.class);
            // Only the exact string QQ picks qq_login; any other way clicks wechat_login.
            login.findViewById(way[0].equals("QQ") ? R.id.qq_login : R.id.wechat_login).performClick();
            waitFor(login::isFinishing);

            UserData user = UserData.getInstance();
            assertTrue(user.isLogin());
            assertEquals(way[1], user.getNickname());           // the backend made the user from the sign-in
            assertEquals(way[2], user.getLoginTypeStr());
            // A null phone counts as empty; these log-ins carry no phone.
            assertEquals("", user.getPhone() == null ? "" : user.getPhone());
        }
    }
}
