package com.brirolin.core.media.source.impl.cloud.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (89a): every frame the size of the first one, its colours mapped to a
 * fixed 256-colour palette (3 bits red, 3 green, 2 blue), each shown for the delay set.
 */
public class GifEncoder {
    private OutputStream out;
    private int width;
    private int height;
    /** Frame delay in hundredths of a second. */
    private int delay;
    /** -1 plays once, 0 loops forever, n loops n times. */
    private int repeat = -1;
    private boolean firstFrame = true;

    /** Time each frame shows, in milliseconds. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    public void setRepeat(int iterations) {
        repeat = iterations;
    }

    public void start(OutputStream os) throws IOException {
        out = os;
        firstFrame = true;
        out.write("GIF89a".getBytes());
    }

    public void addFrame(Bitmap bitmap) throws IOException {
        if (out == null || bitmap == null) {
            return;
        }
        if (firstFrame) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            writeShort(width);
            writeShort(height);
            // global colour table of 256 entries, 8 bits a colour
            out.write(0x80 | 0x70 | 0x07);
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                out.write(((i >> 5) & 0x07) * 255 / 7);
                out.write(((i >> 2) & 0x07) * 255 / 7);
                out.write((i & 0x03) * 255 / 3);
            }
            if (repeat >= 0) {
                out.write(new byte[]{0x21, (byte) 0xff, 0x0b});
                out.write("NETSCAPE2.0".getBytes());
                out.write(new byte[]{3, 1});
                writeShort(repeat);
                out.write(0);
            }
            firstFrame = false;
        }
        Bitmap frame = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            indexed[i] = (byte) ((((c >> 16) & 0xff) >> 5) << 5 | (((c >> 8) & 0xff) >> 5) << 2 | ((c & 0xff) >> 6));
        }
        // graphic control extension: the delay, no transparency
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        writeShort(delay);
        out.write(new byte[]{0, 0});
        // image descriptor: the whole screen, the global colour table
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        new LZWEncoder(width, height, indexed, 8).writeHeader(out);
    }

    public void finish() throws IOException {
        if (out == null) {
            return;
        }
        out.write(0x3b);
        out.flush();
        out.close();
        out = null;
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
