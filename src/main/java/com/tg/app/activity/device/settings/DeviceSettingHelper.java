/*
 * Static helpers for the device settings pages, with no state shared between calls. doJump turns a
 * clicked item code into a target screen: it copies the settings record, the device and the row
 * title into the intent, adds extras for some screens, and starts the screen for a result with the
 * code as request code. A few codes run their own action and start nothing. registerReceiver wraps
 * a listener for the settings action, updateSettings writes changed records to the local ObjectBox
 * boxes, and hideLineViewOfLastItem drops the divider under the last visible row.
 */
package com.tg.app.activity.device.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.TimeZoneActivity;
import com.tg.app.activity.device.add.AddChooseActivity;
import com.tg.app.activity.device.add.ResetDeviceActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.login.activity.LockBellSetPasswordActivity;
import com.zaldefen.view.SettingItemLineView;

/**
 * Opens the settings sub-screens by the item codes of DeviceSettingsActivity, keeps the stored
 * settings in step and carries the settings broadcast ("Intent_action_device_settings") between
 * the settings pages.
 */
public class DeviceSettingHelper {
    private static final String TAG = "DeviceSettingHelper";

    /**
     * Callback that the settings receiver passes each broadcast to, with the receiving context and
     * intent unchanged.
     */
    public interface OnSettingsReceiveListener {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Thin receiver that lets a page listen with a lambda; it keeps the listener it was built with
     * for its whole life.
     */
    public static class DeviceSettingsBroadcastReceiver extends BroadcastReceiver {
        private final OnSettingsReceiveListener listener;

        public DeviceSettingsBroadcastReceiver(OnSettingsReceiveListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null listener is allowed, and broadcasts are then dropped.
            if (listener != null) {
                listener.onReceive(context, intent);
            }
        }
    }

    public static DeviceSettingsBroadcastReceiver registerReceiver(Context context, OnSettingsReceiveListener listener) {
        DeviceSettingsBroadcastReceiver receiver = new DeviceSettingsBroadcastReceiver(listener);
        // Only intents carrying the ACTION_DEVICE_SETTINGS action reach this receiver.
        IntentFilter filter = new IntentFilter(DeviceSettingsActivity.ACTION_DEVICE_SETTINGS);
        // From Android 13 the not-exported flag keeps broadcasts from other apps out, and older
        // versions use the two-argument overload. The caller owns the returned receiver and has to
        // unregister it with the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void updateSettings(DeviceFeature deviceFeature, DeviceSettingsInfo settingsInfo) {
        // Each record is stored only when both the record and its box are non-null, so either
        // argument may be null. A null box skips that write without any error.
        if (settingsInfo != null && ObjectBoxUtil.getDeviceSettingsInfo() != null) {
            ObjectBoxUtil.getDeviceSettingsInfo().put(settingsInfo);
        }
        if (deviceFeature != null && DeviceFeatureObjectBox.getDeviceFeature() != null) {
            DeviceFeatureObjectBox.getDeviceFeature().put(deviceFeature);
        }
    }

    /**
     * Hides the divider of the last visible settings row, looking `depth` levels down.
     */
    public static void hideLineViewOfLastItem(LinearLayout layout, int depth) {
        // Example: when the layout's last visible child is a row, depth 1 is enough to hide its
        // divider; a row one group further down needs depth 2.
        SettingItemLineView last = lastVisibleItem(layout, depth);
        // Rows that have no divider view are left as they are.
        if (last != null && last.mLineView != null) {
            last.showLine(false);
        }
    }

    private static SettingItemLineView lastVisibleItem(ViewGroup group, int depth) {
        // depth counts the levels still to search: 1 checks only direct children, each nested
        // group uses up one level, and at 0 the search returns null.
        if (group == null || depth <= 0) return null;
        // Children are scanned from last to first, so the first match is the bottom-most row.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Both INVISIBLE and GONE children are skipped, so a hidden row never counts as the
            // last one.
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof SettingItemLineView) return (SettingItemLineView) child;
            if (child instanceof ViewGroup) {
                // A nested group with no visible row inside returns null, and the scan goes on
                // with the earlier siblings.
                SettingItemLineView found = lastVisibleItem((ViewGroup) child, depth - 1);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Both overloads start from an empty intent; this one leaves the title extra out.
     */
    public static void doJump(Activity activity, int clickItem, DeviceSettingsInfo settingsInfo, DeviceItem deviceItem) {
        doJump(new Intent(), activity, clickItem, settingsInfo, deviceItem, null);
    }

    public static void doJump(Activity activity, int clickItem, DeviceSettingsInfo settingsInfo, DeviceItem deviceItem, String settingName) {
        doJump(new Intent(), activity, clickItem, settingsInfo, deviceItem, settingName);
    }

    /**
     * The intent may carry the caller's own extras; the settings, the device and its uuid are
     * added here. The screen is started for a result with the item code as request code.
     */
    public static void doJump(Intent intent, Activity activity, int clickItem, DeviceSettingsInfo settingsInfo, DeviceItem deviceItem, String settingName) {
        TGLog.d(TAG, "doJump " + clickItem + " " + settingName);
        // Without an activity nothing can be started, though the log line above still records the
        // request.
        if (activity == null) return;
        // The settings record goes in under two keys: the whole record, and its uuid on its own.
        if (settingsInfo != null) {
            intent.putExtra(DeviceSettingsActivity.EXT_DEVICE_INFO, settingsInfo);
            intent.putExtra("camera_ext_uuid", settingsInfo.uuid);
        }
        if (deviceItem != null) {
            intent.putExtra("ext_device_info", deviceItem);
        }
        if (settingName != null) {
            intent.putExtra("device_setting_item_title", settingName);
        }
        // Each case either sets target and breaks to the shared start at the end, or handles
        // itself and returns.
        Class<?> target = null;
        switch (clickItem) {
            case DeviceSettingsActivity.DEVICE_INFO_ACTIVITY:
                if (deviceItem != null) {
                    // The info screen also gets the device's type name, which is taken from the
                    // device and not from the settings record.
                    intent.putExtra(DeviceInfoActivity.EXT_DEVICE_NAME_TYPE, DeviceHelper.getDeviceTypeName(deviceItem));
                }
                target = DeviceInfoActivity.class;
                break;
            case DeviceSettingsActivity.RECORD_MODE_ACTIVITY: target = RecordModeActivity.class; break;
            case DeviceSettingsActivity.CLOUD_RESOLUTION_ACTIVITY: target = CloudResolutionActivity.class; break;
            case DeviceSettingsActivity.RECORD_CHECK_ACTIVITY: target = RecordCheckActivity.class; break;
            case DeviceSettingsActivity.SDCARD_STATE_ACTIVITY: target = SDCardStateActivity.class; break;
            case DeviceSettingsActivity.ROTATE_ACTIVITY: target = RotateActivity.class; break;
            case DeviceSettingsActivity.DEVICE_SHARE_LIST_ACTIVITY: target = DeviceShareListActivity.class; break;
            // Both service codes open the same cloud service screen, with the storage-or-car type
            // unless the caller already set a type.
            case DeviceSettingsActivity.CLOUD_SERVICE_ACTIVITY:
            case DeviceSettingsActivity.CAR_SERVICE_ACTIVITY:
                target = cloudService(intent, CloudServiceActivity.EXT_CLOUD_SERVICE_TYPE_STORAGEORCAR);
                break;
            case DeviceSettingsActivity.AI_SERVICE_ACTIVITY:
                target = cloudService(intent, CloudServiceActivity.EXT_CLOUD_SERVICE_TYPE_AI);
                break;
            case DeviceSettingsActivity.SIM_SERVICE_ACTIVITY:
                target = cloudService(intent, CloudServiceActivity.EXT_CLOUD_SERVICE_TYPE_SIM);
                break;
            case DeviceSettingsActivity.TIME_ZONE_ACTIVITY: target = TimeZoneActivity.class; break;
            case DeviceSettingsActivity.NIGHT_VISION_ACTIVITY: target = NightVisionActivity.class; break;
            case DeviceSettingsActivity.LIGHT_SETTINGS_ACTIVITY: target = LightSettingsActivity.class; break;
            case DeviceSettingsActivity.CHANGE_DEVICE_WIFI_ACTIVITY: target = ChangeDeviceWifiActivity.class; break;
            case DeviceSettingsActivity.ADD_CHOOSE_ACTIVITY: target = AddChooseActivity.class; break;
            case DeviceSettingsActivity.NOTIFICAION_INTERVAL_ACTIVITY:
                intent.putExtra("from", NotificationSettingsActivity.FROM_DEVICE);
                target = NotificationSettingsActivity.class;
                break;
            // Motion detection and PIR share one screen, and the result comes back under whichever
            // of the two codes was clicked.
            case DeviceSettingsActivity.MOTION_DETECTION_ACTIVITY:
            case DeviceSettingsActivity.PIR_ACTIVITY:
                target = MotionDetectionActivity.class;
                break;
            case DeviceSettingsActivity.AREA_ALARM_ACTIVITY:
            // Code 33 opens the same detection-area screen as AREA_ALARM_ACTIVITY.
            case 33:
                target = DetectionAreaActivity.class;
                break;
            case DeviceSettingsActivity.DEVICE_SLEEP_ACTIVITY: target = PlaySleep4GActivity.class; break;
            case DeviceSettingsActivity.AUTO_TRACKING_ACTIVITY: target = AutoTrackingActivity.class; break;
            case DeviceSettingsActivity.ALERT_SOUND_ACTIVITY: target = AlertSoundActivity.class; break;
            case DeviceSettingsActivity.PICTURE_SETTINGS_ACTIVITY: target = PictureSettingsActivity.class; break;
            case DeviceSettingsActivity.CAR_SENSITIVITY: target = EmergencySensitivityActivity.class; break;
            case DeviceSettingsActivity.VIDEO_SETTINGS_ACTIVITY: target = VideoSettingsActivity.class; break;
            case DeviceSettingsActivity.BATTERY_SLEEP_ACTIVITY: target = BatterySleepActivity.class; break;
            case DeviceSettingsActivity.SPEAKER_VOLUME_ACTIVITY: target = SpeakerVolumeActivity.class; break;
            case DeviceSettingsActivity.REBOOT_ACTIVITY: target = RebootActivity.class; break;
            case DeviceSettingsActivity.MORE_SETTING: target = MoreSettingsActivity.class; break;
            case DeviceSettingsActivity.NETWORK_SETTING: target = NetworkSettingsActivity.class; break;
            case DeviceSettingsActivity.SOD_WATER_MARK_SETTING: target = WaterMarkActivity.class; break;
            case 34: target = DoubleLightAutoActivity.class; break;
            case 35: target = DoubleLightActivity.class; break;
            case 36:
                // An offline device can't take a new Wi-Fi over P2P: it is set up again.
                if (settingsInfo != null) {
                    ActivityHelper.jump2ResetDeviceActivity(activity, settingsInfo.uuid, new Intent(activity, ResetDeviceActivity.class));
                }
                return;
            case DeviceSettingsActivity.NETWORK_DATA_SHOW_SETTING: target = NetworkDataShowSwitchActivity.class; break;
            case DeviceSettingsActivity.TEMPERATURE_HUMIDITY:
                intent.putExtra("from", TemperatureHumiditySettingsActivity.FROM_DEVICE);
                target = TemperatureHumiditySettingsActivity.class;
                break;
            case DeviceSettingsActivity.LABORATORY: target = LaboratoryActivity.class; break;
            case DeviceSettingsActivity.LOW_WIFI_SETTINGS_ACTIVITY: target = LowWifiSettingsActivity.class; break;
            case DeviceSettingsActivity.DOOR_LOCK_CALL_SETTING: target = DeviceCallSettingsActivity.class; break;
            case DeviceSettingsActivity.DOOR_LOCK_USER_MGR_SETTING: target = LockBellUserMgrActivity.class; break;
            case DeviceSettingsActivity.DOOR_LOCK_BELL_PWD_SETTING:
                intent.putExtra("start_type", "lock_bell_setting_password");
                target = LockBellSetPasswordActivity.class;
                break;
            case DeviceSettingsActivity.SMART_SPEAKERS_SETTING: target = SmartSpeakerActivity.class; break;
            case DeviceSettingsActivity.SMART_CRUISE_SETTING:
                if (settingsInfo != null) {
                    intent.putExtra(CruiseActivity.UUID, settingsInfo.uuid);
                }
                target = CruiseActivity.class;
                break;
            case DeviceSettingsActivity.CRY_DEVICE_SETTING: target = LampCrySettingsActivity.class; break;
            // Customer service is opened by DeviceHelper, and the method returns before the shared
            // start, so no result comes back for this code. Without a device nothing happens.
            case DeviceSettingsActivity.CUSTOMER_DEVICE_SETTING:
                if (deviceItem != null) {
                    DeviceHelper.openCustomerService(deviceItem, activity);
                }
                return;
            case DeviceSettingsActivity.TIMELAPSE_DEVICE_SETTING: target = TimeLapseSettingsActivity.class; break;
            case DeviceSettingsActivity.PARKING_DEVICE_SETTING: target = ParkingSettingsActivity.class; break;
            case DeviceSettingsActivity.AI_SETTING: target = GuardExceptionActivity.class; break;
            case DeviceSettingsActivity.WECHAT_SETTING: target = WechatNotifyActivity.class; break;
            case DeviceSettingsActivity.TIMES_SETTING: target = LightTimesActivity.class; break;
            case DeviceSettingsActivity.TUMVLE_SETTING: target = DeviceTumbleSettingsActivity.class; break;
            case DeviceSettingsActivity.SCREEN_SWAP: target = ScreenSwapActivity.class; break;
            case DeviceSettingsActivity.HUMANOID_ENLARGEMENT: target = HumanoidActivity.class; break;
            // Unknown codes are only logged: no screen starts and the intent is dropped.
            default:
                TGLog.d(TAG, "doJump: no screen for " + clickItem);
                return;
        }
        // setClass keeps every extra added above, including any the caller put in before the call.
        intent.setClass(activity, target);
        // The result arrives in the calling activity's onActivityResult with requestCode equal to
        // clickItem, for example NIGHT_VISION_ACTIVITY, so one handler there can switch on the
        // same codes.
        activity.startActivityForResult(intent, clickItem);
    }

    private static Class<?> cloudService(Intent intent, int type) {
        // Extras already in the caller's intent take precedence: a caller that passes the AI type
        // with CLOUD_SERVICE_ACTIVITY still opens the AI page.
        if (!intent.hasExtra(CloudServiceActivity.EXT_CLOUD_SERVICE_TYPE)) {
            intent.putExtra(CloudServiceActivity.EXT_CLOUD_SERVICE_TYPE, type);
        }
        // When the caller gave no origin, the screen is marked as opened from the settings page.
        if (!intent.hasExtra(CloudServiceActivity.CLOUD_SERVICE_FROM)) {
            intent.putExtra(CloudServiceActivity.CLOUD_SERVICE_FROM, DeviceSettingsActivity.CLOUD_SERVICE_FROM_SETTING_PAGE);
        }
        return CloudServiceActivity.class;
    }
}
