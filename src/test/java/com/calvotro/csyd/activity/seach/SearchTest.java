/*
 * Exercises the search path from the Home tab. A typed term opens the results screen with the term
 * as its "product" extra; the test then checks the results list and a tap into the player.
 * Reopening search shows the term in the history grid, and tapping it searches again. A blank term
 * and a term with no matches each end in a toast.
 */
package com.calvotro.csyd.activity.seach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.play.HPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Home search bar -> SearchActivity (history in SQLite) -> SearchForResultActivity. */
public class SearchTest extends AppTestBase {

    @Test
    public void typedTermIsSearchedKeptInHistoryAndSearchedAgainFromIt() {
        SearchActivity search = openSearch();
        Intent results = enter(search, "婚礼");
        assertEquals("婚礼", results.getStringExtra("product"));
        SearchForResultActivity found = Robolectric.buildActivity(SearchForResultActivity.class, results).setup().visible().get();
        RecyclerView list = found.findViewById(R.id.recycler_search);
        // The backend has two templates matching this term; waiting on the count keeps the text
        // check from running on a half-filled list.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(screenText(list).contains("婚礼相册（手机制作）") && screenText(list).contains("婚礼快剪（付费）"));
        list.getChildAt(0).performClick();
        assertEquals(HPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());

        search = openSearch();
        GridView history = search.findViewById(R.id.gridview1);
        shadowOf(history).populateItems();
        // Exactly one entry, the term typed in the first search; screenText puts " | " after each
        // item.
        assertEquals("婚礼 | ", screenText(history));
        shadowOf(history).performItemClick(0);
        assertEquals("婚礼", nextStarted().getStringExtra("product"));
    }

    @Test
    public void emptyTermAndNoMatchAreTold() {
        SearchActivity search = openSearch();
        // A blank term starts no screen and is answered with the toast below instead.
        assertEquals(null, enter(search, " "));
        assertEquals("输入后再查询!", ShadowToast.getTextOfLatestToast());

        Intent results = enter(search, "没有的词");
        Robolectric.buildActivity(SearchForResultActivity.class, results).setup();
        waitFor(() -> "没有该产品".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home tab's search bar -> SearchActivity. */
    private static SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Discards whatever MainActivity started while setting up, so nextStarted below returns
        // the search screen.
        while (nextStarted() != null) { }
        main.findViewById(R.id.re_ed).performClick();
        return Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().visible().get();
    }

    /** Types the term and presses Enter; returns the screen it started (null if none). */
    private static Intent enter(SearchActivity search, String term) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(term);
        // The box is made the current focus before Enter reaches it, as it would be after the user
        // typed.
        shadowOf(search).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return nextStarted();
    }
}
