/*
 * Sealed set of one-shot effects for the device settings screen: navigation targets as singleton
 * objects, plus variants that carry a service url, a device uuid or a message.
 */
package com.ixdevex.icam.feat.device_setting.main

sealed class DeviceSettingUiEffect{
    object NavDeviceInfo: DeviceSettingUiEffect()
    data class NavService(val url: String): DeviceSettingUiEffect()
    object NavShare: DeviceSettingUiEffect()
    object NavInstallGuide: DeviceSettingUiEffect()
    object NavBatteryManage: DeviceSettingUiEffect()
    object NavVideoRecordManage: DeviceSettingUiEffect()
    object NavNotificationSetting: DeviceSettingUiEffect()
    object NavCallSetting: DeviceSettingUiEffect()
    object NavVolumeSetting: DeviceSettingUiEffect()
    object NavRestartDevice: DeviceSettingUiEffect()
    object NavMore: DeviceSettingUiEffect()
    data class DeleteDevice(val uuid: String): DeviceSettingUiEffect()
    data class StopSharing(val uuid: String): DeviceSettingUiEffect()
    /**
     * Unlike the data classes above, Toast compares by identity, so two toasts with the same text
     * are still distinct values.
     */
    class Toast(val msg: String): DeviceSettingUiEffect()
}
