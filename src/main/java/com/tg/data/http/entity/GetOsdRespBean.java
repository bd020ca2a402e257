/*
 * Holds a device's OSD settings in two roles at once. As an ObjectBox @Entity, its scalar fields
 * are stored through GetOsdRespBeanCursor. As a Parcelable, the whole object, items included,
 * moves between Android components. The items list is @Transient, so it lives only in memory and
 * in parcels, never in the box. getUniqueItemId scans items to pick an id for a new entry.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * The on-screen-display configuration of a device: encoding, limits and its items.
 */
@Entity
public class GetOsdRespBean implements Parcelable {
    /**
     * ObjectBox fills this id on put, and the cursor writes the assigned value back here.
     */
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
        // Starts at 0, so an empty list yields 1 and negative ids never win. For ids 3 and 7 the
        // result is 8. The short cast wraps: a highest id of 32767 gives -32768.
        short max = 0;
        for (OsdItem item : items) {
            max = (short) Math.max(max, item.itemId);
        }
        return (short) (max + 1);
    }

    public GetOsdRespBean() {
    }

    protected GetOsdRespBean(Parcel in) {
        id = in.readLong();
        uuid = in.readString();
        fSupportedTypes = in.readInt();
        eCharEncoding = in.readInt();
        nMaxTextLength = in.readInt();
        nMaxOsdItems = in.readInt();
        nItems = in.readInt();
        open = in.readInt();
        txtIndex = in.readInt();
        text = in.readString();
        items = in.createTypedArrayList(OsdItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uuid);
        dest.writeInt(fSupportedTypes);
        dest.writeInt(eCharEncoding);
        dest.writeInt(nMaxTextLength);
        dest.writeInt(nMaxOsdItems);
        dest.writeInt(nItems);
        dest.writeInt(open);
        dest.writeInt(txtIndex);
        dest.writeString(text);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetOsdRespBean> CREATOR = new Creator<GetOsdRespBean>() {
        @Override
        public GetOsdRespBean createFromParcel(Parcel in) {
            return new GetOsdRespBean(in);
        }

        @Override
        public GetOsdRespBean[] newArray(int size) {
            return new GetOsdRespBean[size];
        }
    };
}
