/*
 * One upload per call: the map's pairs are posted as parameters to PATH on the log host, and the
 * reply is turned into onSuccess or onFailure. The callback is a single shared field, so setting a
 * new one replaces the old for later uploads.
 */
package com.brirolin.core.trouble.shooting.logging

import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.request.Http
import com.tg.appcommon.android.TGLog

/**
 * Uploads one event log (its key/value pairs) to the log server (CoreApiUrl.TG_UPLOAD_LOG) and
 * tells the callback set last whether it arrived.
 */
object EventsLogging {

    private const val TAG = "EventsLogging"
    const val PATH = "/exception/app/debug/event"

    interface UploadCallback {
        fun onFailure()
        fun onSuccess()
    }

    @Volatile
    private var callback: UploadCallback? = null

    @JvmStatic
    fun setUploadCallback(callback: UploadCallback?) {
        this.callback = callback
    }

    @JvmStatic
    fun uploadLog(logMap: Map<String, String>) {
        // The callback is read once, before the request, so the reply goes to the listener set
        // when the upload began, even if it is replaced meanwhile.
        val listener = callback
        // With no log host, no request is made and the failure is reported at once.
        if (CoreApiUrl.TG_UPLOAD_LOG.isNullOrEmpty()) {
            TGLog.i(TAG, "[uploadLog] no log server")
            listener?.onFailure()
            return
        }
        Http.build().host(CoreApiUrl.TG_UPLOAD_LOG).path(PATH).params(logMap).post { resp ->
            if (resp.isSuccess()) listener?.onSuccess() else listener?.onFailure()
        }
    }
}
