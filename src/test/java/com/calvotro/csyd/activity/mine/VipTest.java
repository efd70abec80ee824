/*
 * Checks the VIP page's template grid and the VIP recharge page, both reached from the Me tab. The
 * grid must show exactly two member templates, and tapping one starts HPlayerEaseActivity with the
 * same title. The recharge test opens the payment choices for 150 and cancels, then for 30 and
 * pays. It then checks the backend's new unpaid order and, once cancel is logged as the result,
 * that the page and the user's values are unchanged.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.play.HPlayerEaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The VIP page's templates open their preview; VIP recharge offers its options and goes through unpaid billing. */
public class VipTest extends MoneyTestBase {

    @Test
    public void vipTemplatesOpenTheirPreview() {
        newUser(0);
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class, openFromMe(R.id.vip)).setup().visible().get();
        assertEquals("VIP会员", ((TextView) vip.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = vip.findViewById(R.id.re_vip);
        // Waits for exactly two children, the number of member templates expected.
        waitFor(() -> grid.getChildCount() == 2);
        String shown = screenText(grid);
        // shown doubles as the failure message.
        assertTrue(shown, shown.contains("新年贺卡（会员）") && shown.contains("节日祝福（会员）") && !shown.contains("企业宣传片"));

        grid.getChildAt(1).performClick();
        Intent preview = nextStarted();
        assertEquals(HPlayerEaseActivity.class.getName(), preview.getComponent().getClassName());
        HPlayerEaseActivity player = Robolectric.buildActivity(HPlayerEaseActivity.class, preview).setup().get();
        // The player's video name must equal the tapped tile's title.
        assertEquals(((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) player.findViewById(R.id.tv_video_name)).getText().toString());
    }

    @Test
    public void vipRechargeOffersItsOptionsAndStaysUnpaid() {
        // The 20 given to newUser is the balance read back as 20 at the end.
        newUser(20);
        VipRechargeActivity page = Robolectric.buildActivity(VipRechargeActivity.class, openFromMe(R.id.ll_vip_recharge)).setup().visible().get();
        assertEquals("非VIP用户", ((TextView) page.findViewById(R.id.tv_dq)).getText().toString());
        assertEquals(UserData.getInstance().getNickname(), ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        page.findViewById(R.id.img_kt150).performClick();
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("支付金额：150元", ((TextView) ways.getContentView().findViewById(R.id.tv_pay_money)).getText().toString());
        // Cancel must close the popup without ordering.
        ways.getContentView().findViewById(R.id.ll_cannel).performClick();
        assertFalse(ways.isShowing());

        page.findViewById(R.id.img_kt30).performClick();
        ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("支付金额：30元", ((TextView) ways.getContentView().findViewById(R.id.tv_pay_money)).getText().toString());
        // The count before paying is the new order's index: with 3 earlier orders, get(3) reads
        // the one this payment adds.
        int orders = held("orders").size();
        ways.getContentView().findViewById(R.id.pay).performClick();
        waitFor(() -> held("orders").size() > orders);
        Map<String, Object> order = held("orders").get(orders);
        assertEquals("30 wx false", order.get("amount") + " " + order.get("payType") + " " + order.get("paid"));
        // The payment result is logged under the tag ==result==; a cancel message there marks the
        // end of the flow.
        waitFor(() -> ShadowLog.getLogsForTag("==result==").stream().anyMatch(l -> l.msg.equals("cancel")));
        assertFalse(page.isFinishing());
        assertEquals("非VIP用户", ((TextView) page.findViewById(R.id.tv_dq)).getText().toString());
        assertEquals("20", UserData.getInstance().getAcount());
        // The unpaid order must leave the stored isvip value at 1.
        assertEquals("1", UserData.getInstance().getIsvip());
    }
}
