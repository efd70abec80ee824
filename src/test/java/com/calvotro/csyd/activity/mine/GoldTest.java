/*
 * Checks GoldActivity's invite flow. The share menu dims the window while it is open and shows
 * only the invite entry. Sharing to WeChat closes the menu and opens a success popup. onComplete
 * is also called from a plain thread, and the popup must still open without an exception.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.calvotro.csyd.R;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Earn coins - the invite goes out through the share service and the done popup shows. */
public class GoldTest extends MoneyTestBase {

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void inviteIsSharedAndTheDonePopupShows() throws InterruptedException {
        newUser(0);
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class, openFromMe(R.id.gold)).setup().visible().get();
        gold.findViewById(R.id.bt_yqzc).performClick();
        // The open menu dims the window to 0.6 alpha, and dismissing it restores 1.
        assertEquals(0.6f, gold.getWindow().getAttributes().alpha, 0.01f);
        latestPopup().dismiss();                                    // Back or a touch outside closes the menu undimmed
        assertEquals(1f, gold.getWindow().getAttributes().alpha, 0.01f);
        gold.findViewById(R.id.bt_yqzc).performClick();
        PopupWindow menu = latestPopup();
        View menuView = menu.getContentView();
        assertEquals(View.VISIBLE, menuView.findViewById(R.id.tv_yq).getVisibility());
        assertEquals(View.GONE, menuView.findViewById(R.id.tv_share).getVisibility());
        assertEquals(View.GONE, menuView.findViewById(R.id.ll_show_bj).getVisibility());

        menuView.findViewById(R.id.ll_wechat).performClick();
        assertFalse(menu.isShowing());
        waitFor(() -> latestPopup() != menu);
        PopupWindow done = latestPopup();
        assertTrue(done.isShowing());
        assertTrue(screenText(done.getContentView()).contains("分享成功"));
        done.getContentView().findViewById(R.id.ll_wai).performClick();
        assertFalse(done.isShowing());

        // The real share service reports from its own thread: the done popup still opens, on the UI thread.
        Throwable[] failure = new Throwable[1];
        // The one-element array carries any throwable out of the lambda. join makes sure it is set
        // before the check.
        Thread service = new Thread(() -> {
            try {
                gold.onComplete(null, Platform.SHARE, new HashMap<>());
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        service.start();
        service.join();
        assertNull(failure[0]);
        // A new popup, distinct from the dismissed one and showing, proves the callback reached
        // the screen.
        waitFor(() -> latestPopup() != done && latestPopup().isShowing());
        assertTrue(screenText(latestPopup().getContentView()).contains("分享成功"));
    }
}
