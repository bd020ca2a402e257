package com.tg.app.camera;

/**
 * Sends the stream commands of one camera.
 */
public class CameraCMDHelper {
    /** Sets the picture quality of a channel (1 highest .. 5 lowest); the device answers with a key frame. */
    public static final int IOTYPE_SET_STREAMCTRL = 0x0320;

    public final Camera camera;

    public CameraCMDHelper(Camera camera) {
        this.camera = camera;
    }

    public void setStreamCtrlCMD(int channel, int quality) {
        if (camera != null) {
            camera.sendIOCtrl(IOTYPE_SET_STREAMCTRL, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(channel, (byte) quality));
        }
    }
}
