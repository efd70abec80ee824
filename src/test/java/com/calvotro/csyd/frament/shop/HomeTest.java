/*
 * Checks MainActivity's Home tab under Robolectric. The first test adds a fourth template tab
 * (type 99) with eleven templates to the objects returned by store(...), using reflection and
 * gson. It counts cards per tab through the MoudleTypesFrament whose "poisition" argument matches.
 * It scrolls to move the search bar between its two holders, pulls up to load the next page and
 * pulls down to reload the first, and removes the added data in finally. The second test waits for
 * the red-packet popup of a logged-in user, closes it, and checks that a pause and resume do not
 * show a new popup window.
 */
package com.calvotro.csyd.frament.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.seach.SearchActivity;
import com.calvotro.csyd.frament.modle.MoudleTypesFrament;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The Home tab - index, template tabs paged 8 at a time, pull to refresh / load more, pinned search bar, red packet. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsIndexPagesTabsAndPinsTheSearchBar() throws Exception {
        // Test-only: a fourth tab (type 99) of 11 templates, so paging shows; taken out again at the end.
        @SuppressWarnings("unchecked") Map<String, Object> templates = (Map<String, Object>) store("templates");
        Object seed = store("seed");
        // types is a private field of the seed object, so it is read through reflection with
        // setAccessible.
        Field f = seed.getClass().getDeclaredField("types");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") List<Object> types = (List<Object>) f.get(seed);
        Gson gson = new Gson();
        // The new entry is parsed into the same class as the existing entries
        // (types.get(0).getClass()) so the list stays uniform. Gson's reader accepts the unquoted
        // names and single quotes used here.
        types.add(gson.fromJson("{type:99,categoryId:10,title:'分页'}", types.get(0).getClass()));
        // The keys "p1".."p11" equal the templateIds, so the finally block can remove them by key.
        // The sort values 101..111 keep the templates in p1..p11 order, and types:[99] puts them
        // only in the new tab.
        for (int i = 1; i <= 11; i++) templates.put("p" + i, gson.fromJson("{templateId:'p" + i + "',templateNumber:'P" + i
                + "',videoTitle:'分页" + i + "',videoPlayTime:'00:03',videoPrice:0,videoCoverUrl:'cover_1001.png',videoUrl:'v.mp4',"
                + "sort:" + (100 + i) + ",isUpDown:'0',mobile:1,types:[99]}", templates.values().iterator().next().getClass()));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // Tab 0 has the seed's 3 cards. Tab 3 shows the first page of 8 of the 11 added
            // templates.
            waitFor(() -> cards(main, 0) == 3 && cards(main, 3) == 8);
            String home = screenText(main);
            for (String s : new String[]{"婚礼", "生日", "企业", "节日", "推荐", "最新", "热门", "分页", "生日快乐（手机制作）"})
                assertTrue(s, home.contains(s));
            assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_horizontal)).getAdapter().getCount());

            View scroll = main.findViewById(R.id.myScrollView), bar = main.findViewById(R.id.rl_lianxiren);
            // Scrolling far past the content is expected to move the search bar into search01, the
            // pinned holder. The floating "to top" button shows as well.
            scroll.scrollTo(0, 100000);
            assertEquals(main.findViewById(R.id.search01), bar.getParent());
            assertTrue(main.findViewById(R.id.img_totop).isShown());
            // A negative dy moves the finger upward, which the refresh view takes as load more. 8
            // already shown plus the remaining 3 gives 11.
            pull(main.findViewById(R.id.xrefreshview), -300);
            waitFor(() -> {   // the next page is appended 900 ms after it arrives
                // Each poll advances the main looper clock by 100 ms. The delayed append therefore
                // runs after about nine polls instead of waiting 900 ms of real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return cards(main, 3) == 11;
            });
            // Tab 0 still has 3 cards, which shows that loading more changed only the tab that was
            // pulled.
            assertEquals(3, cards(main, 0));

            scroll.scrollTo(0, 0);
            assertEquals(main.findViewById(R.id.search02), bar.getParent());
            // A downward pull refreshes the tab, which drops it back to the first page of 8.
            pull(main.findViewById(R.id.xrefreshview), 300);
            waitFor(() -> cards(main, 3) == 8);

            while (nextStarted() != null) { }
            main.findViewById(R.id.re_ed).performClick();
            assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // This removes the last type by position, which assumes the added type is still at the
            // end. Clean-up also runs when an assertion fails, so later tests see the seed
            // unchanged.
            types.remove(types.size() - 1);
            for (int i = 1; i <= 11; i++) templates.remove("p" + i);
        }
    }

    @Test
    public void redPacketPopupShowsOnceForALoggedInUser() {
        newUser(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        waitFor(() -> latestPopup() != null);
        PopupWindow red = latestPopup();
        // The popup can appear before its content is filled, so the test waits for the coupon text
        // before checking the amount line.
        waitFor(() -> screenText(red.getContentView()).contains("充值劵"));
        assertTrue(screenText(red.getContentView()).contains("10 | 元 | 优惠券"));
        red.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(red.isShowing());

        // A pause and resume, then half a second of real time and an idle main looper. If the
        // latest popup is still the same object, no second red-packet popup was created.
        main.pause().resume();
        try { Thread.sleep(500); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(red, latestPopup());
    }

    /**
     * Returns the PopupWindow most recently shown in the application, as recorded by Robolectric's
     * shadow. It is null before any popup has shown.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Cards shown in the home template tab at this position. */
    private static int cards(MainActivity main, int position) {
        // This gives -1 while no fragment for that position has a view yet, and 0 while its
        // adapter is unset. A waitFor on an exact count therefore stays false until the tab has
        // loaded. The "poisition" key must be spelled as the fragment's arguments spell it.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MoudleTypesFrament && f.getArguments().getInt("poisition") == position && f.getView() != null) {
                RecyclerView.Adapter<?> a = ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter();
                return a == null ? 0 : a.getItemCount();
            }
        return -1;
    }

    /** A finger dragged vertically by dy over the view: down, two moves, up. */
    static void pull(View v, int dy) {
        // All four events share down time t and are 10 ms apart. The finger starts at the view's
        // centre, goes halfway, then the full distance, and lifts there. For dy = -300 from y =
        // 400 the moves go to 250 and 100.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
