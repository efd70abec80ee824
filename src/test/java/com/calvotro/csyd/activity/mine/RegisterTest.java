/*
 * Runs registration and password reset from the log-in screen, both through codeThenNext. That
 * helper types the phone, requests the SMS code, reads it back with lastSmsCode, adds the password
 * and presses next, which finishes the screen and starts a LoginActivity whose data extra is the
 * phone. logInPrefilled then checks that both fields came prefilled and logs in. Phones come from
 * freshPhone so each registration is new, while DEMO_PHONE stands for a number already registered.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calvotro.csyd.R;
import com.calvotro.csyd.data.UserData;

import org.junit.Test;

/** Register (SMS code, sign-up, prefilled log-in) and password reset, both reached from the log-in screen. */
public class RegisterTest extends AccountTestBase {

    /**
     * Clearing the user first makes the wallet entry open LoginActivity.
     */
    private static LoginActivity loginScreen() {
        UserData.getInstance().clearUserInfo();
        return openFromMe(R.id.wallet, LoginActivity.class);
    }

    /** Gets the SMS code on the screen, then sends phone, code and password; returns the log-in screen it opens. */
    private static LoginActivity codeThenNext(android.app.Activity screen, String phone, String password) {
        type(screen, R.id.et_phone, phone);
        // The code request must succeed before a code can be typed.
        assertEquals("验证码发送成功", clickForToast(screen.findViewById(R.id.tv_yzm)));
        assertFalse(screen.findViewById(R.id.tv_yzm).isEnabled());     // the countdown holds the button
        // lastSmsCode gives the code sent to this phone, so a valid code is entered.
        type(screen, R.id.et_yzm, lastSmsCode(phone));
        type(screen, R.id.et_mm, password);
        screen.findViewById(R.id.tv_next).performClick();
        waitFor(screen::isFinishing);
        Intent next = nextStarted();
        // The phone reaches the next log-in screen as the data extra.
        assertEquals(phone, next.getStringExtra("data"));
        return open(next, LoginActivity.class);
    }

    /** The prefilled log-in screen logs in as phone. */
    private static void logInPrefilled(LoginActivity login, String phone, String password) {
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        // The password comes prefilled too, not only the phone.
        assertEquals(password, ((EditText) login.findViewById(R.id.et_mm)).getText().toString());
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(phone, UserData.getInstance().getPhone());
    }

    @Test
    public void registersThenLogsIn() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.register_num).performClick();
        RegisterActivity register = open(nextStarted(), RegisterActivity.class);
        String phone = freshPhone();
        LoginActivity prefilled = codeThenNext(register, phone, "reg123");
        assertTrue(login.isFinishing());                           // one log-in screen is left
        logInPrefilled(prefilled, phone, "reg123");
    }

    @Test
    public void registerRefusesBadInput() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.register_num).performClick();
        RegisterActivity register = open(nextStarted(), RegisterActivity.class);
        // 111111 is never requested through the SMS step, so the fresh phone's row fails on the
        // code and the demo phone's row fails as already registered.
        String[][] cases = {   // phone, code, password, message
                {"", "", "", "请输入手机号"},
                {"2345", "", "", "手机号输入不正确!"},
                {freshPhone(), "", "abc123", "请输入验证码"},
                {freshPhone(), "111111", "abc", "请输入6-16位密码"},
                {freshPhone(), "111111", "abc123", "验证码错误或已过期"},   // the backend's refusals
                {DEMO_PHONE, "111111", "abc123", "该手机号已注册"},
        };
        for (String[] c : cases) {
            type(register, R.id.et_phone, c[0]);
            type(register, R.id.et_yzm, c[1]);
            type(register, R.id.et_mm, c[2]);
            // The phone labels a failing row.
            assertEquals(c[0], c[3], clickForToast(register.findViewById(R.id.tv_next)));
        }
        // The demo phone is still in the field from the last row, so a code request is refused as
        // well.
        assertEquals("该手机号已注册", clickForToast(register.findViewById(R.id.tv_yzm)));
    }

    @Test
    public void resetsThePasswordThenLogsIn() {
        String phone = freshPhone();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.register_num).performClick();
        // Registers and logs in with the old password first, so the reset has an account to
        // change.
        logInPrefilled(codeThenNext(open(nextStarted(), RegisterActivity.class), phone, "old123"), phone, "old123");
        UserData.getInstance().clearUserInfo();

        login = loginScreen();
        login.findViewById(R.id.wjmm).performClick();
        RetPasswordActivity reset = open(nextStarted(), RetPasswordActivity.class);
        // A fresh phone is refused at the code step before the real reset runs.
        assertEquals("该手机号未注册", clickForToast(typed(reset, freshPhone()).findViewById(R.id.tv_yzm)));
        // codeThenNext serves the reset screen too, since both screens use the same field and
        // button ids.
        LoginActivity prefilled = codeThenNext(reset, phone, "new456");
        logInPrefilled(prefilled, phone, "new456");                // the backend holds the new password
    }

    /**
     * Returns the same screen so typing and clicking chain in one expression.
     */
    private static RetPasswordActivity typed(RetPasswordActivity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        return screen;
    }
}
