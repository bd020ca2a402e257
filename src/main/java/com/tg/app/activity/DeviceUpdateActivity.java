/*
 * Shows a device's current firmware version, fetches the newest version available for it, and on
 * confirmation requests an upgrade. onCreate reads the device info, initView fills the current
 * version, and loadAvailableVersion stores the server result in latestVersion, which
 * upgradeFirmware needs. A successful upgrade request replaces the device's stored upgrade record
 * with a fresh zero-progress one and opens the device list. Back presses and the toolbar back
 * button set RESULT_UPGRADE_ACTIVITY before finishing.
 */
package com.tg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.bean.FirmwareUpgrade_;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.VersionBean;
import com.tg.network.socket.http.TGHttp;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DeviceUpdateActivity extends BaseActivity {
	/**
	 * 设备id
	 */
	public static final  String KEY_DEVICEID="key_deviceid";
	/**
	 *当前版本号
	 */
	public  static  final  String KEY_VERSION="key_now_version";

	/**
	 * Result code set on each close instead of RESULT_OK.
	 */
	public  static final int RESULT_UPGRADE_ACTIVITY = 101;
	/**
	 *最新版本信息bean
	 */
	public  static  final  String  KEY_VERSION_BEAN="key_version_bean";
	/**
	 * Stays null until the version query returns a non-null body; until then, confirming the
	 * upgrade does nothing.
	 */
	public VersionBean latestVersion;
    public TextView nowversiontv,newversiontv,contenttv;
    public View  updatelayout;

	public DeviceSettingsInfo deviceInfo;


	@Override
	public void initView() {
		modifyToolBar(R.string.device_firmware_version);
		findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeWithResult();
			}
		});

		nowversiontv=findViewById(R.id.nowversiontv);
		newversiontv=findViewById(R.id.newversiontv);
		contenttv=findViewById(R.id.contenttv);
		updatelayout=findViewById(R.id.updatelayout);
		// Only the positive button starts the upgrade; the cancel handler does nothing.
		updatelayout.setOnClickListener(v -> {
			new TGAlertDialog(DeviceUpdateActivity.this).builder()
				.setMessage(R.string.upgrade_tip)
					.setNegativeButton(R.string.brirolin_cancel, view -> onCancelClick(view))
					.setPositiveButton(R.string.brirolin_confirm, view -> onConfirmClick(view))
					.show();
		});
		nowversiontv.setText(StringUtils.getDeviceVersion(deviceInfo.version));
	}

	/**
	 * 取消固件升级
	 */
	public static void onCancelClick(View view) {

	}

	/**
	 * 确认固件升级
	 */
	private void onConfirmClick(View view) {
		upgradeFirmware();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_deviceupdate);
		hideActionBar();

		// Must be read before initView and loadAvailableVersion, because both dereference
		// deviceInfo.
		deviceInfo = getIntent().getParcelableExtra("settings_ext_device_info");

		initView();
		loadAvailableVersion();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setResult(RESULT_UPGRADE_ACTIVITY);
		closeWithResult();
	}

	public final void closeWithResult() {
		setResult(RESULT_UPGRADE_ACTIVITY);
		finish();
	}

	@Override
	public boolean shouldSetStatusBarColor() {
		return true;
	}

	@Override
	public void onBackPressed() {
		closeWithResult();
	}

	/**
	 * 升级固件
	 */
	public final void upgradeFirmware() {
		// Returns before showing loading, so no spinner is left up when there is no version yet.
		if(latestVersion==null) return;
		showLoading();
		HashMap<String, String> parma = new HashMap<>();
	    parma.put("device_id", String.valueOf(deviceInfo.deviceID));
	    parma.put("version_no", latestVersion.getVersion_no());
        // The request runs on the io scheduler, and callbacks run on the main thread because they
        // touch toasts, views and navigation.
        TGHttp.getInstance().firmwareUpgrade(parma)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ClientObserver<String>() {
					@Override
					public void onResponseError(int code,String msg) {
						int mesId=0;
						// The listed codes map to localized string resources; any other code shows
						// the server message as is.
						switch (code){
							case 60011:
								mesId=R.string.deviceid_empty;
								break;
							case 60012:
								mesId=R.string.notfind_deviceid;
								break;
							case 60013:
								mesId=R.string.device_notyou;
								break;
							case 60014:
								mesId=R.string.versionno_empty;
								break;
							case 60015:
								mesId=R.string.notfind_version;
								break;
						}
						if (mesId!=0){
							showToast(mesId);
						}else {
							showToast(msg);
						}

					}

					@Override
					public void onSuccess(String result) {
						Box<FirmwareUpgrade> firmwareUpgrade = ObjectBoxUtil.getFirmwareUpgrade();
			        	// Keeps one record per device: an existing record with this deviceId is
			        	// removed before the new one is stored.
			        	FirmwareUpgrade firmware = firmwareUpgrade.query().equal(FirmwareUpgrade_.deviceId, deviceInfo.deviceID).build().findFirst();
			        	if (firmware!=null){
			        		firmwareUpgrade.remove(firmware);
					    }
						FirmwareUpgrade upgrade = new FirmwareUpgrade();
						upgrade.deviceId = deviceInfo.deviceID;
						upgrade.progress = 0;
						upgrade.status = 0;
						// The creation time is stored in epoch milliseconds.
						upgrade.created_at = System.currentTimeMillis();
						upgrade.targetVersion_no = latestVersion.getVersion_no();
						upgrade.deviceUuid = deviceInfo.uuid;
						TGLog.i( "UpgradeService", "[upgrade] start ... " + "target version is  = " + upgrade.targetVersion_no);
						TGLog.i( "UpgradeService", "upgrade = " + JSON.toJSONString(upgrade));
						firmwareUpgrade.put(upgrade);

						// On success, opens the device list and closes this screen.
						Intent intent = new Intent(DeviceUpdateActivity.this, DeviceListActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onFinish() {
						hideLoading();
					}
				});

	}

	public final void loadAvailableVersion() {
		showLoading();
		HashMap<String, String> parma = new HashMap<>();
	    parma.put("device_id", String.valueOf(deviceInfo.deviceID));
        TGHttp.getInstance().getAvailableVersion(parma)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ClientObserver<VersionBean>() {
					@Override
					public void onOtherError(String msg) {
						// Network-level failures show a generic message instead of the raw text.
						showToast(R.string.network_error);
						hideLoading();
					}

					@Override
					public void onResponseError(int code,String msg) {
						// Shows the raw code and message, for example "500 , msg".
						showToast(code+" , " + msg);
					}

					@Override
					public void onSuccess(VersionBean result) {
						if (result !=null){
						latestVersion=result;
						// The label shows the version code, while the upgrade request sends
						// version_no.
						newversiontv.setText(latestVersion.getVersion_code());
						contenttv.setText(Html.fromHtml(latestVersion.getContent(), Html.FROM_HTML_MODE_LEGACY));
						}
					}

					@Override
					public void onFinish() {
						hideLoading();
					}
				});
	}
}
