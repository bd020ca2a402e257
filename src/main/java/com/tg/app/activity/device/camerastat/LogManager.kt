/*
 * Sends a string map to the remote events logger and keeps maps that fail to send in a text file
 * under the app cache directory, one JSON object per line. uploadLog blocks the caller while one
 * coroutine makes a single attempt. On failure the map is appended to the file. On success the
 * file's backlog is re-sent. Every instance reads and writes the file under one lock on the class,
 * and uploadLogsToServer turns the logger's callback into a suspend Boolean.
 */
package com.tg.app.activity.device.camerastat

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.brirolin.core.trouble.shooting.logging.EventsLogging
import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class LogManager(private val appContext: Context) {
    private val tag = "LogManager"
    /**
     * The logs directory in the app cache; init creates it when it is missing.
     */
    private val logDirPath = appContext.cacheDir.absolutePath + File.separator + "logs"
    private val logDir = File(logDirPath)

    init {
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
    }

    // Each upload makes its own LogManager, so the file is guarded by one lock for the class.
    private fun saveLogToFile(logMap: HashMap<String, String>) = synchronized(LogManager::class.java) {
        val logFile = File(logDir, "error_log.txt")
        TGLog.i(tag, "[saveLogToFile] logFile: $logFile")
        try {
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            logFile.appendText(JSON.toJSONString(logMap) + "\n")
            println("Failed log has been saved to the file.")
        } catch (e: IOException) {
            println("Failed to save log to file.")
        }
    }

    /**
     * Makes one attempt only, and returns false after a failure so that uploadLog skips draining
     * the backlog.
     */
    private suspend fun uploadLogWithRetry(logMap: HashMap<String, String>): Boolean {
        if (uploadLogsToServer(logMap)) {
            return true
        } else {
            saveLogToFile(logMap)
            return false
        }
    }

    /**
     * Parses each stored line back into a map and re-sends it, one at a time, collecting the lines
     * that fail again.
     */
    private suspend fun checkAndUploadLogFile() {
        val logFile = File(logDirPath + "/error_log.txt")
        if (!logFile.exists() || logFile.length() <= 0) {
            println("Log file is empty or does not exist.")
            return
        }

        // Copies the lines while holding the lock and uploads after releasing it, so other
        // instances can append during the pass.
        val lines = synchronized(LogManager::class.java) { logFile.readLines() }
        val failedLines = mutableListOf<String>()
        lines.forEach { line ->
            val logMap = JSON.parseObject<HashMap<String, String>>(
                line, object : TypeReference<HashMap<String, String>>() {}.type
            )
            if (uploadLogsToServer(logMap)) {
                println("Uploaded log entry: $logMap")
            } else {
                println("Failed to upload log entry: $logMap")
                failedLines.add(line)
            }
        }

        // Rewrites the file after the pass, keeping only entries that failed again and entries
        // appended meanwhile.
        synchronized(LogManager::class.java) {
            // Example: 5 lines read, 2 fail again and 1 line is appended during the pass; the file
            // then has 6 lines, drop(5) leaves 1, and 3 lines are written back.
            val appended = logFile.readLines().drop(lines.size)
            logFile.writeText((failedLines + appended).joinToString("") { "$it\n" })
        }
    }

    fun uploadLog(logMap: HashMap<String, String>) {
        // Blocks the calling thread until the attempt, and any backlog pass it starts, has
        // finished.
        runBlocking {
            launch {
                if (uploadLogWithRetry(logMap)) {
                    checkAndUploadLogFile()
                }
            }
        }
    }

    private suspend fun uploadLogsToServer(logMap: HashMap<String, String>): Boolean {
        return withContext(Dispatchers.IO) {
            // Resumes with true or false from whichever callback fires; the callback is registered
            // on EventsLogging just before each upload.
            suspendCoroutine { cont ->
                val uploadCallback = object : EventsLogging.UploadCallback {
                    override fun onFailure() {
                        TGLog.i(tag, "[uploadLogsToServer] Log uploaded failed.")
                        cont.resume(false)
                    }

                    override fun onSuccess() {
                        TGLog.i(tag, "[uploadLogsToServer] Log uploaded successfully.")
                        cont.resume(true)
                    }

                }
                EventsLogging.setUploadCallback(uploadCallback)
                EventsLogging.uploadLog(logMap)
            }
        }
    }
}
