package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.activity.selectmusic.SelectMusicActivity;
import com.calvotro.csyd.activity.work.MyWorksActivity;
import com.calvotro.csyd.bean.create.CutVideoMainActivity;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.bean.create.WorksSaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** J20: a server-rendered template made from the collections screen, from its pages to the user's works. */
public class StartMakeTest extends MakeTestBase {

    @Test
    public void pagesMusicNameAndCoverGiveAWorkAmongTheUsersWorks() throws Exception {
        StartMakeActivity make = openTemplateFromCollections();
        assertTrue(screenText(make).contains("(1/2)下一步"));

        // photo slot: pick -> crop
        ((RecyclerView) make.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.img_add).performClick();
        pickThenCrop(make, png("slot.png", 160, 90));
        // video slot: pick -> CutVideoMainActivity
        ((RecyclerView) make.findViewById(R.id.rv_video)).getChildAt(0).findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(make).getNextStartedActivityForResult();
        ArrayList<String> clip = new ArrayList<>();
        File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        clip.add(Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}).toString());
        // what the device's decoder would read from a 12 s clip (the cut itself fails on these bytes: the clip goes whole)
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
        assertTrue(screenText(create).contains("已上传 2 个素材") && screenText(create).contains("视频时长 15 秒"));
        create.findViewById(R.id.start_create).performClick();
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
        String title = "宣传片" + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_name)).setText(title);
        create.findViewById(R.id.start_create).performClick();
        assertEquals("请选择封面图片", ShadowToast.getTextOfLatestToast());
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
        Object work = null;
        for (Object p : ((Map<?, ?>) store("productions")).values()) if (title.equals(field(p, "title"))) work = p;
        assertTrue(field(work, "text").toString().contains(words));
        String files = field(work, "files").toString();
        assertTrue(files.contains("fileId=p1, fileType=1") && files.contains("fileId=v1, fileType=2"));
        assertTrue(field(work, "videoUrl").toString().endsWith(".mp4") && !field(work, "cover").toString().isEmpty());
    }
}
