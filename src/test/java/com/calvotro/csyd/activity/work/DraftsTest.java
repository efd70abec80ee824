/*
 * Follows a server draft from creation through the Me tab's drafts strip into DraftsActivity,
 * where it is resumed in DraftsAEActivity and then deleted after a confirm dialog. The deletion is
 * checked twice: the row leaves the list, and the backend's makeStatus 0 listing no longer has the
 * title.
 */
package com.calvotro.csyd.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.create.DraftsAEActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * DraftsActivity, reached from the Me tab's drafts strip (which falls back to the server drafts when there are
 * no local ones), lists the server drafts, resumes and deletes them. Local drafts: LocalDraftsTest.
 */
public class DraftsTest extends WorksTestBase {

    @Test
    public void serverDraftsAreListedResumedAndDeleted() throws Exception {
        newUser(0);
        // The timestamp keeps the title unique, so rows left on the backend by other runs cannot
        // match.
        String draft = "服务器草稿 t21d-" + System.currentTimeMillis();
        saveServerDraft("2001", draft);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.rel_draft) != null);
        settle();
        main.findViewById(R.id.rel_draft).performClick();
        ViewGroup strip = main.findViewById(R.id.recycler_show);
        // Two tiles: the draft and, at index 1, the tile whose fl_more opens the full list.
        waitFor(() -> screenText(strip).contains(draft) && strip.getChildCount() == 2);
        // Drains earlier starts so the next intent read is the one fl_more starts.
        while (nextStarted() != null) { }
        strip.getChildAt(1).findViewById(R.id.fl_more).performClick();
        Intent intent = nextStarted();
        assertEquals(DraftsActivity.class.getName(), intent.getComponent().getClassName());
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class, intent).setup().get();

        waitForRow(drafts, draft).findViewById(R.id.tv_create).performClick();
        assertEquals(DraftsAEActivity.class.getName(), nextStarted().getComponent().getClassName());

        waitForRow(drafts, draft).findViewById(R.id.tvDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("你确定删除吗？"));
        confirm.findViewById(R.id.submit).performClick();
        waitFor(() -> row(drafts, draft) == null);
        assertTrue(screenText(drafts).contains("暂无"));
        // The backend's own draft listing must no longer hold the title.
        assertFalse(new String(call("POST", "/production/productionUserId", form("makeStatus", "0")), "UTF-8").contains(draft));
    }
}
