/*
 * Keeps one persisted MMKV flag, "open_alert_sound_need_dialog", that reads true until it is first
 * written.
 */
package com.tg.app.activity.device.settings

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates

class AlertSoundConfig {

    var alertSoundOpenNeedDialog: Boolean by MMKVDelegates<Boolean>(
        key = "open_alert_sound_need_dialog",
        defaultValue = true
    )
}
