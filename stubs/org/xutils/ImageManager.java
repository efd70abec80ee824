// Small working replacement for xUtils3's image loader, written for this project from its caller: loads the
// picture (URL or file path) on a background thread; size and corner radius are not applied.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    ImageManager() {
    }

    public void bind(final ImageView view, final String url, final ImageOptions options) {
        view.setImageResource(options.getLoadingDrawableId());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
            }
            final Bitmap b = bitmap;
            MAIN.post(() -> {
                if (b != null) view.setImageBitmap(b);
                else view.setImageResource(options.getFailureDrawableId());
            });
        }, "xutils-image").start();
    }
}
