/*
 * Holds a mutable list of player states, each pairing a time with a code, with -1 as the default
 * for both.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UiState(
        val playerStateList: MutableList<PlayerState> = mutableListOf()
) {
        @JsonClass(generateAdapter = true)
        data class PlayerState(
                val time: Long = -1,
                val code: Int = -1
        )
}
