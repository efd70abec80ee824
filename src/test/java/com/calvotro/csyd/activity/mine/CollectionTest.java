/*
 * Checks the collection screen reached from the Me tab's strip. Collected templates are listed,
 * filtered by the search box, previewed, paid for and made, then uncollected until the empty state
 * shows. A second test pays for a collected template with a coupon chosen through CouponActivity.
 * Users and collections are seeded with direct server calls, and the screen's figures are compared
 * with the balances and lists the server returns.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.create.UP_FodderActivity;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.activity.work.WorksTestBase;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.play.HPlayerEaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Collections, reached from the Me tab's collection strip. */
public class CollectionTest extends WorksTestBase {
    private static final String PAID = "婚礼相册（手机制作）", FREE = "企业宣传片";   // 1002 (30 元, phone-made), 2001

    @Test
    public void listSearchPreviewPayAndMakeThenUncollect() {
        // A balance of 30 equals the paid template's price, so a successful payment must leave 0.
        newUser(30);
        call("POST", "/collcet/addCollect", form("videoTemplateId", "1002"));
        call("POST", "/collcet/addCollect", form("videoTemplateId", "2001"));

        // The helper waits until the paid title appears in the Me strip, so the collections added
        // above have loaded.
        CollectionActivity coll = openFromMe(PAID);
        RecyclerView list = coll.findViewById(R.id.rv_collection);
        waitFor(() -> screenText(list).contains(PAID) && screenText(list).contains(FREE));

        ((EditText) coll.findViewById(R.id.et_search)).setText("婚礼相册");
        // Typing alone filters the list, with no submit. The wait holds until the free template
        // drops out.
        waitFor(() -> !screenText(list).contains(FREE) && screenText(list).contains(PAID));
        View row = list.getChildAt(0);
        assertTrue(screenText(row).contains("￥: 30 云币"));

        // The cover opens the player preview. The Edit button opens the pay dialog.
        row.findViewById(R.id.iv_video_cover).performClick();
        assertEquals(HPlayerEaseActivity.class.getName(), nextStarted().getComponent().getClassName());

        row.findViewById(R.id.Edit).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("制作此模板需支付30.0元"));
        pay.findViewById(R.id.submit).performClick();
        nextScreen(UP_FodderActivity.class);   // after the template's zip is downloaded and unpacked
        // The balance is waited on until 30 - 30 = 0.
        waitFor(() -> Double.parseDouble(UserData.getInstance().getAcount()) == 0);
        // The server's stored balance is read back too, so the local and stored figures must
        // agree.
        assertTrue(new String(call("POST", "/userAccount/selectUserAccount", form())).contains("\"userMoney\":\"0\""));

        // Cancelling row 0, the paid template, leaves the free one on screen. The server's list
        // loses the paid one as well.
        list.getChildAt(0).findViewById(R.id.quxiao).performClick();
        waitFor(() -> !screenText(list).contains(PAID) && screenText(list).contains(FREE));
        assertFalse(new String(call("POST", "/collcet/CollectList", form())).contains(PAID));
        // Uncollecting the last item shows ll_null. Its shop button leads to SearchResultActivity.
        list.getChildAt(0).findViewById(R.id.quxiao).performClick();
        waitFor(() -> coll.findViewById(R.id.ll_null).isShown());
        coll.findViewById(R.id.bt_shop).performClick();   // the empty state's way to the templates
        assertEquals(SearchResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCouponLowersTheChargeForMakingACollectedTemplate() {
        newUser(90);   // under the full 99, enough once the coupon's 10 is taken off
        call("POST", "/userCoupon/receiveCoupon", form("coupon", "1"));         // 10 元 off from 99 元
        call("POST", "/collcet/addCollect", form("videoTemplateId", "1003"));   // 99 元, phone-made
        CollectionActivity coll = openFromMe("新年贺卡");

        RecyclerView list = coll.findViewById(R.id.rv_collection);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.Edit).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        String text = screenText(pay.getWindow().getDecorView());
        assertTrue(text, text.contains("制作此模板需支付99.0元") && text.contains("可使用优惠券"));
        pay.findViewById(R.id.use_coupon).performClick();
        Intent coupon = nextStarted();
        assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());
        // Robolectric does not run the started CouponActivity, so the test delivers its RESULT_OK
        // by hand, with 10 off and coupon id 1.
        shadowOf(coll).receiveResult(coupon, Activity.RESULT_OK, new Intent().putExtra("couponnum", "10").putExtra("couponid", "1"));
        // The same dialog now shows 99 - 10 = 89 as the charge.
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("制作此模板需支付89.0元"));
        pay.findViewById(R.id.submit).performClick();
        started(UP_FodderActivity.class);
        // 90 - 89 = 1 is left in the wallet.
        waitFor(() -> Double.parseDouble(UserData.getInstance().getAcount()) == 1);
        assertTrue(new String(call("POST", "/userAccount/selectUserAccount", form())).contains("\"userMoney\":\"1\""));
        assertTrue(new String(call("POST", "/userCoupon/findUserCoupon", form())).contains("\"data\":[]"));   // the coupon is used
    }

    /** The Me tab's collection strip (showing this title), then its "more" tile. */
    private static CollectionActivity openFromMe(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_show) != null && screenText(main).contains(title));
        ViewGroup strip = main.findViewById(R.id.recycler_show);
        // Drains intents started earlier, so the next one read belongs to the more tile's click.
        while (nextStarted() != null) { }
        // The more tile is the strip's last child, after the collected items.
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.fl_more).performClick();
        Intent intent = nextStarted();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
    }
}
