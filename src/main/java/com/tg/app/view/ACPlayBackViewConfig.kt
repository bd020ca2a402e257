/*
 * Stores the playback view's list mode in MMKV under play_back_view_list_mode. It reads as 0 until
 * set.
 */
package com.tg.app.view

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates

class ACPlayBackViewConfig {

    private val listModeStore = MMKVDelegates(
        key = "play_back_view_list_mode",
        defaultValue = 0
    )

    var listMode by listModeStore

}
