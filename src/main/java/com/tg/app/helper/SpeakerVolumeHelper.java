package com.tg.app.helper;

import com.tg.appcommon.android.Packet;

/**
 * Payloads of the speaker/microphone volume IO control commands.
 */
public class SpeakerVolumeHelper {

    /** Set-mic-level request (1082): the level as a little-endian int at offset 0, then 4 reserved bytes. */
    public static byte[] parseMicLevelContent(int level) {
        byte[] content = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(level), 0, content, 0, 4);
        return content;
    }
}
