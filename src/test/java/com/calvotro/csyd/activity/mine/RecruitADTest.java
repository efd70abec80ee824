/*
 * Fills the recruit and advertising forms reached from the Me tab, first with a gap the form
 * refuses with a toast, then complete. sendAndConfirm clicks commit, builds the confirm screen
 * from the intent nextScreen yields, and finds the posted record by company in the backend's forms
 * list. The recruit form is accepted with email still empty, while the ad form refuses an empty
 * email, so the two forms require different fields. The posted typeStatus starts with 2 for
 * recruit and 1 for advertising.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The Me tab's 招募 and 广告 forms, each refused while incomplete, then posted and confirmed. */
public class RecruitADTest extends AppTestBase {

    @Test
    public void recruitFormIsPostedThenConfirmed() throws Exception {
        RecruitActivity form = Robolectric.buildActivity(RecruitActivity.class, fromMeTab(R.id.recruit)).setup().get();
        // Email and qq are both empty, which the form refuses.
        fill(form, "山海影视", "李明", "13612345678", "", "");
        form.findViewById(R.id.commit).performClick();
        assertEquals("请补全资料再提交", ShadowToast.getTextOfLatestToast());

        // Only qq is added; email stays empty and the recruit form still accepts it.
        fill(form, "山海影视", "李明", "13612345678", "", "10001");
        // toString then substring(0, 1) keeps the first character of typeStatus, whatever type the
        // backend stores it as.
        assertEquals("2", sendAndConfirm(form, CommitRecruitActivity.class, "山海影视").get("typeStatus").toString().substring(0, 1));
    }

    @Test
    public void advertisingFormIsPostedThenConfirmed() throws Exception {
        ADActivity form = Robolectric.buildActivity(ADActivity.class, fromMeTab(R.id.ad)).setup().get();
        // Here qq is given but email is empty, and the ad form refuses that.
        fill(form, "云帆广告", "赵云", "13512345678", "", "20002");
        form.findViewById(R.id.commit).performClick();
        assertEquals("请补全资料再提交", ShadowToast.getTextOfLatestToast());

        fill(form, "云帆广告", "赵云", "13512345678", "ad@yunfan.cn", "20002");
        Map<String, Object> sent = sendAndConfirm(form, CommitADActivity.class, "云帆广告");
        assertEquals("1|ad@yunfan.cn|20002", sent.get("typeStatus").toString().substring(0, 1) + "|" + sent.get("email") + "|" + sent.get("qqNumber"));
    }

    /** Logs in, opens the Me tab and taps the entry. */
    private static Intent fromMeTab(int entry) {
        // Logs the demo user in before MainActivity is built.
        loginDemoUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_mine).performClick();
        waitFor(() -> main.findViewById(entry) != null);
        // Drains intents started during setup, so the intent returned is the one from the entry's
        // click.
        while (nextStarted() != null) { }
        main.findViewById(entry).performClick();
        return nextStarted();
    }

    /**
     * Sets all five fields on every call, so each call fully replaces the last one's values, empty
     * strings included.
     */
    private static void fill(Activity form, String company, String name, String phone, String email, String qq) {
        ((EditText) form.findViewById(R.id.et_commpany)).setText(company);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_qq)).setText(qq);
    }

    /** Submits, checks the Commit screen follows, and returns what the backend holds for this company. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sendAndConfirm(Activity form, Class<? extends Activity> commit, String company) throws Exception {
        form.findViewById(R.id.commit).performClick();
        // nextScreen is asked for the confirm class's intent, and the test builds that screen
        // itself.
        Activity done = Robolectric.buildActivity(commit, nextScreen(commit)).setup().get();
        assertTrue(screenText(done).contains("提交成功"));

        Map<String, Object> sent = null;
        // Scans the whole list; when several records match, the last one wins.
        for (Map<String, Object> m : (List<Map<String, Object>>) store("forms")) if (company.equals(m.get("companyName"))) sent = m;
        assertNotNull(sent);
        return sent;
    }
}
