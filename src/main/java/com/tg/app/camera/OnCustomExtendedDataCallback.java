package com.tg.app.camera;

/**
 * Receives the extended data a device puts beside its frames or sends as a command.
 */
public interface OnCustomExtendedDataCallback {
    void onFrameExtendedData(byte[] commands, byte[] data);

    void onCommandExtendedData(int commandType, byte[] data);
}
