/*
 * Carries a title and a short description that Android components can pass to one another as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the two strings in the same
 * order.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SentryBean implements Parcelable {
    public String simple_description;
    public String title;

    /**
     * Reads simple_description first, then title, mirroring writeToParcel; reordering either side
     * would swap the two values.
     */
    public SentryBean(Parcel in) {
        this.simple_description = in.readString();
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.simple_description);
        parcel.writeString(this.title);
    }

    public SentryBean() {
    }

    public static final Parcelable.Creator<SentryBean> CREATOR = new Creator<SentryBean>() {
        @Override
        public SentryBean createFromParcel(Parcel in) {
            return new SentryBean(in);
        }

        @Override
        public SentryBean[] newArray(int size) {
            return new SentryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "SentryBean{" +
                "simple_description='" + simple_description + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
