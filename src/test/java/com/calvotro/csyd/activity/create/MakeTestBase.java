package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.CollectionActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.view.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** J20 steps shared by the making and the server-draft tests. */
abstract class MakeTestBase extends AppTestBase {

    /** A field of a backend record (stubs/backend/Store.java). */
    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs in, collects the template (test set-up) and presses its edit button on the collections screen. */
    protected static StartMakeActivity openTemplateFromCollections() throws Exception {
        loginDemoUser();
        server("/collcet/addCollect", "videoTemplateId", "2001");
        CollectionActivity coll = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) coll.findViewById(R.id.rv_collection);
        waitFor(() -> screenText(coll).contains("企业宣传片"));
        for (int i = 0; i < list.getChildCount(); i++)
            if (screenText(list.getChildAt(i)).contains("企业宣传片")) list.getChildAt(i).findViewById(R.id.Edit).performClick();
        StartMakeActivity make = Robolectric.buildActivity(StartMakeActivity.class, started(StartMakeActivity.class)).setup().get();
        waitFor(() -> screenText(make).contains("/2)下一步"));
        return make;
    }

    /** Answers the photo picker with one image, runs the crop screen and hands its answer back. */
    protected static void pickThenCrop(Activity from, String photo) {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> one = new ArrayList<>();
        one.add(photo);
        shadowOf(from).receiveResult(pick.intent, PhotoSelectActivity.RESULT_PHOTO,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA, one));
        Intent crop = shadowOf(from).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.utils_crop_ok).performClick();
        shadowOf(from).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    protected static EditText textSlot(Activity make, int row) {
        return (EditText) ((ViewGroup) ((ViewGroup) make.findViewById(R.id.ll_add_text)).getChildAt(row)).getChildAt(1);
    }

    protected static String png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }
}
