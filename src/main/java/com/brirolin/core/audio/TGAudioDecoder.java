/*
 * Decodes AAC bytes to PCM through the native TGVideoCore library, using one of two native paths
 * chosen by useFdkAac. The constructor opens a native handle for the default path, while the other
 * path is set up lazily on the first decode that uses it. Each decode copies the native output
 * into a fresh array. release frees whichever decoders are open, so it belongs after the last
 * decode.
 */
package com.brirolin.core.audio;

import android.util.Log;

import java.util.Arrays;

/**
 * <p>
 *     音频解码器
 * </p>
 */
public class TGAudioDecoder {
    static {
        System.loadLibrary("TGVideoCore");
    }

    public long nativeHandle;
    /**
     * Read on every decode, so it should be set before decoding starts.
     */
    public boolean useFdkAac = false;
    private boolean fdkInitialized = false;

    public int sampleRate = 8000;

    public TGAudioDecoder() {
        nativeHandle = initDecoder();
        Log.d("mp4core", "TGAudioDecoder: " + nativeHandle);
    }

    public byte[] decode(byte[] aacBytes) {
        if (aacBytes == null || aacBytes.length == 0) {
            return null;
        }

        // A new buffer is made per call, and the result is trimmed to the size the native call
        // reports: a return of 2048 gives a 2048-byte array.
        byte[]pcmBuffer = new byte[4096];

        if (useFdkAac) {
            if (!fdkInitialized) {
                initFdkDecoder();
                fdkInitialized = true;
            }
            int size = decodeFdkAAC(aacBytes, aacBytes.length, pcmBuffer, pcmBuffer.length);
            // Zero or a negative size means no output or a failure, and is reported as null, the
            // same as for empty input.
            if (size <= 0) {
                return null;
            } else {
                return Arrays.copyOf(pcmBuffer, size);
            }
        } else {
            int size = decodeAAC(nativeHandle, aacBytes, pcmBuffer);
            if (size <= 0) {
                return null;
            } else {
                return Arrays.copyOf(pcmBuffer, size);
            }
        }

    }

    public void release() {
        if (nativeHandle != 0) {
            closeDecoder(nativeHandle);
            // Zeroing the handle makes a second release skip closeDecoder.
            nativeHandle = 0;
        }

        if (useFdkAac && fdkInitialized) {
            closeFdkDecoder();
            fdkInitialized = false;
        }
    }

    private static native long initDecoder();

    private native void closeDecoder(long handle);

    private native void initFdkDecoder();

    private native void closeFdkDecoder();

    private static native int decodeFdkAAC(byte[] data, int length, byte[] pcmBuffer, int pcmBufferLength);

    private static native int decodeAAC(long handle, byte[] data, byte[] pcmBuffer);

}
