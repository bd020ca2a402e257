package com.brirolin.iot.core.cloud.storage

import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAWS
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageOracle
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageTencent

/**
 * The storage client for the platform the credentials name, or null for one not supported.
 */
object ObjectStorageFactory {
    fun create(token: StorageAccessToken): ObjectStorage? = when (token.platform?.lowercase()) {
        "tencent" -> ObjectStorageTencent()
        "aws", "ctyun", "telecom", "unicom" -> ObjectStorageAWS()
        "oracle" -> ObjectStorageOracle()
        else -> null
    }
}
