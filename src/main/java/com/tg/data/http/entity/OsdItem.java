/*
 * Holds one on-screen-display item both as an ObjectBox entity and as a Parcelable. OsdItemCursor
 * stores the plain fields, while the two @Transient byte arrays stay out of the store. Parcelling
 * writes and reads the same fields in one fixed order, so writeToParcel and the Parcel constructor
 * must always change together.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * One on-screen-display item of a device (e.g. the watermark text), as the device reports it.
 */
@Entity
public class OsdItem implements Parcelable {
    /**
     * This is the ObjectBox key. The cursor's put replaces it with the id the store assigns, so a
     * new item keeps the default 0 until it is put.
     */
    @Id
    public long id;
    public String uuid;
    public short itemId;
    public short flags;
    public int type;
    public int pos;
    public short x;
    public short y;
    public byte alignment;
    public int len;
    public String text;
    /**
     * Three bytes, zero by default, which SetOsdReqBean sends when flags is 1. The array is not
     * parcelled, so an item read back from a parcel always gets a fresh zeroed array.
     */
    @Transient
    public byte[] reserved = new byte[3];
    @Transient
    public byte[] data;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public OsdItem() {
    }

    /**
     * Reads in the exact order writeToParcel writes. The short fields travel as ints and are cast
     * back to short here.
     */
    protected OsdItem(Parcel in) {
        id = in.readLong();
        uuid = in.readString();
        itemId = (short) in.readInt();
        flags = (short) in.readInt();
        type = in.readInt();
        pos = in.readInt();
        x = (short) in.readInt();
        y = (short) in.readInt();
        alignment = in.readByte();
        len = in.readInt();
        text = in.readString();
        data = in.createByteArray();
    }

    /**
     * Widens each short to an int; the Parcel constructor casts it back, so the values survive
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uuid);
        dest.writeInt(itemId);
        dest.writeInt(this.flags);
        dest.writeInt(type);
        dest.writeInt(pos);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeByte(alignment);
        dest.writeInt(len);
        dest.writeString(text);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OsdItem> CREATOR = new Creator<OsdItem>() {
        @Override
        public OsdItem createFromParcel(Parcel in) {
            return new OsdItem(in);
        }

        @Override
        public OsdItem[] newArray(int size) {
            return new OsdItem[size];
        }
    };
}
