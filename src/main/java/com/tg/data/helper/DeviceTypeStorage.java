/*
 * Keeps small per-device facts in one private SharedPreferences file. Each key is a prefix plus
 * the device uuid, such as "type_" + uuid, and three fixed keys hold the device list and the
 * sentry device. Writes use apply, so a read right after sees the new value in memory while the
 * disk write finishes later. A uuid that was never saved reads back as a fixed default: empty
 * string, false, 0 or null.
 */
package com.tg.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tg.data.bean.DeviceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app remembers of each device between runs (type, AI service, rotation, picture attributes,
 * GPS model, customer-service messages, push settings), and the uuids of the device list.
 */
public class DeviceTypeStorage {
    private static final String PREFS = "device_type_storage";
    private static final String KEY_ALL = "all_devices";
    private static final String KEY_SENTRY_UUID = "sentry_uuid";
    private static final String KEY_SENTRY_ID = "sentry_device_id";
    /**
     * One Gson instance serves the device list and the push settings, both stored as JSON strings.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveDevice(Context context, DeviceItem device) {
        saveDevice(context, device, false);
    }

    /** Keeps the device's type and AI service; the sentry device is the one AI events open by default. */
    public static void saveDevice(Context context, DeviceItem device, boolean sentry) {
        // Without a context, device or uuid the call does nothing, so no key such as "type_null"
        // is written.
        if (context == null || device == null || device.uuid == null) {
            return;
        }
        // Only whether ai_server_data is present is stored, not its content. The sentry keys join
        // the same edit when asked, so a single apply writes all of them together.
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString("type_" + device.uuid, device.device_type)
                .putBoolean("ai_" + device.uuid, device.ai_server_data != null);
        if (sentry) {
            // Overwrites any earlier sentry, so one device at a time is the sentry.
            editor.putString(KEY_SENTRY_UUID, device.uuid).putLong(KEY_SENTRY_ID, device.id);
        }
        editor.apply();
    }

    public static String readDeviceType(Context context, String uuid) {
        return prefs(context).getString("type_" + uuid, "");
    }

    public static boolean readAI(Context context, String uuid) {
        return prefs(context).getBoolean("ai_" + uuid, false);
    }

    public static String getSentryUUID(Context context) {
        return prefs(context).getString(KEY_SENTRY_UUID, "");
    }

    public static long getSentryDeviceId(Context context) {
        // 0 means no sentry device was saved.
        return prefs(context).getLong(KEY_SENTRY_ID, 0);
    }

    /** Remembers the uuids of the account's devices. */
    public static void saveAllDevice(Context context, List<DeviceItem> devices) {
        // A null list is saved as "[]", and readAllDevices then returns an empty list.
        List<String> uuids = new ArrayList<>();
        if (devices != null) {
            for (DeviceItem device : devices) {
                uuids.add(device.uuid);
            }
        }
        prefs(context).edit().putString(KEY_ALL, GSON.toJson(uuids)).apply();
    }

    public static List<String> readAllDevices(Context context) {
        // With nothing saved the result is empty. The returned list is new, so changing it does
        // not touch the stored JSON.
        String json = prefs(context).getString(KEY_ALL, null);
        List<String> uuids = new ArrayList<>();
        if (json != null) {
            for (String uuid : GSON.fromJson(json, String[].class)) {
                uuids.add(uuid);
            }
        }
        return uuids;
    }

    /** Forgets every device (after sign-out). */
    public static void clearAllDevice(Context context) {
        // clear removes every key in this file, not only the device list. Types, AI flags, sentry,
        // rotations, image and GPS settings, unread counts and push settings all go.
        prefs(context).edit().clear().apply();
    }

    public static void saveDeviceRotation(Context context, DeviceItem device, int rotation) {
        // The device must be non-null, because its uuid is read directly to build the key.
        prefs(context).edit().putInt("rotation_" + device.uuid, rotation).apply();
    }

    public static int readDeviceRotation(Context context, String uuid) {
        return prefs(context).getInt("rotation_" + uuid, 0);
    }

    /** Remembers whether the device's pictures need the image attributes (its ext_attrs say "image"). */
    public static void saveDeviceImageAttrs(Context context, DeviceItem device) {
        // Plain substring match. Example: ext_attrs ["image","x"] contains "\"image\"" and stores
        // true, while a null ext_attrs stores false.
        boolean image = device.ext_attrs != null && device.ext_attrs.contains("\"image\"");
        prefs(context).edit().putBoolean("image_" + device.uuid, image).apply();
    }

    public static boolean readDeviceImageAttrs(Context context, String uuid) {
        return prefs(context).getBoolean("image_" + uuid, false);
    }

    public static void saveDeviceGpsModel(Context context, DeviceItem device, int gpsModel) {
        prefs(context).edit().putInt("gps_" + device.uuid, gpsModel).apply();
    }

    public static int readDeviceGpsModel(Context context, String uuid) {
        return prefs(context).getInt("gps_" + uuid, 0);
    }

    /** Remembers the device's customer-service state (shown, unread messages). */
    public static void saveCustomerInfo(Context context, DeviceItem device) {
        // Both values go in one apply; setUnReadCount later changes only the count under the same
        // key.
        prefs(context).edit()
                .putBoolean("customer_" + device.uuid, device.showUnRead)
                .putInt("unread_" + device.uuid, device.unReadCount)
                .apply();
    }

    public static boolean showCustomerServer(Context context, String uuid) {
        return prefs(context).getBoolean("customer_" + uuid, false);
    }

    public static int getUnReadCount(Context context, String uuid) {
        return prefs(context).getInt("unread_" + uuid, 0);
    }

    public static void setUnReadCount(Context context, String uuid, int count) {
        prefs(context).edit().putInt("unread_" + uuid, count).apply();
    }

    /** Keeps the device's push settings as the cloud gave them. */
    public static void saveRemotePushConfigure(Context context, String uuid, Object configure) {
        // Serialises whatever object is given. getRemotePushConfigure needs the matching class to
        // rebuild it, and returns null for a uuid with nothing saved.
        prefs(context).edit().putString("push_" + uuid, GSON.toJson(configure)).apply();
    }

    public static Object getRemotePushConfigure(Context context, String uuid, Class<?> type) {
        String json = prefs(context).getString("push_" + uuid, null);
        return json == null ? null : GSON.fromJson(json, type);
    }
}
