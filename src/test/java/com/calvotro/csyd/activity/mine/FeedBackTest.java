/*
 * Submits feedback with two photos from the help centre and follows the photos through. The send
 * is first refused without text. Photos return from PhotoSelectActivity as file paths, replace the
 * add picture with thumbnails, and open full size in ShowImgActivity. On confirm, the test reads
 * the posted feedback and the uploaded objects back from the server's store, and checks that each
 * listed name holds PNG bytes.
 */
package com.calvotro.csyd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvotro.csyd.AppTestBase;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.ShowImgActivity;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Help centre -> feedback; photos picked, shown, enlarged, uploaded to the object store, then the feedback posted. */
public class FeedBackTest extends AppTestBase {

    @Test
    public void feedbackWithPhotosIsUploadedThenPostedAndConfirmed() throws Exception {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted()).setup().get();

        // An empty question is refused with a toast before anything is sent.
        feedback.findViewById(R.id.confrim).performClick();
        assertEquals("请输入您反馈的问题", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.add).performClick();
        Intent pick = nextStarted();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked for up to 9 photos.
        assertEquals(9, pick.getIntExtra(PhotoSelectActivity.IMAGE_NUM, 0));
        ArrayList<String> photos = new ArrayList<>();
        // One landscape and one portrait picture, so the orientation of the enlarged view tells
        // them apart.
        photos.add(png("fb_a.png", 80, 40));
        photos.add(png("fb_b.png", 40, 80));
        // The picker's result is delivered by hand, with RESULT_PHOTO and the chosen paths.
        shadowOf(feedback).receiveResult(pick, PhotoSelectActivity.RESULT_PHOTO,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.DATA, photos));
        waitFor(() -> true);

        RecyclerView thumbs = (RecyclerView) feedback.findViewById(R.id.re_picture);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        // Once photos exist, the thumbnail list replaces the picture view.
        assertEquals(View.GONE, feedback.findViewById(R.id.picture).getVisibility());
        assertEquals(2, thumbs.getAdapter().getItemCount());
        ImageView second = (ImageView) thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo);
        Bitmap shown = ((BitmapDrawable) second.getDrawable()).getBitmap();
        second.performClick();
        ShowImgActivity big = Robolectric.buildActivity(ShowImgActivity.class, nextStarted()).setup().get();
        Bitmap enlarged = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.iv_show_img)).getDrawable()).getBitmap();
        // The enlarged bitmap matches the thumbnail's size. The second photo (40x80) is taller
        // than it is wide.
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), enlarged.getWidth() + "x" + enlarged.getHeight());
        assertTrue(enlarged.getHeight() > enlarged.getWidth());

        // The timestamp makes the question unique, so the stored record can be found by its text.
        String question = "模板预览无法播放 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.question)).setText(question);
        ((EditText) feedback.findViewById(R.id.contant_phone)).setText("13912345678");
        feedback.findViewById(R.id.confrim).performClick();
        Intent next = nextScreen(CommitActivity.class);
        assertTrue(feedback.isFinishing());

        Map<String, Object> sent = null;
        List<Map<String, Object>> all = store("feedback");
        for (Map<String, Object> m : all) if (question.equals(m.get("msgContent"))) sent = m;
        assertNotNull(sent);
        assertEquals("13912345678", sent.get("msgPhone"));
        // messageImg is a comma-joined list of object names, one per photo.
        String[] names = ((String) sent.get("messageImg")).split(",");
        assertEquals(2, names.length);
        Map<String, Map<String, byte[]>> objects = store("objects");
        for (String name : names) {
            // Each name must exist in the csyd-picture-sc bucket of stored objects.
            byte[] b = objects.get("csyd-picture-sc").get(name);
            // In a PNG file, bytes 1 to 3 read PNG after the first signature byte. ISO-8859-1 maps
            // each byte to exactly one char.
            assertEquals("PNG", new String(b, 1, 3, "ISO-8859-1"));
        }

        CommitActivity done = Robolectric.buildActivity(CommitActivity.class, next).setup().get();
        assertTrue(screenText(done).contains("提交成功"));
        done.findViewById(R.id.ll_back).performClick();
        assertTrue(done.isFinishing());
    }

    /**
     * Writes a blank RGB image of the given size as a PNG into the app's cache dir, and returns
     * its path for the picker result.
     */
    private static String png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

}
