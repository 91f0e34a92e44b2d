/* Stand-in for afinal's Displayer: told when an image has been shown on its view or has failed to load. */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
    void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config, FinalBitmap finalBitmap);

    void loadFailDisplay(View imageView, Bitmap bitmap, FinalBitmap finalBitmap);
}
