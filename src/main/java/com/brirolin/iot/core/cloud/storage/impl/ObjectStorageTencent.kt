/*
 * Wraps the COS SDK behind the ObjectStorage interface. configure builds a CosXmlService from a
 * StorageAccessToken and keeps the bucket and observer. download then uses that service through a
 * TransferManager to fetch one object into the app cache directory, and hands its bytes to the
 * observer. configure must run before download, because download reads the bucket and service that
 * configure stores. destroy clears the service and makes later downloads return at once. Results
 * arrive asynchronously through observer callbacks, each tagged with the caller's playback time.
 */
package com.brirolin.iot.core.cloud.storage.impl

import android.content.Context
import android.text.TextUtils
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.toByteArray
import com.brirolin.iot.core.cloud.storage.ObjectStorage
import com.brirolin.iot.core.cloud.storage.Observer
import com.brirolin.iot.core.cloud.storage.StorageAccessToken
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.http.QCloudHttpRetryHandler
import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.FileInputStream
import okhttp3.Request
import okhttp3.Response

class ObjectStorageTencent : ObjectStorage {

    private companion object {
        const val TAG = "ObjectStorageService__ObjectStorageTencent_"
    }

    /**
     * Set in configure; download callbacks report through it and do nothing while it is null.
     */
    private var observer: Observer? = null
    /**
     * Once true, download returns immediately; nothing in this class resets it.
     */
    private var destroyed = false
    /**
     * Stays empty until configure runs, and also when the token carries no bucket.
     */
    private var bucket = ""
    private var cosXmlService: CosXmlService? = null

    override fun configure(context: Context, accessToken: StorageAccessToken, observer: Observer) {
        TGLog.i(
            TAG,
            "[configure] bucket=${accessToken.bucket}, endPoint=${accessToken.endPoint}, region=${accessToken.region}"
        )
        bucket = accessToken.bucket ?: ""
        val url = accessToken.endPoint?.replace("http://", "")?.replace("https://", "") ?: ""

        val builder = CosXmlServiceConfig.Builder()
            .isHttps(true)

        if (TextUtils.isEmpty(accessToken.region)) {
            // Without an explicit region, the region is derived from the host, so
            // "cos.r1.myqcloud.com" yields "r1". For a custom host neither substring matches, and
            // the whole host becomes the region.
            builder.setRegion(url.replace("cos.", "").replace(".myqcloud.com", ""))
        }else{
            builder.setRegion(accessToken.region)
        }
        // Only a non-empty endpoint outside the default domain gets a bucket-prefixed host
        // "<bucket>.<host>". That host is used both as the host format and as an explicit Host
        // header.
        if (!TextUtils.isEmpty(url) && !url.contains(".myqcloud.com")) {
            val newUrl = "${accessToken.bucket}.${url}"
            builder.setHostFormat(newUrl)
            builder.addHeader("Host", newUrl)
        }
        // 404 responses are not retried
        val config =
            builder.setRetryHandler(object : QCloudHttpRetryHandler() {
                override fun shouldRetry(
                    request: Request?,
                    response: Response?,
                    e: Exception?
                ): Boolean {
                    // Both checks are needed because a 404 may surface as a response code or only
                    // inside an exception message; every other failure is retried.
                    if (response?.code == 404) return false
                    if (e?.message?.contains("Status Code: 404") == true) return false
                    return true
                }
            })
                .builder()

        // A non-empty access key selects temporary session credentials; otherwise the service is
        // built with no credential provider.
        cosXmlService = when {
            !TextUtils.isEmpty(accessToken.accessKeyId) -> {
                CosXmlService(
                    context,
                    config,
                    object : BasicLifecycleCredentialProvider() {
                        // The provider calls this when it needs credentials. The start time is now
                        // in epoch seconds, and a missing expiration becomes 0.
                        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
                            return SessionQCloudCredentials(
                                accessToken.accessKeyId,
                                accessToken.accessKeySecret,
                                accessToken.securityToken,
                                System.currentTimeMillis() / 1000,
                                accessToken.expirationAtSecond ?: 0
                            )
                        }
                    })
            }
            else -> {
                CosXmlService(
                    context,
                    config
                )
            }
        }

        observer.onConfiguredSuccess()

        this.observer = observer

        TGLog.i(TAG, "[configure] done.")

        cosXmlService ?: observer.onConfiguredFailure(-1, "Failed to create internal service.")
    }

    /**
     * Only drops the reference; tasks already started hold their own TransferManager built from
     * the old service.
     */
    override fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        destroyed = true
        cosXmlService = null
    }

    /**
     * playbackTimeMs plays no part in the request itself. It is passed back through every observer
     * callback so the caller can match results.
     */
    override fun download(filePath: String, playbackTimeMs: Long) {
        if (destroyed) return
        TGLog.i(TAG, "[download] $filePath")
        // Start time for the elapsed milliseconds logged on failure.
        val timestamp = System.currentTimeMillis()

        // [初始化 TransferConfig， 这里使用默认配置，详细配置可见 TransferConfig 类]
        val transferConfig: TransferConfig = TransferConfig.Builder().build()
        // 初始化 TransferManager
        val transferManager = TransferManager(cosXmlService, transferConfig)
        // 下载objectKey对应的文件到本地
        val path = GlobalApplicationContext.application().externalCacheDir
            ?: GlobalApplicationContext.application().cacheDir
        // Slashes are flattened so the object key maps to a single file name in the cache
        // directory, e.g. "a/b/c.jpg" becomes "a_b_c.jpg". onSuccess reads back the same name.
        val savefileName = filePath.replace("/", "_")
        val cosDownloadTask =
            transferManager.download(
                GlobalApplicationContext.application(),
                bucket,
                filePath, path!!.absolutePath, savefileName
            )
        cosDownloadTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onFail(
                request: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // Client and service exceptions are handled separately, so if both are present the
                // observer gets two failure callbacks. Client errors pass errorCode, while service
                // errors pass the HTTP statusCode.
                clientException?.let {
                    TGLog.i(
                        TAG,
                        "[download]     |____ failed: (${System.currentTimeMillis() - timestamp} ms) ${it.errorCode}, ${it.message}"
                    )
                    observer?.onDownloadFailure(it.errorCode, it.message ?: "", playbackTimeMs)
                }

                serviceException?.let {
                    TGLog.i(
                        TAG,
                        "[download]     |____ failed: (${System.currentTimeMillis() - timestamp} ms) ${it.statusCode}, ${it.message}"
                    )
                    observer?.onDownloadFailure(it.statusCode, it.message ?: "", playbackTimeMs)
                }
            }

            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                // Reads the whole downloaded file into memory from the same directory and name
                // that were given to the download task.
                val file = FileInputStream(File(path, savefileName)).use { it.toByteArray() }
                TGLog.i(TAG, "[download]     |____ success: ${file?.size} ($filePath)")
                // The observer is notified only when the read produced bytes.
                file?.let {
                    observer?.onDownloadSuccess(file, playbackTimeMs)
                }
            }
        })

    }
}
