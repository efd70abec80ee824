/*
 * Covers the works list against the backend: works are created directly through the server API,
 * then MyWorksActivity is opened from the Home tab. The first test runs through a cancelled pay
 * dialog and a phone-made work that downloads without charge. It goes on to play and make-again,
 * paying 120 from a 120 balance, picking the saved file to show it, and the grid view. The second
 * test shows a zero balance offering recharge and a coupon lowering the price; the third deletes a
 * work and resumes a server draft.
 */
package com.calvotro.csyd.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.ShowVideoActivity;
import com.calvotro.csyd.activity.create.DraftsAEActivity;
import com.calvotro.csyd.activity.create.StartMakeActivity;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.WalletPayActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.play.HPlayerEaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** My works, reached from the Home tab's "我的作品". */
public class MyWorksTest extends WorksTestBase {

    @Test
    public void worksListPlayPayDownloadOpenTheFileAndGrid() {
        newUser(120);
        String title = "婚礼快剪 t21-" + System.currentTimeMillis();
        makeWork("2002", title);   // videoPrice 120
        String phoneMade = "婚礼相册 t21m-" + System.currentTimeMillis();   // made on the phone from 1002, videoPrice 30
        // A phone-made work needs its video in the OSS bucket before addMobile registers it.
        call("PUT", "/oss/csyd-video-sc/t21m.mp4", "video bytes");
        call("POST", "/production/addMobile", form("templateId", "1002", "videoTitle", phoneMade, "videoUrl", "t21m.mp4"));

        MyWorksActivity works = openFromHome();
        assertTrue(screenText(waitForRow(works, title)).contains("￥120"));
        // Closing a priced work's pay dialog leaves nothing behind: a phone-made work then downloads without paying.
        waitForRow(works, title).findViewById(R.id.tv_down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitForRow(works, phoneMade).findViewById(R.id.tv_down).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(screenText(download.getWindow().getDecorView()).contains("是否下载此作品？"));
        download.findViewById(R.id.submit).performClick();
        settle();
        // The phone-made download charged nothing: the balance is still the 120 given at creation.
        assertEquals(120.0, Double.parseDouble(UserData.getInstance().getAcount()), 1e-9);

        waitForRow(works, title).findViewById(R.id.ib_play_btn).performClick();
        assertEquals(HPlayerEaseActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForRow(works, title).findViewById(R.id.tv_bj).performClick();   // "照作": make the same template again
        assertEquals(StartMakeActivity.class.getName(), nextStarted().getComponent().getClassName());

        waitForRow(works, title).findViewById(R.id.tv_down).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("下载此作品需支付120.0元"));
        pay.findViewById(R.id.submit).performClick();
        // After payment the row shows "去看看" in place of the price.
        waitFor(() -> screenText(waitForRow(works, title)).contains("去看看"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The 120 balance minus the 120 price leaves 0.
        assertEquals(0.0, Double.parseDouble(UserData.getInstance().getAcount()), 1e-9);

        waitForRow(works, title).findViewById(R.id.tv_down).performClick();
        Intent pick = nextStarted();
        // On a paid work, tapping download again opens a picker instead of charging again.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Takes the first file named work_ in the save folder; the test expects the paid download
        // to have written it.
        File saved = new File(Cut_SDK.SAVE_WORK_PATH).listFiles((d, n) -> n.startsWith("work_"))[0];
        shadowOf(works).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        Intent show = nextStarted();
        assertEquals(ShowVideoActivity.class.getName(), show.getComponent().getClassName());
        Robolectric.buildActivity(ShowVideoActivity.class, show).setup();
        // ShowVideoActivity publishes the played path in a static field, read here after setup.
        assertEquals(saved.getPath(), ShowVideoActivity.PLAY_URL);

        // img_qh switches to the rv_work_nine grid, which must list the work too.
        works.findViewById(R.id.img_qh).performClick();
        waitFor(() -> screenText(works.findViewById(R.id.rv_work_nine)).contains(title));
    }

    @Test
    public void tooLittleBalanceLeadsToTheWalletAndACouponLowersThePrice() {
        newUser(0);
        String title = "婚礼快剪 t21w-" + System.currentTimeMillis();
        makeWork("2002", title);
        MyWorksActivity works = openFromHome();

        waitForRow(works, title).findViewById(R.id.tv_down).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        String text = screenText(pay.getWindow().getDecorView());
        // With a balance of 0 against the 120 price, the dialog offers recharge and a coupon.
        assertTrue(text, text.contains("余额不足，是否前往充值？") && text.contains("可使用优惠券"));
        pay.findViewById(R.id.use_coupon).performClick();
        Intent coupon = nextStarted();
        assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());
        shadowOf(works).receiveResult(coupon, Activity.RESULT_OK, new Intent().putExtra("couponnum", "10.0").putExtra("couponid", "1"));
        text = screenText(pay.getWindow().getDecorView());
        // A coupon of 10 takes 120 down to 110, and the discount shows as -10.
        assertTrue(text, text.contains("下载此作品需支付110元") && text.contains("-10"));
        pay.findViewById(R.id.submit).performClick();
        // The balance is still short of 110, so confirming opens the top-up screen.
        assertEquals(WalletPayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteAWorkAndContinueAServerDraftFromTheDraftsTab() {
        newUser(0);
        long t = System.currentTimeMillis();
        String work = "要删的作品 t21-" + t, draft = "服务器草稿 t21-" + t;
        makeWork("2001", work);
        saveServerDraft("2001", draft);
        MyWorksActivity works = openFromHome();

        waitForRow(works, work).findViewById(R.id.tvDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("你确定删除吗？"));
        confirm.findViewById(R.id.submit).performClick();
        waitFor(() -> row(works, work) == null);
        // form() with no pairs sends only userId and token, so the check runs against the user's
        // whole works listing on the backend.
        assertFalse(new String(call("POST", "/production/productionUserId", form()), StandardCharsets.UTF_8).contains(work));

        // tv_work switches to the drafts tab, where the server draft is listed.
        works.findViewById(R.id.tv_work).performClick();
        waitForRow(works, draft).findViewById(R.id.tv_create).performClick();
        assertEquals(DraftsAEActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
