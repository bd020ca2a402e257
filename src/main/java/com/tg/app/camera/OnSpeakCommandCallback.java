package com.tg.app.camera;

/**
 * Answer of the device to a request to talk to it.
 */
public interface OnSpeakCommandCallback {
    void onNotAllowed();

    void onSuccess();
}
