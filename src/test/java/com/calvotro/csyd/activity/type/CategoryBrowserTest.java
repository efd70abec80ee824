/*
 * Checks category browsing. A Home grid tile opens SearchResultActivity with its pager on that
 * category's tab. The price entry of the sort popup orders the cards descending on the first pick
 * and ascending on the second, and the category popup moves the pager. The second test opens the
 * same browser from a single-type list. Card titles are read from the fragment whose arguments
 * name the tab, and popups are found through Robolectric's latest popup window.
 */
package com.calvotro.csyd.activity.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.frament.modle.MoudleTypeActivity;
import com.calvotro.csyd.frament.modle.MoudleTypeFrament;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A Home grid category -> SearchResultActivity on its tab; the sort popup reorders; the category popup switches tab. */
public class CategoryBrowserTest extends AppTestBase {

    @Test
    public void categoryOpensOnItsTabSortsAndSwitches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        GridView grid = main.findViewById(R.id.gv_type);
        waitFor(() -> grid.getChildCount() == 4);
        while (nextStarted() != null) { }
        // Child 3 is the fourth category, so the browser is expected to land on pager item 3.
        grid.getChildAt(3).findViewById(R.id.ll_type).performClick();   // 节日
        SearchResultActivity browser = Robolectric.buildActivity(SearchResultActivity.class, nextStarted()).setup().visible().get();
        ViewPager pager = browser.findViewById(R.id.viewPager);
        waitFor(() -> pager.getCurrentItem() == 3 && titles(browser, 3).contains("新年贺卡（会员）"));
        assertTrue(screenText(browser.findViewById(R.id.indicator)).contains("婚礼 | 生日 | 企业 | 节日"));

        browser.findViewById(R.id.iv_ranking).performClick();
        pick("价格");
        waitFor(() -> first(titles(browser, 3), "节日祝福（会员）", "新年贺卡（会员）"));   // 150 before 99
        browser.findViewById(R.id.iv_ranking).performClick();
        pick("价格");
        waitFor(() -> first(titles(browser, 3), "新年贺卡（会员）", "节日祝福（会员）"));   // then ascending

        browser.findViewById(R.id.ll_image).performClick();
        // The category popup's grid starts with an extra "不限" item, so its positions are one ahead
        // of the pager's tabs.
        GridView categories = latestPopup().getContentView().findViewById(R.id.grv_pop);
        shadowOf(categories).populateItems();
        assertTrue(screenText(categories).startsWith("不限 | 婚礼 | 生日 | 企业 | 节日"));
        shadowOf(categories).performItemClick(1);                            // 婚礼
        // Item 1 of the popup is the first category, so the pager moves to item 0.
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> titles(browser, 0).contains("婚礼相册（手机制作）"));
    }

    @Test
    public void moudleTypeActivityListsOneTypeAndOpensTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleTypeActivity.class).putExtra("data", "45").putExtra("data1", "热门");
        MoudleTypeActivity type = Robolectric.buildActivity(MoudleTypeActivity.class, intent).setup().visible().get();
        RecyclerView list = type.findViewById(R.id.recyclerView);
        // The list for type "45" holds three cards, and its header shows the data1 extra.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(screenText(type).contains("热门") && screenText(list).contains("节日祝福（会员）"));
        type.findViewById(R.id.ll_more).performClick();
        SearchResultActivity browser = Robolectric.buildActivity(SearchResultActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> titles(browser, 0).contains("婚礼"));
    }

    /** The card titles of one category tab, in order. */
    private static String titles(SearchResultActivity browser, int page) {
        // Matches a fragment by its "poisition" argument and a created view; until that tab's
        // fragment has a view, "" is returned and waitFor keeps polling.
        for (Fragment f : browser.getSupportFragmentManager().getFragments())
            if (f instanceof MoudleTypeFrament && f.getArguments().getInt("poisition") == page && f.getView() != null)
                return screenText(f.getView().findViewById(R.id.recyclerView));
        return "";
    }

    private static boolean first(String text, String a, String b) {
        // True only when both titles are present and a comes first; for "X a Y b" the indexOf of a
        // is below that of b, giving true, while a missing a gives -1 and false.
        return text.contains(b) && text.indexOf(a) >= 0 && text.indexOf(a) < text.indexOf(b);
    }

    /** Taps the sort popup's item with this word. */
    private static void pick(String word) {
        find(latestPopup().getContentView(), word).performClick();
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals the word;
        // contentEquals compares any CharSequence, including styled text.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
