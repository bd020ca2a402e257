/*
 * Holds one switch that stores a per-device, per-user screen-swap preference through
 * ActivityHelper. The switch starts from the saved value read in initData and writes the new value
 * back whenever it changes. The value is also written back when the switch is clicked.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.zaldefen.view.SettingItemSwitchView;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.data.bean.DeviceSettingsInfo;

public class ScreenSwapActivity extends DeviceSettingsBaseActivity {

    public static final String TAG = "ScreenSwapActivity_";

    public SettingItemSwitchView switchView;
    public DeviceSettingsInfo deviceSettingsInfo;
    public int userId = 0;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_screen_swap);
        hideActionBar();
        getIntentData();
        initView();
        initData();
        backClickEvent();
    }

    /**
     * userId comes from preferences, so the saved setting is kept separately for each signed-in
     * user of the same device.
     */
    public final void getIntentData() {
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        userId = PreferenceUtil.getInt(this, "pre_user_id");
    }
    @SuppressLint("SetTextI18n")
    public final void initData() {
        if (deviceSettingsInfo != null) {
            boolean checked =  ActivityHelper.getSwapScreen(this, deviceSettingsInfo.uuid, userId);
            // The listener is removed while the saved value is loaded, so setting the initial
            // state does not write it back as a change.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(checked);
            switchView.setOnCheckedChangeListener(swapCheckListener);
        }
    }

    /**
     * Saves each checked-state change under the device uuid and userId from getIntentData.
     */
    public final CompoundButton.OnCheckedChangeListener swapCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ActivityHelper.setSwapScreen(ScreenSwapActivity.this, deviceSettingsInfo.uuid, userId, isChecked);
        }
    };

    @Override
    public void initView() {
        switchView = findViewById(R.id.rl_screen_swap);
        switchView.setSwitchOnClickListener(this::onSwitchClick);
        switchView.setOnCheckedChangeListener(swapCheckListener);
    }

    private void onSwitchClick(View v) {
        // Also stores the switch's current state on click, so the preference is written on both
        // the click and the change paths.
        ActivityHelper.setSwapScreen(this, deviceSettingsInfo.uuid, userId, switchView.isChecked());
    }
}
