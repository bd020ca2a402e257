package com.tg.app.camera;

/**
 * One IO control command waiting in Camera.ioCtrlQueue: its type and its payload.
 */
public class IOCtrlMsg {
    public int ioType;
    public byte[] ioCtrlBuf;
    public int ioCtrlBufSize;

    public IOCtrlMsg(int ioType, byte[] ioCtrlBuf) {
        this.ioType = ioType;
        this.ioCtrlBuf = ioCtrlBuf;
        this.ioCtrlBufSize = ioCtrlBuf == null ? 0 : ioCtrlBuf.length;
    }
}
