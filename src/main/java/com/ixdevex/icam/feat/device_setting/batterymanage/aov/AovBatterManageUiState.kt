/*
 * Holds the screen state for AOV battery management: each setting's current value, plus a flag per
 * picker saying whether that picker is showing. Because the class is an immutable data class,
 * state changes produce new copies. Until then the defaults stand, such as currentWorkMode
 * UNKNOWN, an empty work-mode list and pirSensitivity UNKNOWN.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode

internal data class AovBatterManageUiState(
    val isLoading: Boolean = false,
    // 捕捉间隔
    val captureInterval: Int = 1,
    val captureIntervalPickerShowing: Boolean = false,

    // 工作模式
    val currentWorkMode: WorkMode = WorkMode.UNKNOWN,
    val workModeList: List<AovWorkModeUiState> = emptyList(),

    // 单次录制最大时长
    val maximumRecordingDuration: Int = 30,
    val maximumRecordingDurationPickerShowing: Boolean = false,

    // 事件触发间隔
    val eventFiringInterval: Int = 15,
    val eventFiringIntervalPickerShowing: Boolean = false,

    // 自动进入低能耗
    val autoToLowPower: Boolean = false,
    val autoToLowPowerRatio: Int = 10,
    val autoToLowPowerRatioPickerShowing: Boolean = false,

    // AI 识别
    val aiDetectOpened: Boolean = false,

    // 人体感应灵敏度
    val pirSensitivity: PirSensitivity = PirSensitivity.UNKNOWN,
)
