/*
 * Edits every profile field through the kind of editor it uses and then checks what the backend
 * kept. The name and company use popup windows, sex uses a popup choice and vocation a dialog
 * list. Address and avatar use activities started for a result, whose replies are fed back with
 * receiveResult. After saving, the user is cleared and logged in again, so the final values come
 * from that log-in, and the avatar URL is fetched and compared byte by byte with the PNG written.
 * The second test swaps in an unknown token before saving to check the path back to log-in.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.baiducity.SettingCityActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The profile screen edits every field and the avatar; the backend keeps them for the next log-in. */
public class ProfileTest extends MoneyTestBase {

    @Test
    public void editAndSaveTheWholeProfile() throws Exception {
        // newUser returns the phone that is used to log in again at the end.
        String phone = newUser(0);
        Intent intent = openFromMe(R.id.iv_head);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, intent).setup().visible().get();

        person.findViewById(R.id.value_name).performClick();
        popupText(R.id.et_input, "小明", R.id.positive);
        person.findViewById(R.id.value_gs_name).performClick();
        popupText(R.id.et_input, "明日影视", R.id.positive);
        person.findViewById(R.id.value_sex).performClick();
        // Picking nan moves sex from 0 to 1, the 1 read back after the new log-in.
        popup().findViewById(R.id.nan).performClick();   // a new user starts as 0 (女)

        person.findViewById(R.id.value_addr).performClick();
        // The city screen is started for a result, so the test builds it itself, clicks row 6 and
        // hands its result code and intent back to person.
        Intent cityIntent = shadowOf(person).getNextStartedActivityForResult().intent;
        SettingCityActivity city = Robolectric.buildActivity(SettingCityActivity.class, cityIntent).setup().get();
        shadowOf((ListView) city.findViewById(R.id.lv_city)).performItemClick(6);   // 杭州
        shadowOf(person).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        person.findViewById(R.id.value_type).performClick();
        // The vocation list is in a Dialog, not a popup window, so the latest dialog is searched.
        Dialog wheel = ShadowDialog.getLatestDialog();
        shadowOf((ListView) wheel.findViewById(R.id.lv_value)).performItemClick(2);  // 教育

        person.findViewById(R.id.value_head).performClick();
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        // An IMAGE_NUM of 1 asks the picker for a single photo.
        assertEquals(1, pick.getIntExtra(PhotoSelectActivity.IMAGE_NUM, 0));
        File png = new File(Cut_SDK.SAVE_PIC_PATH, "t10_head.png");
        // A solid 16 by 16 image: i % 16 walks the columns and i / 16 the rows, so i = 17 colours
        // pixel (1, 1).
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0x3366CC);
        javax.imageio.ImageIO.write(img, "png", png);
        // The reply mimics the picker: RESULT_PHOTO with a one-path list under DATA.
        shadowOf(person).receiveResult(pick, PhotoSelectActivity.RESULT_PHOTO,
                new Intent().putExtra(PhotoSelectActivity.DATA, new ArrayList<>(Arrays.asList(png.getPath()))));
        // The name is left out here; it is checked after the new log-in.
        assertEquals("明日影视 | 男 | 杭州 | 教育", String.join(" | ",
                value(person, R.id.value_gs_name), value(person, R.id.value_sex), value(person, R.id.value_addr), value(person, R.id.value_type)));

        // The success toast is read only once saving has finished the screen.
        person.findViewById(R.id.tv_save).performClick();
        waitFor(person::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        UserData.getInstance().clearUserInfo();
        login(phone, "pw1234");
        UserData u = UserData.getInstance();
        assertEquals("小明 明日影视 1 杭州 教育", u.getNickname() + " " + u.getCompanyName() + " " + u.getSex() + " " + u.getLocation() + " " + u.getVocation());
        // The avatar URL must serve exactly the bytes of the PNG written above.
        try (InputStream in = new URL(u.getAvatar()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    /** A save with a token the backend no longer knows shows its message and asks for a new log-in. */
    @Test
    public void saveWithAnExpiredTokenAsksForLogIn() {
        newUser(0);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, openFromMe(R.id.iv_head)).setup().get();
        // Toasts from opening the screen are cleared only after settle, so the toast read later
        // belongs to the save.
        settle();
        ShadowToast.reset();
        // A token value the backend does not know.
        UserData.getInstance().setToken("expired");
        person.findViewById(R.id.tv_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the screen starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Content of the newest PopupWindow the application has shown; each call looks it up again.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Both lookups go to the latest popup, so the text and the click reach the same one as long as
     * no new popup appears in between.
     */
    private static void popupText(int editId, String text, int okId) {
        ((EditText) popup().findViewById(editId)).setText(text);
        popup().findViewById(okId).performClick();
    }

    /**
     * Casts the row to ValueView to read the value text it shows.
     */
    private static String value(PersonActivity a, int id) {
        return ((com.calvotro.csyd.view.ValueView) a.findViewById(id)).getValueText();
    }
}
