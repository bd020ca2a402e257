package com.tg.app.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Bodies of the parking-monitor commands of car recorders, little-endian ints laid out as the
 * answer 871 is: mode at byte 4, sensitivity at byte 8, work time at byte 12.
 */
public class TciCmdParking {

    /** Body of 870, the query of the parking settings. */
    public static byte[] parseReqContent() {
        return new byte[16];
    }

    /** Body of 868, setting mode, sensitivity and work time. */
    public static byte[] parseParkingEdt(int mode, int sensitivity, int workTime) {
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(mode).putInt(sensitivity).putInt(workTime).array();
    }

    /** Body of 1156, turning parking monitoring on (1) or off (0). */
    public static byte[] parseParkingMonitorSwitch(int status) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(status).array();
    }
}
