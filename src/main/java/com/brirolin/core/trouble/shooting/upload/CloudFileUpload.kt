/*
 * Uploads a local file to cloud object storage in two stages: submit reports onStart and asks the
 * backend for temporary storage credentials, then onTokenRequired either reports a failure or
 * starts a background upload. uploadInternal builds an OSS client from the token, puts the file
 * into the token's bucket under its root path, and passes progress through onUploadProgress. Each
 * success or failure branch reports through observer.onFinish. On success the reported text is a
 * label derived from the object key. The observer is called both from the HTTP response callback
 * and from inside the TGThreadPool task.
 */
package com.brirolin.core.trouble.shooting.upload

import android.content.Context
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.data.structure.CloudStorageToken
import com.tg.appcommon.android.TGLog
import java.io.File

object CloudFileUpload {

    private const val TAG = "CloudFileUpload_"

    /**
     * Callback contract: onStart at submission, onUpdate with a percentage capped at 100 during
     * the upload, and onFinish with either the uploaded label or an error text.
     */
    interface Observer {
        fun onStart()
        fun onUpdate(progress: Int, info: String)
        fun onFinish(success: Boolean, info: String)
    }

    /** 提交本地文件到云端
     * @param context       Context
     * @param localFile     本地文件
     * @param nameOnCloud   云端文件名
     * @param observer      回调
     */
    fun submit(
        context: Context,
        localFile: File,
        nameOnCloud: String,
        observer: Observer
    ) {
        // onStart fires before the token request, so it is reported even when that request later
        // fails.
        observer.onStart()
        Http.create()
            .path("/app/user/oss/token-for-app-log")
            .post { response ->
                onTokenRequired(observer, context, localFile, nameOnCloud, response)
            }
    }

    /**
     * Runs uploadInternal, including the synchronous putObject call, as a TGThreadPool task
     * instead of on the thread that delivered the token response.
     */
    private fun uploadInBackground(
        file: File,
        observer: Observer,
        cloudStorageToken: CloudStorageToken,
        context: Context,
        nameOnCloud: String,
    ) {
        TGThreadPool.execute {
            uploadInternal(file, observer, cloudStorageToken, context, nameOnCloud)
        }
    }

    private fun onTokenRequired(
        observer: Observer,
        context: Context,
        localFile: File,
        nameOnCloud: String,
        response: HttpResponse
    ) {
        // A failed request ends the flow with its message, or an empty string when the message is
        // null. A successful reply that does not parse into CloudStorageToken also fails without
        // uploading.
        if (response.isSuccess) {
            val token = response.parse(CloudStorageToken::class.java)
            if (token != null) {
                TGLog.i(TAG, "[requireToken] success.")
                uploadInBackground(localFile, observer, token, context, nameOnCloud)
            } else {
                TGLog.i(TAG, "[requireToken] failed to parse token")
                observer.onFinish(false, "Failed to parse token")
            }
        } else {
            TGLog.i(TAG, "[requireToken] error ${response.code}, ${response.message}.")
            observer.onFinish(false, response.message ?: "")
        }
    }

    private fun uploadInternal(
        localFile: File,
        observer: Observer,
        cloudStorageToken: CloudStorageToken,
        context: Context,
        nameOnCloud: String,
    ) {
        TGLog.i(TAG, "[uploadInternal] ...")
        // The file is checked only here, after the token round trip, so a file deleted in between
        // is reported as missing.
        if (!localFile.exists()) {
            TGLog.i(TAG, "[uploadInternal] local file not exist")
            observer.onFinish(false, "local file not exist")
            return
        }
        // Size is logged with integer division. 1,536,000 bytes gives 1500 KB and 1 MB, so it
        // prints "1 MB". 900,000 bytes gives 878 KB and 0 MB, so it prints "878 KB".
        localFile.length().let { length ->
            val kb = length / 1024
            val mb = kb / 1024
            TGLog.i(TAG, "[uploadInternal] file size = " + if (mb >= 1) "$mb MB" else "$kb KB")
        }

        try {
            val stsCredential = OSSStsTokenCredentialProvider(
                cloudStorageToken.accessKeyId,
                cloudStorageToken.accessKeySecret,
                cloudStorageToken.securityToken
            )

            val ossClient = OSSClient(context, cloudStorageToken.endPoint, stsCredential)

            // The object key is rootPath and nameOnCloud joined by one slash, with no check for a
            // slash already present at either end.
            val filePath =
                cloudStorageToken.rootPath + "/" + nameOnCloud
            val put = PutObjectRequest(cloudStorageToken.bucket, filePath, localFile.absolutePath)
            put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
                onUploadProgress(observer, request, currentSize, totalSize)
            }

            val result = ossClient.putObject(put)
            TGLog.i(TAG, "[uploadInternal] upload result: ")
            TGLog.i(TAG, "[uploadInternal]         statusCode: ${result?.statusCode}")
            TGLog.i(TAG, "[uploadInternal]         e-tag: ${result?.eTag}")
            TGLog.i(TAG, "[uploadInternal]         requestId: ${result?.requestId}")
            TGLog.i(TAG, "[uploadInternal]         header: ${result?.responseHeader}")

            // A null result counts as status 0 and so as a failure, as does any status other than
            // 200.
            if (200 == (result?.statusCode ?: 0)) {
                // The returned label removes every "app-log/" substring from the key. For example,
                // rootPath "app-log/u1" and name "a.zip" give key "app-log/u1/a.zip" and label
                // "u1/a.zip".
                val tell = filePath.replace("app-log/", "")
                TGLog.i(TAG, "[uploadInternal] label = $tell")
                TGLog.i(TAG, "[uploadInternal] SUCCESS.")
                observer.onFinish(true, tell)
            } else {
                val info = "upload error: ${result.statusCode}, ${result.eTag}"
                observer.onFinish(false, info)
                TGLog.i(TAG, info)
            }
        } catch (error: Throwable) {
            TGLog.i(TAG, "[uploadInternal] upload error: $error")
            observer.onFinish(false, "upload error: $error")
        }
    }

    private fun onUploadProgress(
        observer: Observer,
        request: PutObjectRequest,
        currentSize: Long,
        totalSize: Long
    ) {
        // Example: 512 of 2048 bytes gives 25. With totalSize 0 the double division yields
        // Infinity, which toInt turns into Int.MAX_VALUE and the cap reduces to 100. If
        // currentSize is also 0 the result is NaN, which becomes 0.
        val progress = (currentSize * 1.0 / totalSize * 100).toInt()
        observer.onUpdate(if (progress <= 100) progress else 100, "Uploading ...")
    }
}
