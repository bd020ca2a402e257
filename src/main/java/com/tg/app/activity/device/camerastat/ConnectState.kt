/*
 * Moshi-serializable list of connection attempts, each holding start and result timestamps and a
 * result code, with -1 for unset values.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectState(
    val connectionDetails: MutableList<ConnectData> = mutableListOf(),
) {
    @JsonClass(generateAdapter = true)
    data class ConnectData(
        val startTime: Long = -1,
        val resultTimestamp: Long = -1,
        val resultCode: Int = -1,
    )
}
