/*
 * Loads images into views without blocking the main thread. DisplayImage queues work on a shared
 * pool of three threads, and getBitmap serves the file from the cache folder, downloading it there
 * first when absent. The decoded bitmap is posted to the main-thread handler to set on the view,
 * and a failed download or decode leaves the view as it was.
 */
package scsi.anand.watch.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image off the main thread, keeps it in the app's cache folder under a name made from
 * its URL, and shows it in the view on the main thread.
 */
public class ImageLoader {

    /**
     * This pool is static, so every ImageLoader shares it, and at most three images load at once.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The same URL always maps to the same file name, so later calls decode from disk without
        // a request.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (!file.exists()) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(SettingsURL.at(url)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                Utils.CopyStream(is, os);
                os.close();
                is.close();
                conn.disconnect();
            } catch (Exception e) {
                Log.e("ImageLoader", "Could not fetch " + url + ": " + e);
                // The partial file is deleted so that a failed download is not taken as cached on
                // the next call.
                file.delete();
                return null;
            }
        }
        // decodeFile returns null for a file that is not an image, and DisplayImage then leaves
        // the view unchanged.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
