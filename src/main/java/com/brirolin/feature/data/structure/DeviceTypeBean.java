/*
 * Holds the type and uuid of a device being added and whether it must be reset. Its Parcelable
 * form is the whole object written as one Gson JSON string and parsed back by CREATOR, so the
 * field names and the should_reset name are the keys of that string.
 */
package com.brirolin.feature.data.structure;

import com.google.gson.annotations.SerializedName;

/**
 * The type of a device being added, and whether it must be reset first.
 */
public class DeviceTypeBean implements android.os.Parcelable {
    public String device_type;
    public String uuid;
    @SerializedName("should_reset")
    public boolean shouldReset;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isShouldReset() {
        return shouldReset;
    }

    public void setShouldReset(boolean shouldReset) {
        this.shouldReset = shouldReset;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Writes the entire object as a single string, so any new field travels in the parcel
        // without changes here.
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<DeviceTypeBean> CREATOR = new Creator<DeviceTypeBean>() {
        @Override
        public DeviceTypeBean createFromParcel(android.os.Parcel source) {
            // Must read exactly the one string writeToParcel wrote. Gson fills the fields by their
            // JSON keys, not by position.
            return new com.google.gson.Gson().fromJson(source.readString(), DeviceTypeBean.class);
        }

        @Override
        public DeviceTypeBean[] newArray(int size) {
            return new DeviceTypeBean[size];
        }
    };
}
