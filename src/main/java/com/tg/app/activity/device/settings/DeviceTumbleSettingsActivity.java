/*
 * Shows the settings that keep device alerts reaching the phone: a battery-optimization switch, a
 * floating-window permission row, and banner and lock-screen notification guides shown only on
 * Chinese-language phones of four listed brands. onCreate reads the intent, finds the camera and
 * wires the views. onResume re-registers the camera listener and refreshes every row from system
 * state or stored preferences, so changes made in system screens appear on return. The banner and
 * lock-screen rows open a web guide, passing a preference key as the notification type, and their
 * refresh methods read a boolean stored under that same key.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.PhoneUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.PermissionHelper;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.NotifyDataBean;
import com.tg.data.media.OnICameraListener;

public class DeviceTumbleSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String DOORBELL_TYPE = "doorbell";
    /**
     * Extra key carrying the preference key that the banner or lock-screen state is later read
     * from.
     */
    public static final String NOTIFICAION_TYPE = "notificaion_type";
    public DeviceItem deviceItem;
    public NotifyDataBean notifyData;
    public Camera mCamera;
    public View notificationSettingsLayout;
    public SettingItemSwitchView batteryOptimizationSwitch;
    public DeviceSettingsInfo deviceSettingsInfo;

    public long deviceId;
    public SettingItemTextViewEx floatingWindowItem;
    public SettingItemTextViewEx lockScreenItem;
    public SettingItemTextViewEx bannerNotificationItem;

    /**
     * A DeviceItem id takes priority over the settings info id; with neither extra present
     * deviceId stays 0.
     */
    public final void getIntentData() {

        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        deviceSettingsInfo = this.getIntent().getParcelableExtra("settings_ext_device_info");
        deviceId = deviceSettingsInfo == null ? 0 : deviceSettingsInfo.deviceID;
        if (deviceItem != null) {
            deviceId = deviceItem.id;
        }

    }

    @Override
    public void initView() {


        notificationSettingsLayout = findViewById(R.id.ll_nofification_settings);
        batteryOptimizationSwitch = findViewById(R.id.rl_message_ignore_battery_optimized);



        floatingWindowItem = findViewById(R.id.rl_message_floating_window);

        floatingWindowItem.setOnClickListener(this::onFloatingWindowClick);

        batteryOptimizationSwitch.setSwitchOnClickListener(this::onBatterySwitchClick);

        bannerNotificationItem = findViewById(R.id.rl_message_banner_notification);
        lockScreenItem = findViewById(R.id.rl_message_lock_screen_notification);

        // The banner and lock-screen rows share one visibility, shown only when isChineseOemPhone
        // holds.
        int visibility = DeviceTumbleSettingsActivity.this.isChineseOemPhone() ? View.VISIBLE : View.GONE;
        bannerNotificationItem.setVisibility(visibility);
        lockScreenItem.setVisibility(visibility);

        bannerNotificationItem.setOnClickListener(this::onBannerClick);

        lockScreenItem.setOnClickListener(this::onLockScreenClick);


        notificationSettingsLayout.setVisibility(View.VISIBLE);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_lock_tumble_setting);

        // Must run before initCamera, which falls back to deviceItem when no camera matches the
        // uuid extra.
        getIntentData();

        initCamera();
        initView();
        backClickEvent();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the listener is attached only while the
        // screen is in front.
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCamera != null) {
            mCamera.registerICameraListener(this);
        }
        // All four rows are refreshed on every resume because the user may have changed these
        // settings in system or web screens meanwhile.
        refreshBatteryState();
        refreshFloatingWindowState();

        refreshBannerState();
        refreshLockScreenState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initCamera() {
        // Looks the camera up by the uuid extra first, then by a basic device built from
        // deviceItem.
        mCamera = CameraHub.getInstance().getCamera(getIntent().getStringExtra("camera_ext_uuid"));
        if (mCamera == null) {
            mCamera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }

        mCamera.registerICameraListener(this);
        CameraHelper.getDefenceAudio(mCamera);
    }


    /**
     * Both conditions are needed: Chinese language and one of the four brand checks; an
     * English-language phone of those brands hides the rows.
     */
    public final boolean isChineseOemPhone() {
       return LanguageUtils.isChinese(this) && (PhoneUtils.isMi() || PhoneUtils.isHW() || PhoneUtils.isVivo() || PhoneUtils.isOppo());
    }

    public final void openBannerSettings(View view) {


        Intent intent = new Intent(getBaseContext(), DeviceCallNotificationSettingsWebActivity.class);
        intent.putExtra("key_weburl", BannerUrlHelper.getBannerUrl());
        intent.putExtra(NOTIFICAION_TYPE, "SETTINGS_notification_banner");
        intent.putExtra("key_title", getResources().getString(R.string.door_lock_permission_request_setting_banner_notification));
        startActivity(intent);

    }

    /**
     * A Switch toggles itself before its click listener runs, so isChecked here is the new state.
     * Turning it off is undone and the general exemption list is opened instead, since the app
     * cannot revoke its own exemption; turning it on requests an exemption for this package. The
     * real state is shown again by refreshBatteryState on resume.
     */
    public final void handleBatteryOptimization(View view) {
        if (view instanceof Switch) {
            Switch aSwitch = (Switch) view;
            if (!aSwitch.isChecked()) {
                aSwitch.setChecked(true);
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);

                // Checked before starting so a phone without this settings screen does not throw
                // ActivityNotFoundException.
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                }

            } else {

                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    }

    public final void requestFloatingWindowPermission(View view) {
        PermissionHelper.requestFloatingWindowPermission(view.getContext());

    }

    public final void refreshFloatingWindowState() {
        if (floatingWindowItem == null) {
            return;
        }
        // Granted shows the enabled text in dark gray; otherwise the not-enabled text uses the
        // not-set color.
        if (PermissionHelper.isFloatingWindowsPermissionGranted(this)) {
            floatingWindowItem.setContent(getString(R.string.is_enabled));
            floatingWindowItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        } else {
            floatingWindowItem.setContent(getString(R.string.is_not_enabled));
            floatingWindowItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_no_setting));
        }
    }

    public final void openLockScreenSettings(View view) {
        Intent intent = new Intent(getBaseContext(), DeviceCallNotificationSettingsWebActivity.class);
        intent.putExtra("key_weburl", BannerUrlHelper.getLockScreenUrl());
        intent.putExtra(NOTIFICAION_TYPE, "SETTINGS_notification_lock_screen");
        intent.putExtra("key_title", getResources().getString(R.string.door_lock_permission_request_setting_lock_screen_notification));
        startActivity(intent);
    }

    public final void refreshLockScreenState() {
        if (lockScreenItem == null) {
            return;
        }
        // Reads the flag under the same key that openLockScreenSettings passes as the notification
        // type.
        boolean isSet = PreferenceUtil.getBoolean(this, "SETTINGS_notification_lock_screen");
        if (isSet) {
            lockScreenItem.setContent(getString(R.string.permission_request_is_set));
            lockScreenItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        } else {
            lockScreenItem.setContent(getString(R.string.permission_request_go_settings));
            lockScreenItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_no_setting)
            );
        }
    }

    public final void refreshBannerState() {
        if (bannerNotificationItem == null) {
            return;
        }
        // Same key as the notification type sent by openBannerSettings.
        boolean isSet = PreferenceUtil.getBoolean(this, "SETTINGS_notification_banner");
        if (isSet) {
            bannerNotificationItem.setContent(getString(R.string.permission_request_is_set));
            bannerNotificationItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));

        } else {
            bannerNotificationItem.setContent(getString(R.string.permission_request_go_settings));
            bannerNotificationItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_no_setting));
        }
    }

    public final void refreshBatteryState() {
        if (batteryOptimizationSwitch == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Drives the switch from the system's real exemption state rather than from the last tap.
        boolean ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        batteryOptimizationSwitch.setChecked(ignoringBatteryOptimizations);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }


    /**
     * Required by OnICameraListener; this screen ignores camera data and connection changes.
     */
    @Override
    public void receiveIOCtrlData(int avChannel, byte[] data) {

    }

    @Override
    public void receiveUpdateConnectStates(int state) {

    }

    /**
     * Small adapters so initView can wire listeners with method references.
     */
    private void onBatterySwitchClick(View view) {
        handleBatteryOptimization(view);

    }

    private void onFloatingWindowClick(View view) {

        requestFloatingWindowPermission(view);

    }

    private void onBannerClick(View view) {

        openBannerSettings(view);

    }

    private void onLockScreenClick(View view) {
        openLockScreenSettings(view);

    }
}
