/*
 * Shares a freshly made work from MyWorksActivity, with an edited title and a picture in the share
 * popup. The picture is chosen through PhotoSelectActivity and cropped in CropImageActivity, and
 * the test hands both results back to the works screen itself. Once the picture's upload fills
 * Cut_SDK's ewm_url, the WeChat share is triggered. The URL held in the dialog's private share
 * parameters is then read by reflection and checked for the title, the current token and a
 * downloadable picture.
 */
package com.calvotro.csyd.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.view.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** A made work is shared through ShareDialog with an edited title and a picture the user adds. */
public class MyWorksShareTest extends WorksTestBase {

    @Test
    public void shareAMadeWorkWithAnEditedTitleAndPicture() throws Exception {
        newUser(0);
        String title = "企业宣传片 t21s-" + System.currentTimeMillis();
        makeWork("2001", title);
        // Cleared so the wait below ends only on a new upload's URL.
        Cut_SDK.getInstance().setEwm_url("");
        MyWorksActivity works = openFromHome();

        waitForRow(works, title).findViewById(R.id.tv_share).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.ll_show_bj).performClick();
        ((EditText) pop.findViewById(R.id.et_xbt)).setText("我们的新片");
        pop.findViewById(R.id.fl_add).performClick();

        Intent pick = nextStarted();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(Cut_SDK.SAVE_PIC_PATH, "t21_photo.png");
        // Real image bytes from the backend's cover, so the cropper has a picture to decode.
        Files.write(photo.toPath(), call("GET", "/media/aboutPhoto/cover_2001.png", null));
        shadowOf(works).receiveResult(pick, PhotoSelectActivity.RESULT_PHOTO,
                new Intent().putExtra(PhotoSelectActivity.DATA, new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = nextStarted();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.utils_crop_ok).performClick();
        // The cropper's own result code and intent are passed back, as the system would when it
        // finishes.
        shadowOf(works).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ll_iv_show).getVisibility());
        waitFor(() -> !Cut_SDK.getInstance().getEwm_url().isEmpty());   // the picture's upload is done

        pop.findViewById(R.id.ll_wechat).performClick();
        Object share = field(field(works, "dialogs"), "share");
        String url = URLDecoder.decode("" + ((Map<?, ?>) field(field(share, "shareParams"), "params")).get("url"), "UTF-8");
        assertTrue(url, url.contains("title=我们的新片&&"));
        assertTrue(url, url.contains("token=" + UserData.getInstance().getToken() + "&&"));   // the one logged in now
        // 8 is the length of "ewm_url="; the value runs to the next "&&" separator.
        String picture = url.substring(url.indexOf("ewm_url=") + 8, url.indexOf("&&", url.indexOf("ewm_url=")));
        // The picture URL must download from the backend.
        assertTrue(call("GET", picture, null).length > 0);
    }
}
