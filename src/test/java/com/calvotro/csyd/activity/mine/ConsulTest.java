/*
 * Follows a consultation request from a VIP template's preview. The form refuses to submit while
 * fields are empty; three pickers and three text popups then fill it, and submitting opens the
 * confirmation screen. The test finds the posted record in the server's store by its phone number,
 * checks each field, then reopens the form with the same intent to see the values kept for that
 * template. pick and type act on the latest popup window, so each must follow the click that
 * opened it.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.play.HPlayerEaseActivity;
import com.calvotro.csyd.view.ValueView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** A VIP template's preview -> 咨询 -> the consult form's pickers and inputs -> posted -> CommitConsulActivity. */
public class ConsulTest extends AppTestBase {

    @Test
    public void consultFromTemplatePreviewIsPostedAndKeptForThatTemplate() throws Exception {
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        RecyclerView templates = (RecyclerView) vip.findViewById(R.id.re_vip);
        waitFor(() -> templates.getAdapter() != null && templates.getChildCount() > 0);
        templates.getChildAt(0).performClick();
        Intent preview = nextStarted();
        assertEquals(HPlayerEaseActivity.class.getName(), preview.getComponent().getClassName());
        HPlayerEaseActivity player = Robolectric.buildActivity(HPlayerEaseActivity.class, preview).setup().get();
        player.findViewById(R.id.btn_zx).performClick();
        Intent form = nextStarted();
        // The preview passes the template id in video_id, and the posted record must carry that
        // same id.
        String templateId = form.getStringExtra("video_id");
        ConsulActivity consul = Robolectric.buildActivity(ConsulActivity.class, form).setup().get();

        consul.findViewById(R.id.commit).performClick();
        // With nothing filled, commit only shows a toast and the form stays open.
        assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());

        consul.findViewById(R.id.video_type).performClick();
        // tv_5 is the option that is posted as categoryName 微电影, as the record check below shows.
        pick(R.id.tv_5);
        // Resetting the toast means the assertion sees a new toast with the same text, not the
        // earlier one.
        ShadowToast.reset();
        consul.findViewById(R.id.commit).performClick();   // one field is not enough either
        assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());
        consul.findViewById(R.id.video_time).performClick();
        // nv and nan post as playTime 五分钟以下 and makeTime 马上需要.
        pick(R.id.nv);
        consul.findViewById(R.id.start_time).performClick();
        pick(R.id.nan);
        type(consul, R.id.cammpany_name, "星河科技");
        type(consul, R.id.cheng_name, "王先生");
        type(consul, R.id.moblie_phone, "13712345678");
        assertEquals("五分钟以下", ((ValueView) consul.findViewById(R.id.video_time)).getValueText());

        consul.findViewById(R.id.commit).performClick();
        Intent next = nextScreen(CommitConsulActivity.class);
        assertTrue(consul.isFinishing());
        assertTrue(screenText(Robolectric.buildActivity(CommitConsulActivity.class, next).setup().get()).contains("提交成功"));

        Map<String, Object> sent = null;
        // If several stored records share this phone, the loop keeps the last one.
        for (Map<String, Object> m : consults()) if ("13712345678".equals(m.get("userPhone"))) sent = m;
        assertNotNull(sent);
        assertEquals(templateId, sent.get("templateId"));
        assertEquals("微电影|五分钟以下|马上需要|星河科技|王先生", sent.get("categoryName") + "|" + sent.get("playTime") + "|"
                + sent.get("makeTime") + "|" + sent.get("enterpriseName") + "|" + sent.get("userAppellation"));

        // The form is kept for this template: opening it again shows what was sent.
        ConsulActivity again = Robolectric.buildActivity(ConsulActivity.class, form).setup().get();
        assertEquals("13712345678", ((ValueView) again.findViewById(R.id.moblie_phone)).getValueText());
        assertEquals("微电影", ((ValueView) again.findViewById(R.id.video_type)).getValueText());
    }

    private static void pick(int id) {
        // Clicks the given option in whichever popup window opened last.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /**
     * Each text row opens its own input popup. The text goes into et_input and positive confirms
     * it.
     */
    private static void type(ConsulActivity consul, int row, String text) {
        consul.findViewById(row).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_input)).setText(text);
        pop.findViewById(R.id.positive).performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> consults() throws Exception {
        // store returns the named collection untyped. The cast treats its entries as maps from
        // field name to value.
        return (List<Map<String, Object>>) store("consults");
    }
}
