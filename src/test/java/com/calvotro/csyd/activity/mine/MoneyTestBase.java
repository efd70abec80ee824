package com.calvotro.csyd.activity.mine;

import android.content.Intent;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Helpers of the money screens' tests: the Me tab's entries and what the backend holds. */
public abstract class MoneyTestBase extends AppTestBase {
    /** What the running backend now holds in one of its record lists (orders, recharges, consumes). */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> held(String list) {
        return (List<Map<String, Object>>) store(list);
    }

    /** Opens the Me tab of MainActivity, clicks the entry view and returns the intent it started. */
    protected static Intent openFromMe(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(entryId) != null);
        while (nextStarted() != null) { }
        main.findViewById(entryId).performClick();
        return nextStarted();
    }

}
