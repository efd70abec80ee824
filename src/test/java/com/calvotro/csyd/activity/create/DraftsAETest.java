/*
 * Drives a server draft round trip through the UI and checks the backend store between steps. A
 * template page gets a picture and text and is saved, and the stored production is inspected. The
 * drafts list then reopens it in DraftsAEActivity, page 2 is edited, and the work is made.
 */
package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.work.DraftsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Server drafts: "保存" on a page stores the draft on the backend; the drafts list resumes it in DraftsAEActivity, which makes the work. */
public class DraftsAETest extends MakeTestBase {

    @Test
    public void savedDraftIsListedAndResumesWithItsContent() throws Exception {
        StartMakeActivity make = openTemplateFromCollections("2001", "企业宣传片");
        ((RecyclerView) make.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.img_add).performClick();
        pickThenCrop(make, png("draft.png", 120, 120));
        // nanoTime makes the text unique, so the store search below finds this run's draft among
        // any saved earlier.
        String words = "草稿 " + System.nanoTime();
        textSlot(make, 0).setText(words);
        make.findViewById(R.id.btn_save).performClick();
        // Confirms the save in the dialog that btn_save opened; the screen finishing marks the end
        // of the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(make::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Object draft = null;
        for (Object p : ((Map<?, ?>) store("productions")).values())
            if (field(p, "text").toString().contains(words)) draft = p;
        // Right after saving, the stored production must still be unmade.
        assertEquals(0, field(draft, "makeStatus"));
        assertTrue(field(draft, "files").toString().contains("fileId=p1, fileType=1"));

        while (nextStarted() != null) ;
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        ListView list = (ListView) drafts.findViewById(R.id.silideList);
        // The list fills only after the backend replies, so its children are read after waiting.
        waitFor(() -> list.getChildCount() > 0);
        View newest = list.getChildAt(0);   // drafts come newest first
        assertTrue(screenText(newest).contains("A2001"));
        newest.findViewById(R.id.tv_create).performClick();
        // Earlier started intents were drained, so nextScreen sees the one that tv_create started.
        DraftsAEActivity resumed = Robolectric.buildActivity(DraftsAEActivity.class, nextScreen(DraftsAEActivity.class)).setup().get();
        // "(1/2)下一步" appears once the resumed draft shows the first of its two pages.
        waitFor(() -> screenText(resumed).contains("(1/2)下一步"));
        assertEquals(words, textSlot(resumed, 0).getText().toString());

        // only a text of page 2 is edited, then the work is made: it keeps the draft's text of page 1 too
        resumed.findViewById(R.id.ll_right).performClick();
        String slogan = "口号 " + System.nanoTime();
        textSlot(resumed, 0).setText(slogan);
        // The draft object found earlier is read again after making. Its text must now hold both
        // the page 1 text kept from the draft and the new page 2 slogan.
        startMaking(createScreen(resumed), "续作" + System.nanoTime());
        String text = field(draft, "text").toString();
        assertTrue(text, text.contains(words) && text.contains(slogan));
    }
}
