/*
 * Shared steps let the making tests drive the template flow screen by screen. They open a
 * collected template for editing, fill photo and video slots through the picker, crop and cut
 * screens, and reach music selection and the naming screen before starting the making. Each step
 * takes the intent the previous screen started, replays it into a real activity and hands that
 * activity's result back with receiveResult, so calls must follow the screens' own order. field
 * reads backend records by reflection, and png writes real image files for the pickers to return.
 */
package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.CollectionActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.activity.selectmusic.SelectMusicActivity;
import com.calvotro.csyd.bean.create.CutVideoMainActivity;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.bean.create.WorksSaveActivity;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.view.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Steps shared by the making and the server-draft tests. */
abstract class MakeTestBase extends AppTestBase {

    /** A field of a backend record (stubs/backend/Store.java). */
    protected static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there, not inherited; setAccessible lets private fields be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs in, collects the template (test set-up) and presses its edit button on the collections screen. */
    protected static StartMakeActivity openTemplateFromCollections(String templateId, String title) throws Exception {
        loginDemoUser();
        // The collection is made directly on the server, so the collections screen has the
        // template to list.
        server("/collcet/addCollect", "videoTemplateId", templateId);
        CollectionActivity coll = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) coll.findViewById(R.id.rv_collection);
        waitFor(() -> screenText(coll).contains(title));
        // Every row whose text contains the title gets its Edit button pressed.
        for (int i = 0; i < list.getChildCount(); i++)
            if (screenText(list.getChildAt(i)).contains(title)) list.getChildAt(i).findViewById(R.id.Edit).performClick();
        StartMakeActivity make = Robolectric.buildActivity(StartMakeActivity.class, nextScreen(StartMakeActivity.class)).setup().get();
        // The page button reads like "(1/2)下一步", so its fixed tail shows the pages have loaded.
        waitFor(() -> screenText(make).contains(")下一步"));
        return make;
    }

    /** Answers the tapped video slot's picker with a 12 s clip, which CutVideoMainActivity hands back whole. */
    protected static void pickThenCut(Activity make) throws Exception {
        // The slot tap just made started the picker for a result; that request is the one
        // answered.
        ShadowActivity.IntentForResult pick = shadowOf(make).getNextStartedActivityForResult();
        ArrayList<String> clip = new ArrayList<>();
        File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        clip.add(Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}).toString());
        // what the device's decoder would read from a 12 s clip (the cut itself fails on these bytes: the clip goes whole)
        ShadowMediaMetadataRetriever.addFrame(clip.get(0), 1, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        // For this path the shadow retriever returns one 160×90 frame and a 12000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(clip.get(0), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // Answered as a video, the making screen goes on to start the cutter.
        shadowOf(make).receiveResult(pick.intent, PhotoSelectActivity.RESULT_VIDEO,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA, clip));
        Intent cut = shadowOf(make).getNextStartedActivityForResult().intent;
        assertEquals(CutVideoMainActivity.class.getName(), cut.getComponent().getClassName());
        CutVideoMainActivity cutter = Robolectric.buildActivity(CutVideoMainActivity.class, cut).setup().visible().get();
        // the selector spans the slot's share of the clip on the strip, whatever the screen's width
        int slot = Integer.parseInt(Cut_SDK.getInstance().getVideo_timelen().replaceAll("\\..*", ""));
        // With a 12 s clip the selector covers min(slot, 12)/12 of the strip. A 5 s slot on a 1200
        // px strip gives 500 px, and a 15 s slot gives the whole strip; one pixel of rounding is
        // allowed.
        assertEquals(cutter.findViewById(R.id.listview).getWidth() * Math.min(slot, 12) / 12, cutter.findViewById(R.id.rl_cut_item).getWidth(), 1);
        cutter.findViewById(R.id.btn_done).performClick();
        // The cutter finishes only after btn_done has been handled; its result code and intent are
        // read after that.
        waitFor(cutter::isFinishing);
        shadowOf(make).receiveResult(cut, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
    }

    /** "下一步" on the last page, then the first music: the naming screen. */
    protected static WorksCreateActivity createScreen(Activity make) {
        // On the last page b_save leads to music selection, so createScreen must be called there.
        make.findViewById(R.id.b_save).performClick();
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, nextScreen(SelectMusicActivity.class)).setup().get();
        waitFor(() -> screenText(music).contains("轻快节拍"));
        // is_ok confirms the first song in the list.
        music.findViewById(R.id.is_ok).performClick();
        return Robolectric.buildActivity(WorksCreateActivity.class, nextScreen(WorksCreateActivity.class)).setup().get();
    }

    /** Names the work, crops a cover and starts the making; returns the saved screen's intent. */
    protected static Intent startMaking(WorksCreateActivity create, String title) throws Exception {
        ((EditText) create.findViewById(R.id.et_name)).setText(title);
        create.findViewById(R.id.sel_mrfm).performClick();
        // sel_mrfm starts the photo picker that pickThenCrop answers, here with a 200×100 cover.
        pickThenCrop(create, png("cover.png", 200, 100));
        while (nextStarted() != null) ;
        // Earlier starts were drained first, so the lookup below sees only what start_create
        // starts.
        create.findViewById(R.id.start_create).performClick();
        return nextScreen(WorksSaveActivity.class);
    }

    /** Answers the photo picker with one image, runs the crop screen and hands its answer back. */
    protected static void pickThenCrop(Activity from, String photo) {
        // The picker must have been started for a result before this call, and it must be
        // PhotoSelectActivity.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> one = new ArrayList<>();
        one.add(photo);
        shadowOf(from).receiveResult(pick.intent, PhotoSelectActivity.RESULT_PHOTO,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA, one));
        // The photo answer makes the caller start the crop screen, which is confirmed without
        // changes.
        Intent crop = shadowOf(from).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.utils_crop_ok).performClick();
        shadowOf(from).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    protected static EditText textSlot(Activity make, int row) {
        // Each row of ll_add_text holds the editable field as its second child; any other layout
        // makes the casts fail.
        return (EditText) ((ViewGroup) ((ViewGroup) make.findViewById(R.id.ll_add_text)).getChildAt(row)).getChildAt(1);
    }

    protected static String png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A TYPE_INT_RGB image starts all black; ImageIO writes it as a real PNG the app can
        // decode.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }
}
