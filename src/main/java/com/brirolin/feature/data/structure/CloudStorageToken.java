/*
 * Holds the temporary storage credentials and location (endpoint, key id and secret, security
 * token, expiry, bucket, root path, region) that Gson fills from JSON and that can be passed
 * between components as a Parcelable. The SerializedName annotations map JSON keys such as
 * "AccessKeyId" or "region_id" onto the Java fields. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order, since a Parcel carries no field names.
 */
package com.brirolin.feature.data.structure;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CloudStorageToken implements Parcelable {

    @SerializedName("from")
    private String from;
    @SerializedName("endPoint")
    private String endPoint;
    @SerializedName("AccessKeyId")
    private String accessKeyId;
    @SerializedName("AccessKeySecret")
    private String accessKeySecret;
    @SerializedName("SecurityToken")
    private String securityToken;
    @SerializedName("Expiration")
    private String expiration;
    /**
     * Gson fills this numeric expiry from the "Expiration_int" key, separately from the string
     * expiration field.
     */
    @SerializedName("Expiration_int")
    private int expirationInt;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("rootPath")
    private String rootPath;
    @SerializedName("region_id")
    private String regionId;

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: nine strings with one
     * int in seventh place. Adding, removing or reordering a field means changing both methods
     * together, or later values will be read into the wrong fields.
     */
    public CloudStorageToken(Parcel in) {
        from = in.readString();
        endPoint = in.readString();
        accessKeyId = in.readString();
        accessKeySecret = in.readString();
        securityToken = in.readString();
        expiration = in.readString();
        expirationInt = in.readInt();
        bucket = in.readString();
        rootPath = in.readString();
        regionId = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeString(this.endPoint);
        dest.writeString(this.accessKeyId);
        dest.writeString(this.accessKeySecret);
        dest.writeString(this.securityToken);
        dest.writeString(this.expiration);
        // The single int sits between expiration and bucket; writing it anywhere else would shift
        // every following readString in the constructor.
        dest.writeInt(this.expirationInt);
        dest.writeString(this.bucket);
        dest.writeString(this.rootPath);
        dest.writeString(this.regionId);
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<CloudStorageToken> CREATOR = new Creator<CloudStorageToken>() {
        @Override
        public CloudStorageToken createFromParcel(Parcel in) {
            return new CloudStorageToken(in);
        }

        @Override
        public CloudStorageToken[] newArray(int size) {
            return new CloudStorageToken[size];
        }
    };

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
