/*
 * Holds immutable state for a battery management screen: visibility flags for each section, the
 * values they show, and the list of work modes.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity

/**
 * With all defaults, every section is hidden, recordDuration is 10, and pirSensitivity is UNKNOWN;
 * a changed state is made with copy.
 */
data class BatterManageUiState(
    val isLoading: Boolean = false,
    val workModeList: List<WorkModeUiState> = listOf(),
    val recordAndHumanoidVisible: Boolean = false,
    val recordDuration: Int = 10 ,
    val recordDurationPickerShowing: Boolean = false,
    val humanoidDetectVisible: Boolean = false,
    val humanoidDetectOpened: Boolean = false,
    val pirVisible: Boolean = false,
    val pirSensitivity: PirSensitivity = PirSensitivity.UNKNOWN,
    val workModePlanVisible: Boolean = false,
    val screenAlarmVisible: Boolean = false,
    val screenAlarmOpened: Boolean = false,
    val batteryLeftVisible: Boolean = false
)
