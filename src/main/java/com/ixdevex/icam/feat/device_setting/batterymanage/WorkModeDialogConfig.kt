/*
 * This class keeps one persisted flag for the work mode alert, stored through MMKV. Only
 * `WorkMode.POWER_SUPPLY` reads or writes it, and every other mode reports false.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import javax.inject.Inject

internal class WorkModeDialogConfig @Inject constructor() {

    /**
     * This is stored under the key "micro_work_mode_need_hint_user". It reads true until a value
     * has been written.
     */
    private var microPowerWorkModeNeedAlertUser: Boolean by MMKVDelegates(
        "micro_work_mode_need_hint_user",
        true
    )

    fun getWorkModeNeedAlertUser(
        workMode: WorkMode,
    ): Boolean {
        return when (workMode) {
            WorkMode.POWER_SUPPLY -> microPowerWorkModeNeedAlertUser

            else -> false
        }
    }

    /**
     * For modes other than `POWER_SUPPLY`, this does nothing and stores nothing.
     */
    fun setWorkModeNeedAlertUser(workMode: WorkMode, notPrompt: Boolean) {
        when (workMode) {
            WorkMode.POWER_SUPPLY -> microPowerWorkModeNeedAlertUser = notPrompt

            else -> {}
        }
    }
}
