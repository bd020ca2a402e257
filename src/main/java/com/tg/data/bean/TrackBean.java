/*
 * An ObjectBox entity and Android Parcelable for one track. getPrePosition turns the stored
 * comma-separated prePosition string into integers. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, so a TrackBean can be passed between Android components.
 */
package com.tg.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A cruise track of a pan-tilt camera: its preset points in order (comma separated), kept per device.
 */
@Entity
public class TrackBean implements Parcelable {
    @Id
    public long id;
    public String uuid;
    public int act;
    public int track_no;
    public int n_psp;
    public String name;
    public String prePosition;
    public int track;

    /** The preset points of the track. */
    public List<Integer> getPrePosition() {
        // Builds a new list on each call, and a null string gives an empty list. Example: " 3,
        // 5,x,7" gives [3, 5, 7]. Each piece is trimmed, and a piece that does not parse is
        // skipped instead of failing the call, such as "x" or the empty piece from ",,".
        List<Integer> points = new ArrayList<>();
        if (prePosition != null) {
            for (String point : prePosition.split(",")) {
                try {
                    points.add(Integer.parseInt(point.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return points;
    }

    public TrackBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * one side only would misalign every read after it.
     */
    protected TrackBean(Parcel in) {
        id = in.readLong();
        uuid = in.readString();
        act = in.readInt();
        track_no = in.readInt();
        n_psp = in.readInt();
        name = in.readString();
        prePosition = in.readString();
        track = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uuid);
        dest.writeInt(act);
        dest.writeInt(track_no);
        dest.writeInt(n_psp);
        dest.writeString(name);
        dest.writeString(prePosition);
        dest.writeInt(track);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a TrackBean from a Parcel through the protected constructor
     * above.
     */
    public static final Creator<TrackBean> CREATOR = new Creator<TrackBean>() {
        @Override
        public TrackBean createFromParcel(Parcel in) {
            return new TrackBean(in);
        }

        @Override
        public TrackBean[] newArray(int size) {
            return new TrackBean[size];
        }
    };
}
