/*
 * Saves two local drafts from the phone-template editor, then finds them through the Me tab's
 * strip and the local tab of DraftsActivity. One draft is deleted through its confirm dialog. The
 * other is resumed, its typed text must come back, and rendering it leads to the share screen,
 * after which the local tab shows its empty view. Between saving and listing, forgetMakingState
 * drops the in-memory making state while the drafts database remains.
 */
package com.calvotro.csyd.activity.work;

import static com.calvotro.csyd.activity.create.MakePhoneTemplateTest.find;
import static com.calvotro.csyd.activity.create.MakePhoneTemplateTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;
import com.calvotro.csyd.activity.create.ShowAndShareVideoActivity;
import com.calvotro.csyd.activity.create.UP_FodderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Local drafts: "保存" in the editor, the Me tab and DraftsActivity list them, resuming, rendering and deleting. */
public class LocalDraftsTest extends AppTestBase {

    @Test
    public void draftsAreSavedListedResumedAndRemovedByRenderOrDelete() throws Exception {
        UP_FodderActivity editor = openEditor();
        editor.findViewById(R.id.b_save).performClick();
        find(editor.findViewById(R.id.fl_view), "生日快乐").performClick();
        ((EditText) editor.findViewById(R.id.et_content)).setText("草稿里的字");
        // Two saves of the same edit make two drafts, each confirmed by its own dialog and toast.
        for (int i = 0; i < 2; i++) {
            editor.findViewById(R.id.btn_save).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
        editor.findViewById(R.id.ll_back).performClick();
        forgetMakingState();   // a later run of the app: the drafts database stays

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.rel_draft) != null);
        settle();
        main.findViewById(R.id.rel_draft).performClick();
        final RecyclerView tiles = main.findViewById(R.id.recycler_show);
        // Three tiles: the two drafts, and the more tile at index 2.
        waitFor(() -> tiles.getChildCount() == 3 && screenText(tiles).contains("生日快乐（手机制作）"));
        tiles.getChildAt(2).findViewById(R.id.fl_more).performClick();
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class, started(DraftsActivity.class)).setup().visible().get();
        settle();   // the server tab's list has come before the local tab is chosen
        // bd_music switches DraftsActivity to its local tab.
        drafts.findViewById(R.id.bd_music).performClick();
        final ListView rows = drafts.findViewById(R.id.silideList);
        waitFor(() -> rows.getChildCount() == 2);

        rows.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // One of the two drafts is left after the confirm.
        waitFor(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).findViewById(R.id.tv_create).performClick();
        UP_FodderActivity resumed = Robolectric.buildActivity(UP_FodderActivity.class, nextScreen(UP_FodderActivity.class)).setup().visible().get();
        resumed.findViewById(R.id.b_save).performClick();
        // The resumed editor holds the text typed before saving, so the draft kept the edited
        // content.
        assertNotNull(find(resumed.findViewById(R.id.fl_view), "草稿里的字"));
        resumed.findViewById(R.id.b_save).performClick();
        ShowAndShareVideoActivity show = Robolectric.buildActivity(ShowAndShareVideoActivity.class, nextScreen(ShowAndShareVideoActivity.class)).setup().get();
        // The title field's hint is the template's name, carried through the draft.
        assertEquals("生日快乐（手机制作）", ((EditText) show.findViewById(R.id.et_title)).getHint().toString());

        drafts.findViewById(R.id.bd_music).performClick();
        final View none = drafts.findViewById(R.id.ll_no);
        // Rendering removed the last local draft, so the empty view shows.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
    }
}
