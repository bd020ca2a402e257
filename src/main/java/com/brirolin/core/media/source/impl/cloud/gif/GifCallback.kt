package com.brirolin.core.media.source.impl.cloud.gif

import java.io.File

/** Told when a GIF is written, or why it is not. */
interface GifCallback {
    fun onSuccess(gifFile: File)
    fun onError(e: Exception)
}
