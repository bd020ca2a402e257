/*
 * Shows a light-settings screen with a night-vision row and a double-light row whose captions
 * reflect the current DeviceSettingsInfo. onCreate reads the device and settings from the
 * launching intent and hides any row that the stored DeviceFeature record says the device lacks.
 * It then fills the captions and registers a settings broadcast receiver, which onDestroy
 * unregisters. settingsInfo is replaced from three sources: the intent, the double-light screen's
 * result, and the broadcast, which keeps the previous id. The night-vision caption is redrawn on
 * every resume, and the double-light caption after each replacement.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.zaldefen.view.SettingItemTextView;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.util.LogUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import io.objectbox.Box;

public class LightSettingsActivity extends DeviceSettingsBaseActivity {

    public SettingItemTextView nightVisionItem;

    public SettingItemTextView doubleLightItem;

    public DeviceSettingsInfo settingsInfo;

    public DeviceItem deviceItem;

    private void onNightVisionClick(View view) {
        // Navigation is handed to DeviceSettingHelper with the current settings and device, then
        // the click is logged as a named event.
        DeviceSettingHelper.doJump(this, 10, settingsInfo, deviceItem);
        LogUtils.onEventClickByName("device_settings", "night_vision");
    }

    private void openDoubleLightSettings(View view) {
        Intent intent = new Intent(getBaseContext(), DoubleLightActivity.class);
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.putExtra("camera_ext_uuid", getIntent().getStringExtra("camera_ext_uuid"));
        intent.putExtra("ext_device_info", deviceItem);
        // Request code 0 is not checked on return: onActivityResult reacts to any RESULT_OK,
        // whichever screen sent it.
        startActivityForResult(intent, 0);
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.settings_light_settings);
        nightVisionItem = findViewById(R.id.rl_settings_night_vision);
        doubleLightItem = findViewById(R.id.rl_settings_double_light);
        bindClickListeners();
        backClickEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the double-light caption is redrawn here; the night-vision caption follows in
            // onResume, which runs after this callback.
            settingsInfo = data.getParcelableExtra("settings_ext_device_info");
            updateDoubleLightText();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView add
        // content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_settings);
        // Views are bound before the extras are read, so settingsInfo is still null here; captions
        // are first filled further down.
        initView();
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        if (deviceItem != null) {
            Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
            if (deviceFeatureBox != null) {
                // The feature record is matched by exact, case-sensitive uuid and only the first
                // hit is used; with no device, box or record both rows stay visible.
                DeviceFeature deviceFeature = deviceFeatureBox.query().equal(DeviceFeature_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (deviceFeature != null) {
                    if (!deviceFeature.doubleLight) {
                        doubleLightItem.setVisibility(View.GONE);
                    }
                    if (!deviceFeature.dayNight) {
                        nightVisionItem.setVisibility(View.GONE);
                        // With the night-vision row gone, the double-light row's separator line is
                        // turned off as well.
                        doubleLightItem.showLine(false);
                    }
                }
            }
        }
        updateDoubleLightText();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNightVisionText();
    }

    public final void bindClickListeners() {
        doubleLightItem.setOnClickListener(v -> this.openDoubleLightSettings(v));
        nightVisionItem.setOnClickListener(v -> this.onNightVisionClick(v));
    }

    public final void updateDoubleLightText() {
        // Maps doubleLight 1 to open all the time, 0 to always off, 2 to auto and 3 to open
        // regularly; null settings or any other value leave 0 passed to setContent.
        int lightRes = 0;
        if (settingsInfo != null && settingsInfo.doubleLight == 1) {
            lightRes = R.string.open_alltime;
        } else if (settingsInfo != null && settingsInfo.doubleLight == 0) {
            lightRes = R.string.always_off;
        } else if (settingsInfo != null && settingsInfo.doubleLight == 2) {
            lightRes = R.string.auto;
        } else if (settingsInfo != null && settingsInfo.doubleLight == 3) {
            lightRes = R.string.settings_open_regularly;
        }
        doubleLightItem.setContent(lightRes);
    }

    public final void updateNightVisionText() {
        // The always-night-mode text is the fallback for null settings and for any nightVision
        // other than 0 (auto switch) or 1 (off), e.g. 2.
        int nightRes = R.string.settings_always_night_mode;
        if (settingsInfo != null && settingsInfo.nightVision == 0) {
            nightRes = R.string.settings_auto_switch_night_mode;
        } else if (settingsInfo != null && settingsInfo.nightVision == 1) {
            nightRes = R.string.settings_close_night_mode;
        }
        nightVisionItem.setContent(nightRes);
    }

    public DeviceSettingHelper.DeviceSettingsBroadcastReceiver broadcastReceiver;

    private void onSettingsBroadcast(Context context, Intent intent) {
        if ("Intent_action_device_settings".equals(intent.getAction())) {
            DeviceSettingsInfo data = intent.getParcelableExtra("settings_ext_device_info");
            if (data != null) {
                if (settingsInfo != null) {
                    // The incoming settings inherit the current id before replacing it, so the
                    // local record keeps its identity; the helper is then told to store them.
                    data.id = settingsInfo.id;
                }
                settingsInfo = data;
                DeviceSettingHelper.updateSettings(null, data);
                // Both the night-vision and double-light texts are refreshed.
                updateNightVisionText();
                updateDoubleLightText();
            }
        }
    }

    private void registerReceiver() {
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        broadcastReceiver = DeviceSettingHelper.registerReceiver(this, (context, intent) -> onSettingsBroadcast(context, intent));
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onSetupFailed() {

    }
}
