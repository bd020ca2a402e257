package com.tg.data.http.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * One on-screen-display item of a device (e.g. the watermark text), as the device reports it.
 */
@Entity
public class OsdItem {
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
}
