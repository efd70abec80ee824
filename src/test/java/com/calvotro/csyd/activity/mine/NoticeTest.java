/*
 * Opens the notice centre through the Me tab's iv_notice entry and checks that the pager's page
 * and the two tab colours move together. Page 0 holds an InformationFragment, with the message tab
 * white and the notice tab orange. Clicking the notice tab moves to page 1 and swaps the colours.
 * Setting page 0 in code swaps them back, so the colours follow the pager's page change, not only
 * the tab click.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.frament.my.InformationFragment;
import com.calvotro.csyd.frament.my.NoticeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notice centre opens from the Me tab on its message page; its tabs and swipes switch the two pages. */
public class NoticeTest extends MoneyTestBase {

    @Test
    public void twoPagesFollowTheirTabs() {
        loginDemoUser();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, openFromMe(R.id.iv_notice)).setup().visible().get();
        ViewPager pager = notice.findViewById(R.id.vPager);
        TextView message = notice.findViewById(R.id.message), tab = notice.findViewById(R.id.notice);
        // login_tv is the colour of the tab not selected; each colour pair is joined into one
        // string so a failure shows both.
        int orange = notice.getResources().getColor(R.color.login_tv);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(notice.getSupportFragmentManager().getFragments().get(0) instanceof InformationFragment);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.WHITE + " " + orange, message.getCurrentTextColor() + " " + tab.getCurrentTextColor());

        tab.performClick();
        waitFor(() -> true);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the adapter's object for page 1, which must be a NoticeFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof NoticeFragment);
        assertEquals(orange + " " + Color.WHITE, message.getCurrentTextColor() + " " + tab.getCurrentTextColor());

        pager.setCurrentItem(0);   // a swipe back
        assertEquals(Color.WHITE + " " + orange, message.getCurrentTextColor() + " " + tab.getCurrentTextColor());

        // The back row finishes the screen.
        notice.findViewById(R.id.ll_back).performClick();
        assertTrue(notice.isFinishing());
    }
}
