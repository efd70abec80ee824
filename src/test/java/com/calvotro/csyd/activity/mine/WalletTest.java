package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calvotro.csyd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14: the wallet shows the balance, the recharge records and, on its other tab, the consumption records. */
public class WalletTest extends MoneyTestBase {

    @Test
    public void showsBalanceAndRechargeThenConsumptionRecords() {
        newUser(100);
        server("/userAccount/consume", "videoTemplateId", "1002", "consumeAmount", "30", "ip", "127.0.0.1");
        server("/userAccount/putBack", "amount", "12");

        Intent intent = openFromMe(R.id.wallet);
        assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().visible().get();
        assertEquals("100", ((TextView) wallet.findViewById(R.id.money)).getText().toString());
        waitFor(() -> screenText(wallet).contains("退款"));
        assertTrue(screenText(wallet).contains("￥12"));
        assertFalse(screenText(wallet).contains("￥30"));

        wallet.findViewById(R.id.tv_xfjl).performClick();
        waitFor(() -> screenText(wallet).contains("￥30"));
        assertFalse(screenText(wallet).contains("退款"));
    }
}
