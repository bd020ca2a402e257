package com.tg.app.activity.device.doorlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tg.app.activity.device.settings.DeviceCallSettingsActivity;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The devices that can call the phone (lock bells, and cameras that report a fall): which of them
 * accept calls, and whether their call settings were ever opened. A calling device whose settings
 * were never opened is a new one: the device list opens its call settings once.
 */
public class DoorLockLaunchHelper {
    private static final String PREFS = "door_lock_launch";
    private static final String KEY_LOCK_BELLS = "lock_bell_uuids";
    private static final String KEY_TUMBLES = "tumble_uuids";
    private static final String KEY_LAUNCHED = "call_setting_launched_";
    private static final String KEY_ACCEPT = "accept_call_";

    /** The calling devices of the last device list, to open their settings with. */
    private static final List<DeviceItem> callDevices = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveAllLockBellDevice(Context context, List<DeviceItem> devices) {
        saveCallDevices(context, KEY_LOCK_BELLS, devices, true);
    }

    public static void saveAllTumbleDevice(Context context, List<DeviceItem> devices) {
        saveCallDevices(context, KEY_TUMBLES, devices, false);
    }

    private static synchronized void saveCallDevices(Context context, String key, List<DeviceItem> devices, boolean lockBell) {
        if (context == null || devices == null) {
            return;
        }
        Set<String> uuids = new HashSet<>();
        for (DeviceItem device : devices) {
            boolean calls = lockBell ? DeviceTypeHelper.isLockBell(device.device_type) : DeviceItemHelper.isSupportTumble(device);
            if (calls && device.uuid != null) {
                uuids.add(device.uuid);
                callDevices.removeIf(known -> device.uuid.equals(known.uuid));
                callDevices.add(device);
            }
        }
        prefs(context).edit().putStringSet(key, uuids).apply();
    }

    public static void setHasLaunchCallSetting(Context context, DeviceItem device) {
        if (context != null && device != null) {
            prefs(context).edit().putBoolean(KEY_LAUNCHED + device.uuid, true).apply();
        }
    }

    public static boolean hasLaunchCallSetting(Context context, String uuid) {
        return prefs(context).getBoolean(KEY_LAUNCHED + uuid, false);
    }

    public static void setAcceptCall(Context context, DeviceItem device, boolean accept) {
        if (context != null && device != null) {
            prefs(context).edit().putBoolean(KEY_ACCEPT + device.uuid, accept).apply();
        }
    }

    /** Calls are accepted until the user turns them off. */
    public static boolean isAcceptCall(Context context, String uuid) {
        return prefs(context).getBoolean(KEY_ACCEPT + uuid, true);
    }

    /** Opens the call settings of the first calling device whose settings were never opened. */
    public static synchronized void checkIfExistNewCall(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        Set<String> saved = new HashSet<>(prefs.getStringSet(KEY_LOCK_BELLS, new HashSet<>()));
        saved.addAll(prefs.getStringSet(KEY_TUMBLES, new HashSet<>()));
        for (DeviceItem device : callDevices) {
            if (saved.contains(device.uuid) && !hasLaunchCallSetting(activity, device.uuid)) {
                Intent intent = new Intent(activity, DeviceCallSettingsActivity.class);
                intent.putExtra("ext_device_info", device);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
