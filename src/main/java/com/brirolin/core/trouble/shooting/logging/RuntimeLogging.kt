/*
 * Uploads captured logs on request and switches verbose logging. upload checks a two-minute
 * throttle kept in private preferences, then hands the work to the thread pool, where runCapture
 * drives a MediaCaptureExporter. The exporter's onFinish records the success time that the next
 * throttle check reads. Every result, whether throttled, successful or failed, reaches the
 * listener through mainHandler. enableDebugMode is separate from this path and only sets the flag
 * and the TGLog settings.
 */
package com.brirolin.core.trouble.shooting.logging

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.trouble.shooting.entry.MediaCaptureExporter
import com.tg.appcommon.android.TGLog
import kotlin.jvm.JvmStatic

object RuntimeLogging {

    private const val TAG = "RuntimeLogging_"
    var debugMode = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Upload logs.
     */
    @JvmStatic
    fun upload(listener: Consumer<Resp<String>>) {
        TGLog.i(TAG, "[upload] ...")
        val context = GlobalApplicationContext.application()
        if (UploadFrequentlyControl.ENABLE) {
            val preferences =
                context.getSharedPreferences("com_brirolin_core_trouble_shooting_logging", Context.MODE_PRIVATE)
            val lastUploadTime: Long = preferences.getLong("last_upload_time", 0L)
            // The window is 2 * 60 * 1000 = 120000 ms. A last success 90 s ago gives 90000, which
            // is below the window, so the call is rejected. The default 0 lets the first upload
            // through. A stored time later than now gives a negative difference, which is also
            // rejected.
            if (System.currentTimeMillis() - lastUploadTime < 2 * 60 * 1000) {
                TGLog.i(TAG, "[upload] too frequently")
                val resp: Resp<String> = Resp.error(-1, "Too frequently, try again in 2 minutes.")
                notifyOnMainThread(listener, resp)
                return
            }
        } else {
            TGLog.i(TAG, "[upload] frequently control disabled.")
        }
        TGThreadPool.execute {
            runCapture(listener)
        }
    }

    private fun runCapture(listener: Consumer<Resp<String>>) {
        val context = GlobalApplicationContext.application()
        val exporter = MediaCaptureExporter(context)
        exporter.progressListener = object : MediaCaptureExporter.ProgressListener {
            override fun onStart() {
                TGLog.i(TAG, "[upload][MediaCaptureExporter][onStart]")
            }

            override fun onUpdate(progress: Int, message: String) {
            }

            // Only a successful finish stores the timestamp, so a failed capture leaves the window
            // unchanged and can be retried at once. Failure maps to code -1 with the exporter's
            // message.
            override fun onFinish(success: Boolean, message: String) {
                TGLog.i(TAG, "[upload][MediaCaptureExporter][onFinish] success = $success, message = $message")
                if (success) {
                    context.getSharedPreferences("com_brirolin_core_trouble_shooting_logging", Context.MODE_PRIVATE)
                        .edit().putLong("last_upload_time", System.currentTimeMillis()).apply()
                    notifyOnMainThread(listener, Resp.success(message))
                } else {
                    notifyOnMainThread(listener, Resp.error(-1, message))
                }
            }
        }

        // The first startOrFinish runs on the pool thread. The second is posted to the main thread
        // through finishCapture, so it runs after the first returns.
        exporter.startOrFinish()

        mainHandler.post {
            finishCapture(exporter)
        }
    }

    private fun finishCapture(exporter: MediaCaptureExporter) {
        exporter.startOrFinish()
    }

    @JvmStatic
    fun enableDebugMode(enable: Boolean) {
        TGLog.i(TAG, "[enableDebugMode] enable = $enable")
        debugMode = enable
        TGLog.setDebug(debugMode)
        if (debugMode) {
            // Debug on passes level 1 and off passes 3, alongside the matching TGLog.setDebug
            // call.
            TGLog.setLogLevel(GlobalApplicationContext.application(), 1)
        } else {
            TGLog.setLogLevel(GlobalApplicationContext.application(), 3)
        }
    }

    /**
     * Posting defers the callback even when upload runs on the main thread, so the listener is
     * never called before upload returns.
     */
    private fun notifyOnMainThread(listener: Consumer<Resp<String>>, resp: Resp<String>) {
        mainHandler.post {
            deliverResult(listener, resp)
        }
    }

    private fun deliverResult(listener: Consumer<Resp<String>>, resp: Resp<String>) {
        listener.accept(resp)
    }

}
