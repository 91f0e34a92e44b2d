/*
 * Declares a callback that receives a loaded Bitmap.
 */
package net.tsz.afinal.bitmap;

import android.graphics.Bitmap;

public interface LoadBitmapCallback {
    void doSomething(Bitmap bitmap);
}
