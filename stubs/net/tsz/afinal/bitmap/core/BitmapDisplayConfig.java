/* Stand-in for afinal's BitmapDisplayConfig: the settings of one image load (size and placeholder bitmaps). */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final Bitmap loadingBitmap;
    private final Bitmap loadFailBitmap;

    /**
     * afinal's BitmapDisplayConfig is a bean filled through setters that also carries animation
     * settings; this stub fixes four values at construction.
     */
    public BitmapDisplayConfig(int bitmapWidth, int bitmapHeight, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.loadingBitmap = loadingBitmap;
        this.loadFailBitmap = loadFailBitmap;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public Bitmap getLoadFailBitmap() {
        return loadFailBitmap;
    }
}
