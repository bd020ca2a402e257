/*
 * Callbacks that report camera zoom: zoom steps, camera changes, ongoing scaling and scale
 * transitions.
 */
package com.tg.app.listener;

public interface OnCameraZoomListener {

    void onZoom(int zoom, float fs, boolean isLens, int index);

    void onZoomCameraChanged(boolean isAutoStatus, float fs, int index);

    void onZoomChanging(float fs, int index);

    void onZoomChangeState(float oldScale, float newScale, int type);
}
