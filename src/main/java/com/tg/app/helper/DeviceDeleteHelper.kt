/*
 * Removes a camera from the app, either only from local storage or through a server request, and
 * then clears the data stored for it on the device. deleteFromLocal runs all its steps at once on
 * the calling thread. deleteFromServer sends an HTTP delete on an IO thread and does its cleanup
 * only in the success callback, on the main thread. Both paths share removeLensZoomPreferences and
 * removeDeviceFeature, and the server path also runs removeDeviceSettingsInfo and
 * clearDevicePreferences. Each path ends by opening a device list or notifying the host app, then
 * finishing the settings activity.
 */
package com.tg.app.helper

import io.objectbox.query.QueryBuilder
import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingActivity
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.http.ClientObserver
import com.brirolin.module.camera.hub.CameraHub
import com.brirolin.module.device.feature.DeviceFeatureObjectBox
import com.tg.app.R
import com.tg.app.TGSdk
import com.tg.app.activity.device.LocalDeviceListActivtiy
import com.tg.app.util.LocalThumbnailUtils
import com.tg.app.util.ObjectBoxUtil
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceItem_
import com.tg.data.bean.DeviceSettingsInfo_
import com.tg.data.helper.ObjectBoxHelper
import com.tg.network.socket.http.TGHttp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects

/**
 * Holds no state of its own; every method works only on the activity and DeviceItem it is given.
 */
internal object DeviceDeleteHelper {

    /**
     * 1. 从本地删除
     * 2. 缩略图删除
     * 3. 重置preference
     * 4. toast
     * 5. 退出
     */
    fun deleteFromLocal(activity: DeviceSettingActivity, deviceItem: DeviceItem) {
        //1、objectBox删除该数据
        val boxDeviceList = ObjectBoxUtil.getDeviceItem()
        // Removes every DeviceItem row whose uuid matches exactly (case-sensitive), so duplicate
        // rows for one uuid all go; requireNonNull throws if the box is null, and then none of the
        // later cleanup runs.
        Objects.requireNonNull(boxDeviceList).query().equal(
            DeviceItem_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE
        ).build().remove()

        //2、删除该缩略图文件
        LocalThumbnailUtils.getInstance().deleteBitmap(deviceItem.uuid)

        //3. 重置该设备的preference
        PreferenceUtil.setString(
            activity, deviceItem.uuid, ""
        )
        //4. 恢复该设备的变焦Zoom记录
        removeLensZoomPreferences(activity, deviceItem)

        //5.toast
        activity.showToast(R.string.delete_success)

        //6.返回到本地设备列表页
        val pre_device_local_num =
            PreferenceUtil.getInt(activity, "pre_device_local_num", 0)
        // This flag is keyed by the numeric id, not the uuid, e.g. id 42 gives "42_mute_on", and
        // it is set to false rather than removed.
        val key = deviceItem.id.toString() + "_mute_on"
        PreferenceUtil.setBoolean(activity, key, false)
        // Decrements the stored local count by one, e.g. 3 becomes 2; an absent key reads as 0, so
        // it becomes -1.
        PreferenceUtil.setInt(
            activity,
            "pre_device_local_num",
            pre_device_local_num - 1
        )

        // With NEW_TASK and CLEAR_TOP, an existing list activity in the back stack is brought
        // forward and the activities above it are cleared.
        val intent = Intent(
            activity, LocalDeviceListActivtiy::class.java
        )
        //清除当前Activity之上的Activity
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The feature record is removed and the settings screen finished only after the list page
        // has been started.
        activity.startActivity(intent)

        //删除设备功能表
        removeDeviceFeature(deviceItem)
        //退出
        activity.finish()
    }

    /**
     * 1. 从服务器删除
     * 2. 缩略图删除
     * 3. 重置preference
     * 4. toast
     * 5. 退出
     */
    fun deleteFromServer(activity: DeviceSettingActivity, deviceItem: DeviceItem) {
        // The loading indicator shown here is hidden in onFinish.
        activity.showLoading()
        val map = HashMap<String, String>()
        // The server identifies the device by its numeric id, while all local cleanup below uses
        // the uuid.
        map["device_id"] = deviceItem.id.toString()
        // The request runs on the IO scheduler and its callbacks come back on the main thread, so
        // they can show toasts and start activities.
        TGHttp.getInstance().deleteDevice(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ClientObserver<String>() {
                // All local cleanup happens only on success; this path does not remove the
                // DeviceItem row from ObjectBox.
                override fun onSuccess(data: String?) {
                    //2. 缩略图删除
                    LocalThumbnailUtils.getInstance().deleteBitmap(deviceItem.uuid)
                    CameraHub.getInstance().setEnableLocalApConnect(false)

                    //3. toast
                    activity.showToast(R.string.delete_success)
                    //4.重置pre
                    PreferenceUtil.setString(
                        activity, deviceItem.uuid, ""
                    )
                    //4.1 恢复该设备的变焦Zoom记录
                    removeLensZoomPreferences(activity, deviceItem)
                    //4.2 移除该设备
                    CameraHub.getInstance().removeCamera(deviceItem.uuid)
                    //5. 数量 - 1
                    val pre_device_num = PreferenceUtil.getInt(
                        activity, "pre_device_num", 0
                    )
                    // Same decrement pattern as the local count, on the separate "pre_device_num"
                    // key.
                    PreferenceUtil.setInt(
                        activity, "pre_device_num", pre_device_num - 1
                    )
                    //6.通知第三方APP或返回到设备列表页
                    if (TGSdk.getInstance().isThirdPartyApp) {
                        // Builds a JSON payload of the form {"uuid": "<uuid>"} and passes it to
                        // the host app with code 2.
                        val jsonObject = JSONObject()
                        try {
                            jsonObject["uuid"] = deviceItem.uuid
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val param = jsonObject.toJSONString()
                        TGLog.d("param = $param")
                        TGSdk.getInstance().notifyThirdPartyApp(
                            2, param
                        )
                    } else {
                        // Apps that are not third-party instead go back to the device list page.
                        ActivityHelper.gotoDeviceListPage(activity)
                    }

                    //删除设备功能表
                    removeDeviceFeature(deviceItem)
                    //删除设备SettingsInfo
                    removeDeviceSettingsInfo(deviceItem)
                    //清楚Preference中的缓存数据
                    clearDevicePreferences(activity, deviceItem)

                    //退出
                    activity.finish()
                }

                override fun onFinish() {
                    activity.hideLoading()
                }

                override fun onResponseError(
                    code: Int, errorInfo: String,
                ) {
                    // On an error the server message is shown and the activity stays open, with no
                    // local data removed.
                    activity.showToast(errorInfo)
                }
            })
    }

    /**
     * Most keys are prefix + uuid + user id, e.g. uuid "abc" and user 7 give
     * "pre_settings_battery_uuid_abc7"; "device_battery_uuid_" has no user id suffix.
     */
    fun clearDevicePreferences(activity: DeviceSettingActivity, item: DeviceItem) {
        val userId = PreferenceUtil.getInt(activity, "pre_user_id")
        //设备电池电量
        PreferenceUtil.remove(
            activity,
            "pre_settings_battery_uuid_" + item.uuid + userId
        )
        //4G设备信号强度
        PreferenceUtil.remove(
            activity,
            "pre_settings_signal_uuid_" + item.uuid + userId
        )
        //4G设置设备帧率
        PreferenceUtil.remove(
            activity,
            "pre_settings_frame_rate_uuid_" + item.uuid + userId
        )
        //设备设置 - 电池电量
        PreferenceUtil.remove(
            activity,
            "device_battery_uuid_" + item.uuid
        )
        //设备设置 - 录像质量
        PreferenceUtil.remove(
            activity,
            "pre_settings_video_uuid_" + item.uuid + userId
        )
        //设备设置 - 比特率
        PreferenceUtil.remove(
            activity,
            "pre_settings_bitrate_uuid_" + item.uuid + userId
        )
    }

    /**
     * Queries through ObjectBoxHelper but removes through the box from ObjectBoxUtil; only the
     * first match is removed, and an id of 0 (an entity never stored) is skipped.
     */
    fun removeDeviceSettingsInfo(item: DeviceItem) {
        val deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo()
        val info = ObjectBoxHelper.getDeviceSettingsInfo().query().equal(
            DeviceSettingsInfo_.uuid, item.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE
        ).build().findFirst()
        if (info != null && info.id != 0L) {
            deviceSettingsInfoBox.remove(info)
        }
    }

    /**
     * Does nothing when either the feature box or the uuid's feature record is null.
     */
    fun removeDeviceFeature(item: DeviceItem) {
        val deviceFeature = DeviceFeatureObjectBox.getDeviceFeature()
        val feature = DeviceFeatureObjectBox.queryDeviceFeature(item.uuid)
        if (deviceFeature != null && feature != null) {
            deviceFeature.remove(feature)
        }
    }

    /**
     * Builds keys like "pre_lenses_cap_zoon_near_abc" for uuid "abc"; it accepts any Activity, not
     * only the settings screen.
     */
    fun removeLensZoomPreferences(activity: Activity, item: DeviceItem) {
        var key =
            String.format("%s_%s", "pre_lenses_cap_zoon_near", item.uuid)
        PreferenceUtil.remove(activity, key)

        key =
            String.format("%s_%s", "pre_lenses_cap_zoon_far", item.uuid)
        PreferenceUtil.remove(activity, key)
    }

}
