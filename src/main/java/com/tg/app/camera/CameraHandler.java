package com.tg.app.camera;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a camera's read loops onto its CameraHandlerThread.
 */
public class CameraHandler extends Handler {
    public CameraHandler(Looper looper) {
        super(looper);
    }
}
