/*
 * Reads objects with a plain HTTP GET through the app's shared OkHttp client. configure has to
 * succeed first: it validates the endpoint and bucket, stores the base URL, the credentials and
 * the observer, then reports the result. Each download then sends one asynchronous request and
 * reports start, bytes or failure to that observer, using the playback time as the file time.
 * destroy drops the observer and blocks later downloads.
 */
package com.brirolin.iot.core.cloud.storage.impl

import android.content.Context
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.iot.core.cloud.storage.ObjectStorage
import com.brirolin.iot.core.cloud.storage.Observer
import com.brirolin.iot.core.cloud.storage.StorageAccessToken
import com.tg.appcommon.android.TGLog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

/**
 * An S3-style storage: an object is read with GET {endPoint}/{bucket}/{path}, carrying the session
 * token of the credentials.
 */
open class ObjectStorageAWS : ObjectStorage {
    private var base: String? = null
    private var token: StorageAccessToken? = null
    private var observer: Observer? = null
    @Volatile
    private var destroyed = false

    override fun configure(context: Context, accessToken: StorageAccessToken, observer: Observer) {
        // Trailing slashes are trimmed so that joining the bucket leaves a single slash; unless
        // the endpoint plus a slash parses as an http or https URL, configure fails with -1 and
        // stores nothing.
        val endPoint = accessToken.endPoint?.trimEnd('/')
        if (endPoint.isNullOrEmpty() || accessToken.bucket.isNullOrEmpty() || "$endPoint/".toHttpUrlOrNull() == null) {
            observer.onConfiguredFailure(-1, "no end point or bucket")
            return
        }
        base = "$endPoint/${accessToken.bucket}"
        token = accessToken
        this.observer = observer
        observer.onConfiguredSuccess()
    }

    override fun destroy() {
        destroyed = true
        observer = null
    }

    override fun download(filePath: String, playbackTimeMs: Long) {
        // Before a successful configure, or after destroy, a call does nothing, not even
        // onDownloadStart.
        val root = base ?: return
        if (destroyed) return
        observer?.onDownloadStart(playbackTimeMs)
        val builder = Request.Builder().url("$root/${filePath.trimStart('/')}")
        token?.securityToken?.let { builder.header("x-amz-security-token", it) }
        // enqueue delivers these callbacks on an OkHttp worker thread, not the main thread.
        CoreHttpClient.getOkHttpClient().newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                TGLog.i(TAG, "[download] $filePath failed: $e")
                observer?.onDownloadFailure(-1, e.message ?: "", playbackTimeMs)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return after a failed
                // body read.
                response.use {
                    val bytes = try {
                        it.body?.bytes()
                    } catch (e: IOException) {
                        TGLog.i(TAG, "[download] $filePath failed: $e")
                        observer?.onDownloadFailure(-1, e.message ?: "", playbackTimeMs)
                        return
                    }
                    if (it.isSuccessful && bytes != null) {
                        observer?.onDownloadSuccess(bytes, playbackTimeMs)
                    } else {
                        observer?.onDownloadFailure(it.code, it.message, playbackTimeMs)
                    }
                }
            }
        })
    }

    companion object {
        const val TAG = "ObjectStorageAWS_"
    }
}
