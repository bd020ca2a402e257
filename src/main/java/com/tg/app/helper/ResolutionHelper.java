package com.tg.app.helper;

import android.content.Context;

import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;

/**
 * The picture size of a device's stream (its HD full size, else its SD one, from the stored
 * feature record) and the view size that keeps that aspect. 0 everywhere when it is not known.
 */
public class ResolutionHelper {
    private int width;
    private int height;

    public ResolutionHelper(Context context, String uuid) {
        DeviceFeature feature = DeviceFeatureObjectBox.queryDeviceFeature(uuid);
        if (feature != null) {
            int[] size = feature.getHDFullSize();
            if (size == null) {
                size = feature.getSDFullSize();
            }
            if (size != null) {
                width = size[0];
                height = size[1];
            }
        }
    }

    public int getResolutionWidth() {
        return width;
    }

    public int getResolutionHeight() {
        return height;
    }

    /** The picture now shown has this size: it becomes the size the view follows. */
    public void addAndSwitchResolution(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    /** Width over height of the picture, 0 when it is not known. */
    public float getAspectRatio() {
        return height <= 0 ? 0f : width * 1.0f / height;
    }

    /** The height that shows the whole picture at this width. */
    public int calHeight(int viewWidth) {
        return width <= 0 ? 0 : viewWidth * height / width;
    }

    /** The width that shows the whole picture at this height. */
    public int calWidth(int viewHeight) {
        return height <= 0 ? 0 : viewHeight * width / height;
    }
}
