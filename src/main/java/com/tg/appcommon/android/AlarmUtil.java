package com.tg.appcommon.android;

/**
 * Names of the audio file formats and codecs a device reports for its alarm tones.
 */
public class AlarmUtil {

    /** File format id: 1 wav, 2 mp3, 3 aac; null for any other id. */
    public static String getFileFormat(byte id) {
        switch (id) {
            case 1:
                return "wav";
            case 2:
                return "mp3";
            case 3:
                return "aac";
            default:
                return null;
        }
    }

    /** Audio codec id as in frame headers: 0x87 PCM, 0x88 AAC, 0x89 G711U, 0x8A G711A; null otherwise. */
    public static String getAudioCodecs(byte id) {
        switch (id & 0xff) {
            case 0x87:
                return "PCM";
            case 0x88:
                return "AAC";
            case 0x89:
                return "G711U";
            case 0x8A:
                return "G711A";
            default:
                return null;
        }
    }
}
