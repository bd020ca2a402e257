/*
 * Holds object-storage credentials read from JSON under Gson's SerializedName keys, and builds the
 * same holder from the older OssTokenBean; every field is nullable and defaults to null.
 */
package com.brirolin.iot.core.cloud.storage

import com.google.gson.annotations.SerializedName
import com.tg.data.http.entity.OssTokenBean

/**
 * Temporary credentials for a device's files in an object storage (platform: tencent, aws, oracle ...).
 */
data class StorageAccessToken(
    @SerializedName("from") var platform: String? = null,
    @SerializedName("bucket") var bucket: String? = null,
    @SerializedName("endPoint") var endPoint: String? = null,
    @SerializedName("region_id") var region: String? = null,
    @SerializedName("AccessKeyId") var accessKeyId: String? = null,
    @SerializedName("AccessKeySecret") var accessKeySecret: String? = null,
    @SerializedName("SecurityToken") var securityToken: String? = null,
    @SerializedName("Expiration_int") var expirationAtSecond: Long? = null,
    @SerializedName("rootPath") var rootPath: String? = null
) {
    /**
     * fromDeprecated copies field for field, except that the expiration string becomes a Long
     * through toLongOrNull: "3600" gives 3600, while null, blank or non-numeric text such as
     * "12.5" gives null.
     */
    companion object {
        /** The same credentials from the older token bean. */
        @JvmStatic
        fun fromDeprecated(bean: OssTokenBean): StorageAccessToken = StorageAccessToken(
            platform = bean.from,
            bucket = bean.bucket,
            endPoint = bean.endPoint,
            region = bean.region,
            accessKeyId = bean.accessKeyId,
            accessKeySecret = bean.accessKeySecret,
            securityToken = bean.securityToken,
            expirationAtSecond = bean.expiration?.toLongOrNull(),
            rootPath = bean.rootPath
        )
    }
}
