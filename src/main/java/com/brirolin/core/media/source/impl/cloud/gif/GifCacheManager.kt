package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import android.util.LruCache
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * @Description：Gif 缓存管理
 */
class GifCacheManager(private val appContext: Context) {

    /**
     * 内存缓存大小.
     */
    private val memoryCacheSize = (Runtime.getRuntime().maxMemory() / 10).toInt()

    /**
     * 内存缓存.
     */
    private val memoryCache: LruCache<String, File> = LruCache(memoryCacheSize)

    /**
     * 磁盘缓存大小.
     */
    private val diskCacheSize = 100 * 1024 * 1024L

    /**
     * 磁盘缓存.
     */
    private var openDiskCache: DiskLruCache? = null

    @get:Synchronized
    private val diskCache: DiskLruCache
        get() {
            val current = openDiskCache
            if (current != null && !current.isClosed) return current
            // Uses the external cache directory when there is one and falls back to internal cache
            // otherwise. The disk cache opens on first use and again after it is closed, with app
            // version 1 and one value per entry.
            val cachePath = appContext.externalCacheDir?.resolve("gif_cache")
                ?: appContext.cacheDir.resolve("gif_cache")
            return DiskLruCache.open(cachePath, 1, 1, diskCacheSize).also { openDiskCache = it }
        }

    /**
     * 清空所有缓存.
     *
     * 清空内存缓存和磁盘缓存.
     */
    fun clear() {
        memoryCache.evictAll()
        try {
            // Removes every disk entry. An IO failure is only logged, and the memory cache is
            // already empty by then.
            diskCache.delete()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }

    /**
     * 获取缓存资源.
     *
     * @param key 缓存键值.
     * @return Gif 文件.
     */
    operator fun get(key: String): File? {
        // A memory hit returns straight away without touching the disk cache.
        var result = memoryCache[key]
        if (result != null) return result

        try {
            val snapshot = diskCache[key]
            if (snapshot != null) {
                // Value 0 of the entry is the clean file "<key>.0" under the disk cache directory.
                val file = File(diskCachePath, "$key.0")
                result = file
                return result
            }
        } catch (exception: IOException) {
            // Disk read errors are reported as a miss.
            return null
        }
        return null
    }


    /**
     * 放入缓存资源.
     *
     * @param key 缓存键值.
     * @param gifFile Gif 文件.
     */
    fun put(key: String, gifFile: File) {
        memoryCache.put(key, gifFile)
        try {
            val editor = diskCache.edit(key)
            val outputStream = editor.newOutputStream(0)
            outputStream.use { FileInputStream(gifFile).use { input -> input.copyTo(it) } }
            editor.commit()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }

    /**
     * 磁盘缓存路径.
     */
    val diskCachePath: String
        get() = diskCache.directory.absolutePath
}
