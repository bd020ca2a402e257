package com.tg.data.http.entity;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * The on-screen-display configuration of a device: encoding, limits and its items.
 */
@Entity
public class GetOsdRespBean {
    @Id
    public long id;
    public String uuid;
    public int fSupportedTypes;
    public int eCharEncoding;
    public int nMaxTextLength;
    public int nMaxOsdItems;
    public int nItems;
    public int open;
    public int txtIndex;
    public String text;
    @Transient
    public List<OsdItem> items = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** An item id that no item of the list has (one more than the highest). */
    public short getUniqueItemId() {
        short max = 0;
        for (OsdItem item : items) {
            max = (short) Math.max(max, item.itemId);
        }
        return (short) (max + 1);
    }
}
