/*
 * Walks the template preview and payment flows under Robolectric. preview() finds a Home card by
 * its title, clicks it, and builds the HPlayerActivity it starts. Collecting while logged out
 * starts LoginActivity; logged in, it marks the template collected, and the Me tab's collection
 * row opens HPlayerEaseActivity. Confirming the pay dialog either pays from the balance, starts
 * WalletPayActivity, or shows a toast when the backend's balance is below the price even though
 * the app's stored one is not. The second test lowers the charge with a coupon picked in
 * CouponActivity, then checks that a VIP starts making without a pay dialog. The backend user's
 * money is read through reflection on store("users").
 */
package com.calvotro.csyd.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.activity.mine.WalletPayActivity;
import com.calvotro.csyd.activity.create.UP_FodderActivity;
import com.calvotro.csyd.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** A Home card -> HPlayerActivity (collect, share, start making: pay from the balance or go to the wallet); the Me tab's collection -> HPlayerEaseActivity. */
public class PreviewTest extends AppTestBase {

    @Before
    public void storage() {
        // External storage is marked mounted and write permission is granted because the test
        // writes a file there and the players may use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void previewCollectsSharesAndPaysFromTheBalance() throws Exception {
        HPlayerActivity player = preview("婚礼相册（手机制作）");
        // The preview shows this template's price of 30 before anything is bought.
        assertTrue(screenText(player).contains("价格 |  30 | 云币"));
        // Fullscreen hides the rl_tou header. A back press then only leaves fullscreen and brings
        // the header back, rather than finishing the activity.
        player.findViewById(R.id.iv_dialog_fullscreen).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.rl_tou).getVisibility());
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_tou).getVisibility());
        tap(player, R.id.ll_collect);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The collect tap while logged out only redirects, so the label keeps its uncollected
        // text.
        assertEquals("收藏", text(player, R.id.tv_collcetion));

        String phone = newUser(0);
        HPlayerActivity mine = preview("婚礼相册（手机制作）");
        tap(mine, R.id.ll_collect);
        assertEquals("已收藏", text(mine, R.id.tv_collcetion));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_show) != null && screenText(main.findViewById(R.id.recycler_show)).contains("婚礼相册（手机制作）"));
        ((RecyclerView) main.findViewById(R.id.recycler_show)).getChildAt(0).performClick();
        // A one-byte my_video.mp4 is placed in external storage. The next assertion shows the
        // player still uses the template's http URL and not this local file.
        Files.write(new File(Environment.getExternalStorageDirectory(), "my_video.mp4").toPath(), new byte[]{0});   // someone else's file
        // started(...) supplies the intent that the row click queued, so the ease player is built
        // with the same extras the app would pass.
        HPlayerEaseActivity ease = Robolectric.buildActivity(HPlayerEaseActivity.class, started(HPlayerEaseActivity.class)).setup().get();
        assertTrue(field(ease, "PLAY_URL").get(ease).toString().startsWith("http"));   // the template's own video plays
        ease.findViewById(R.id.btn_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.ll_wechat).performClick();
        // Picking a share target is expected to close the share popup.
        assertFalse(share.isShowing());

        ease.findViewById(R.id.btn_creation).performClick();
        // With a balance of 0, confirming the 30-coin dialog leads to WalletPayActivity instead of
        // a payment.
        assertTrue(screenText(submit(ShadowDialog.getLatestDialog())).contains("30"));
        assertEquals(WalletPayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The backend balance becomes 50 and the user logs in again, so the app's stored account
        // reads "50".
        setBalance(phone, 50);
        login(phone, "pw1234");
        HPlayerActivity paying = preview("婚礼相册（手机制作）");
        waitFor(() -> "已收藏".equals(text(paying, R.id.tv_collcetion)));
        // Only the backend drops to 10 here. The app still allows the payment from its stored 50,
        // the backend refuses it, no activity starts, and the stored account stays "50".
        setBalance(phone, 10);   // spent elsewhere: the server refuses what the stored balance allows
        while (nextStarted() != null) ;
        paying.findViewById(R.id.btn_creation).performClick();
        submit(ShadowDialog.getLatestDialog());
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted());
        assertEquals("50", UserData.getInstance().getAcount());
        // With 50 restored, paying 30 succeeds and leaves 20 on the backend.
        setBalance(phone, 50);
        paying.findViewById(R.id.btn_creation).performClick();
        submit(ShadowDialog.getLatestDialog());
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        started(UP_FodderActivity.class);
        assertEquals(20.0, money(phone), 0.001);

        // A second collect tap removes the collection. The fresh preview then no longer shows the
        // collected label.
        tap(paying, R.id.ll_collect);
        HPlayerActivity again = preview("婚礼相册（手机制作）");
        waitFor(() -> !screenText(again).contains("已收藏"));
    }

    @Test
    public void couponLowersTheChargeAndVipMakesWithoutPaying() throws Exception {
        String phone = newUser(0);
        setBalance(phone, 90);   // under the full 99, enough once the coupon's 10 is taken off
        // The user claims coupon 1 on the backend before logging in, so the pay dialog can offer
        // it.
        server("/userCoupon/receiveCoupon", "coupon", "1");
        login(phone, "pw1234");
        HPlayerActivity player = preview("新年贺卡（会员）");
        player.findViewById(R.id.btn_creation).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("可使用优惠券"));
        pay.findViewById(R.id.use_coupon).performClick();
        // The coupon screen is started for a result, so the intent is taken from the
        // started-for-result record. That lets receiveResult route CouponActivity's reply back to
        // the player.
        Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().visible().get();
        RecyclerView list = coupons.findViewById(R.id.rv_couponinfo);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        shadowOf(player).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // With the coupon's 10 off the full 99 the dialog shows 89, and 90 - 89 leaves 1 on the
        // backend.
        assertTrue(screenText(submit(pay)).contains("89"));
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        started(UP_FodderActivity.class);
        assertEquals(1.0, money(phone), 0.001);
        // findUserCoupon without isUsed lists the unused, still valid coupons. An empty data array
        // shows that the coupon was marked used by the payment.
        assertTrue(server("/userCoupon/findUserCoupon").contains("\"data\":[]"));   // the coupon is used

        setBalance(phone, 30);
        // Opening the 30 VIP uses up the whole balance of 30. The 0 left afterwards shows that the
        // VIP's making charged nothing.
        server("/user/openVip", "consumeAmount", "30");
        login(phone, "pw1234");
        HPlayerActivity vip = preview("婚礼相册（手机制作）");
        vip.findViewById(R.id.btn_creation).performClick();
        started(UP_FodderActivity.class);   // no pay dialog to confirm
        assertEquals(0.0, money(phone), 0.001);
    }

    /** Home tab -> the card with this title -> its preview. */
    private static HPlayerActivity preview(String title) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A new MainActivity is built on every call, and the test waits until some TextView's text
        // equals the title exactly.
        waitFor(() -> find(main.getWindow().getDecorView(), title) != null);
        View card = find(main.getWindow().getDecorView(), title);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        Thread.sleep(800);   // cards, like the collect button, ignore a tap within 800 ms of the last one
        card.performClick();
        return Robolectric.buildActivity(HPlayerActivity.class, started(HPlayerActivity.class)).setup().get();
    }

    /** The next started screen of this class (earlier ones skipped), waiting for it. */
    /** Confirms the pay dialog; returns its view. */
    private static View submit(Dialog dialog) {
        // The decor view is taken before the click so callers can read the dialog's text, such as
        // the price, from the returned view.
        View view = dialog.getWindow().getDecorView();
        dialog.findViewById(R.id.submit).performClick();
        return view;
    }

    /** A tap after a pause, so ClickUtils (real time) does not take it for a double click. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // The 800 ms are real time, because ClickUtils measures real time and a tap sooner after
        // the last one would be ignored.
        Thread.sleep(800);
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView; any other view type makes the cast throw
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View find(View v, String text) {
        // This is a depth-first search over children in index order that returns the first match.
        // contentEquals compares the characters, so a styled CharSequence with the same text also
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The running backend's user with this phone. */
    private static Object user(String phone) throws ReflectiveOperationException {
        // Users are matched on their phone field. If no user matches, an AssertionError naming
        // that phone is thrown.
        for (Object u : ((Map<?, ?>) store("users")).values()) if (phone.equals(field(u, "phone").get(u))) return u;
        throw new AssertionError(phone);
    }

    private static double money(String phone) throws ReflectiveOperationException {
        Object u = user(phone);
        // getDouble works only if money is a double, or a primitive type that widens to double.
        return field(u, "money").getDouble(u);
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at fields declared on the object's own class, not on its
        // superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
