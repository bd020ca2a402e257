/*
 * Decides once, at construction, which device settings menu entries to show. It works from whether
 * the device is owned or shared, the app module, the camera hub's local AP mode and the device's
 * feature set. All flags are vals, so a changed device needs a new instance.
 */
package com.ixdevex.icam.feat.device_setting.main

import com.tg.app.helper.DeviceFeatureHelper
import com.brirolin.module.camera.hub.CameraHub
import com.brirolin.module.device.feature.DeviceFeatureObjectBox
import com.tg.appcommon.business.IAppModule
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper

class SettingMenuDisplayConfig(device: DeviceItem) {
    private val appModule: IAppModule = TGBusiness.getAppModule()

    /**
     * The feature set stored under the device's uuid is used first, and it is derived from the
     * device only when none is stored.
     */
    private val deviceFeature =
        DeviceFeatureObjectBox.queryDeviceFeature(device.uuid)
            ?: DeviceFeatureHelper.getDeviceFeatureByDevice(device)

    private val ownDevice : Boolean = !device.isShare

    // 是否展示【分享设备】入口
    val shareDisplay: Boolean = ownDevice
            && !CameraHub.getInstance().isEnableLocalApConnect
            && appModule.isThirdPartyApp

    // 是否展示【服务列表】入口
    val serverListDisplay: Boolean = true

    // 是否展示【电池管理】入口
    val batteryManageDisplay: Boolean = ownDevice

    val recordVideoManageDisplay: Boolean = ownDevice

    val installGuideDisplay: Boolean = true

    val volumeSettingDisplay: Boolean = !DeviceItemHelper.isLockBell(device) && ownDevice && !DeviceItemHelper.isPassiveDoorBellDevice(device) && (deviceFeature.supportSpeakerTune || DeviceFeatureHelper.isSupportMicrophoneSetting(deviceFeature))
}
