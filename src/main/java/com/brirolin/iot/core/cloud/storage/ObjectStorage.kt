package com.brirolin.iot.core.cloud.storage

import android.content.Context

/**
 * A cloud object storage a device's recordings are read from.
 */
interface ObjectStorage {
    /** Sets the storage up with the temporary credentials; the observer is told the outcome and later downloads. */
    fun configure(context: Context, accessToken: StorageAccessToken, observer: Observer)

    fun destroy()

    /** Reads the object at the path (the file of playbackTimeMs). */
    fun download(filePath: String, playbackTimeMs: Long)
}
