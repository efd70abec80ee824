/*
 * Opens the wallet from the Me tab for a user made with a balance of 8, goes to the top-up screen,
 * picks the 30 tile and the alipay way, and pays. The backend's orders list gains one unpaid order
 * with that amount, way and subject. After the payment result is logged as cancel, the screen
 * stays open and both UserData and the balance text still read 8.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** A top-up of a picked amount by a picked way goes to the backend and through Ping++, which answers unpaid. */
public class WalletPayTest extends MoneyTestBase {

    @Test
    public void pickedTopUpIsOrderedButUnpaidLeavesTheBalance() {
        String phone = newUser(8);
        Intent toWallet = openFromMe(R.id.wallet);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, toWallet).setup().visible().get();
        wallet.findViewById(R.id.tv_pay).performClick();
        WalletPayActivity pay = Robolectric.buildActivity(WalletPayActivity.class, nextStarted()).setup().visible().get();
        assertEquals("8", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(phone, ((TextView) pay.findViewById(R.id.tv_phone)).getText().toString());

        RecyclerView amounts = pay.findViewById(R.id.rv_payinfo);
        // Child 1 of the amounts list must be the 30 tile.
        View tile30 = amounts.getChildAt(1);
        assertEquals("30元", ((TextView) tile30.findViewById(R.id.tv_money)).getText().toString());
        tile30.findViewById(R.id.rl_sel).performClick();
        waitFor(() -> amounts.getChildAt(1).findViewById(R.id.img_sel).getVisibility() == View.VISIBLE);
        // Selecting child 1 must hide child 0's mark, so only one tile shows it.
        assertEquals(View.GONE, amounts.getChildAt(0).findViewById(R.id.img_sel).getVisibility());

        pay.findViewById(R.id.tv_pay_ok).performClick();
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("支付金额：30元", ((TextView) ways.getContentView().findViewById(R.id.tv_pay_money)).getText().toString());
        // The count before paying is the index the new order will have.
        int orders = held("orders").size();
        // tv_alipay chooses the way before pay, which is why the order's payType reads alipay.
        ways.getContentView().findViewById(R.id.tv_alipay).performClick();
        ways.getContentView().findViewById(R.id.pay).performClick();
        // The popup closes at once on pay, before the order reaches the backend.
        assertFalse(ways.isShowing());
        waitFor(() -> held("orders").size() > orders);
        Map<String, Object> order = held("orders").get(orders);
        assertEquals("30 alipay 云币 false", order.get("amount") + " " + order.get("payType") + " " + order.get("subject") + " " + order.get("paid"));

        // After the cancel result, neither the stored balance nor the balance shown on screen may
        // have moved.
        waitFor(() -> ShadowLog.getLogsForTag("==result==").stream().anyMatch(l -> l.msg.equals("cancel")));
        assertFalse(pay.isFinishing());
        assertEquals("8", UserData.getInstance().getAcount());
        assertEquals("8", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
    }
}
