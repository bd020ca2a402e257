package com.brirolin.core.media.source.impl.live

/**
 * A picture quality a device offers for live video: its stream-control value and its label.
 */
data class LiveResolutions(val value: Int, val label: String) {
    companion object {
        /** The label of a stream-control value: 1 UHD, 2 FHD, 3 HD, 4 and more SD. */
        @JvmStatic
        fun of(value: Int): LiveResolutions = LiveResolutions(
            value,
            when (value) {
                1 -> "UHD"
                2 -> "FHD"
                3 -> "HD"
                else -> "SD"
            }
        )
    }
}
