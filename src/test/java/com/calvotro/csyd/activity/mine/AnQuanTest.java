/*
 * Drives the account security screen, opened from the Me tab's settings, end to end. The first
 * test signs in through QQ with clock-based ids, binds a fresh phone using the code sent to it,
 * binds WeChat, unbinds QQ, and changes the password before logging in again. The second test
 * feeds bad password changes and checks each refusal. Row state is read through ValueView's value
 * text, its visibility and its right-hand icon.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.view.ValueView;

import org.junit.Test;

/** Account security, opened from Settings: bind a phone, bind / unbind QQ and WeChat, change the password. */
public class AnQuanTest extends AccountTestBase {

    /**
     * Walks from Me to Settings to account security, building each screen from the intent that the
     * previous click started.
     */
    private static AnQuanActivity fromSettings() {
        SettingActivity settings = openFromMe(R.id.img_setting, SettingActivity.class);
        settings.findViewById(R.id.value_zhaq).performClick();
        return open(nextStarted(), AnQuanActivity.class);
    }

    private static ValueView row(AnQuanActivity a, int id) {
        return a.findViewById(id);
    }

    /** The resource of a row's right-hand icon (mipmap.open when bound, mipmap.close when not). */
    private static int icon(ValueView row) {
        // The icon is taken as the row's last child. If a view were placed after it, this cast
        // would fail.
        ImageView iv = (ImageView) row.getChildAt(row.getChildCount() - 1);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bindsPhoneAndAccountsThenChangesThePassword() {
        // The nanoTime suffix keeps the QQ and WeChat ids and names apart from accounts made by
        // earlier runs.
        String id = "" + System.nanoTime(), phone = freshPhone();
        UserData.getInstance().clearUserInfo();
        signInAs("QQ", "qq-" + id, "安全" + id);            // a QQ user, no phone yet
        LoginActivity login = openFromMe(R.id.wallet, LoginActivity.class);
        login.findViewById(R.id.qq_login).performClick();
        waitFor(login::isFinishing);

        AnQuanActivity aq = fromSettings();
        assertEquals("暂未绑定手机号", row(aq, R.id.value_bdsjh).getValueText());
        // With no phone bound, the change-password row is hidden. The checks after binding show it
        // appear.
        assertEquals(View.GONE, row(aq, R.id.value_xgmm).getVisibility());
        assertEquals(R.mipmap.open, icon(row(aq, R.id.value_bdqq)));

        // bind a phone
        row(aq, R.id.value_bdsjh).performClick();
        View pop = latestPopup().getContentView();
        type(pop, R.id.et_input_phone, phone);
        assertEquals("验证码发送成功", clickForToast(pop.findViewById(R.id.tv_yzm)));
        // lastSmsCode reads the code sent by the step just above, so the send must come first.
        type(pop, R.id.et_yzm, lastSmsCode(phone));
        type(pop, R.id.et_input_szmm, "bind12");
        assertEquals("绑定成功", clickForToast(pop.findViewById(R.id.positive)));
        assertEquals(phone, row(aq, R.id.value_bdsjh).getValueText());
        assertEquals(View.VISIBLE, row(aq, R.id.value_xgmm).getVisibility());

        // bind WeChat, unbind QQ
        signInAs("Wechat", "wx-" + id, "微信" + id);
        assertEquals("绑定成功", clickForToast(row(aq, R.id.value_bdwx)));
        assertEquals(R.mipmap.open, icon(row(aq, R.id.value_bdwx)));
        row(aq, R.id.value_bdqq).performClick();
        // Unbinding is checked through the icon alone, by waiting until it turns to mipmap.close.
        waitFor(() -> icon(row(aq, R.id.value_bdqq)) == R.mipmap.close);

        // change the password: back to a prefilled log-in
        row(aq, R.id.value_xgmm).performClick();
        pop = latestPopup().getContentView();
        type(pop, R.id.et_input_ymm, "bind12");
        type(pop, R.id.et_input_xmm, "new789");
        type(pop, R.id.et_input_xmms, "new789");
        assertEquals("密码修改成功，请重新登录", clickForToast(pop.findViewById(R.id.positive)));
        assertTrue(aq.isFinishing());
        assertFalse(UserData.getInstance().isLogin());
        // Changing the password ends the session. The started log-in intent carries the new
        // password in data1, so the form comes prefilled.
        Intent next = nextStarted();
        assertEquals("new789", next.getStringExtra("data1"));
        LoginActivity again = open(next, LoginActivity.class);
        again.findViewById(R.id.tv_login).performClick();
        waitFor(again::isFinishing);

        // what the backend now holds
        String types = UserData.getInstance().getLoginTypeStr();
        assertEquals(phone, UserData.getInstance().getPhone());
        // The account's login types must now include phone and WeChat, and no longer QQ.
        assertTrue(types, types.contains("PHONE_LOGIN") && types.contains("WECHAT_LOGIN") && !types.contains("QQ_LOGIN"));
    }

    @Test
    public void passwordChangeRefusesBadInput() {
        loginDemoUser();
        AnQuanActivity aq = fromSettings();
        // Each row breaks one rule only: an empty old password, an empty new one, a length outside
        // 6-16 (abc is 3), two entries that differ, and finally a wrong old password.
        String[][] cases = {   // old, new, again, message
                {"", "abc123", "abc123", "原密码不能为空"},
                {DEMO_PASSWORD, "", "", "新密码不能为空"},
                {DEMO_PASSWORD, "abc", "abc", "请输入6-16位密码"},
                {DEMO_PASSWORD, "abc123", "abc124", "两次密码不一致"},
                {"not-mine", "abc123", "abc123", "原密码错误"},   // the backend's refusal
        };
        for (String[] c : cases) {
            // Each round clicks the row again and takes the newest popup, so every case types into
            // that popup's fields.
            row(aq, R.id.value_xgmm).performClick();
            View pop = latestPopup().getContentView();
            type(pop, R.id.et_input_ymm, c[0]);
            type(pop, R.id.et_input_xmm, c[1]);
            type(pop, R.id.et_input_xmms, c[2]);
            assertEquals(c[3], clickForToast(pop.findViewById(R.id.positive)));
        }
        // None of the refusals may end the session: the screen stays open and the user stays
        // logged in.
        assertFalse(aq.isFinishing());
        assertTrue(UserData.getInstance().isLogin());
    }
}
