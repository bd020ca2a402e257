package com.brirolin.module.device.feature;

import com.tg.app.camera.Camera;

/**
 * Asks a device for its features. The answer (32805, IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP: JSON
 * {"feature": {...}, "setting": {...}}) comes back through the camera's listeners, which build a
 * {@link DeviceFeature} from it.
 */
public class DeviceInteraction {

    /** IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ */
    public static final int IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ = 32804;

    private final Camera camera;

    private DeviceInteraction(Camera camera) {
        this.camera = camera;
    }

    public static DeviceInteraction create(Camera camera) {
        return new DeviceInteraction(camera);
    }

    /** Sends the feature request; nothing is sent without a camera. */
    public void getFeatureList() {
        if (camera != null) {
            camera.sendIOCtrl(IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ, new byte[0]);
        }
    }
}
