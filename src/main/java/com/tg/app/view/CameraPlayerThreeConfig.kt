/*
 * Stores the three-player layout in a dedicated MMKV instance named by PREF_KEY. It defaults to
 * the pyramid layout, and @JvmStatic gives Java static accessors.
 */
package com.tg.app.view

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates

object CameraPlayerThreeConfig {

    const val PREF_KEY = "player_display_mode_config"


    /**
     * 紧凑模式  3个位置垂直排列
     */
    const val PLAYER_DISPLAY_MODE_VERTICAL = 0

    /**
     * 宽松模式
     * 位置1（上）横向占据整个宽度
     * 位置2和3（下）宽度各半，横向排列
     */
    const val PLAYER_DISPLAY_MODE_PYRAMID = 1

    private val playerDisplayModeStore = MMKVDelegates(
        key = PREF_KEY,
        defaultValue = PLAYER_DISPLAY_MODE_PYRAMID,
        mmkvId = PREF_KEY
    )

    @JvmStatic
    var playerDisplayMode by playerDisplayModeStore

}
