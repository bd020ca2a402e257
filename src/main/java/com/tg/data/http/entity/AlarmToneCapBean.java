/*
 * Parses a device's little-endian answer that lists its supported file formats and audio codecs,
 * and carries the result between Android components as a Parcelable. receiveIOCtrlData fills the
 * two counts, the first format and the first codec, and the comma-joined lists. getDataSuccess
 * tells callers whether the whole answer was read. The Parcel constructor must read the fields in
 * exactly the order that writeToParcel writes them.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * What alarm tones a device can play (answer 1053, little-endian): the number of file formats and of
 * audio codecs (ints), then the format ids and the codec ids (ints). The first of each is the one
 * tones are sent in; the lists go to the cloud when it offers tones.
 */
public class AlarmToneCapBean implements Parcelable {
    /** The device the tones are for; lamp devices play prompts, not alarm tones. */
    public String uuid;
    public boolean lamp;
    public int nSupportedFileFormats;
    public int nSupportedAudioCodecs;
    public int fileFormats;
    public int audioCodecs;
    /**
     * These hold the comma-joined ids built by receiveIOCtrlData: formats 1 and 3 give "1,3". Each
     * parse clears and refills them.
     */
    public StringBuilder strFormats = new StringBuilder();
    public StringBuilder strCodecs = new StringBuilder();
    public boolean getDataSuccess;

    public AlarmToneCapBean() {
    }

    public AlarmToneCapBean(String uuid, boolean lamp) {
        this.uuid = uuid;
        this.lamp = lamp;
    }

    /**
     * Reads in the same order that writeToParcel writes, since a mismatch would shift every later
     * value. The two strings are appended to the builders that the field initialisers have just
     * created.
     */
    protected AlarmToneCapBean(Parcel in) {
        uuid = in.readString();
        lamp = in.readByte() != 0;
        nSupportedFileFormats = in.readInt();
        nSupportedAudioCodecs = in.readInt();
        fileFormats = in.readInt();
        audioCodecs = in.readInt();
        strFormats.append(in.readString());
        strCodecs.append(in.readString());
        getDataSuccess = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeByte((byte) (lamp ? 1 : 0));
        dest.writeInt(nSupportedFileFormats);
        dest.writeInt(nSupportedAudioCodecs);
        dest.writeInt(fileFormats);
        dest.writeInt(audioCodecs);
        dest.writeString(strFormats.toString());
        dest.writeString(strCodecs.toString());
        dest.writeByte((byte) (getDataSuccess ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmToneCapBean> CREATOR = new Creator<AlarmToneCapBean>() {
        @Override
        public AlarmToneCapBean createFromParcel(Parcel in) {
            return new AlarmToneCapBean(in);
        }

        @Override
        public AlarmToneCapBean[] newArray(int size) {
            return new AlarmToneCapBean[size];
        }
    };

    /**
     * Both lists are cleared first, so a failed or repeated parse never leaves old ids in them.
     * For example, the ints 2, 1, 5, 7, 9 give two formats, 5 and 7, and one codec, 9. That sets
     * fileFormats to 5, audioCodecs to 9, strFormats to "5,7" and strCodecs to "9".
     */
    public void receiveIOCtrlData(byte[] data) {
        strFormats.setLength(0);
        strCodecs.setLength(0);
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            nSupportedFileFormats = buffer.getInt();
            nSupportedAudioCodecs = buffer.getInt();
            // The count comes from the data itself, and a zero or negative count leaves the list
            // empty. A count larger than the remaining bytes ends in BufferUnderflowException,
            // which sets getDataSuccess to false and keeps only the ids read so far.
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
            // This is reached only when every int has been read.
            getDataSuccess = true;
        } catch (BufferUnderflowException | NullPointerException e) {
            // Null data also lands here, because ByteBuffer.wrap(null) throws
            // NullPointerException.
            getDataSuccess = false;
        }
    }
}
