/*
 * Exposes needHint as a property delegated to MMKVDelegates, built from a key, the value true and
 * the configName store name.
 */
package com.tg.app.activity.device.ui.cameraview

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates

internal class DeviceCloseDialogLocalConfig {

    internal val configName = "device_close_dialog_config"

    private val hintDelegate: MMKVDelegates<Boolean> = MMKVDelegates(
        "device_close_need_hint",
        true,
        configName,
    )
    var needHint: Boolean by hintDelegate
}
