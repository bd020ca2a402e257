/*
 * Records whether the sound selection dialog is showing, and for which channel.
 */
package com.brirolin.feature.video.call.chat.vm

data class SoundSelectState(
    val isDialogShowing: Boolean,
    val channel: Int
)
