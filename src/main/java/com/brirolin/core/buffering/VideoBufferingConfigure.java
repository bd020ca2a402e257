package com.brirolin.core.buffering;

/**
 * The app-wide buffering settings of live video: the mode, the fixed threshold (ms) and the bounds (ms)
 * of the adaptive threshold. Screens change them for some devices and restore them when they stop.
 */
public class VideoBufferingConfigure {
    private static volatile BufferMode mode = BufferMode.ADAPTIVE;
    private static volatile long threshold = 150L;
    private static volatile long minAdaptiveThreshold = 500L;
    private static volatile long maxAdaptiveThreshold = 1000L;

    public static BufferMode getMode() {
        return mode;
    }

    public static void setMode(BufferMode bufferMode) {
        mode = bufferMode;
    }

    public static long getThreshold() {
        return threshold;
    }

    public static void setThreshold(long value) {
        threshold = value;
    }

    public static void setMinAdaptiveThreshold(long value) {
        minAdaptiveThreshold = value;
    }

    public static void setMaxAdaptiveThreshold(long value) {
        maxAdaptiveThreshold = value;
    }
}
