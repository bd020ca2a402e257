/*
 * Supplies the device settings screen with its delete, stop-sharing, cloud-service and
 * setting-navigation actions, all handed to the app module route from TGBusiness. Both removal
 * actions confirm in a dialog, then delete locally when CameraHub has local AP connection enabled,
 * or on the server after a network check. Navigation passes a settings record loaded on first use
 * from ObjectBox by device uuid, or built from the device item when none is stored.
 */
package com.ixdevex.icam.feat.device_setting.main.compat

import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingActivity
import com.brirolin.base.toolkit.NetworkUtil
import com.brirolin.module.camera.hub.CameraHub
import com.tg.appcommon.android.TGAlertDialog
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGToast
import com.tg.appcommon.business.IAppModule
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.tg.data.bean.DeviceSettingsInfo_
import com.tg.data.helper.ObjectBoxHelper
import io.objectbox.query.QueryBuilder

internal class SettingCompatHelper(
    val activity: DeviceSettingActivity,
    val deviceItem: DeviceItem,
) {

    // Stored settings for the device, or a new unsaved entry built from the device item
    private val mDeviceSettingsInfo: DeviceSettingsInfo by lazy {
        // The uuid match is case-sensitive and the first hit wins; the fallback is only built in
        // memory here, and online is true only when is_online equals 1.
        ObjectBoxHelper.getDeviceSettingsInfo().query()
            .equal(DeviceSettingsInfo_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build().findFirst() ?: DeviceSettingsInfo().apply {
            deviceID = deviceItem.id
            uuid = deviceItem.uuid
            online = deviceItem.is_online == 1
            firmware_id = deviceItem.firmware_id
            timezone = deviceItem.timezone
            deviceStatus = deviceItem.is_open
        }
    }

    /**
     * Resolved by the first action that needs it and reused for the helper's lifetime.
     */
    private val mAppModuleRoute: IAppModule by lazy { TGBusiness.getAppModule() }

    fun deleteDevice() {
        TGAlertDialog(activity).builder(R.layout.dialog_custom_style4)
            .setTitle(R.string.delete_device)
            .setMessage(R.string.dialog_delete_device_desc)
            .setPositiveButton(
                R.string.delete_device_confirm
            ) { view ->
                if (CameraHub.getInstance().isEnableLocalApConnect()) {
                    // With local AP connection enabled, deletion stays local and no network check
                    // is made.
                    mAppModuleRoute.deleteLocalDevice(activity, deviceItem)
                } else {
                    // Server deletion needs a connection; without one a toast is shown and the
                    // callback returns before the route is called.
                    if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
                        TGToast.showToast(R.string.txt_network_anomaly)
                        return@setPositiveButton
                    }
                    mAppModuleRoute.deleteServerDevice(activity, deviceItem)
                }
            }.setNegativeButton(activity.getString(R.string.brirolin_cancel)) {

            }.show()
    }

    /**
     * Uses the same confirm step, local-or-server branch and network check as deleteDevice, with a
     * different title and confirm text.
     */
    fun stopSharingDevice() {
        TGAlertDialog(activity).builder().setTitle(R.string.settings_exit_share_confirm)
            .setPositiveButton(
                R.string.brirolin_confirm
            ) { view ->
                if (CameraHub.getInstance().isEnableLocalApConnect()) {
                    mAppModuleRoute.deleteLocalDevice(activity, deviceItem)
                } else {
                    if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
                        TGToast.showToast(R.string.txt_network_anomaly)
                        return@setPositiveButton
                    }
                    mAppModuleRoute.deleteServerDevice(activity, deviceItem)
                }
            }.setNegativeButton(activity.getString(R.string.brirolin_cancel)) {

            }.show()
    }

    fun openService(url: String) {
        mAppModuleRoute.openCloudServicePage(
            activity, deviceItem, url
        )
    }

    fun settingDoJump(settingCode: Int, title: String) {
        // The first call triggers the settings lookup, and later jumps from this helper reuse that
        // same record.
        mAppModuleRoute.settingHelperDoJump(
            activity, settingCode, mDeviceSettingsInfo, deviceItem, title
        )
    }
}
