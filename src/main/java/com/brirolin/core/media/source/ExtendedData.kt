package com.brirolin.core.media.source

/**
 * Data a device sends beside its frames: commands is null when it came as a command of its own.
 */
class ExtendedData(val commands: ByteArray?, val data: ByteArray)
