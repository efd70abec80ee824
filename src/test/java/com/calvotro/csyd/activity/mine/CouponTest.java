/*
 * Exercises CouponActivity in two roles. Opened from the Me tab, it lists, claims and redeems
 * coupons. Started for a result from a template preview's pay dialog, it chooses a coupon for the
 * payment. Coupons are seeded through server calls before the screen is built. redeem drives the
 * pick-code dialog and returns the dialog that answers it. The payment test traces a 99 charge
 * with a 20 coupon down to 79, leaving 90 - 79 = 11.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.UP_FodderActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.play.HPlayerEaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The user's coupons by kind, claiming one by pick code, crediting a recharge voucher, choosing one for a payment. */
public class CouponTest extends MoneyTestBase {

    /**
     * Types the code into the tv_change dialog and submits. The input dialog must close at once,
     * and the dialog returned is whichever appears next, holding the answer.
     */
    private static Dialog redeem(CouponActivity page, String code) {
        page.findViewById(R.id.tv_change).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_coupon_code)).setText(code);
        input.findViewById(R.id.submit).performClick();
        assertFalse(input.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() != input);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void couponsByKindPickCodeClaimAndVoucherCredit() {
        newUser(0);
        server("/userCoupon/receiveCoupon", "coupon", "2");
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, openFromMe(R.id.helpe)).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rv_couponinfo);
        waitFor(() -> list.getChildCount() == 1);
        // Coupon 2, claimed above, is listed as a 5 recharge voucher usable from 0.
        assertTrue(screenText(list).startsWith("5 | 元充值劵 | 满0元可用 | "));

        // The code csyd2018 adds a second entry: 20 off, usable from 99.
        Dialog said = redeem(page, "csyd2018");
        assertTrue(screenText(said.getWindow().getDecorView()).contains("领取成功：口令优惠券"));
        said.findViewById(R.id.submit).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(screenText(list).contains("20 | 元优惠券 | 满99元可用 | "));

        // The recharge voucher is the first row.
        View voucher = list.getChildAt(0);
        assertEquals("元充值劵", ((TextView) voucher.findViewById(R.id.tv_czoryh)).getText().toString());
        voucher.findViewById(R.id.rl_bg).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("直接充值到账户吗？", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        // Confirming the question credits the voucher to the wallet. The next dialog confirms
        // this.
        ask.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已存到您的钱包"));
        waitFor(() -> list.getChildCount() == 1 && screenText(list).contains("元充值劵"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_change).getVisibility());

        // After tv_couponuse, the list shows the 元优惠券 row alone.
        page.findViewById(R.id.tv_couponuse).performClick();
        waitFor(() -> screenText(list).contains("元优惠券"));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void aWrongPickCodeGetsItsMessage() {
        newUser(0);
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, openFromMe(R.id.helpe)).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
        // A wrong code gets an answer dialog with the code field hidden, and the empty-list view
        // stays.
        Dialog said = redeem(page, "NOSUCHCODE");
        assertEquals("口令错误", ((TextView) said.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, said.findViewById(R.id.et_coupon_code).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no).getVisibility());
    }

    @Test
    public void aCouponChosenForAPaymentLowersWhatThePayingScreenCharges() {
        newUser(90);   // under the full 99, enough once the coupon's 20 is taken off
        // Claims by code CSYD2018 the coupon that later takes 20 off.
        server("/userCoupon/receive", "code", "CSYD2018");
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class, openFromMe(R.id.vip)).setup().visible().get();
        RecyclerView grid = vip.findViewById(R.id.re_vip);
        waitFor(() -> grid.getChildCount() == 2);
        // The grid holds two templates, and only the one titled 新年贺卡 (99) is opened.
        for (int i = 0; i < 2; i++) if (screenText(grid.getChildAt(i)).contains("新年贺卡")) grid.getChildAt(i).performClick();
        HPlayerEaseActivity player = Robolectric.buildActivity(HPlayerEaseActivity.class, nextStarted()).setup().visible().get();
        player.findViewById(R.id.btn_creation).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("制作此模板需支付99.0元，是否继续？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        assertTrue(screenText(pay.findViewById(R.id.use_coupon)).contains("可使用优惠券"));

        pay.findViewById(R.id.use_coupon).performClick();
        // Choosing a coupon starts CouponActivity for a result with request code 205.
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(205, picker.requestCode);
        ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class, picker.intent).setup().visible();
        RecyclerView list = c.get().findViewById(R.id.rv_couponinfo);
        waitFor(() -> list.getChildCount() == 1);
        // Clicking the one coupon picks it and finishes the picker.
        list.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        assertTrue(c.get().isFinishing());
        // The picker's result code and intent are delivered to the player by hand.
        shadowOf(player).receiveResult(picker.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());

        // 99 - 20 = 79 is the new charge.
        assertEquals("制作此模板需支付79.0元，是否继续？", ((TextView) pay.findViewById(R.id.content)).getText().toString());
        assertTrue(screenText(pay.findViewById(R.id.use_coupon)).contains("-20"));
        pay.findViewById(R.id.submit).performClick();
        started(UP_FodderActivity.class);
        // 90 - 79 = 11 is left, and the account string shows it as 11.0.
        assertEquals("11.0", UserData.getInstance().getAcount());
        assertTrue(server("/userAccount/selectUserAccount").contains("\"userMoney\":\"11\""));
        assertTrue(server("/userCoupon/findUserCoupon").contains("\"data\":[]"));   // the coupon is used
    }
}
