/*
 * Runs a device-adding flow inside one container view, fl_lan_add_container, and swaps the
 * fragment shown there as the flow moves on. onCreate reads the add type from the intent and adds
 * a guide fragment. Its OnAddDeviceListener callbacks (onClickBtnForDevice, onDeviceConnecting,
 * onSetDeviceName, onFinish) then replace the container with a search, QR, progress or naming
 * fragment chosen by deviceType. Types 5, 7 and 8 form a 4G car group with their own guide and
 * progress fragments, a cancel confirmation on back, and a hand-off to ApSetNameActivity.
 * deviceUuid, succeedDeviceId and addResult are set while connecting and naming, and onFinish
 * reads them to build the next screen's intent.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.brirolin.module.qrcode.biz.R;
import com.tg.app.TGSdk;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;

import java.util.List;

public class AddFragmentTabActivity extends BaseActivity implements OnAddDeviceListener{

	/**
	 * Intent extra keys. EXT_DEVICE_ADD_TYPE is both read from this activity's intent and written
	 * into the bundles and arguments passed to fragments.
	 */
	public static final String EXT_DEVICE_ADD_TYPE = "ext_add_device_type";
	public static final String EXT_SIM_FREE_COMBO = "sim_NOTICE";
	public static final String EXT_DEVICE_ADD_QRCODE_SUCCEDD_ID = "ext_add_device_succeed_ID";
	/**
	 * Add-type codes carried in EXT_DEVICE_ADD_TYPE. Their numeric order does not follow their
	 * grouping: 5, 7 and 8 form the 4G car group, and 2 and 4 share the AP search path.
	 */
	public static final int DEVICE_ADD_TYPE_QRCODE = 1;
	public static final int DEVICE_ADD_TYPE_AP = 2;
	public static final int DEVICE_ADD_TYPE_AP_LOCAL = 4;
	public static final int DEVICE_ADD_TYPE_LAN = 3;
	public static final int DEVICE_ADD_TYPE_QRCODE_SCAN = 5;
	public static final int DEVICE_ADD_4G_CAR = 7;
	public static final int DEVICE_ADD_4G_CAR_SEARCH = 8;
	public static final int DEVICE_ADD_TYPE_BATTERY = 6;
	public static final String EXT_DEVICE_ADD_UUID = "ext_add_device_uuid";
	/**
	 * Connect-type codes passed as the second argument of onDeviceConnecting. In this class only
	 * TYPE_SCAN_QRCODE is passed, for a QR-scan launch that already carries a uuid.
	 */
	public static final int TYPE_QR_CODE = 16;
	public static final int TYPE_AP = 17;
	public static final int TYPE_SCAN_QRCODE = 18;
	/**
	 * Values held in addResult. Only ERROR_NORMAL is ever compared against.
	 */
	public static final int ERROR_NORMAL = 0;
	public static final int ERROR_SIM_NONE_DATA = 1;
	public static final int ERROR_SIM_NORMAL = 2;
	/**
	 * Request code passed to PermissionUtil.checkPermissions and matched again in
	 * onRequestPermissionsResult.
	 */
	public static final int PERMISSON_REQUESTCODE = 999;

	public static final String TAG = "AddFragmentTabActivity";
	public LinearLayout cameraPermissionLayout;

	//动态获取相机权限，部分相机权限
	public static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.VIBRATE
	};
	/**
	 * Set from the intent in onCreate, with 0 when the extra is absent. Type 0 matches no branch,
	 * so it gets the plain AddGuideFragment and a Next press opens nothing.
	 */
	public int deviceType;
	public long succeedDeviceId;
	public ImageButton backButton;
	/**
	 * Assigned the connecting uuid in onDeviceConnecting and replaced by the second argument of
	 * onSetDeviceName. onAddDeviceFailed and onFinish forward it.
	 */
	public String deviceUuid; //成功的desn

	/**
	 * Starts as ERROR_SIM_NONE_DATA, and only onSetDeviceName changes it, to ERROR_NORMAL.
	 * onFinish therefore adds the success extras only after a device reached the naming step.
	 */
	public int addResult = ERROR_SIM_NONE_DATA; //4G电池摄像机添加错误类型
	/**
	 * The initial empty string is overwritten in onCreate by the EXT_DEVICE_ADD_UUID extra, which
	 * is null when the launcher did not supply it.
	 */
	public String extDeviceUuid = "";
	/**
	 * Takes no action. It serves as the negative-button handler of the cancel dialog, so that
	 * choice leaves the flow running.
	 */
	public static void ignoreClick(View view){

	}

	/**
	 * For the 4G car group, while the visible fragment is CarDeviceProgressFragment, the user must
	 * confirm before leaving. Every other case finishes at once.
	 */
	private void onBackClick(View view){
		// 取消添加
		if (deviceType == DEVICE_ADD_4G_CAR
				|| deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN
				|| deviceType == DEVICE_ADD_4G_CAR_SEARCH) {
			final Fragment visibleFragment = getVisibleFragment();
			if (visibleFragment instanceof CarDeviceProgressFragment) {
				showCancelDialog();
				return;
			}
		}
		finish();
	}

	@Nullable
	public final Fragment getVisibleFragment(){
		// Returns the first visible fragment in the manager's list order, or null when none is
		// visible.
		final FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for(Fragment fragment : fragments){
			if(fragment != null && fragment.isVisible()){
				return fragment;
			}
		}
		return null;
	}

	public final void showCancelDialog() {
		// Confirming runs onCancelClick. The negative button runs ignoreClick.
		new TGAlertDialog(this).builder()
				.setTitle(getString(com.tg.app.R.string.notice_4g_car))
				.setMessage(com.tg.app.R.string.confirm_to_add_4g_car)
				.setPositiveButton(getString(com.tg.app.R.string.brirolin_confirm), this::onCancelClick)
				.setNegativeButton(getString(com.tg.app.R.string.cancle_add_4g_car), AddFragmentTabActivity::ignoreClick)
				.show();
	}

	/**
	 * In third-party mode the activity stays open and the host app gets code 3 with JSON holding
	 * "uuid" and "name":"Cancel". The uuid comes from the launching intent's "device_uuid" extra,
	 * not from the deviceUuid field.
	 */
	private void onCancelClick(View view) {
		if (TGSdk.getInstance().isThirdPartyApp()){
			JSONObject jsonObject = new JSONObject();
			// A failure while filling the JSON is only printed, so the notification is still sent
			// with whatever keys were put.
			try {
				jsonObject.put("uuid", getIntent().getStringExtra("device_uuid"));
				jsonObject.put("name", "Cancel");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String str = jsonObject.toJSONString();
			TGLog.d("param = " + str);
			TGSdk.getInstance().notifyThirdPartyApp(3, str);
		}else {
			finish();
		}
	}

	@Override
	public void initView() {
		cameraPermissionLayout = findViewById(R.id.ll_camera_permission);
		backButton = findViewById(com.tg.app.R.id.back_toolbar_btn);
		backButton.setOnClickListener(this::onBackClick);
		if (deviceType == DEVICE_ADD_TYPE_BATTERY || deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN) {
			requestCameraPermissions();
		}
	}

	public final void requestCameraPermissions() {
		PermissionUtil permissionUtil = new PermissionUtil(this);
		permissionUtil.checkPermissions(this, PERMISSON_REQUESTCODE, PERMISSIONS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		TGLog.d(TAG, "requestCode == "+requestCode+", resultCode "+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes only reach the super call.
		if (requestCode == LocationGrantGuideActivity.REQUEST_CODE){
			// A cancelled result for this request closes the flow.
			if (resultCode == RESULT_CANCELED){
				finish();
			}
		}
	}

	@Override
	public void onAddDeviceFailed(int errCode) {
		markConnectLoadEnd();
		backButton.setVisibility(View.GONE);
		if (shouldSetStatusBarColor()){
			 backButton.post(this::applyStatusBarColor);
		}
		ActivityHelper.gotoAddFailedActivity(this, null, deviceUuid, false);
	}

	@Override
	public boolean shouldSetStatusBarColor() {
		return true;
	}

	private void applyStatusBarColor() {
		setStatusBarColor();
	}

	@Override
	public void onBackPressed() {
		TGLog.d(TAG, "onBackPressed");
		finish();
	}

	@Override
	public void onClickBtnForDevice() {
		if (backButton.getVisibility() != View.VISIBLE) {
			backButton.setVisibility(View.VISIBLE);
		}

		if (deviceType == DEVICE_ADD_TYPE_QRCODE) {
			LogUtils.matTrackCustomKVEvent(AddFragmentTabActivity.this, "device_add", "QR");
			QRCodeAddFragment itemFragment = new QRCodeAddFragment();
			itemFragment.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(com.tg.app.R.id.fl_lan_add_container, itemFragment, "QRCodeAddFragment")
					.commitAllowingStateLoss();
		}else if (deviceType == DEVICE_ADD_TYPE_AP || deviceType == DEVICE_ADD_TYPE_AP_LOCAL) {
			LogUtils.matTrackCustomKVEvent(AddFragmentTabActivity.this, "device_add", "ADA");
			ApSearchFragment searchDeviceFragment = new ApSearchFragment();
			searchDeviceFragment.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(com.tg.app.R.id.fl_lan_add_container, searchDeviceFragment, ApSearchFragment.TAG)
					.commitAllowingStateLoss();
		}else if (deviceType == DEVICE_ADD_TYPE_LAN) {
			LogUtils.matTrackCustomKVEvent(AddFragmentTabActivity.this, "device_add", "CC");
			LanSearchFragment itemFragment = new LanSearchFragment();
			itemFragment.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(com.tg.app.R.id.fl_lan_add_container, itemFragment, "LanSearchFragment")
					.commitAllowingStateLoss();
		} else if (deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN
				|| deviceType == DEVICE_ADD_4G_CAR) {
			// A QR-scan launch that already carries a uuid of exactly 12 characters skips the
			// scanner and connects directly. A 12-character extra goes to onDeviceConnecting with
			// TYPE_SCAN_QRCODE, while an 11-character one, or none, shows ScanQrcodeFragment.
			if (deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN && !StringUtils.isEmpty(extDeviceUuid) && extDeviceUuid.length() == 12){
				onDeviceConnecting(extDeviceUuid, TYPE_SCAN_QRCODE);
				return;
			}
			LogUtils.matTrackCustomKVEvent(AddFragmentTabActivity.this, "device_add", "4G");
			ScanQrcodeFragment itemFragment = ScanQrcodeFragment.newInstance(deviceType);
			itemFragment.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(com.tg.app.R.id.fl_lan_add_container, itemFragment, "LanSearchFragment")
					.commitAllowingStateLoss();
		} else if (deviceType == DEVICE_ADD_4G_CAR_SEARCH) {
			//全自动
			AddSearchDeviceFragment itemFragment = new AddSearchDeviceFragment(fromUiAddDevice);
			// The fully automatic search fragment gets fromUiAddDevice, which is null when the
			// launcher sent no "from_ui_add_device" extra.
			itemFragment.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(com.tg.app.R.id.fl_lan_add_container, itemFragment, "searchDeviceFragment")
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Filled in onCreate and handed to the 4G guide and the automatic search fragment.
	 */
	public String fromUiAddDevice = "";

	@Override
	public void onClickTimeout() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(com.tg.app.R.layout.activity_add_fragment_tab);
		hideActionBar();
		this.deviceType = getIntent().getIntExtra(EXT_DEVICE_ADD_TYPE,0);
		extDeviceUuid = getIntent().getStringExtra(EXT_DEVICE_ADD_UUID);
		fromUiAddDevice = getIntent().getStringExtra("from_ui_add_device");
		TGLog.d(TAG, "orginType = "+deviceType);
		// Fragments are added only on a fresh start, because after recreation the FragmentManager
		// restores the ones already present and adding again would stack a second guide.
		if(savedInstanceState == null) {
			int type = this.deviceType;
			if (type == DEVICE_ADD_TYPE_BATTERY) {
				//4G 电池摄像机
				BatteryGuideFragment itemFragment = new BatteryGuideFragment();
				getSupportFragmentManager().beginTransaction()
								.add(com.tg.app.R.id.fl_lan_add_container, itemFragment, "BatteryGuideFragment")
								.commit();
			} else if (type == DEVICE_ADD_4G_CAR
					|| type == DEVICE_ADD_TYPE_QRCODE_SCAN
					|| type == DEVICE_ADD_4G_CAR_SEARCH) {
				final Add4gCarGuideFragment add4gCarGuideFragment = Add4gCarGuideFragment
						.newInstance(type, fromUiAddDevice);
				add4gCarGuideFragment.setOnAddDeviceListener(this);
				getSupportFragmentManager().beginTransaction()
						.add(com.tg.app.R.id.fl_lan_add_container, add4gCarGuideFragment, "BatteryGuideFragment").commit();
			} else {
				AddGuideFragment itemFragment = AddGuideFragment.newInstance(this.deviceType);
				itemFragment.setListener(this);
				getSupportFragmentManager().beginTransaction()
						.add(com.tg.app.R.id.fl_lan_add_container, itemFragment, "AddGuideFragment")
						.commit();
			}
		}
		// Views exist and deviceType is known by this point, which initView needs.
		initView();
		LogUtils.matTrackCustomKVEvent(AddFragmentTabActivity.this, "device_add", "ADW");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WiFiScanManager.scanner().resetDeviceNetWork(this);
		//还原系统wifi扫描能力
		TGThreadPool.execute(AddFragmentTabActivity::restoreWifiScan);
	}

	public static void restoreWifiScan() {
        // Runs only when local AP connection is disabled. The current SSID is read before the
        // device Wi-Fi is removed, so the network re-added afterwards is the one that was active
        // at that moment.
        if (!CameraHub.getInstance().isEnableLocalApConnect()){
            String ssid = WifiToolkit.getCurWifi();
            BizWiFiUtil.removeDeviceWifi();
            WiFiScanManager.scanner().addNetworkWifi(ssid);
        }
    }

    @Override
	public void onGenerateQRCode(String ssid, String wifipwd, String content) {
		QRCodeImageFragment qrCodeImageFragment = QRCodeImageFragment.newInstance(ssid, wifipwd, content,"wifi");
		qrCodeImageFragment.setListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(com.tg.app.R.id.fl_lan_add_container, qrCodeImageFragment, "SearchConnectFragment")
				.commitAllowingStateLoss();
	}

	@Override
	public void onNoSoundBtnForDevice() {
		final int deviceType = this.deviceType;
		if (deviceType == DEVICE_ADD_4G_CAR
				|| deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN
				|| deviceType == DEVICE_ADD_4G_CAR_SEARCH) {
			final Reset4gCarGuideFragment reset4gCarGuideFragment = Reset4gCarGuideFragment
					.newInstance(deviceType);
			reset4gCarGuideFragment.setOnAddDeviceListener(this);
			getSupportFragmentManager().beginTransaction()
					.add(com.tg.app.R.id.fl_lan_add_container, reset4gCarGuideFragment, "Reset4gCarGuideFragment")
					.commit();
		}
	}

	@Override
	public void onDeviceConnecting(String uuid, int type) {
		this.deviceUuid = uuid;
		if (deviceType == DEVICE_ADD_4G_CAR
			|| deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN
			|| deviceType == DEVICE_ADD_4G_CAR_SEARCH) {
			// 设置desn
			if (!TextUtils.isEmpty(uuid)){
				final DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
				if (reportBean != null) {
					reportBean.uuid = uuid;
					DeviceAddReport.getInstance().setReportBean(reportBean);
				}
			}
			CarDeviceProgressFragment carDeviceProgressFragment = CarDeviceProgressFragment.newInstance(deviceUuid, type, deviceType);
			carDeviceProgressFragment.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(com.tg.app.R.id.fl_lan_add_container, carDeviceProgressFragment, "CarDeviceProgressFragment")
					.commitAllowingStateLoss();
			return;
		}
		backButton.setVisibility(View.VISIBLE);
		ProgressFragment progressFragment = ProgressFragment.newInstance(deviceUuid, type, deviceType);
		progressFragment.setListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(com.tg.app.R.id.fl_lan_add_container, progressFragment, "ProgressFragment")
				.commitAllowingStateLoss();
	}

	@Override
	public void onSearchDeviceBegin() {
		showLoading(getString(com.tg.app.R.string.find_device));
	}

	@Override
	public void onSearchFailed() {
		hideLoading();
		LogUtils.matTrackCustomKVEvent(AddFragmentTabActivity.this, "event_add", "有线添加搜索失败");
	}

	/**
	 * Lets hosted fragments read and toggle the toolbar back button.
	 */
	public ImageButton getBackButton() {
		return backButton;
	}

	public void setToolBarVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (deviceType == DEVICE_ADD_TYPE_BATTERY || deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN) {
			PermissionUtil permissionUtil = new PermissionUtil(this);
			List<String> permissonList = permissionUtil.findDeniedPermissions(this, PERMISSIONS);
			if (permissonList.size() > 0) {
				cameraPermissionLayout.setVisibility(View.VISIBLE);
			} else {
				cameraPermissionLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSON_REQUESTCODE) {
			if (!PermissionUtil.verifyPermissions(grantResults)) {
				TGLog.d(TAG, "onRequestPermissionsResult = " + false);
			} else {
				TGLog.d(TAG, "onRequestPermissionsResult = " + true);
			}
		}
	}


	@Override
	public void onSearchDevice(Bundle bundle) {
       		bundle.putInt(EXT_DEVICE_ADD_TYPE, deviceType);
        		SearchConnectFragment searchConnectFragment = SearchConnectFragment.newInstance(bundle);
        		searchConnectFragment.setListener(this);
        		getSupportFragmentManager().beginTransaction()
        						.replace(com.tg.app.R.id.fl_lan_add_container, searchConnectFragment, "SearchConnectFragment")
        						.commitAllowingStateLoss();
        		hideLoading();
	}

	@Override
	public void onSetDeviceName(long deviceID, String udpServerAddr, int authState, String iccid, int activityStatus) {
		markConnectLoadEnd();
		addResult = ERROR_NORMAL;
		if (deviceType == DEVICE_ADD_4G_CAR || deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN
				|| deviceType == DEVICE_ADD_4G_CAR_SEARCH) {
			//AP 连接
			gotoApSetName(deviceID, udpServerAddr, authState, iccid, activityStatus);
			return;
		}
		hideLoading();
		backButton.setVisibility(View.GONE);
		deviceUuid = udpServerAddr;
		succeedDeviceId = deviceID;
		Fragment homeFragment;
		if (deviceType != DEVICE_ADD_TYPE_QRCODE_SCAN){
			homeFragment = SetDeviceNameFragment.newInstance(deviceID, udpServerAddr, 0, iccid);
		}else {
			homeFragment = SetDeviceNameFragment.newInstance(deviceID, udpServerAddr, authState, iccid);
		}
		((SetDeviceNameFragment) homeFragment).setListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(com.tg.app.R.id.fl_lan_add_container, homeFragment, "SearchConnectFragment")
				.commitAllowingStateLoss();
	}

	/**
	 * Records wall-clock milliseconds as the connect end on the shared report bean. Nothing
	 * happens when no bean exists.
	 */
	public final void markConnectLoadEnd() {
		final DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
		if (reportBean != null) {
			reportBean.connectLoadEnd = System.currentTimeMillis();
		}
	}

	@Override
	public void onFinish(boolean isReturnHome) {
		Intent intent = new Intent();
		if (!isReturnHome) {
			intent.setClass(getBaseContext(), DeviceListActivity.class);
			// The device list starts a fresh task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (deviceType == DEVICE_ADD_TYPE_QRCODE_SCAN && addResult == ERROR_NORMAL){
				intent.putExtra(EXT_DEVICE_ADD_QRCODE_SUCCEDD_ID, succeedDeviceId);
				intent.putExtra("device_uuid", deviceUuid);
				if (deviceType == DEVICE_ADD_4G_CAR || deviceType == DEVICE_ADD_4G_CAR_SEARCH){
					intent.putExtra("device_type", "drsim");
				}else {
					intent.putExtra("device_type", "sim");
				}
			}
		} else {
			intent.setClass(getBaseContext(), LocalDeviceListActivtiy.class); // 进入本地添加设备后
			sendBroadcast(new Intent("INTENT_action_device_local_add_success")); // 更新列表
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		startActivity(intent);

		finish();
	}

	/**
	 * Forwards the naming data to ApSetNameActivity, always with the device_type tag "drsim" and
	 * activeTag under EXT_SIM_FREE_COMBO. It then finishes, so back from the naming screen does
	 * not return here.
	 */
	public final void gotoApSetName(long deviceId, String desn, int authState, String iccid, int activeTag) {
		Intent intent = new Intent(getBaseContext(), ApSetNameActivity.class);
		intent.putExtra("device_id", deviceId);
		intent.putExtra("device_uuid", desn);
		intent.putExtra("authStatus", authState);
		intent.putExtra("device_type", "drsim");
		intent.putExtra("device_iccid", iccid);
		intent.putExtra(EXT_SIM_FREE_COMBO, activeTag);
		startActivity(intent);
		finish();
	}

	@Override
	public void onApSearchLoading() {
		backButton.setEnabled(false);
	}

	@Override
	public void onSet4GDeviceName(long deviceID, String uuid, int authState, String iccid, int activityStatus) {

	}

}
