/*
 * Stand-in for the x264 software H.264 encoder (a native library that is not in the tree). There
 * is no encoder here: initialize answers -1 (the caller then starts no encoding) and encode gives
 * no frame.
 */
package com.brirolin.ai.media.encode;

public final class X264 {
    private X264() {
    }

    public static int initialize(int width, int height, int bitrate, int frameRate, int keyFrameIntervalSec, boolean debug) {
        return -1;
    }

    public static byte[] encode(int width, int height, byte[] i420, boolean debug) {
        return null;
    }

    public static void cleanup() {
    }
}
