/*
 * Downloads stored objects for one device from a cloud storage backend chosen by an access token.
 * enqueue() compares the requested storage id with the current one; on a change it records the new
 * id, requests a token and returns false without downloading. The token callback replaces the
 * ObjectStorage built by ObjectStorageFactory and configures it with the observer, or reports a
 * failure code. Once a storage exists, later enqueue() calls with the same id build a time-based
 * file path under the token's root path and ask the storage to download it.
 */
package com.brirolin.iot.core.cloud.storage

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 根据 access-token 创建云存储服务
 *
 * @property observer 服务数据回调
 */
class ObjectStorageService(
    private val context: Context,
    private val deviceId: String,
    private val observer: Observer
) {

    companion object {
        const val TAG = "ObjectStorageService_"

        /**
         * Reported when the factory yields no storage for the token's platform.
         */
        const val ERROR_PLATFORM_NOT_SUPPORT    = 1
        const val ERROR_DOWNLOAD_OBJECT         = 2
        /**
         * Reported when the token request comes back unsuccessful.
         */
        const val ERROR_GRANT_ACCESS            = 3

        fun requestToken(id: String, ossId: String, consumer: Consumer<Resp<*>>) {
            val path = "/v2/cloud/oss-token-by-user/$id"
            Http.build().path(path).param("oss_id", ossId).get {
                handleHttpResponse(consumer, it)
            }
        }

        private fun handleHttpResponse(consumer: Consumer<Resp<*>>, response: HttpResponse) {
            // An HTTP success whose body can't be parsed becomes error -1; an HTTP failure keeps
            // its code and message, with 0 and an empty string as fallbacks.
            val resp = if (response.isSuccess) {
                val token = response.parse(StorageAccessToken::class.java)
                if (token != null) {
                    Resp.success(token)
                } else {
                    Resp.error(-1, "failed to parse resp.")
                }
            } else {
                Resp.error(response.code ?: 0, response.message ?: "")
            }
            consumer.accept(resp)
        }
    }

    /**
     * Id the current token and storage were requested for; enqueue() compares against it to decide
     * whether to re-initialize.
     */
    private var storageId: String? = null
    private var storage: ObjectStorage? = null
    private var token: StorageAccessToken? = null
    /**
     * Applied to dateFormat on each enqueue() when set; otherwise the formatter keeps its default
     * zone.
     */
    var timeZone: TimeZone? = null

    /**
     * The pattern yields year/month/day/hour/minute-second segments, which form the object's
     * folder path and file name.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd/HH/mm-ss")

    private fun handleTokenResponse(resp: Resp<*>) {
        if (resp.success) {
            // A successful response with null data is ignored, so the observer gets no callback in
            // that case.
            val data = resp.data as StorageAccessToken?
            if (data != null) {
                token = data

                // 构造对应的存储服务
                storage?.destroy()
                // The previous storage is destroyed before it is replaced, so only one backend is
                // held at a time.
                storage = ObjectStorageFactory.create(data)
                TGLog.i(TAG, "[initialize]     |_ token = $data")
                TGLog.i(TAG, "[initialize]     |_ service = $storage")

                if (storage != null) {
                    // 查看 oss-token 信息
                    ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE,
                        deviceId, "oss-token-info", token.toString())
                }
                // When the factory returned null, the elvis branch reports
                // ERROR_PLATFORM_NOT_SUPPORT instead of configuring.
                storage?.configure(context, data, observer) ?: observer.onConfiguredFailure(
                    ERROR_PLATFORM_NOT_SUPPORT, "platform \"${data.platform}\" not support.")
            }
        } else {
            TGLog.i(TAG, "[initialize]     |_ error: ${resp.code}, ${resp.message}")
            observer.onConfiguredFailure(ERROR_GRANT_ACCESS, "${resp.code}, ${resp.message}")
        }
    }

    private fun initialize(id: String) {
        TGLog.i(TAG, "[initialize] ...")
        // The token is requested with this service's deviceId as the path id and the new storage
        // id as oss_id.
        requestToken(deviceId, id) {
            handleTokenResponse(it)
        }
    }

    fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        storage?.destroy()
        storage = null
        // Clearing the id makes the next enqueue() with a different storage id request a new
        // token.
        storageId = ""
    }

    /**
     * @param targetStorageId 目标存储 id
     * @param time 事件时间戳（单位毫秒）
     * @return false - 存储 id 变化，需重新初始化存储服务
     */
    fun enqueue(targetStorageId: String, time: Long): Boolean {
        TGLog.i(TAG, "[enqueue] $targetStorageId, $time (${time.asTime()})")
        // For example, a first call with id "a" stores "a", starts initialization and returns
        // false; a later call with "a" skips this branch.
        if (targetStorageId != storageId) {
            TGLog.i(TAG, "[enqueue]     |_ storageId changed, previous: $storageId")
            storageId = targetStorageId
            initialize(targetStorageId)
            return false
        }

        // While the token is pending or storage creation failed, storage is null, so nothing is
        // downloaded but true is still returned.
        storage?.let {
            timeZone?.let { tz -> dateFormat.timeZone = tz }
            // 按照远程存储服务的规则拼接文件路径
            val aligned = DateUtil.getTimestampFiveSec(time)
            val dateString = dateFormat.format(aligned)
            // Without a token rootPath, the path starts with "/" followed by the date segments and
            // ".data".
            val filePath = "${token?.rootPath ?: ""}/$dateString.data"
            TGLog.i(TAG, "[enqueue]     |_ filePath: $filePath")
            it.download(filePath, time)
        }
        return true
    }
}
