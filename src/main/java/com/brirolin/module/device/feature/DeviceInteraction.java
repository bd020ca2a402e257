package com.brirolin.module.device.feature;

import com.tg.app.camera.Camera;

/**
 * Requests a screen makes of a connected camera about what it can do.
 */
public class DeviceInteraction {
    /** Asks for the feature list; the camera answers with 32805 (a JSON feature record). */
    public static final int IOTYPE_GET_FEATURE_REQ = 32804;

    private final Camera camera;

    private DeviceInteraction(Camera camera) {
        this.camera = camera;
    }

    public static DeviceInteraction create(Camera camera) {
        return new DeviceInteraction(camera);
    }

    /** The answer reaches the camera's listeners (receiveIOCtrlData with 32805). */
    public void getFeatureList() {
        if (camera != null) {
            camera.sendIOCtrl(IOTYPE_GET_FEATURE_REQ, null);
        }
    }
}
