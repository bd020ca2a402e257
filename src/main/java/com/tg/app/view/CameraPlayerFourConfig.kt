/*
 * Stores the four-player display mode in its own MMKV instance, keyed and named by PREF_KEY. It
 * reads as PLAYER_DISPLAY_MODE_SINGLE until set. @JvmStatic exposes it to Java as static
 * accessors.
 */
package com.tg.app.view

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates

object CameraPlayerFourConfig {

    const val PREF_KEY = "player_four_display_mode_config"


    const val PLAYER_DISPLAY_MODE_VERTICAL = 0

    const val PLAYER_DISPLAY_MODE_SINGLE = 1

    private val playerDisplayModeStore = MMKVDelegates(
        key = PREF_KEY,
        defaultValue = PLAYER_DISPLAY_MODE_SINGLE,
        mmkvId = PREF_KEY
    )

    @JvmStatic
    var playerDisplayMode by playerDisplayModeStore

}
