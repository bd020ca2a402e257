package com.brirolin.core.trouble.shooting.logging

import com.tg.app.util.BizLogWrapper
import com.tg.appcommon.android.TGLog

/**
 * The core SDK's logger of live-video events: each event and its figures go to the log.
 */
object LiveTimeLogging : BizLogWrapper.BizLogger {

    private const val TAG = "LiveTimeLogging"

    override fun uploadEventEnd(event: String, params: Map<String, String>) {
        TGLog.i(TAG, "[%s] %s", event, params)
    }
}
