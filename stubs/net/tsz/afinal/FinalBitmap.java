/* Stand-in for afinal's FinalBitmap: hands image loading on to Picasso 2.5.2 (ImageView: image, other views: background) and tells a Displayer. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Map;
import java.util.WeakHashMap;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class FinalBitmap {
    private final Context context;
    private final Map<View, Target> backgroundTargets = new WeakHashMap<>();
    private Displayer displayer;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes a new instance on each call, so a Displayer set on one is not seen by the others;
     * afinal's create hands back one shared instance.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configDisplayer(Displayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public void clearMemoryCache(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Picasso.with(context).invalidate(uri);
        }
    }

    public void display(View view, String uri) {
        display(view, uri, 0, 0, null, null, false);
    }

    /** noCache skips Picasso's memory cache; the app passes true for user photos, which change under one address. */
    public void display(View view, String uri, Bitmap loadingBitmap, Bitmap loadFailBitmap, boolean noCache) {
        display(view, uri, 0, 0, loadingBitmap, loadFailBitmap, noCache);
    }

    public void display(final View view, String uri, int width, int height, Bitmap loadingBitmap,
            final Bitmap loadFailBitmap, boolean noCache) {
        if (view == null) {
            return;
        }
        final BitmapDisplayConfig config = new BitmapDisplayConfig(width, height, loadingBitmap, loadFailBitmap);
        if (TextUtils.isEmpty(uri)) {
            show(view, loadFailBitmap);
            if (displayer != null) {
                displayer.loadFailDisplay(view, loadFailBitmap, this);
            }
            return;
        }
        RequestCreator request = Picasso.with(context).load(uri);
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        if (noCache) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (view instanceof ImageView) {
            if (loadingBitmap != null) {
                request.placeholder(drawable(loadingBitmap));
            }
            if (loadFailBitmap != null) {
                request.error(drawable(loadFailBitmap));
            }
            request.into((ImageView) view, new Callback() {
                @Override
                public void onSuccess() {
                    if (displayer != null) {
                        Drawable d = ((ImageView) view).getDrawable();
                        Bitmap bitmap = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
                        // Picasso has already put the image on the view before the Displayer is
                        // told, whereas in afinal the Displayer itself sets the loaded bitmap.
                        displayer.loadCompletedisplay(view, bitmap, config, FinalBitmap.this);
                    }
                }

                @Override
                public void onError() {
                    if (displayer != null) {
                        displayer.loadFailDisplay(view, loadFailBitmap, FinalBitmap.this);
                    }
                }
            });
        } else {
            show(view, loadingBitmap);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    backgroundTargets.remove(view);
                    show(view, bitmap);
                    if (displayer != null) {
                        displayer.loadCompletedisplay(view, bitmap, config, FinalBitmap.this);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    backgroundTargets.remove(view);
                    show(view, loadFailBitmap);
                    if (displayer != null) {
                        displayer.loadFailDisplay(view, loadFailBitmap, FinalBitmap.this);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            backgroundTargets.put(view, target);
            request.into(target);
        }
    }

    private void show(View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(drawable(bitmap));
        }
    }

    private Drawable drawable(Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
