package com.brirolin.module.add.guide;

/**
 * The reset guide of a device hotspot: the user asked how to reset, or confirmed the device is reset.
 */
public interface OnApResetFinishListener {
    void onHowToResetClick();

    void onFinishSetting();
}
