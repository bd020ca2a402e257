/*
 * Toggles a troubleshooting capture session and, when it ends, packages and uploads what was
 * gathered. A start call changes the log level, creates a timestamped directory under
 * filesDir/tg-assistant and starts MediaCaptureAssistant on it. The next call stops it, flushes
 * and exports logging on pool threads, adds the QR bitmap and device log, zips the directory and
 * hands the zip to CloudFileUpload. Every listener callback is posted to the main looper, with
 * progress running 10 to 50 for packaging and 50 to 100 for the upload. Which branch runs is
 * decided by mediaCapturing, which flips at the end of every call.
 */
package com.brirolin.core.trouble.shooting.entry

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.brirolin.base.toolkit.FileUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.base.toolkit.size
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode
import com.brirolin.core.trouble.shooting.upload.CloudFileUpload
import com.brirolin.module.log.XLogProxy
import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "MediaCaptureExporter_"

class MediaCaptureExporter(private val context: Context) {
    /**
     * Directory of the current capture, created by a start call; null until the first start.
     */
    private var captureRoot: File? = null
    /**
     * Start stamp in MMdd_HHmm form; it names the capture directory and opens the text written
     * into it at finish.
     */
    private var startTime: String = ""
    /**
     * True between a start call and the finish call that follows; startOrFinish acts on the old
     * value and only then flips it.
     */
    var mediaCapturing: Boolean = false
    /**
     * Main-looper handler through which listener callbacks are delivered.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Export callbacks: onStart when finishing begins, onUpdate with a percentage, onFinish with
     * the outcome, all invoked on the main thread.
     */
    interface ProgressListener {
        fun onStart()
        fun onFinish(success: Boolean, message: String)
        fun onUpdate(progress: Int, message: String)
    }

    var progressListener: ProgressListener? = null

    /**
     * Finishes the running session if there is one, otherwise starts one; the export work is
     * queued, so this returns before the export completes.
     */
    fun startOrFinish() {
        if (mediaCapturing) {
            // Outside RuntimeLogging debug mode the level is set back to 3, which the log line
            // names TYPE_INFO; in debug mode the current level is kept.
            if (!RuntimeLogging.debugMode) {
                TGLog.setLogLevel(GlobalApplicationContext.application(), 3)
                TGLog.i(TAG, "[export] not logging debug mode, recover to TYPE_INFO")
            } else {
                TGLog.i(TAG, "[export] NOW under logging debug mode, keep use TYPE_VERBOSE")
            }
            TGLog.i(TAG, "[export] ...")
            handler.post {
                progressListener?.onStart()
                progressListener?.onUpdate(10, "logging export...")
            }
            // The assistant is stopped only if a capture directory exists, meaning a start call
            // ran earlier.
            if (captureRoot != null) {
                MediaCaptureAssistant.stop()
            }
            // records the capture period next to the captured files
            captureRoot?.also { root ->
                val finishTime =
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                // The two stamps use different formats, because the start stamp has no year and no
                // seconds.
                File(root, "采集时间点.txt").writeText("$startTime 至 $finishTime")
            }
            TGLog.i(TAG, "[export]   ${captureRoot?.absolutePath}")
            // Logs each captured file with its size in whole KB, so integer division shows a
            // 1500-byte file as 1 KB.
            captureRoot?.listFiles()?.forEach {
                TGLog.i(TAG, "[export]      |__ ${it.name} (${it.length() / 1024} KB)")
            }
            val exportRoot = captureRoot
            // This pool task only requests the flush and schedules work; the export itself runs in
            // a second pool task two seconds later.
            TGThreadPool.execute {
                TGLog.i(TAG, "[export]   wait for logging export finish ...")
                // Asks the logger to flush buffered output before the export below reads it.
                XLogProxy.notifyFlush(context)
                // waiting for logging export
                Handler(Looper.getMainLooper()).postDelayed({
                    // The 20 step only reports the wait, since nothing else happens at the
                    // one-second mark.
                    handler.post {
                        progressListener?.onUpdate(20, "logging export...")
                    }
                }, 1000)
                // The export waits two seconds after the flush request; the delayed block runs on
                // the main looper, so it hands the file work back to the pool.
                Handler(Looper.getMainLooper()).postDelayed({
                    TGThreadPool.execute {
                        try {
                            handler.post {
                                progressListener?.onUpdate(30, "logging export...")
                            }
                            // Returns the exported logging file, which is then copied into the
                            // capture directory as runtime-logging.zip.
                            val logging = XLogProxy.export(context)
                            TGLog.i(TAG, "[export]   logging export done: $logging")
                            // captureRoot is read when finishing is requested, so a new capture
                            // started meanwhile is not exported here.
                            val dir = exportRoot
                            val targetLoggingFile =
                                File(dir, "runtime-logging.zip")
                            // The QR image is optional: if the response is null or not successful,
                            // the export continues without it.
                            val qrResponse = DebuggingQrcode.createBitmapAsync()
                            if (qrResponse?.success == true) {
                                val targetFile =
                                    File(dir, "debugging-qrcode.jpg")
                                FileOutputStream(targetFile).use {
                                    // Saved as JPEG at quality 100; if data is null, the file
                                    // opened above stays empty.
                                    qrResponse.data?.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        it
                                    )
                                    it.flush()
                                    TGLog.i(
                                        TAG,
                                        "[export]   debugging qrcode create done: $targetFile"
                                    )
                                }
                            }
                            // The device log is copied only when it is present and non-empty, and
                            // a failed copy is ignored.
                            val deviceLogsFile = File(context.filesDir, "device_log.log")
                            if (deviceLogsFile.exists() && deviceLogsFile.length() > 0) {
                                val targetDeviceLogsFile =
                                    File(dir, "device_log.log")
                                runCatching {
                                    FileUtil.copyFile(deviceLogsFile, targetDeviceLogsFile)
                                }
                                TGLog.i(
                                    TAG,
                                    "[export]   targetDeviceLogsFile = " + targetDeviceLogsFile.absolutePath
                                )
                            }
                            // On failure, onFinish is posted here with the exception message, and
                            // copyResult is used again below to avoid reporting twice.
                            val copyResult = runCatching {
                                FileUtil.copyFile(logging, targetLoggingFile)
                            }.onFailure {
                                handler.post {
                                    progressListener?.onFinish(
                                        false,
                                        "Logging export failed: ${it.message}"
                                    )
                                }
                            }

                            TGLog.i(
                                TAG,
                                "[export]   targetLoggingFile = " + targetLoggingFile.absolutePath
                            )
                            // Success is judged by the copied file itself rather than copyResult:
                            // packaging goes on only if runtime-logging.zip exists and has
                            // content.
                            if (targetLoggingFile.exists() && targetLoggingFile.length() > 0) {
                                handler.post {
                                    progressListener?.onUpdate(40, "Export logging...")
                                }
                                TGLog.i(TAG, "[export]   file to zip under ${dir?.absolutePath}")
                                dir?.listFiles()?.forEach {
                                    TGLog.i(
                                        TAG,
                                        "[export]      |__ ${it.name} (${it.size()})"
                                    )
                                }
                                // The zip sits beside the capture directory and takes its name,
                                // e.g. tg-assistant/<startTime> gives
                                // tg-assistant/<startTime>.zip; a null dir makes !! throw, and the
                                // catch below reports that as an Error finish.
                                val finalZipFile = File(
                                    File(dir?.parent!!),
                                    "${dir?.name}.zip"
                                )
                                FileUtil.zip(dir?.absolutePath!!, finalZipFile.absolutePath)
                                if (finalZipFile.exists() && finalZipFile.length() > 0) {
                                    TGLog.i(
                                        TAG,
                                        "[export]   final zip file Ready: ${finalZipFile.length() / 1024} KB"
                                    )
                                    handler.post {
                                        progressListener?.onUpdate(50, "Export logging...")
                                    }
                                    // Once the zip is confirmed, the capture directory is deleted,
                                    // so its files survive only inside the zip.
                                    FileUtil.deleteDirectory(dir?.absolutePath!!)
                                    TGLog.i(
                                        TAG,
                                        "[export]  captureRoot delete = " + (dir?.exists() == false)
                                    )
                                } else {
                                    handler.post {
                                        progressListener?.onFinish(false, "packaging failed.")
                                    }
                                    TGLog.i(TAG, "[export]   final zip file Create failed")
                                    // Ends the inner pool task, so nothing is uploaded after a
                                    // packaging failure.
                                    return@execute
                                }
                                // The result arrives through the observer, and a zip whose upload
                                // fails stays in tg-assistant.
                                CloudFileUpload.submit(
                                    context,
                                    finalZipFile,
                                    finalZipFile.name,
                                    object : CloudFileUpload.Observer {
                                        override fun onStart() {
                                            TGLog.i(TAG, "[export]   Uploading start ...")
                                        }

                                        override fun onFinish(result: Boolean, message: String) {
                                            TGLog.i(
                                                TAG,
                                                "[export]   Uploading onFinish $result, $message"
                                            )
                                            if (result) {
                                                // Only a successful upload deletes the zip.
                                                finalZipFile.delete()
                                            }
                                            TGLog.i(
                                                TAG,
                                                "[export]  finalZipFile delete = " + !finalZipFile.exists()
                                            )
                                            // The final result reaches the listener one second
                                            // later, with ".zip" removed from the message text.
                                            handler.postDelayed({
                                                progressListener?.onFinish(
                                                    result, message.replace(".zip", "")
                                                )
                                            }, 1000)
                                        }

                                        // Upload progress fills the upper half of the range: 0
                                        // maps to 50, 40 to 70 and 100 to 100.
                                        override fun onUpdate(progress: Int, message: String) {
                                            handler.post {
                                                progressListener?.onUpdate(
                                                    (progress * 0.5 + 50).toInt(),
                                                    message
                                                )
                                            }
                                        }
                                    })
                                TGLog.i(TAG, "[export]   Uploading ...")
                            } else {
                                TGLog.i(TAG, "[export]   target logging file copy failed")
                                // When the copy threw, onFinish was already posted in onFailure,
                                // so this branch only reports a copy that returned normally yet
                                // left the target missing or empty.
                                if (copyResult.isSuccess) {
                                    handler.post {
                                        progressListener?.onFinish(false, "Logging export failed.")
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // Any throw in the export task, including from zipping, QR creation or
                            // upload submission, ends here with a failed onFinish.
                            TGLog.i(TAG, "[export]   target logging file copy failed: $e")
                            handler.post {
                                progressListener?.onFinish(false, "Error: ${e.message}")
                            }
                        }
                    }
                }, 2000)
            }
        } else {
            // Starting sets level 1; the finish branch later sets 3, or keeps the level in debug
            // mode.
            TGLog.setLogLevel(
                GlobalApplicationContext.application(), 1
            )
            // The stamp has minute resolution, so two starts in the same minute reuse one
            // directory, because mkdirs leaves an existing one in place.
            startTime = SimpleDateFormat("MMdd_HHmm", Locale.getDefault()).format(Date())
            captureRoot =
                File(File(context.filesDir, "tg-assistant"), startTime).apply {
                    mkdirs()
                }
            captureRoot?.let { MediaCaptureAssistant.start(it) }
        }
        // Flipping last means the branch above acted on the state from before this call.
        mediaCapturing = !mediaCapturing
    }
}
