/* Stand-in for android-gif-drawable's GifDrawable (its decoder is native code): reads a GIF's blocks for its frame delays and shows its first frame. */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private final int duration;
    private boolean running;

    public GifDrawable(File file) throws IOException {
        this(null, readAll(new FileInputStream(file)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(res, readAll(res.openRawResource(id)));
    }

    private GifDrawable(Resources res, byte[] gif) throws IOException {
        super(res, firstFrame(gif));
        duration = duration(gif);
    }

    /** One loop in milliseconds: the sum of the frames' Graphic Control Extension delays. */
    public int getDuration() {
        return duration;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Frees the frame; the drawable is not started again. */
    public void recycle() {
        running = false;
        getBitmap().recycle();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static Bitmap firstFrame(byte[] gif) throws IOException {
        Bitmap frame = gif.length > 6 && new String(gif, 0, 6, "ISO-8859-1").matches("GIF8[79]a")
                ? BitmapFactory.decodeByteArray(gif, 0, gif.length) : null;
        if (frame == null) {
            throw new IOException("not a GIF");
        }
        return frame;
    }

    /**
     * Walks the blocks after the header and logical screen descriptor: extensions (0x21, the Graphic
     * Control Extension 0xF9 holding a delay in hundredths of a second) and image descriptors (0x2C),
     * each with its sub-blocks, up to the trailer (0x3B).
     */
    private static int duration(byte[] gif) throws IOException {
        try {
            int at = 13 + colourTable(gif[10]);
            int hundredths = 0;
            while (gif[at] != 0x3B) {
                if (gif[at] == 0x21) {
                    if ((gif[at + 1] & 0xFF) == 0xF9) {
                        hundredths += (gif[at + 4] & 0xFF) | (gif[at + 5] & 0xFF) << 8;
                    }
                    at = skipSubBlocks(gif, at + 2);
                } else if (gif[at] == 0x2C) {
                    at = skipSubBlocks(gif, at + 10 + colourTable(gif[at + 9]) + 1);
                } else {
                    throw new IOException("bad GIF block " + gif[at]);
                }
            }
            return hundredths * 10;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("truncated GIF", e);
        }
    }

    /** Bytes of the colour table that a descriptor's packed field announces. */
    private static int colourTable(byte packed) {
        return (packed & 0x80) == 0 ? 0 : 3 << ((packed & 7) + 1);
    }

    private static int skipSubBlocks(byte[] gif, int at) {
        while (gif[at] != 0) {
            at += (gif[at] & 0xFF) + 1;
        }
        return at + 1;
    }
}
