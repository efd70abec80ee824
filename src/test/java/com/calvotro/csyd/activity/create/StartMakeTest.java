/*
 * Tests the making flow for templates rendered on the server, starting from the collections screen
 * and using MakeTestBase's steps. One test fills a photo, a video and a text slot and checks the
 * naming screen's validation. It then finds the work both in the user's works list and in the
 * backend store. Others check that a cut video lands in the tapped row and that the music cut
 * window is held on its bar. The last checks how two coupons and a refused payment are handled.
 * Backend data is set with server and setBalance and read back with store.
 */
package com.calvotro.csyd.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.selectmusic.SelectMusicActivity;
import com.calvotro.csyd.activity.selectmusic.TJMusicAdapter;
import com.calvotro.csyd.activity.work.MyWorksActivity;
import com.calvotro.csyd.bean.CmsSong;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.bean.create.WorksSaveActivity;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.integrate.Cut_SDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/** A server-rendered template made from the collections screen, from its pages to the user's works. */
public class StartMakeTest extends MakeTestBase {

    @Test
    public void pagesMusicNameAndCoverGiveAWorkAmongTheUsersWorks() throws Exception {
        StartMakeActivity make = openTemplateFromCollections("2001", "企业宣传片");
        // Template 2001 has two pages, and the counter starts at the first.
        assertTrue(screenText(make).contains("(1/2)下一步"));

        // photo slot: pick -> crop
        ((RecyclerView) make.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.img_add).performClick();
        pickThenCrop(make, png("slot.png", 160, 90));
        // video slot: pick -> CutVideoMainActivity
        ((RecyclerView) make.findViewById(R.id.rv_video)).getChildAt(0).findViewById(R.id.img_add).performClick();
        pickThenCut(make);
        // text slot, then the next page
        String words = "创视云端 " + System.nanoTime();
        textSlot(make, 0).setText(words);
        // ll_right moves to the second page.
        make.findViewById(R.id.ll_right).performClick();
        assertTrue(screenText(make).contains("(2/2)下一步"));

        WorksCreateActivity create = createScreen(make);
        // The naming screen sums up two uploaded materials, the photo and the clip, and a 15 s
        // video length.
        assertTrue(screenText(create).contains("已上传 2 个素材") && screenText(create).contains("视频时长 15 秒"));
        // Without a name the making is refused with a toast; with a name but no cover, with a
        // second toast.
        create.findViewById(R.id.start_create).performClick();
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
        String title = "宣传片" + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_name)).setText(title);
        create.findViewById(R.id.start_create).performClick();
        assertEquals("请选择封面图片", ShadowToast.getTextOfLatestToast());
        Intent saved = startMaking(create, title);
        // Starting the making finishes both the naming and the making screens.
        assertTrue(create.isFinishing() && make.isFinishing());

        WorksSaveActivity save = Robolectric.buildActivity(WorksSaveActivity.class, saved).setup().get();
        save.findViewById(R.id.ll_mywork).performClick();
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class, nextScreen(MyWorksActivity.class)).setup().get();
        waitFor(() -> screenText(works).contains(title));
        // the synthesis got the typed words and every uploaded file: photo p1, the clip v1 (which became the video)
        Object work = null;
        // The store's productions map is scanned for the record with this run's title.
        for (Object p : ((Map<?, ?>) store("productions")).values()) if (title.equals(field(p, "title"))) work = p;
        assertTrue(field(work, "text").toString().contains(words));
        String files = field(work, "files").toString();
        // Files appear as fileId/fileType pairs: the photo as p1 of type 1, the clip as v1 of type
        // 2.
        assertTrue(files.contains("fileId=p1, fileType=1") && files.contains("fileId=v1, fileType=2"));
        assertTrue(field(work, "videoUrl").toString().endsWith(".mp4") && !field(work, "cover").toString().isEmpty());
    }

    @Test
    public void aVideoShowsInTheRowThatWasTapped() throws Exception {
        StartMakeActivity make = openTemplateFromCollections("2002", "婚礼快剪（付费）");   // two video slots on its one page
        RecyclerView rows = make.findViewById(R.id.rv_video);
        rows.getChildAt(0).findViewById(R.id.img_add).performClick();
        pickThenCut(make);
        // Idling the main looper runs the posted updates that redraw the rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ip_frame).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_add).getVisibility());
        // The second slot is untouched, so it still offers its add button.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_add).getVisibility());
    }

    @Test
    public void aMusicCutWindowDraggedPastEitherEndStaysOnTheBar() throws Exception {
        loginDemoUser();
        Cut_SDK.getInstance().setTemplatetime("00:15");   // the template length the making screen leaves
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class)).setup().visible().get();
        RecyclerView rows = music.findViewById(R.id.rv_music);
        waitFor(() -> screenText(music).contains("轻快节拍"));
        rows.getChildAt(0).findViewById(R.id.ll_music_info).performClick();   // downloads the song
        // The time info appears once the download ends; the second tap and tv_cut then open the
        // cut window.
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.ll_timeinfo).getVisibility() == View.VISIBLE);
        rows.getChildAt(0).findViewById(R.id.ll_music_info).performClick();
        rows.getChildAt(0).findViewById(R.id.tv_cut).performClick();
        CmsSong song = ((TJMusicAdapter) rows.getAdapter()).songList.get(0);
        // The downloaded file is registered with a 60000 ms duration so the player has a length to
        // cut from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Cut_SDK.SAVE_SONG_PATH + song.getSongpath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        for (int dx : new int[]{0, 5000, -2000}) {   // a tap (the row is redrawn), far right, then back far left
            shadowOf(Looper.getMainLooper()).idle();
            // The row is looked up again on each pass because redrawing replaces it.
            View window = rows.getChildAt(0).findViewById(R.id.rl_cut_item);
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 50, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150 + dx, 50, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150 + dx, 50, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The window is grabbed at x = 150. Dragged right by 5000 it stops at the bar's width
            // minus 300, and tapped or dragged left by 2000 it sits at 0.
            assertEquals(dx > 0 ? rows.getChildAt(0).findViewById(R.id.fl_center_view).getWidth() - 300 : 0, song.start_addr);
        }
    }

    @Test
    public void aSecondCouponIsTakenOffTheTemplatesPriceNotTheLoweredOne() throws Exception {
        setBalance(DEMO_PHONE, 150);   // what the log-in stores
        StartMakeActivity make = openTemplateFromCollections("2002", "婚礼快剪（付费）");   // 120
        server("/userCoupon/receiveCoupon", "coupon", "1");   // 10 off
        server("/userCoupon/receive", "code", "CSYD2018");    // 20 off
        make.findViewById(R.id.b_save).performClick();   // no music to choose for this template
        WorksCreateActivity create = Robolectric.buildActivity(WorksCreateActivity.class, nextScreen(WorksCreateActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("快剪");
        create.findViewById(R.id.sel_mrfm).performClick();
        pickThenCrop(create, png("cover.png", 200, 100));
        while (nextStarted() != null) ;
        create.findViewById(R.id.start_create).performClick();
        // A paid template opens the payment dialog instead of starting the making.
        Dialog pay = ShadowDialog.getLatestDialog();
        for (String off : new String[]{"10 | ", "20 | "}) {   // 110 still lets a coupon be chosen
            pay.findViewById(R.id.use_coupon).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
            CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, picker.intent).setup().get();
            RecyclerView list = coupons.findViewById(R.id.rv_couponinfo);
            waitFor(() -> list.getChildCount() == 2);
            // The row whose text starts with the coupon's amount is chosen, and the picker's
            // result is handed back.
            for (int i = 0; i < 2; i++) if (screenText(list.getChildAt(i)).startsWith(off)) list.getChildAt(i).findViewById(R.id.rl_bg).performClick();
            shadowOf(create).receiveResult(picker.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        }
        // 120 less the second coupon's 20 gives 100.0; chaining both coupons, or taking 20 off the
        // lowered 110, would give 90.
        assertEquals("制作此模板需支付100.0元，是否继续？", ((TextView) pay.findViewById(R.id.content)).getText().toString());

        while (nextStarted() != null) ;
        setBalance(DEMO_PHONE, 0);   // spent elsewhere: the server refuses what the stored balance allows
        pay.findViewById(R.id.submit).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the start button is enabled again, and the locally stored balance
        // stays 150.
        assertTrue(create.findViewById(R.id.start_create).isEnabled());
        assertEquals("150", UserData.getInstance().getAcount());
        assertEquals(null, nextStarted());   // nothing is uploaded or saved
    }
}
