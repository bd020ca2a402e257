package com.tg.app.camera;

import android.os.HandlerThread;

/**
 * A thread with a looper on which one of a camera's read loops runs.
 */
public class CameraHandlerThread extends HandlerThread {
    public CameraHandlerThread(String name) {
        super(name);
    }
}
