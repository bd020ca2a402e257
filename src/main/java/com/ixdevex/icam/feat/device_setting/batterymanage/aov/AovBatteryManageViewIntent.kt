/*
 * Defines the closed set of user actions that a battery management settings screen can emit.
 * Actions without a payload, such as clicks and picker dismissals, are singleton objects. Actions
 * with a value are data classes: picker results carry an Int duration or ratio, switches carry
 * isChecked, and work mode actions carry a list position. A consumer is expected to branch on the
 * subtype and read the payload, and this file sets no required order among these actions.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig

/**
 * Because the class is sealed, a when over it can be exhaustive without an else branch. Adding a
 * subtype therefore breaks every such when until the new case is handled.
 */
sealed class AovBatteryManageViewIntent {
    /**
     * 休眠唤醒间隔点击
     */
    object AovCaptureIntervalClick : AovBatteryManageViewIntent()
    /**
     * 休眠唤醒间隔选择结果
     * @param duration 选择结果
     */
    data class AovCaptureInterValPickerResult(val duration: Int) : AovBatteryManageViewIntent()
    /**
     * 休眠唤醒间隔选择消失
     */
    object AovCaptureIntervalPickerDisappear : AovBatteryManageViewIntent()
    /**
     * 工作模式选中
     * @param position 工作模式位置
     */
    data class WorkModeChecked(val position: Int) : AovBatteryManageViewIntent()

    /**
     * 工作模式提醒用户确认
     * @param position 工作模式位置
     */
    data class WorkModeAlertUserAllow(val position: Int, val notPrompt: Boolean) : AovBatteryManageViewIntent()
    /**
     * 最大录像时长点击
     */
    object MaximumRecordingDurationClick : AovBatteryManageViewIntent()
    /**
     * 最大录像时长选择结果
     * @param duration 选择结果
     */
    data class MaximumRecordingDurationPickerResult(val duration: Int) : AovBatteryManageViewIntent()
    /**
     * 最大录像时长选择消失
     */
    object MaximumRecordingDurationPickerDisappear : AovBatteryManageViewIntent()
    /**
     * 事件触发间隔点击
     */
    object EventFiringIntervalClick : AovBatteryManageViewIntent()
    /**
     * 事件触发间隔选择结果
     * @param duration 选择结果
     */
    data class EventFiringIntervalPickerResult(val duration: Int) : AovBatteryManageViewIntent()
    /**
     * 事件触发间隔选择消失
     */
    object EventFiringIntervalPickerDisappear : AovBatteryManageViewIntent()
    /**
     * 自动转入低功耗模式开关变化
     */
    data class AutoToLowPowerSwitchChanged(val isChecked: Boolean) : AovBatteryManageViewIntent()
    /**
     * 自动转入低功耗模式设置  点击
     */
    object AutoToLowPowerSettingClick : AovBatteryManageViewIntent()
    /**
     * 自动转入低功耗模式设置  选择结果
     * @param ratio 选择结果
     */
    data class AutoToLowPowerRatioPickerResult(val ratio: Int) : AovBatteryManageViewIntent()
    /**
     * 自动转入低功耗模式设置  选择消失
     */
    object AutoToLowPowerRatioPickerDisappear : AovBatteryManageViewIntent()
    /**
     * AI检测开关变化
     */
    data class AiDetectSwitchChanged(val isChecked: Boolean) : AovBatteryManageViewIntent()

    /**
     * PIR灵敏度设置
     */
    data class PirSensitivityChanged(val sens: PirSensitivity) : AovBatteryManageViewIntent()

    /**
     * 工作任务计划
     */
    object WorkModePlanClick : AovBatteryManageViewIntent()

    /**
     * 剩余电量点击
     */
    object BatteryLeftClick : AovBatteryManageViewIntent()

    /**
     * Unlike the picker results, which carry a bare Int, this action carries a whole
     * WorkModeConfig. Being a data class, two instances are equal exactly when their configs are
     * equal.
     */
    data class WorkTasksResult(val config : WorkModeConfig) : AovBatteryManageViewIntent()
}
