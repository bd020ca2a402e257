package com.tg.data.media;

/**
 * Receives a camera's connection states and the IO control replies its device sends.
 */
public interface OnICameraListener {
    void receiveIOCtrlData(int type, byte[] data);

    void receiveUpdateConnectStates(int state);
}
