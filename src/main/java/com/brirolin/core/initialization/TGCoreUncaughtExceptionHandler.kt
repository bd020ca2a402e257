/*
 * Logs an uncaught exception with its thread, full stack trace, device maker, model and SDK level,
 * plus a fixed core version string. It neither rethrows nor ends the process, which is why TGCore
 * calls the previous default handler after it.
 */
package com.brirolin.core.initialization

import android.os.Build
import android.util.Log

import com.tg.appcommon.android.TGLog

class TGCoreUncaughtExceptionHandler: Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread?, tr: Throwable?) {
        TGLog.i(
            LOG_TAG, "Uncaught-Exception-Occur : $thread, $tr"
        )
        TGLog.i(LOG_TAG, "Exception-Stack : ${Log.getStackTraceString(tr)}")
        TGLog.i(
            LOG_TAG, "  |__ PHONE_MODEL : ${Build.MANUFACTURER} ｜ ${Build.MODEL} ｜ ${Build.VERSION.SDK_INT}"
        )
        TGLog.i(LOG_TAG, "  |__ CORE_VERSION_NAME : 2025.0619.0711.21314")
    }

    companion object {
        private const val LOG_TAG = "TGCore_Exception_"
    }

}
