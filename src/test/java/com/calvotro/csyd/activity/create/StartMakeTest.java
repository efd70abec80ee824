package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.CollectionActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.activity.selectmusic.SelectMusicActivity;
import com.calvotro.csyd.activity.work.MyWorksActivity;
import com.calvotro.csyd.bean.create.CutVideoMainActivity;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.bean.create.WorksSaveActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.view.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

/** J20: a server-rendered template made from the collections screen, from its pages to the user's works. */
public class StartMakeTest extends AppTestBase {

    @Test
    public void pagesMusicNameAndCoverGiveAWorkAmongTheUsersWorks() throws Exception {
        StartMakeActivity make = openTemplateFromCollections();
        assertTrue(screenText(make).contains("(1/2)下一步"));

        // photo slot: pick -> crop
        RecyclerView photos = (RecyclerView) make.findViewById(R.id.rv_photo);
        photos.getChildAt(0).findViewById(R.id.img_add).performClick();
        pickThenCrop(make, png("slot.png", 160, 90));
        // video slot: pick -> CutVideoMainActivity
        RecyclerView videos = (RecyclerView) make.findViewById(R.id.rv_video);
        videos.getChildAt(0).findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(make).getNextStartedActivityForResult();
        ArrayList<String> clip = new ArrayList<>();
        clip.add(file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}));
        // what the device's decoder would read from a 12 s clip
        ShadowMediaMetadataRetriever.addFrame(clip.get(0), 1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(clip.get(0), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        shadowOf(make).receiveResult(pick.intent, PhotoSelectActivity.RESULT_VIDEO,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA, clip));
        Intent cut = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(CutVideoMainActivity.class.getName(), cut.getComponent().getClassName());
        CutVideoMainActivity cutter = Robolectric.buildActivity(CutVideoMainActivity.class, cut).setup().get();
        cutter.findViewById(R.id.btn_done).performClick();
        waitFor(cutter::isFinishing);
        shadowOf(make).receiveResult(cut, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        // text slot, then the next page
        String words = "创视云端 " + System.nanoTime();
        textSlot(make, 0).setText(words);
        make.findViewById(R.id.ll_right).performClick();
        assertTrue(screenText(make).contains("(2/2)下一步"));
        make.findViewById(R.id.b_save).performClick();

        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, started(SelectMusicActivity.class)).setup().get();
        waitFor(() -> screenText(music).contains("轻快节拍"));
        music.findViewById(R.id.is_ok).performClick();

        WorksCreateActivity create = Robolectric.buildActivity(WorksCreateActivity.class, started(WorksCreateActivity.class)).setup().get();
        String title = "宣传片" + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_name)).setText(title);
        create.findViewById(R.id.sel_mrfm).performClick();
        pickThenCrop(create, png("cover.png", 200, 100));
        while (nextStarted() != null) ;
        create.findViewById(R.id.start_create).performClick();
        Intent[] saved = new Intent[1];
        waitFor(() -> (saved[0] = nextStarted()) != null);
        assertEquals(WorksSaveActivity.class.getName(), saved[0].getComponent().getClassName());
        assertTrue(create.isFinishing() && make.isFinishing());

        WorksSaveActivity save = Robolectric.buildActivity(WorksSaveActivity.class, saved[0]).setup().get();
        save.findViewById(R.id.ll_mywork).performClick();
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, started(MyWorksActivity.class)).setup().get();
        waitFor(() -> screenText(works).contains(title));
        // the synthesis got the typed words and every uploaded file: photo p1, the clip v1 (which became the video)
        Object work = production(title);
        System.out.println("DBG " + field(work, "text") + " / " + field(work, "files") + " / " + field(work, "videoUrl") + " / " + field(work, "cover") + " / " + (field(null, "st") != null));
        assertTrue(field(work, "text").toString().contains(words));
        assertTrue(field(work, "files").toString().matches(".*fileId=p1, fileType=1.*") && field(work, "files").toString().contains("fileId=v1, fileType=2"));
        assertTrue(field(work, "videoUrl").toString().endsWith(".mp4") && !field(work, "cover").toString().isEmpty());
    }

    /** The backend's record of the user's production with this title. */
    static Object production(String title) throws Exception {
        for (Object p : ((Map<?, ?>) field(field(null, "st"), "productions")).values())
            if (title.equals(field(p, "title"))) return p;
        return null;
    }

    /** o == null: a static field of the running backend (started from the system class loader). */
    static Object field(Object o, String name) throws Exception {
        Field f = (o == null ? ClassLoader.getSystemClassLoader().loadClass("backend.Backend") : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs in, collects the template (test set-up) and presses its edit button on the collections screen. */
    static StartMakeActivity openTemplateFromCollections() throws Exception {
        loginDemoUser();
        post("/collcet/addCollect", "videoTemplateId=2001");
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
    static void pickThenCrop(Activity from, String photo) {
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

    static EditText textSlot(Activity make, int row) {
        return (EditText) ((ViewGroup) ((ViewGroup) make.findViewById(R.id.ll_add_text)).getChildAt(row)).getChildAt(1);
    }

    static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static String png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    static String file(String name, byte[] content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream o = new FileOutputStream(f)) { o.write(content); }
        return f.getPath();
    }

    /** Test set-up only: a call to the backend as the logged-in user. */
    static void post(String path, String form) throws Exception {
        UserData u = UserData.getInstance();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("csyd.server") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userId=" + u.getUserId() + "&token=" + u.getToken() + "&" + form).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}
