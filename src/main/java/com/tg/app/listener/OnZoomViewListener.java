/*
 * Callbacks of a zoomable view: scale changes, double taps by index and single taps.
 */
package com.tg.app.listener;

public interface OnZoomViewListener {

    void onScale(float scale);

    boolean onDoubleClick(int index);

    void onSingleClick(boolean enable);
}
