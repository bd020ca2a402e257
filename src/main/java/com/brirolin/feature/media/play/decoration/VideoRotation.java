package com.brirolin.feature.media.play.decoration;

import com.brirolin.module.device.feature.DeviceFeature;

/**
 * How many degrees a device's picture is turned, from its abilities.
 */
public class VideoRotation {
    public static int getRotation(String abilities) {
        return DeviceFeature.getRotation(abilities);
    }
}
