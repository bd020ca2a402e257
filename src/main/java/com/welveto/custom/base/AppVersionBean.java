/*
 * Carries the version offer both from Gson and between Android components. The SerializedName maps
 * the lowercase md5 key onto the MD5 field. The Parcelable part writes and reads the six fields in
 * one fixed order.
 */
package com.welveto.custom.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The newest app version the cloud offers.
 */
public class AppVersionBean implements Parcelable {
    public int version_no;
    public String version_code;
    public String download_link;
    public String alert_msg;
    public int forced_upgrade;
    /**
     * Gson matches keys to field names by default, so without this annotation it would look for
     * "MD5" and leave the field null.
     */
    @SerializedName("md5")
    public String MD5;

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public String getAlert_msg() {
        return alert_msg;
    }

    public void setAlert_msg(String alert_msg) {
        this.alert_msg = alert_msg;
    }

    public int getForced_upgrade() {
        return forced_upgrade;
    }

    public void setForced_upgrade(int forced_upgrade) {
        this.forced_upgrade = forced_upgrade;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public AppVersionBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes: int, three strings, int, string.
     * Adding or moving a field on one side only shifts every later read onto the wrong value.
     */
    protected AppVersionBean(Parcel in) {
        version_no = in.readInt();
        version_code = in.readString();
        download_link = in.readString();
        alert_msg = in.readString();
        forced_upgrade = in.readInt();
        MD5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version_no);
        dest.writeString(version_code);
        dest.writeString(download_link);
        dest.writeString(alert_msg);
        dest.writeInt(forced_upgrade);
        dest.writeString(MD5);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds the bean from a Parcel only through a public static final field with
     * exactly this name.
     */
    public static final Creator<AppVersionBean> CREATOR = new Creator<AppVersionBean>() {
        @Override
        public AppVersionBean createFromParcel(Parcel in) {
            return new AppVersionBean(in);
        }

        @Override
        public AppVersionBean[] newArray(int size) {
            return new AppVersionBean[size];
        }
    };
}
