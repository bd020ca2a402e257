package com.tg.app.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Bodies of the G-sensor (collision sensing) commands. Both carry two little-endian ints, as the
 * answer 1077 does: the level at byte 0 and the kind at byte 4 (0 driving, 1 parking).
 */
public class TciCmdGsensor {

    /** Body of 1076, the query of the level of a kind; the level is left 0. */
    public static byte[] parseReqContent(int type) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(type).array();
    }

    /** Body of 1074, setting the level of a kind. */
    public static byte[] parseRespContent(int level, int type) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(level).putInt(type).array();
    }
}
