/*
 * Shows the account settings screen, with rows that open the account-and-safety, toolbox and
 * permission-settings screens, plus a switch for the AI sound decoder. onCreate inflates the
 * layout and wires each view in initView through method references.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.media.MediaDecoderConfig;

public class AccountSettingsActivity extends BaseActivity {

	/**
	 * Stores the switch state under SETTINGS_ai_sound and applies it at once to the
	 * MediaDecoderConfig singleton, so the stored and live settings stay equal.
	 */
	public static void saveAiSoundSetting(Switch aiSoundSwitch, View v) {
		PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "SETTINGS_ai_sound", aiSoundSwitch.isChecked());
		MediaDecoderConfig.getInstance().setUseAudioAIDecoder(aiSoundSwitch.isChecked());
	}

	private void openToolBox(View v) {
		startActivity(new Intent(getBaseContext(), ToolBoxActivity.class));
	}

	private void openAccountAndSafe(View v) {
		startActivity(new Intent(getBaseContext(), AccountAndSafeActivity.class));
	}

	private void openPermissionSettings(View v) {
		Intent intent = new Intent(getBaseContext(), PermissionSettingsActivity.class);
		// The permission screen gets its title through the device_setting_item_title extra.
		intent.putExtra("device_setting_item_title", ResourcesUtil.getString(R.string.permissions_settings));
		startActivity(intent);
	}

	@Override
	public void initView() {
		findViewById(R.id.account_user).setOnClickListener(this::openAccountAndSafe);
		findViewById(R.id.account_toolbox).setOnClickListener(this::openToolBox);
		findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

		// Defaults to false when the setting has never been saved.
		boolean aiSoundEnable = PreferenceUtil.getBoolean(TGApplicationBase.getApplicationContext(), "SETTINGS_ai_sound", false);
		Switch aiSoundSwitch = findViewById(R.id.sw_settings_ai_sound);
		aiSoundSwitch.setChecked(aiSoundEnable);
		// A click listener is used: a Switch toggles before its click listener runs, so isChecked
		// already holds the new state, and the setChecked call above fires no click and so
		// rewrites nothing.
		aiSoundSwitch.setOnClickListener(v ->  saveAiSoundSetting(aiSoundSwitch, v));

		findViewById(R.id.rl_permissions_settings).setOnClickListener(this::openPermissionSettings);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_settings);
		hideActionBar();
		initView();
	}

	private void onBackClick(View v) {
		finish();
	}

	@Override
	public boolean shouldSetStatusBarColor() {
		return true;
	}

}
