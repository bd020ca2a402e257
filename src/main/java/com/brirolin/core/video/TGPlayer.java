/*
 * Wraps a native video decoder loaded from the TGVideoCore library, keeping its opaque handle in
 * nativeHandle. The constructor creates the decoder, and each public instance method then forwards
 * to the matching native call only while the handle is non-zero. Callers feed encoded packets
 * through decoder, can attach a Surface and read the decoded size, and finish with release. After
 * release the handle is zero, so every later call quietly does nothing or returns 0.
 */
package com.brirolin.core.video;

import android.util.Log;
import android.view.Surface;

public class TGPlayer {
    public static final int MEDIA_CODEC_VIDEO_HEVC = 80;

    public static final String TAG = "TGPlayer";
    /**
     * Zero means no native decoder: either release has run or init returned 0, and every public
     * method checks for it.
     */
    public long nativeHandle;

    static {
        System.loadLibrary("TGVideoCore");
    }

    /**
     * Only MEDIA_CODEC_VIDEO_HEVC (80) is translated; every other mediaType, for example 96,
     * reaches native init as type 1, while 80 reaches it as 13.
     */
    public TGPlayer(int mediaType, int isMediaCodec) {
        int type = 1;
        if (mediaType == MEDIA_CODEC_VIDEO_HEVC) {
            type = 13;
        }
        Log.d(TAG, " [init] mediaType = " + type + " isMediaCodec = " + isMediaCodec);
        nativeHandle = init(type, isMediaCodec);
    }

    private native long init(int mediaType, int isMediaCodec);

    private native void sendPacket(long handle, byte[] bytes, int size, long pts, int flags);

    private native void release(long handle);

    private native void setSurface(long handle, Surface surface);

    private native int getWidth(long handle);

    private native int getHeight(long handle);

    public int getVideoHeight() {
        if (nativeHandle == 0) {
            return 0;
        }
        return getHeight(nativeHandle);
    }

    public int getVideoWidth() {
        if (nativeHandle == 0) {
            return 0;
        }
        return getWidth(nativeHandle);
    }

    /**
     * Convenience form that sends the whole array with pts 0 and flags 0.
     */
    public void decoder(byte[] data) {
        if (nativeHandle == 0) {
            return;
        }
        sendPacket(nativeHandle, data, data.length, 0, 0);
    }

    public void decoder(byte[] data, long pts, int flags) {
        if (nativeHandle == 0) {
            return;
        }
        sendPacket(nativeHandle, data, data.length, pts, flags);
    }

    public void release() {
        if (nativeHandle == 0) {
            return;
        }
        // The handle is zeroed right after the native release, so a second release call returns
        // early instead of freeing the handle again.
        release(nativeHandle);
        nativeHandle = 0;
    }

    public void setSurface(Surface surface) {
        if (nativeHandle == 0) {
            return;
        }
        setSurface(nativeHandle, surface);
    }

    /**
     * Static, so it can be set before any player exists; it forwards the listener straight to
     * native code.
     */
    public static void setLogListener(CoreNativeLogListener listener) {
        setNativeLogListener(listener);
    }

    private static native void setNativeLogListener(CoreNativeLogListener listener);
}
