package com.tg.data.http.entity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * What alarm tones a device can play (answer 1053, little-endian): the number of file formats and of
 * audio codecs (ints), then the format ids and the codec ids (ints). The first of each is the one
 * tones are sent in; the lists go to the cloud when it offers tones.
 */
public class AlarmToneCapBean {
    public int nSupportedFileFormats;
    public int nSupportedAudioCodecs;
    public int fileFormats;
    public int audioCodecs;
    public StringBuilder strFormats = new StringBuilder();
    public StringBuilder strCodecs = new StringBuilder();
    public boolean getDataSuccess;

    public void receiveIOCtrlData(byte[] data) {
        strFormats.setLength(0);
        strCodecs.setLength(0);
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            nSupportedFileFormats = buffer.getInt();
            nSupportedAudioCodecs = buffer.getInt();
            for (int i = 0; i < nSupportedFileFormats; i++) {
                int format = buffer.getInt();
                if (i == 0) {
                    fileFormats = format;
                }
                strFormats.append(i == 0 ? "" : ",").append(format);
            }
            for (int i = 0; i < nSupportedAudioCodecs; i++) {
                int codec = buffer.getInt();
                if (i == 0) {
                    audioCodecs = codec;
                }
                strCodecs.append(i == 0 ? "" : ",").append(codec);
            }
            getDataSuccess = true;
        } catch (BufferUnderflowException | NullPointerException e) {
            getDataSuccess = false;
        }
    }
}
