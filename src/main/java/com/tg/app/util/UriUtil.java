/*
 * Builds a web address for a device's current position and starts CloudServiceActivity, packing a
 * web route, a title, a service type and device info into intent extras. The openServePlay
 * overloads fill the extras themselves. openCarServePlay and openCarServePlayEx pass a fixed car
 * detail route through openServePlayImpl. Every path uses startActivityForResult, so results come
 * back to the calling activity.
 */
package com.tg.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

public class UriUtil {
    public static String getCurLocationUrl(Context context, DeviceItem device) {
        // A null device yields the empty string, not null.
        String url="";
        if(device != null) {
            // Runs before CoreApiUrl.TG_STATIC is read as the address base.
            EnvironmentProxy.initStatic();
            String token = PreferenceUtil.getString(context, "pre_token");
            String params = String.format("platform=android&version=%s&token=%s",
                    AppUtil.getVersionName(context), token);
            String path = "/car_route/current_position.html";
            // Example: base B, version V, token T and uuid U give
            // B/car_route/current_position.html?platform=android&version=V&token=T&uuid=U. The
            // token is read from preference key pre_token.
            url = String.format("%s%s?%s&uuid=%s", CoreApiUrl.TG_STATIC, path, params, device.uuid);
        }
        return url;
    }

    public static void openCarServePlayEx(Activity activity, String title, long deviceID) {
        Intent intent = new Intent();
        DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
        // Only the id is set here, while the seven-argument openServePlay also sets the uuid.
        deviceSettingsInfo.deviceID = deviceID;
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        // openServePlayImpl sets the class again using the activity itself, with the same target.
        intent.setClass(activity.getBaseContext(), CloudServiceActivity.class);

        String url = "#/pages/car/detail";
        openServePlayImpl(activity, intent, url, title, 0);
    }

    public static void openServePlay(Activity activity, String key, long deviceid, String uuid, int type, int requestCode) {
        // A null spm leaves the arg_spm extra out.
        openServePlay(activity, key, deviceid, uuid, type, requestCode, null);
    }

    public static void openServePlayImpl(Activity activity, Intent intent, String url, String title, int type) {
        intent.putExtra("key_weburl", url);
        intent.putExtra("key_title", title);
        intent.putExtra("ext_cloud_service_type", type);
        intent.setClass(activity, CloudServiceActivity.class);
        // The request code is always 0 on this path; callers that need their own code use the
        // seven-argument overload.
        activity.startActivityForResult(intent, 0);
    }

    public static void openServePlay(Activity activity, String key, long deviceid, String uuid, int type, int requestCode, String spm) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
        deviceSettingsInfo.deviceID = deviceid;
        deviceSettingsInfo.uuid = uuid;
        intent.putExtra("key_weburl", key);
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        intent.putExtra("ext_cloud_service_type", type);
        // A null spm and an empty spm both skip the extra, so the receiving screen sees no value
        // rather than an empty one.
        if(!StringUtils.isEmpty(spm)) {
            intent.putExtra("arg_spm", spm);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openServePlay(Activity activity, String key, DeviceSettingsInfo deviceSettingsInfo, int type) {
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("key_weburl", key);
        // The caller's object is passed as given, with whatever fields it holds, and the request
        // code is 0.
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        intent.putExtra("ext_cloud_service_type", type);
        activity.startActivityForResult(intent, 0);
    }

    public static void openCarServePlay(Activity activity, Intent intent, String title) {
        String url = "#/pages/car/detail";
        // Extras already on the caller's intent are kept; key_weburl, key_title and the type are
        // added or overwritten.
        openServePlayImpl(activity, intent, url, title, 0);
    }
}
