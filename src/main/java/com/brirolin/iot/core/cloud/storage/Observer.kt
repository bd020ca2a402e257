package com.brirolin.iot.core.cloud.storage

/**
 * Told how an object storage was set up and how each download went (fileTime: the time of the file asked for).
 */
interface Observer {
    fun onConfiguredSuccess()

    fun onConfiguredFailure(errorCode: Int, errorMessage: String)

    fun onDownloadStart(fileTime: Long)

    fun onDownloadSuccess(byteArray: ByteArray, fileTime: Long)

    fun onDownloadFailure(errorCode: Int, errorMessage: String, fileTime: Long)
}
