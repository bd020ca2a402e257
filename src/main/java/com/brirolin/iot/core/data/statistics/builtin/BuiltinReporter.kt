/*
 * Queues statistics requests and uploads them from one low-priority background thread as encrypted
 * binary frames. The first enqueue made with a non-empty user token sets things up. It either
 * fetches the report configuration from the server or uses one assigned beforehand, turns the key
 * and key id into bytes, and starts the upload thread. Failed fetches are retried through the main
 * looper. The thread takes one request at a time, adds app, user, locale and device fields,
 * serializes the map to JSON, pads and AES-encrypts it, frames it with the key id and a length
 * prefix, and posts it with the user's token; a 403 reply switches reporting off for the life of
 * the instance.
 */
package com.brirolin.iot.core.data.statistics.builtin

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.core.util.Consumer

import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.asTimeWithMs
import com.brirolin.base.toolkit.bigEndian
import com.brirolin.base.toolkit.unhex
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.iot.core.data.statistics.Reporter
import com.brirolin.iot.core.data.statistics.Request
import com.tg.appcommon.android.TGLog

import java.security.SecureRandom
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implements Reporter. Callers only enqueue; loading the configuration, setting up keys and
 * sending all happen inside, mostly on the upload thread.
 */
class BuiltinReporter : Reporter {
    /**
     * Settings read by Gson from the config endpoint. enable defaults to false, and key and keyId
     * are hex strings that unhex turns into byte fields when the configuration is applied.
     */
    data class ReportConfigure(
        @SerializedName("enable") val enable: Boolean? = false,
        @SerializedName("server_url") val serverUrl: String? = null,
        @SerializedName("key") val key: String? = null,
        @SerializedName("kid") val keyId: String? = null,
    ) {
        // The encryption key is masked so it never ends up in logs.
        override fun toString(): String =
            "ReportConfigure(enable=$enable, serverUrl=$serverUrl, key=${if (key == null) null else "***"}, keyId=$keyId)"
    }

    companion object {
        /**
         * Prefix for log tags and for the upload thread's name.
         */
        private const val TAG = "BuiltinReporter_"

        /**
         * Callback for a configuration fetch. On success it stores the parsed configuration and
         * its key material on the reporter, then starts the upload thread once, guarded by
         * running. On failure it schedules retryQueryConfigure after 5000 ms, and that method caps
         * the number of retries.
         */
        private fun handleConfigResponse(
            reporter: BuiltinReporter,
            resp: Resp<*>,
        ) {
            if (resp.success) {
                TGLog.i(TAG, "[initialize][queryConfigure] success: ")
                TGLog.i(TAG, "[initialize][queryConfigure]     |___ $resp")
                (resp.data as ReportConfigure?)?.let { config ->
                    reporter.reportConfigure = config
                    // Each field is decoded only when present, so a missing key or key id keeps
                    // whatever bytes were stored before.
                    config.key?.let { reporter.keyBytes = it.unhex() }
                    config.keyId?.let { reporter.keyIdBytes = it.unhex() }
                }
                // running stops a second successful fetch from starting another thread. Nothing
                // here sets it back to false, so the loop ends only through an exception.
                if (!reporter.running) {
                    reporter.running = true
                    val thread = object : Thread("${TAG}Thread") {
                        @SuppressLint("HardwareIds")
                        override fun run() {
                            try {
                                while (reporter.running) {
                                    // take blocks until a request is queued, so the thread waits
                                    // without polling. Requests queued before the configuration
                                    // arrived are processed once it does.
                                    val nextRequest = reporter.requestQueue.take()
                                    if (nextRequest != null) {
                                        // The conditions are read again for every request. Once
                                        // reportDisabled is true, or the key id is not exactly 4
                                        // bytes, each taken request is dropped without being sent;
                                        // a 3-byte key id, for instance, blocks all uploads.
                                        try {
                                            // Reports are only sent with an AES key and a 4-byte key id.
                                            if ((reporter.reportConfigure?.enable == true) && !reporter.reportDisabled &&
                                                (reporter.keyBytes?.size ?: 0) >= 1 && (reporter.keyIdBytes?.size ?: 0) == 4
                                            ) {
                                                // A missing TG_device_id renders as the string
                                                // "null", which is not empty. The short log form is
                                                // used only when the value is present and prints as
                                                // empty text.
                                                if (nextRequest.params["TG_device_id"].toString().isEmpty()) {
                                                    TGLog.i(
                                                        TAG,
                                                        "[report] [${nextRequest.params["TG_id"]}]  " +
                                                                " ${nextRequest.params["TG_ext"]}",
                                                    )
                                                } else {
                                                    TGLog.i(
                                                        TAG,
                                                        "[report] [${nextRequest.params["TG_id"]}]  " +
                                                                " ${nextRequest.params["TG_device_id"]} | ${nextRequest.params["TG_ext"]}",
                                                    )
                                                }
                                                // The app label comes from the package manager,
                                                // using this application's own ApplicationInfo.
                                                @Suppress("DEPRECATION")
                                                val appInfo = GlobalApplicationContext.application().applicationInfo
                                                @Suppress("DEPRECATION")
                                                val appName = GlobalApplicationContext.application().packageManager.getApplicationLabel(appInfo)
                                                val contentResolver = GlobalApplicationContext.application().contentResolver
                                                // runCatching turns any failure reading ANDROID_ID
                                                // into null, which becomes "unknown" further down.
                                                val androidID = runCatching {
                                                    @Suppress("HardwareIds", "deprecation")
                                                    Settings.Secure.getString(
                                                        contentResolver,
                                                        Settings.Secure.ANDROID_ID,
                                                    )
                                                }.getOrNull()
                                                // These keys are written into the request's own
                                                // params map and overwrite any same-named values the
                                                // caller set. They are filled at send time, so user
                                                // id, language and timezone reflect the moment of
                                                // upload.
                                                nextRequest.params["TG_app_id"] = HttpConfigurations.getInstance().appId
                                                nextRequest.params["TG_app_name"] = appName
                                                nextRequest.params["TG_app_build_version"] = AppUtil.getVersionCode(
                                                    GlobalApplicationContext.application(),
                                                )
                                                nextRequest.params["TG_app_version_name"] = AppUtil.getVersionName(
                                                    GlobalApplicationContext.application(),
                                                )
                                                nextRequest.params["TG_app_pkg_name"] = GlobalApplicationContext.application().packageName
                                                // Fixed SDK build number and version name, sent with
                                                // every report.
                                                nextRequest.params["TG_sdk_build_version"] = 21314
                                                nextRequest.params["TG_sdk_version_name"] = "2025.0619.0711.21314"
                                                // 当前信息
                                                nextRequest.params["TG_user_id"] = HttpConfigurations.getInstance().userId()
                                                nextRequest.params["TG_language"] = Locale.getDefault().language
                                                nextRequest.params["TG_timezone"] = TimeZone.getDefault().id
                                                nextRequest.params["TG_device_identity"] = androidID ?: "unknown"
                                                // TG_report_time keeps the time stored in the
                                                // request rather than the upload time, with a
                                                // readable form from asTimeWithMs beside it.
                                                nextRequest.params["TG_report_time"] = nextRequest.time
                                                nextRequest.params["TG_report_time_readable"] = nextRequest.time.asTimeWithMs()
                                                nextRequest.params["TG_manufacture"] = Build.MANUFACTURER
                                                nextRequest.params["TG_brand"] = Build.BRAND
                                                nextRequest.params["TG_model"] = Build.MODEL
                                                nextRequest.params["TG_os"] = "android"
                                                nextRequest.params["TG_os_version"] = Build.VERSION.SDK_INT
                                                nextRequest.params["TG_os_version_name"] = Build.VERSION.RELEASE

                                                // fastjson serializes the map, and Kotlin's
                                                // toByteArray encodes the text as UTF-8 by default.
                                                val original = JSONObject(nextRequest.params).toJSONString().toByteArray()
                                                // Pads with space bytes up to the next multiple of
                                                // 16. Example: 37 bytes gives padCount (37 / 16 + 1)
                                                // * 16 = 48, so 11 spaces follow; a 32-byte payload
                                                // is already aligned and is used as it is.
                                                val finalPadded =
                                                    if (original.size % 16 != 0) {
                                                        val padCount = (original.size / 16 + 1) * 16
                                                        val padByte = " ".toByteArray()
                                                        ByteArray(padCount).also { padded ->
                                                            System.arraycopy(original, 0, padded, 0, original.size)
                                                            (original.size until padCount).forEach { idx ->
                                                                padded[idx] = padByte[0]
                                                            }
                                                        }
                                                    } else {
                                                        original
                                                    }

                                                // keyBytes is non-null on this path because the
                                                // check above required at least one key byte, so the
                                                // unencrypted fallback after ?: is not reached here.
                                                val finalEncrypted =
                                                    reporter.keyBytes?.let { k ->
                                                        val skeySpec = SecretKeySpec(k, "AES")
                                                        // A fresh random 16-byte IV is drawn for every
                                                        // report, so two identical payloads produce
                                                        // different ciphertexts.
                                                        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }

                                                        // The input is already a whole number of blocks, so
                                                        // PKCS7 padding appends one more full 16-byte block.
                                                        // For example, 48 bytes encrypt to 64.
                                                        Cipher.getInstance("AES/CBC/PKCS7Padding").run {
                                                            init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(iv))
                                                            val encrypted = doFinal(finalPadded)

                                                            // The IV goes in clear ahead of the ciphertext so
                                                            // that the receiver can decrypt. With the example
                                                            // above the result is 16 + 64 = 80 bytes.
                                                            ByteArray(iv.size + encrypted.size).also {
                                                                System.arraycopy(iv, 0, it, 0, iv.size)
                                                                System.arraycopy(encrypted, 0, it, iv.size, encrypted.size)
                                                            }
                                                        }
                                                    } ?: finalPadded

                                                // The frame is laid out as key id bytes, then the
                                                // encrypted size from bigEndian, then IV plus
                                                // ciphertext. With the required 4-byte key id and
                                                // the 80-byte example, the buffer is 4 + len.size +
                                                // 80 bytes.
                                                val len = bigEndian(finalEncrypted.size)
                                                val kid = reporter.keyIdBytes
                                                val idLen = kid?.size ?: 0
                                                val requestBuffer = ByteArray(idLen + len.size + finalEncrypted.size)

                                                // The check above required exactly 4 key id bytes,
                                                // so kid is non-null on this path and idLen is 4.
                                                System.arraycopy(kid!!, 0, requestBuffer, 0, idLen)
                                                System.arraycopy(len, 0, requestBuffer, idLen, len.size)
                                                System.arraycopy(finalEncrypted, 0, requestBuffer, idLen + len.size, finalEncrypted.size)

                                                // A null serverUrl becomes an empty string, which
                                                // OkHttp's builder rejects with
                                                // IllegalArgumentException. The per-request catch
                                                // logs it and the report is lost. Authorization
                                                // carries the stored user token as it is.
                                                val request = okhttp3.Request.Builder()
                                                    .url(reporter.reportConfigure?.serverUrl ?: "")
                                                    .addHeader("content-type", "application/octet-stream")
                                                    .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
                                                    .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
                                                    .addHeader("X-Tg-Platform", "android")
                                                    .post(
                                                        requestBuffer.toRequestBody(
                                                            "application/octet-stream".toMediaType(),
                                                            0,
                                                            requestBuffer.size,
                                                        ),
                                                    )
                                                    .build()

                                                // execute is synchronous, so reports leave strictly
                                                // one at a time in queue order and the thread waits
                                                // for each reply; use closes the response.
                                                CoreHttpClient.getOkHttpClient().newCall(request).execute().use {
                                                    // After a 403, enqueue stops queuing and this loop
                                                    // drops whatever remains. Nothing in this class
                                                    // clears the flag.
                                                    if (it.code == 403) {
                                                        reporter.reportDisabled = true
                                                    }
                                                    // Any other non-200 code is only logged, and the
                                                    // report is not re-queued.
                                                    if (it.code != 200) {
                                                        TGLog.i(TAG, "[reportInternal] response error = ${it.code}")
                                                    }
                                                }
                                            }
                                        } catch (err: Throwable) {
                                            // A failure while enriching, encrypting or sending a
                                            // single report is logged, and the loop moves on to
                                            // the next request.
                                            TGLog.i(TAG, "[upload_thread][error] ${err.message}")
                                        }
                                    }
                                    // Pauses 500 ms after every taken request, whether it was sent
                                    // or dropped, which caps uploads at about two per second.
                                    sleep(500)
                                }
                            } catch (err: Throwable) {
                                // An InterruptedException from take or sleep ends the loop here.
                                // Because running stays true, no replacement thread is ever
                                // started.
                                TGLog.i(TAG, "[upload_thread] caught exception: $err")
                            }
                            TGLog.i(TAG, "[upload_thread] stopped.")
                        }
                    }.apply {
                        // NORM_PRIORITY is 5, so this gives 1, the minimum Java thread priority.
                        priority = Thread.NORM_PRIORITY - 4
                        start()
                    }
                    TGLog.i(TAG, "[configureInternal] thread started.")
                }
            } else {
                // The delay runs through the main looper Handler, so the callback thread is not
                // blocked while waiting.
                reporter.mainHandler.postDelayed(
                    { retryQueryConfigure(reporter) },
                    5000,
                )
            }
        }

        /**
         * Sends a GET to the stats config path and hands the outcome to consumer through
         * parseConfigResponse.
         */
        private fun requestConfigure(consumer: Consumer<Resp<*>>) {
            Http.build()
                .path("v2/stats/report/config")
                .get { parseConfigResponse(consumer, it) }
        }

        /**
         * Turns the HTTP result into a Resp. Success carries the parsed ReportConfigure; a null
         * parse gives code -1 with "error while parse"; an HTTP failure gives its code and
         * message, defaulting to -1 and an empty string.
         */
        private fun parseConfigResponse(
            consumer: Consumer<Resp<*>>,
            httpResponse: HttpResponse,
        ) {
            if (httpResponse.isSuccess) {
                val response = httpResponse.parse(ReportConfigure::class.java)
                if (response != null) {
                    consumer.accept(Resp.success(response))
                } else {
                    consumer.accept(Resp.error<Any>(-1, "error while parse"))
                }
            } else {
                consumer.accept(
                    Resp.error<Any>(httpResponse.code ?: -1, httpResponse.message ?: ""),
                )
            }
        }

        /**
         * Counts failed fetches. queryAttempts starts at 0; the first two failures raise it to 1
         * and 2 and each re-queries, and the third failure makes it 3 and stops, so the server is
         * asked at most three times in all.
         */
        private fun retryQueryConfigure(reporter: BuiltinReporter) {
            reporter.queryAttempts += 1
            if (reporter.queryAttempts < 3) {
                reporter.queryConfigure()
            } else {
                TGLog.i(TAG, "[initialize][queryConfigure] reach max attempt.")
            }
        }
    }

    /**
     * Handler on the main looper, used only to delay configuration retries.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set when an upload thread is started, so neither start path can create a second one.
     */
    private var running = false
    /**
     * Becomes true after the first enqueue made with a user token. It is tested both outside and
     * inside the lock so that setup runs once, even with concurrent callers.
     */
    private var initialized: Boolean = false
    /**
     * Public, so a configuration can be assigned before the first enqueue. enqueue then uses it
     * directly and skips the server query.
     */
    var reportConfigure: ReportConfigure? = null
    /**
     * Key bytes decoded from the configuration. The thread requires at least one key byte before
     * it sends anything.
     */
    private var keyBytes: ByteArray? = null
    /**
     * Key id bytes placed at the start of every frame. Exactly four are required before sending.
     */
    private var keyIdBytes: ByteArray? = null
    /**
     * Set by a 403 reply and never cleared. It blocks both queuing in enqueue and sending in the
     * upload loop.
     */
    private var reportDisabled = false
    /**
     * Unbounded hand-off between enqueue callers and the upload thread, so offer never blocks the
     * caller.
     */
    private val requestQueue: LinkedBlockingQueue<Request> = LinkedBlockingQueue()
    /**
     * Monitor for the one-time setup in enqueue.
     */
    private val lock = Any()
    /**
     * Failed configuration fetches so far, as counted by retryQueryConfigure.
     */
    private var queryAttempts = 0

    /**
     * Queues the request, then performs the one-time setup. Before any configuration is known,
     * enable is null and the request is still queued, because only an explicit false rejects it.
     */
    override fun enqueue(request: Request) {
        if (reportConfigure?.enable != false && !reportDisabled) {
            requestQueue.offer(request)

            // With no user token the request stays queued but setup waits. A later enqueue after a
            // token exists starts uploading, and the backlog is sent too.
            if (HttpConfigurations.getInstance().userToken.isNullOrEmpty()) return

            if (!initialized) {
                synchronized(lock) {
                    if (!initialized) {
                        if (reportConfigure == null) {
                            // The fetch is asynchronous and initialized becomes true straight
                            // after it. A failed fetch is therefore handled only by the retry
                            // chain, never by later enqueues.
                            queryConfigure()
                        } else {
                            // Taken when a configuration was assigned beforehand; the server query
                            // is skipped.
                            TGLog.i(TAG, "[enqueue] configure specify, directly start.")
                            // Assigns the configuration back to itself only to decode its key and
                            // key id into the byte fields, as handleConfigResponse does for
                            // fetched configurations.
                            this.reportConfigure = this.reportConfigure?.also { config ->
                                config.key?.let { keyBytes = it.unhex() }
                                config.keyId?.let { keyIdBytes = it.unhex() }
                            }
                            // Runs the same upload loop as the fetch path, but reads this
                            // instance's fields directly. The same send conditions, framing, 403
                            // handling and 500 ms pause apply.
                            if (!running) {
                                running = true
                                val thread = object : Thread("${TAG}Thread") {
                                    @SuppressLint("HardwareIds")
                                    override fun run() {
                                        try {
                                            while (running) {
                                                // Blocks until a request is queued, including the
                                                // backlog left from before setup.
                                                val nextRequest = requestQueue.take()
                                                if (nextRequest != null) {
                                                    try {
                                                        // Reports are only sent with an AES key and a 4-byte key id.
                                                        if ((reportConfigure?.enable == true) && !reportDisabled &&
                                                            (keyBytes?.size ?: 0) >= 1 && (keyIdBytes?.size ?: 0) == 4
                                                        ) {
                                                            // As in the fetch path, an absent TG_device_id
                                                            // prints as "null" and so takes the longer log form.
                                                            if (nextRequest.params["TG_device_id"].toString().isEmpty()) {
                                                                TGLog.i(
                                                                    TAG,
                                                                    "[report] [${nextRequest.params["TG_id"]}]  " +
                                                                            " ${nextRequest.params["TG_ext"]}",
                                                                )
                                                            } else {
                                                                TGLog.i(
                                                                    TAG,
                                                                    "[report] [${nextRequest.params["TG_id"]}]  " +
                                                                            " ${nextRequest.params["TG_device_id"]} | ${nextRequest.params["TG_ext"]}",
                                                                )
                                                            }
                                                            @Suppress("DEPRECATION")
                                                            val appInfo = GlobalApplicationContext.application().applicationInfo
                                                            @Suppress("DEPRECATION")
                                                            val appName = GlobalApplicationContext.application().packageManager.getApplicationLabel(appInfo)
                                                            val contentResolver = GlobalApplicationContext.application().contentResolver
                                                            // A failure reading ANDROID_ID yields null, which is
                                                            // sent as "unknown".
                                                            val androidID = runCatching {
                                                                @Suppress("HardwareIds", "deprecation")
                                                                Settings.Secure.getString(
                                                                    contentResolver,
                                                                    Settings.Secure.ANDROID_ID,
                                                                )
                                                            }.getOrNull()
                                                            // Fields are filled at send time and overwrite
                                                            // same-named keys in the request's params.
                                                            nextRequest.params["TG_app_id"] = HttpConfigurations.getInstance().appId
                                                            nextRequest.params["TG_app_name"] = appName
                                                            nextRequest.params["TG_app_build_version"] = AppUtil.getVersionCode(
                                                                GlobalApplicationContext.application(),
                                                            )
                                                            nextRequest.params["TG_app_version_name"] = AppUtil.getVersionName(
                                                                GlobalApplicationContext.application(),
                                                            )
                                                            nextRequest.params["TG_app_pkg_name"] = GlobalApplicationContext.application().packageName
                                                            nextRequest.params["TG_sdk_build_version"] = 21314
                                                            nextRequest.params["TG_sdk_version_name"] = "2025.0619.0711.21314"
                                                            // 当前信息
                                                            nextRequest.params["TG_user_id"] = HttpConfigurations.getInstance().userId()
                                                            nextRequest.params["TG_language"] = Locale.getDefault().language
                                                            nextRequest.params["TG_timezone"] = TimeZone.getDefault().id
                                                            nextRequest.params["TG_device_identity"] = androidID ?: "unknown"
                                                            nextRequest.params["TG_report_time"] = nextRequest.time
                                                            nextRequest.params["TG_report_time_readable"] = nextRequest.time.asTimeWithMs()
                                                            nextRequest.params["TG_manufacture"] = Build.MANUFACTURER
                                                            nextRequest.params["TG_brand"] = Build.BRAND
                                                            nextRequest.params["TG_model"] = Build.MODEL
                                                            nextRequest.params["TG_os"] = "android"
                                                            nextRequest.params["TG_os_version"] = Build.VERSION.SDK_INT
                                                            nextRequest.params["TG_os_version_name"] = Build.VERSION.RELEASE

                                                            val original = JSONObject(nextRequest.params).toJSONString().toByteArray()
                                                            val finalPadded =
                                                                if (original.size % 16 != 0) {
                                                                    // Space padding to the next 16-byte boundary: 37
                                                                    // bytes become 48.
                                                                    val padCount = (original.size / 16 + 1) * 16
                                                                    val padByte = " ".toByteArray()
                                                                    ByteArray(padCount).also { padded ->
                                                                        System.arraycopy(original, 0, padded, 0, original.size)
                                                                        (original.size until padCount).forEach { idx ->
                                                                            padded[idx] = padByte[0]
                                                                        }
                                                                    }
                                                                } else {
                                                                    original
                                                                }

                                                            val finalEncrypted =
                                                                keyBytes?.let { k ->
                                                                    val skeySpec = SecretKeySpec(k, "AES")
                                                                    // A new random IV for every report; it is prepended
                                                                    // to the ciphertext below.
                                                                    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }

                                                                    Cipher.getInstance("AES/CBC/PKCS7Padding").run {
                                                                        init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(iv))
                                                                        val encrypted = doFinal(finalPadded)

                                                                        ByteArray(iv.size + encrypted.size).also {
                                                                            System.arraycopy(iv, 0, it, 0, iv.size)
                                                                            System.arraycopy(encrypted, 0, it, iv.size, encrypted.size)
                                                                        }
                                                                    }
                                                                } ?: finalPadded

                                                            // Frame: key id, then length prefix, then IV plus
                                                            // ciphertext.
                                                            val len = bigEndian(finalEncrypted.size)
                                                            val kid = keyIdBytes
                                                            val idLen = kid?.size ?: 0
                                                            val requestBuffer = ByteArray(idLen + len.size + finalEncrypted.size)

                                                            System.arraycopy(kid!!, 0, requestBuffer, 0, idLen)
                                                            System.arraycopy(len, 0, requestBuffer, idLen, len.size)
                                                            System.arraycopy(finalEncrypted, 0, requestBuffer, idLen + len.size, finalEncrypted.size)

                                                            // An empty URL fallback throws in the builder, and
                                                            // the per-request catch logs it.
                                                            val request = okhttp3.Request.Builder()
                                                                .url(reportConfigure?.serverUrl ?: "")
                                                                .addHeader("content-type", "application/octet-stream")
                                                                .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
                                                                .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
                                                                .addHeader("X-Tg-Platform", "android")
                                                                .post(
                                                                    requestBuffer.toRequestBody(
                                                                        "application/octet-stream".toMediaType(),
                                                                        0,
                                                                        requestBuffer.size,
                                                                    ),
                                                                )
                                                                .build()

                                                            // Blocking call; one report is in flight at a time.
                                                            CoreHttpClient.getOkHttpClient().newCall(request).execute().use {
                                                                if (it.code == 403) {
                                                                    // From here on, enqueue and this loop both stop
                                                                    // sending for the rest of this instance's life.
                                                                    reportDisabled = true
                                                                }
                                                                if (it.code != 200) {
                                                                    TGLog.i(TAG, "[reportInternal] response error = ${it.code}")
                                                                }
                                                            }
                                                        }
                                                    } catch (err: Throwable) {
                                                        TGLog.i(TAG, "[upload_thread][error] ${err.message}")
                                                    }
                                                }
                                                // 500 ms pause after every taken request.
                                                sleep(500)
                                            }
                                        } catch (err: Throwable) {
                                            // An interruption ends the loop, and running stays
                                            // true afterwards.
                                            TGLog.i(TAG, "[upload_thread] caught exception: $err")
                                        }
                                        TGLog.i(TAG, "[upload_thread] stopped.")
                                    }
                                }.apply {
                                    // Minimum thread priority, the same as in the fetch path.
                                    priority = Thread.NORM_PRIORITY - 4
                                    start()
                                }
                                TGLog.i(TAG, "[configureInternal] thread started.")
                            }
                        }

                        // Set even while the fetch is pending or after it fails, so setup is never
                        // attempted again for this instance.
                        initialized = true
                    }
                }
            }
        }
    }

    /**
     * Starts an asynchronous fetch; handleConfigResponse applies the result or schedules a retry.
     */
    private fun queryConfigure() {
        requestConfigure { resp ->
            handleConfigResponse(this@BuiltinReporter, resp)
        }
    }
}
