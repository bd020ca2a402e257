package com.tg.app.camera;

import com.tg.appcommon.android.Packet;

/**
 * The 8-byte header in front of every IO control payload on the control channel: the IO type as a
 * little-endian int at 0 and the payload size as a little-endian int at 4.
 */
public class IOCtrlHeaderMsg {
    public static final int SIZE = 8;

    public final int ioType;
    public final int size;

    public IOCtrlHeaderMsg(byte[] header) {
        ioType = Packet.byteArrayToInt_Little(header, 0);
        size = Packet.byteArrayToInt_Little(header, 4);
    }

    public static byte[] parseContent(int ioType, int size) {
        byte[] data = new byte[SIZE];
        System.arraycopy(Packet.intToByteArray_Little(ioType), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(size), 0, data, 4, 4);
        return data;
    }
}
