/*
 * Drives the wallet screen against the test backend: a user gets a starting balance, server calls
 * then change it, and the screen opened from the Me tab must show the server's figures on both
 * record tabs. The first test runs from the balance through the recharge tab, the consumption tab,
 * pull-to-refresh and a return to the screen, to the end of paging. The second checks that a stale
 * token sends the user to login, and that a logged-out user is sent to login before the wallet
 * opens.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The wallet shows the balance, the recharge records and, on its other tab, the consumption records. */
public class WalletTest extends MoneyTestBase {

    @Test
    public void showsBalanceAndRechargeThenConsumptionRecords() {
        newUser(100);
        // Balance arithmetic used below: 100 at creation, minus this 30, plus the 12 put back,
        // gives the 82 the screen must show.
        server("/userAccount/consume", "videoTemplateId", "1002", "consumeAmount", "30", "ip", "127.0.0.1");
        server("/userAccount/putBack", "amount", "12");

        Intent intent = openFromMe(R.id.wallet);
        assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class, intent).setup().visible();
        WalletActivity wallet = screen.get();
        waitFor(() -> "82".equals(((TextView) wallet.findViewById(R.id.money)).getText().toString()));   // the server's, not the 100 cached at login
        assertEquals("82", UserData.getInstance().getAcount());
        waitFor(() -> screenText(wallet).contains("退款"));
        assertTrue(screenText(wallet).contains("￥12"));
        // The recharge tab lists only the put-back row, so the 30 consumption must not appear yet.
        assertFalse(screenText(wallet).contains("￥30"));

        wallet.findViewById(R.id.tv_xfjl).performClick();
        waitFor(() -> screenText(wallet).contains("￥30"));
        assertFalse(screenText(wallet).contains("退款"));

        server("/userAccount/consume", "videoTemplateId", "1002", "consumeAmount", "25", "ip", "127.0.0.1");
        View records = wallet.findViewById(R.id.xrefreshview);
        // A downward drag refreshes the consumption list, so the new 25 row appears beside the 30
        // one.
        pull(records, 400);
        waitFor(() -> screenText(wallet).contains("￥25"));
        assertTrue(screenText(wallet).contains("￥30"));
        screen.pause().stop().restart().start().resume();   // back from another screen
        // 82 minus the new 25 consumption gives 57, so the balance is expected to be read again on
        // coming back.
        waitFor(() -> "57".equals(((TextView) wallet.findViewById(R.id.money)).getText().toString()));
        // An upward drag asks for the next page; with every record already shown, the screen
        // answers with the toast checked below.
        pull(records, -400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    /** Drags a finger down (dy > 0) or up over the view and lets go. */
    private static void pull(View v, int dy) {
        // Offsets are relative to mid-height; for dy 400 the events land at 0, 100, 200 and 200,
        // so the finger lifts where the last move ended.
        int y = v.getHeight() / 2;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 4}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_UP, dy / 2}})
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, y + e[1], 0));
    }

    @Test
    public void theWalletWantsALiveLogin() {
        newUser(0);
        UserData.getInstance().setToken("stale");
        Intent open = openFromMe(R.id.wallet);
        settle(); // the Me tab's own request meets the stale token too
        // Drains the intents started so far, so the next one read is the login that the wallet
        // itself starts.
        while (nextStarted() != null) { }
        ShadowToast.reset();
        Robolectric.buildActivity(WalletActivity.class, open).setup();
        settle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserData.getInstance().clearUserInfo();
        assertEquals(LoginActivity.class.getName(), openFromMe(R.id.wallet).getComponent().getClassName());
        // The Me tab started only the login screen, with nothing after it.
        assertTrue(nextStarted() == null);
    }
}
