/*
 * Holds temporary storage credentials: the provider name in from, the bucket, endpoint, root path,
 * key pair, session token, expiry and region. Several fields take capitalized keys through
 * @SerializedName. A family of is…Oss methods tests from against fixed provider names so that
 * callers can pick a client.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Temporary credentials to read a device's files from object storage.
 */
public class OssTokenBean {
    public String from;
    public String bucket;
    @SerializedName("endPoint")
    public String endPoint;
    @SerializedName("rootPath")
    public String rootPath;
    /**
     * These keys start with a capital letter, for example "AccessKeyId", unlike the Java field
     * names.
     */
    @SerializedName("AccessKeyId")
    public String accessKeyId;
    @SerializedName("AccessKeySecret")
    public String accessKeySecret;
    @SerializedName("SecurityToken")
    public String securityToken;
    /**
     * This is kept as a raw string; nothing here parses it or compares it with the current time.
     */
    @SerializedName("Expiration")
    public String expiration;
    public String region;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Calling equals on the literal makes a null from give false rather than throw. The match is
     * exact and case-sensitive, so "Aliyun" does not match.
     */
    public boolean isAliyunOss() {
        return "aliyun".equals(from);
    }

    public boolean isTencentCloudOss() {
        return "tencent".equals(from);
    }

    public boolean isAwsOss() {
        return "aws".equals(from);
    }

    public boolean isOracleOss() {
        return "oracle".equals(from);
    }

    /**
     * The ctyun and telecom checks are separate: from matches at most one of the seven names, and
     * it may match none of them.
     */
    public boolean isCtyunOss() {
        return "ctyun".equals(from);
    }

    public boolean isTelecomOss() {
        return "telecom".equals(from);
    }

    public boolean isUnicomOss() {
        return "unicom".equals(from);
    }
}
