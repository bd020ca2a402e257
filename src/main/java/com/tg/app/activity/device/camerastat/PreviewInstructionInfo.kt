/*
 * Holds preview timing for one channel: a send time plus receive data for the first video frame
 * and the first audio frame. Every field has a default, so JSON may omit any key.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreviewInstructionInfo(
    val previewChannelId: Int = -1,

    val sendTime: Long = -1L,

    val videoFrame: FirstFrameData = FirstFrameData(),

    val audioFrame: FirstFrameData = FirstFrameData(),
) {
    @JsonClass(generateAdapter = true)
    data class FirstFrameData(
        val receiveTime: Long = -1L,
        val latency: String = ""
    )
}
