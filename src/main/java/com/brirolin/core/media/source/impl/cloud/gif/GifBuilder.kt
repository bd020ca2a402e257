package com.brirolin.core.media.source.impl.cloud.gif

import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource.DataSource

/**
 * Settings of a GIF made from a span of a device's cloud recording; build() makes it (or takes it
 * from the cache) and tells the callback.
 */
interface GifBuilder {
    fun callback(callback: GifCallback): GifBuilder
    fun dataSource(dataSource: DataSource): GifBuilder
    fun deviceId(deviceId: String): GifBuilder
    /** Every n-th decoded picture becomes a GIF frame. */
    fun frameDelay(delay: Int): GifBuilder
    /** Where the GIF is (or will be) written. */
    fun getGifPath(): String
    /** Time each GIF frame shows (ms). */
    fun gifDelay(delay: Int): GifBuilder
    fun maxHeight(height: Int): GifBuilder
    fun maxWidth(width: Int): GifBuilder
    fun build()
}
