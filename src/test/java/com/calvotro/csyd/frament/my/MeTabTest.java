/*
 * Drives MainActivity's Me tab under Robolectric. The first test takes a user from newUser(0),
 * checks the header name and the empty-collection texts, then adds a collection, a work and a
 * draft through server(...) calls and clicks each list row and twelve header entries, comparing
 * the class each click starts. The second test opens a VIP for a user from newUser(30), checks the
 * VIP mark, then clears the stored user and expects the wallet and recruit entries to start
 * LoginActivity. Before each such check, earlier starts are drained with a nextStarted() loop, so
 * only the intent from that click is compared.
 */
package com.calvotro.csyd.frament.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.create.DraftsAEActivity;
import com.calvotro.csyd.activity.mine.*;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.play.HPlayerEaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Me tab shows the user, their collections, works and drafts, and opens every screen it links to. */
public class MeTabTest extends MoneyTestBase {

    @Test
    public void headerListsAndLinks() {
        String phone = newUser(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        // The tab fills in asynchronously, so the test waits until the empty-collection view
        // exists and is shown before it reads any text.
        waitFor(() -> main.findViewById(R.id.ll_collect_kong) != null && main.findViewById(R.id.ll_collect_kong).isShown());
        // The expected name is "用户" plus substring(7) of the phone. For an 11-digit number such as
        // 13800001234 that gives 1234, the last four digits.
        assertTrue(screenText(main), screenText(main).contains("用户" + phone.substring(7) + " | 普通用户 |"));
        assertTrue(screenText(main).contains("您还没有收藏，快去添加一个吧 | 进行收藏"));
        // This drains every start queued so far, such as the tab's own, so the next nextStarted()
        // returns the collection button's intent.
        while (nextStarted() != null) { }
        main.findViewById(R.id.bt_colletion).performClick();
        assertEquals(SearchResultActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The rows are created only after the empty state was checked, so openRow has to click
        // each sub-tab again to load them.
        server("/collcet/addCollect", "videoTemplateId", "1001");
        server("/production/addMobile", "templateId", "2001", "videoUrl", "preview_2001.mp4", "videoTitle", "t12作品");
        server("/production/saveRoughDraft", "templateId", "1002", "videoTitle", "t12草稿");
        openRow(main, R.id.rel_collection, "生日快乐（手机制作）", HPlayerEaseActivity.class);
        openRow(main, R.id.rl_work, "t12作品", HPlayerEaseActivity.class);
        openRow(main, R.id.rel_draft, "t12草稿", DraftsAEActivity.class);

        // entries and targets are parallel arrays of 12. A click on entries[i] must start
        // targets[i], so an added entry needs a class at the same index in both arrays.
        int[] entries = {R.id.iv_head, R.id.iv_notice, R.id.iv_notice2, R.id.img_setting, R.id.img_setting2, R.id.wallet,
                R.id.gold, R.id.helpe, R.id.ad, R.id.vip, R.id.recruit, R.id.ll_vip_recharge};
        Class<?>[] targets = {PersonActivity.class, NoticeActivity.class, NoticeActivity.class, SettingActivity.class,
                SettingActivity.class, WalletActivity.class, GoldActivity.class, CouponActivity.class, ADActivity.class,
                VIPActivity.class, RecruitActivity.class, VipRechargeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // There is no drain inside the loop, so each click must start exactly one activity. A
            // second start would be read by the next iteration.
            main.findViewById(entries[i]).performClick();
            assertEquals(targets[i].getName(), nextStarted().getComponent().getClassName());
        }
        // This holds only after the notice entries have been clicked in the loop above.
        assertFalse("the notice entry hides the red dot", main.findViewById(R.id.iv_noticepoint).isShown());
    }

    /** A VIP sees the VIP mark; logged out, the wallet and recruiting ask for a log-in first. */
    @Test
    public void vipMarkAndLogInFirst() {
        String phone = newUser(30);
        // The amount must equal the price of one of the backend's VIP options. That option's price
        // is then taken from the user's money.
        server("/user/openVip", "consumeAmount", "30");
        // The stored user is cleared and logged in again so the app picks up the account after the
        // VIP was opened rather than before.
        UserData.getInstance().clearUserInfo();
        login(phone, "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.tv_jb) != null);
        // screenText joins texts with " | ". Removing the separators leaves the single plain
        // label.
        assertEquals("VIP", screenText(main.findViewById(R.id.tv_jb)).replace(" | ", ""));
        assertTrue(main.findViewById(R.id.iv_hg).isShown());

        // With the user data cleared, both entries are expected to redirect to LoginActivity
        // instead of opening their screens.
        UserData.getInstance().clearUserInfo();
        while (nextStarted() != null) { }
        for (int id : new int[]{R.id.wallet, R.id.recruit}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * Opens a sub-tab, waits until its list is shown and contains title, and clicks the row at
     * adapter position 0. The expected item therefore has to be the first one laid out. Each
     * sub-tab here has exactly one item.
     */
    private static void openRow(MainActivity main, int tab, String title, Class<?> target) {
        // settle() runs first so work left from the previous click does not overlap this tab
        // switch.
        settle();
        main.findViewById(tab).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_show);
        waitFor(() -> list.isShown() && screenText(list).contains(title));
        while (nextStarted() != null) { }
        // findViewByPosition returns null for a position that is not laid out. The wait above
        // makes sure the list is shown and filled before this call.
        View row = list.getLayoutManager().findViewByPosition(0);
        row.performClick();
        assertEquals(target.getName(), nextStarted().getComponent().getClassName());
    }
}
