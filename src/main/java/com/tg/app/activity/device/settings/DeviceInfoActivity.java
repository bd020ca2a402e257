/*
 * Shows a device's name, id, model and firmware version, and offers renaming, copying the id and
 * opening the firmware update screen. Data comes from two intent extras, the settings info and the
 * device item, plus the Camera found by the settings uuid; the name and id rows are filled only
 * when that camera exists. CameraHub's local AP connect mode, checked again on each resume,
 * decides which source gives the version and the update hint. Shared devices get neither a rename
 * entry nor an update entry, and a rename comes back through onActivityResult.
 */
package com.tg.app.activity.device.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.activity.ChangeDeviceNameActivity;
import com.tg.app.activity.DeviceUpdateActivity;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceModelHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.DeviceModelBean;

public class DeviceInfoActivity extends BaseActivity {
	public static final String TAG = "DeviceInfoActivity";
	public static final String EXT_DEVICE_NAME = "ext_device_name";
	public static final String EXT_DEVICE_NAME_TYPE = "ext_device_name_type";

	public DeviceSettingsInfo deviceSettingsInfo;
	public DeviceItem deviceItem;
	public String deviceNameType;

	public TextView nameTextView;
	public TextView idTextView;
	public TextView versionTextView;
	public TextView newtip;
	public View versionlayout;
	public Camera camera;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_info);
		hideActionBar();
		deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
		deviceNameType = getIntent().getStringExtra(EXT_DEVICE_NAME_TYPE);
		// camera stays null without the settings info, which leaves the name and id rows empty and
		// skips the update click in local AP mode.
		camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
		deviceItem = getIntent().getParcelableExtra("ext_device_info");
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		setVersionInfo();
	}

	/**
	 * Runs on every resume so the version row stays current; it also binds newtip and
	 * versionlayout, which getDeviceVersion relies on.
	 */
	public void setVersionInfo() {
		boolean isEnableLocalApConnect = CameraHub.getInstance().isEnableLocalApConnect();
		TGLog.d(TAG, "isEnableLocalApConnect = " + isEnableLocalApConnect);
		newtip = findViewById(R.id.newtip);
		versionlayout = findViewById(R.id.versionlayout);

		versionTextView = findViewById(R.id.versiontv);

		// In local AP mode the version string is parsed from deviceSettingsInfo.version into
		// current_version_code before display, so this branch expects the settings extra to be
		// present. Otherwise deviceItem's stored code is shown, or nothing if there is no
		// deviceItem.
		if (isEnableLocalApConnect) {
			if (!TextUtils.isEmpty(deviceSettingsInfo.version)) {
				deviceSettingsInfo.current_version_code = StringUtils.getDeviceVersion(deviceSettingsInfo.version);
			}
			versionTextView.setText(String.format(getString(R.string.hard_now_version), deviceSettingsInfo.current_version_code));
		} else {
			if (deviceItem != null) {
				versionTextView.setText(String.format(getString(R.string.hard_now_version), deviceItem.current_version_code));
			}
		}

		// Shared devices stop here, after the version text, so they never get an update hint or a
		// click handler.
		if (isShared()) {
			return;
		}
		if (isEnableLocalApConnect) {
			ImageView versionImage = findViewById(R.id.version_image);
			if (camera != null) {
				if (CameraHub.getInstance().isEnableLocalApConnect()) {
					// The update hint and image change only for an online device; when it is
					// offline they keep their layout visibility.
					if (deviceSettingsInfo.online) {
						newtip.setVisibility(deviceSettingsInfo.hasDeviceUpdate ? View.VISIBLE : View.GONE);
						versionlayout.setClickable(deviceSettingsInfo.hasDeviceUpdate);
						versionImage.setVisibility(deviceSettingsInfo.hasDeviceUpdate ? View.VISIBLE : View.GONE);
					}
				}

				// The listener is set whenever a camera exists, but onVersionUpdateClick opens the
				// update screen only when hasDeviceUpdate is true.
				versionlayout.setOnClickListener(this::onVersionUpdateClick);
			}
		} else {
			getDeviceVersion();
		}


	}

	private void onVersionUpdateClick(View v) {
		if (deviceSettingsInfo.hasDeviceUpdate) {
			Intent intent = new Intent(this, DeviceUpdateActivity.class);
			intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
			startActivity(intent);
		}
	}

	/**
	 * Callback for DeviceModelHelper.getDeviceModel: copies gps_model into deviceItem, then shows
	 * the model text and stores it as deviceItem.mode, or hides the device type row when
	 * DeviceModelHelper.getModel returns an empty string.
	 */
	private void applyDeviceModel(DeviceModelBean model) {
		TextView textView = findViewById(R.id.modetv);

		if (model != null && (deviceItem != null)) {
			deviceItem.gps_model = model.gps_model;
		}

		String modelString = DeviceModelHelper.getModel(model);

		if (StringUtils.isEmpty(modelString)) {
			findViewById(R.id.rl_device_type).setVisibility(View.GONE);
		} else {
			textView.setText(modelString);
			if (deviceItem != null) {
				deviceItem.mode = modelString;
			}
		}
	}

	public void deviceDetail() {
		DeviceModelHelper.getDeviceModel(deviceSettingsInfo.deviceID, this::applyDeviceModel);
	}

	@Override
	public boolean shouldSetStatusBarColor() {
		return true;
	}

	@Override
	public void initView() {
		modifyToolBar(R.string.device_info);
		findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
		findViewById(R.id.rel_device_info_id).setOnClickListener(this::copyDeviceId);

		View namelayout = findViewById(R.id.namelayout);
		nameTextView = findViewById(R.id.nametv);
		TextView modeTextView = findViewById(R.id.modetv);
		idTextView = findViewById(R.id.idtv);
		// A model already in the settings info is shown directly; only when it is empty is it
		// fetched by device id.
		String deviceModel = deviceSettingsInfo == null ? null : deviceSettingsInfo.mode;

		if (!StringUtils.isEmpty(deviceModel)) {
			modeTextView.setText(deviceModel);
		} else if (deviceSettingsInfo != null) {
			deviceDetail();
		}

		View nameRightArrow = findViewById(R.id.name_right_arrow);
		if (camera != null) {
			boolean isShare = (deviceItem != null) && deviceItem.isShare();
			if (isShare) {
				nameTextView.setCompoundDrawables(null, null, null, null);
				nameRightArrow.setVisibility(View.GONE);
			} else {
				nameRightArrow.setVisibility(View.VISIBLE);
				namelayout.setOnClickListener(this::openChangeDeviceName);
			}
			nameTextView.setText(camera.deviceName);
			String uidString = camera.uid;
			if (!TextUtils.isEmpty(uidString)) {
				// The id shown is the camera uid with every occurrence of the AP name prefix
				// removed; this shortened text is also what copyDeviceId puts on the clipboard.
				uidString = camera.uid.replace(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine(), "");
			}
			idTextView.setText(uidString);
		}


		// Lock-bell devices hide the device type row and the view next to it, even if a model was
		// set above.
		if (deviceSettingsInfo != null && DeviceTypeHelper.isLockBell(deviceSettingsInfo.device_type)) {
			findViewById(R.id.rl_device_type).setVisibility(View.GONE);
			findViewById(R.id.view).setVisibility(View.GONE);
		}
	}

	private void onBackClick(View v) {
		finish();
	}

	public boolean isShared() {
		return (deviceItem != null) && deviceItem.isShare();
	}

	/**
	 * 获取设备版本信息
	 */
	public void getDeviceVersion() {
		ImageView versionImage = findViewById(R.id.version_image);
		// Outside local AP mode the update hint follows deviceItem.is_upgrade; without a
		// deviceItem the views are left as they are.
		if (deviceItem != null) {
			if (deviceItem.is_upgrade == 1) {// 升级状态 1为升级
				newtip.setVisibility(View.VISIBLE);
				versionlayout.setClickable(true);
				versionImage.setVisibility(View.VISIBLE);
				versionlayout.setOnClickListener(this::onVersionLayoutClick);
			} else {
				newtip.setVisibility(View.GONE);
				versionlayout.setClickable(false);
				versionImage.setVisibility(View.GONE);
			}
		}
	}

	private void onVersionLayoutClick(View view) {
		Intent intent = new Intent(DeviceInfoActivity.this, DeviceUpdateActivity.class);
		intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only RESULT_OK with data updates the label and the
		// camera's cached name, so a cancelled rename changes neither.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String name = data.getStringExtra(EXT_DEVICE_NAME);
				nameTextView.setText(name);
				if (camera != null) {
					camera.deviceName = name;
				}
			}
		}

	}

	private void copyDeviceId(View v) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
		//创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
		ClipData clipData = ClipData.newPlainText("text", idTextView.getText().toString());
		// 把剪贴数据集设置到剪贴板
		clipboardManager.setPrimaryClip(clipData);
		showToast(R.string.device_info_copy);
	}

	private void openChangeDeviceName(View v) {
		Intent intent = new Intent(this, ChangeDeviceNameActivity.class);
		intent.putExtra("ext_device_name", camera.deviceName);
		// The device id falls back to the settings info when there is no deviceItem; request code
		// 0 brings the new name back to onActivityResult.
		intent.putExtra("ext_device_id", deviceItem != null ? deviceItem.id : deviceSettingsInfo.deviceID);
		startActivityForResult(intent, 0);
	}
}
