/*
 * Loads images for ImageViews on a new thread per request. Each request checks an in-memory cache
 * of soft references first, then a file in the sport folder on external storage, then the network.
 * Results and errors are posted through a Handler to the thread that built the loader, and the
 * listener is called there. lock() pauses loading: threads started while it holds wait on a shared
 * monitor until unlock() wakes them, and successful results that arrive while paused are dropped.
 */
package qtt.cellcom.com.cn.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * An asynchronous image loader.
 */
public class SyncImageLoader2 {
    private boolean DEBUG = false;
    private Object lock = new Object();
    private boolean mAllowLoad = true;
    private boolean firstLoad = true;
    private int mStartLoadLimit = 0;
    private int mStopLoadLimit = 0;
    /**
     * Bound to the Looper of the constructing thread, so the loader must be built on a thread that
     * has one; every listener call runs there.
     */
    final Handler handler = new Handler();
    private static String sportDirection = "/sport/";

    public interface OnImageLoadListener {
        void onImageLoad(ImageView imageView, Drawable drawable);

        void onError(ImageView imageView);
    }

    /**
     * Keyed by URL. Soft references let the collector reclaim drawables under memory pressure, and
     * a cleared entry falls through to the disk or network path. Access is synchronized on the map
     * because loader threads share it.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<>();

    public SyncImageLoader2() {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + sportDirection);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
        if (startLoadLimit > stopLoadLimit) {
            return;
        }
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;
    }

    public void restore() {
        mAllowLoad = true;
        firstLoad = true;
    }

    public void lock() {
        mAllowLoad = false;
        firstLoad = false;
    }

    /**
     * notifyAll wakes every thread waiting in loadImage. restore sets the flag without notifying,
     * so threads already waiting stay blocked until unlock.
     */
    public void unlock() {
        mAllowLoad = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void loadImage(final ImageView imageView, final String imageUrl,
                          final OnImageLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits at most once. After waking or being interrupted the flag is read again,
                // and if loading is still paused the request ends without calling the listener.
                synchronized (lock) {
                    if (!mAllowLoad) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            logError(e);
                        }
                    }
                }
                if (mAllowLoad && firstLoad) {
                    loadImage(imageUrl, imageView, listener);
                } else if (mAllowLoad) {
                    loadImage(imageUrl, imageView, listener);
                }
            }
        }).start();
    }

    private void loadImage(final String url, final ImageView imageView,
                           final OnImageLoadListener listener) {

        final SoftReference<Drawable> ref;
        synchronized (imageCache) {
            ref = imageCache.get(url);
        }
        // A hit whose drawable is still reachable is delivered without touching disk or network.
        if (ref != null) {
            final Drawable cached = ref.get();
            if (cached != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAllowLoad) {
                            listener.onImageLoad(imageView, cached);
                        }
                    }
                });
                return;
            }
        }

        try {
            // A null drawable is not cached but is still passed to onImageLoad. The error posts
            // below call onError whatever the pause flag says.
            final Drawable drawable = loadImageFromUrl(url);
            if (drawable != null) {
                synchronized (imageCache) {
                    imageCache.put(url, new SoftReference<Drawable>(drawable));
                }
            }
            handler.post(new Runnable() {
                public void run() {
                    if (mAllowLoad) {
                        listener.onImageLoad(imageView, drawable);
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onError(imageView);
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onError(imageView);
                }
            });
            logError(e);
        }
    }

    /**
     * With storage mounted, a cached file is decoded directly. On a miss, the image is downloaded,
     * must decode as a BitmapDrawable, is scaled to 170x110 and written as PNG, and the file is
     * deleted if any step fails. The method then calls itself, so a first request for .../a.png
     * writes sport/a.png and returns the scaled image read back from it. Without mounted storage,
     * the image is downloaded every time, unscaled and unsaved.
     */
    public static Drawable loadImageFromUrl(String url) throws IOException {
        String picName = getPicNameByUrl(url);
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + sportDirection);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(Environment.getExternalStorageDirectory() + sportDirection
                    + picName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    return Drawable.createFromStream(fis, "src");
                } finally {
                    fis.close();
                }
            } else {
                InputStream is = (InputStream) new URL(url).getContent();
                FileOutputStream fos = null;
                boolean saved = false;
                try {
                    fos = new FileOutputStream(file);
                    Drawable downloaded = Drawable.createFromStream(is, "src");
                    if (!(downloaded instanceof BitmapDrawable)) {
                        throw new IOException("Image could not be decoded: " + url);
                    }
                    Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) downloaded).getBitmap(), 170, 110, false);
                    // PNG is lossless, so the quality argument 0 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
                    fos.close();
                    // Set only after the file is fully written; while it stays false, the finally
                    // block deletes the partial file.
                    saved = true;
                } finally {
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (!saved) {
                        file.delete();
                    }
                }
                return loadImageFromUrl(url);
            }
        } else {
            InputStream is = (InputStream) new URL(url).getContent();
            try {
                return new BitmapDrawable(
                        ((BitmapDrawable) Drawable.createFromStream(is, "src"))
                                .getBitmap());
            } finally {
                is.close();
            }
        }
    }

    private static String getPicNameByUrl(String url) {
        if (-1 == url.lastIndexOf(".")) {
            return MD5.getMD5(url);
        } else {
            int startIndex = url.lastIndexOf("/");
            if (-1 == startIndex) {
                startIndex = 0;
            }
            String picName = url.substring(startIndex + 1, url.length());
            return picName;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * DEBUG starts false and is never reassigned here, so errors are silent.
     */
    private void logError(Exception e) {
        if (DEBUG) {
            e.printStackTrace();
        }
    }
}
