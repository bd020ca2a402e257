/*
 * Picks a string resource label for the state's work mode through getResStr, with one resource for
 * each listed mode.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.feat.device.R

private suspend fun workModeLabelCollector(
    state: AiSceneHomepageUiState,
) {
    // Any work mode not matched by the branches below takes the else branch and gets the battery
    // label.
    when (state.workMode) {
        WorkMode.PERFORMANCE_FIRST -> getResStr(R.string.work_mode_performance_first)
        WorkMode.POWER_SAVING -> getResStr(R.string.work_mode_power_saving)
        WorkMode.SUPER_POWER_SAVING -> getResStr(R.string.work_mode_super_power_saving)
        WorkMode.USER_DEFINED -> getResStr(R.string.work_mode_user_defined)
        WorkMode.MICRO_POWER -> getResStr(R.string.work_mode_micro_power)
        WorkMode.POWER_SUPPLY -> getResStr(R.string.work_mode_power_supply)
        else -> getResStr(R.string.battery)
    }
}
