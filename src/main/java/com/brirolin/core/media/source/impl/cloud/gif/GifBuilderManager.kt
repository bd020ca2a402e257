/*
 * Hands out GIFs for a device and time range, using a disk cache keyed on every setting. The
 * fluent setters only store values, and getGifPath and build derive the same MD5-based key from
 * them. build returns a cached file at once. Otherwise it starts a new CloudStorageGifDownloader
 * that writes to the cache path and adds the file to the cache on success. On a cache miss,
 * dataSource must be set before build.
 */
package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource.DataSource
import com.tg.appcommon.android.TGLog
import java.io.File
import java.security.MessageDigest

class GifBuilderManager(private val context: Context, private val cacheManager: GifCacheManager = GifCacheManager(context)) : GifBuilder {
    private var deviceId: String = ""
    private var dataSource: DataSource? = null
    private var callback: GifCallback? = null
    /**
     * Defaults passed to the downloader in place of its own values of 2 and 1000.
     */
    private var frameDelay: Int = 2
    private var gifDelay: Int = 500

    /**
     * Left at 0 unless set, and passed to the downloader in place of its 640x360 defaults.
     */
    private var maxWidth = 0
    private var maxHeight = 0

    private val tag = "GifBuilderManager"
    private lateinit var downloader: CloudStorageGifDownloader

    override fun callback(callback: GifCallback): GifBuilder {
        this.callback = callback
        return this
    }

    override fun dataSource(dataSource: DataSource): GifBuilder {
        this.dataSource = dataSource
        return this
    }

    override fun deviceId(deviceId: String): GifBuilder {
        this.deviceId = deviceId
        return this
    }

    override fun frameDelay(delay: Int): GifBuilder {
        this.frameDelay = delay
        return this
    }

    /**
     * Returns the same path that build writes to, but does not check whether the file exists yet.
     */
    override fun getGifPath(): String {
        return cacheManager.diskCachePath + "/" + buildCacheKey()
    }

    override fun gifDelay(delay: Int): GifBuilder {
        this.gifDelay = delay
        return this
    }

    override fun maxHeight(height: Int): GifBuilder {
        this.maxHeight = height
        return this
    }

    override fun maxWidth(width: Int): GifBuilder {
        this.maxWidth = width
        return this
    }

    /**
     * A cache hit calls onSuccess at once on the caller's thread; after a download, callbacks
     * arrive on the main thread.
     */
    override fun build() {
        TGLog.i(tag, "[into ] start")
        // The key covers device, start and end time, frameDelay, gifDelay and size, so a GIF of
        // other settings is never taken for a cached one.
        val cacheKey = buildCacheKey()
        val gifFile = cacheManager.get(cacheKey)
        if (gifFile != null) {
            TGLog.i(tag, "[into ] Gif cached ")
            this.callback?.onSuccess(gifFile)
        } else {
            TGLog.i(tag, "[into ] Gif download... ")
            val downloader = CloudStorageGifDownloader(context, deviceId)
            // Throws NullPointerException on a cache miss if dataSource was never set.
            downloader.setDataSource(dataSource!!)
            downloader.frameDelay = frameDelay
            downloader.gifDelay = gifDelay
            downloader.maxWidth = maxWidth
            downloader.maxHeight = maxHeight
            downloader.createGif("${cacheManager.diskCachePath}/$cacheKey", object : GifCallback {
                override fun onSuccess(gifFile: File) {
                    // A file is added to the cache only after a successful export, so a failed
                    // export leaves no cache entry.
                    cacheManager.put(cacheKey, gifFile)
                    this@GifBuilderManager.callback?.onSuccess(gifFile)
                }

                override fun onError(e: Exception) {
                    this@GifBuilderManager.callback?.onError(e)
                }
            })
        }
    }

    /**
     * 构建缓存key
     */
    private fun buildCacheKey(): String {
        // A missing data source or missing times count as 0 in the key.
        return generateCacheKey(deviceId, dataSource?.startTime ?: 0, dataSource?.endTime ?: 0, frameDelay, gifDelay, maxWidth, maxHeight)
    }

    /**
     * 生成MD5缓存key
     * @param baseKey 基础key
     * @param time 开始时间
     * @param endTime end time
     * @param delay 帧延迟
     * @param frameTime time each GIF frame shows
     * @param width 图片宽
     * @param height 图片高
     */
    private fun generateCacheKey(baseKey: String, time: Long, endTime: Long, delay: Int, frameTime: Int, width: Int, height: Int): String {
        // A start of 100 and an end of 200 give "_100_200".
        val timeStr = "_${time}_$endTime"
        val delayStr = "_${delay}_$frameTime"
        val wAndHStr = "_${width}x$height"

        // For example, "dev_0_0_2_500_640x360" is hashed to 32 hex characters, and "_gif" is appended.
        val cacheKey = "${(baseKey + timeStr + delayStr + wAndHStr).md5Native()}_gif"
        TGLog.d(tag, "[generateCacheKey] $cacheKey")
        return cacheKey
    }

    /**
     * 计算字符串的MD5（小写十六进制）
     */
    fun String.md5Native(): String {
        val instance = MessageDigest.getInstance("MD5")
        // MD5 gives 16 bytes, which become the 32 hex characters of the key.
        val bytes = instance.digest(toByteArray(Charsets.UTF_8))
        // A negative byte is formatted as its unsigned value, so -1 becomes "ff", keeping every
        // byte to two characters.
        return bytes.joinToString("") { String.format("%02x", it) }
    }
}
