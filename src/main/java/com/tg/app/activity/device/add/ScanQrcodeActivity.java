/*
 * Runs the device-adding flow inside one container, swapping fragments as the OnAddDeviceListener
 * callbacks fire: QR code image, search and connect, connection progress, reset guides and naming.
 * onCreate reads the intent extras and, on first creation only, picks the starting step from the
 * intent data or the source extra, or else launches the QR scanner. The scanner's result comes
 * back through onActivityResult under request code 1001. The fields deviceUuid, deviceId, addType
 * and authStatus carry state between callbacks. A finished flow leaves for a naming activity or a
 * device list and finishes this activity.
 */
package com.tg.app.activity.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.qrcode.scan.QrcodeScanActivity;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.network.http.TimeZoneUtils;

import java.util.List;

@Destination(url = "router://brirolin-ai/binding/qrcode/display")
public class ScanQrcodeActivity extends BaseActivity implements OnAddDeviceListener {
    /**
     * Serves both as the key of the source extra and as one of its values; onCreate compares the
     * string read under this key against it and the three constants below.
     */
    public static final String EXT_FROM_HISTROY = "device_from_histroy";
    public static final String EXT_FROM_SCAN_EX = "device_from_scan_ex";
    public static final String EXT_FROM_SHOULD_RESET = "device_should_reset";
    public static final String EXT_FROM_RESET = "reset";

    /**
     * Values of addType, which many callbacks compare against to choose between the activity-based
     * and fragment-based paths.
     */
    public static final int DEVICE_ADD_TYPE_QRCODE_SCAN = 5;

    public static final int DEVICE_ADD_4G_CAR = 7;
    public static final int DEVICE_ADD_4G_CAR_SEARCH = 8;
    public static final String TAG = "ScanQrcodeActivity";

    /**
     * Values for the type argument of onDeviceConnecting; only TYPE_SCAN_QRCODE lets a lock-bell
     * code divert to the lock-bell screen.
     */
    public static final int TYPE_SCAN_QRCODE = 18;
    public static final int TYPE_SCAN_4G = 19;

    public static final String EXT_DEVICE_ADD_TYPE = "ext_add_device_type";
    public static final String EXT_DEVICE_ADD_QRCODE_SUCCEDD_ID = "ext_add_device_succeed_ID";
    public static final String EXT_DEVICE_ADD_UUID = "ext_add_device_uuid";

    /**
     * Key under which gotoApSetNameActivity passes simFreeCombo to ApSetNameActivity.
     */
    public static final String EXT_SIM_FREE_COMBO = "sim_NOTICE";

    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    public String deviceType;
    public int addType;
    /**
     * Starts at 1 and is set to 0 when a naming callback fires; onFinish forwards deviceId only
     * when it is 0 and addType is 5.
     */
    public int authStatus = 1;
    /**
     * Overwritten in onCreate by the intent extra; onClickBtnForDevice uses it directly only when
     * it is exactly 12 characters long.
     */
    public String extDeviceUuid = "";
    public String fromSource;
    public long deviceId;
    public String deviceUuid;
    /**
     * 顶部标题栏返回iv按钮
     */
    public ImageButton backButton;

    /**
     * 顶部标题栏右边上一步iv按钮
     */
    public ImageButton rightButton;

    /**
     * 顶部标题栏右边完成的Tv按钮
     */
    public TextView rightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the screen on while pairing runs, since the phone may show a QR code to a device
        // for a long time.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_fragment_new);
        hideActionBar();
        deviceType = getIntent().getStringExtra("device_type");
        // Defaults to 0, which matches none of the add-type constants, so every addType check
        // falls to its generic branch.
        addType = getIntent().getIntExtra(EXT_DEVICE_ADD_TYPE, 0);
        extDeviceUuid = getIntent().getStringExtra(EXT_DEVICE_ADD_UUID);
        TGLog.d(TAG, "orginType = " + addType);
        // Runs only on fresh creation; after recreation the fragment manager restores its
        // fragments itself, and adding one again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            deviceUuid = getIntent().getStringExtra("wifi_uuid");
            fromSource = getIntent().getStringExtra(EXT_FROM_HISTROY);
            DeviceTypeBean type = getIntent().getParcelableExtra("device_type_bean");
            if (getIntent().getData() != null) {
                // Opened by the binding chain: the QR code of the Wi-Fi it chose.
                onGenerateQRCode(getIntent().getStringExtra("param_selected_wifi_ssid"),
                        getIntent().getStringExtra("param_selected_wifi_password"), null);
            } else if (StringUtils.equals(fromSource, EXT_FROM_SCAN_EX)) {
                // A scan-ex source goes straight to the QR image built from the passed Wi-Fi name,
                // password and bind token.
                onGenerateQRCode(getIntent().getStringExtra("wifi_network"),
                        getIntent().getStringExtra("wifi_network_pwd"),
                        getIntent().getStringExtra("bind_token"));
            } else if (StringUtils.equals(fromSource, EXT_FROM_HISTROY) || StringUtils.equals(fromSource, EXT_FROM_RESET)) {
                // History and reset sources skip scanning and connect with the intent's uuid and
                // type 0.
                onDeviceConnecting(deviceUuid, 0);
            } else if (StringUtils.equals(fromSource, EXT_FROM_SHOULD_RESET)) {
                // The parcelled DeviceTypeBean, when non-null, selects the bean-based progress
                // fragment instead of the add-type one.
                showDeviceProgress(deviceUuid, 0, addType, type);
            } else {
                // Without a uuid the scanner opens; with one, the reset guide for that uuid is
                // shown.
                if (StringUtils.isEmpty(deviceUuid)) {
                    QrcodeScanActivity.launch(this);
                } else {
                    Reset4gCarGuideNewFragment fragment = Reset4gCarGuideNewFragment.newInstance(deviceUuid);
                    fragment.setOnAddDeviceListener(this);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_lan_add_container, fragment, "Reset4gCarGuideNewFragment").commit();
                }
            }
        }

        // Runs on every creation, including recreation, so the toolbar views and margins are bound
        // again.
        initView();
        // 添加设备初始化页面浏览
        LogUtils.matTrackCustomKVEvent(this, "device_add", "ADW");
        TimeZoneUtils.setUserTimezone();
    }

    @Override
    public void initView() {
        // 初始化状态栏高度
        initStatusBarHeight();
        // 获取头部控件
        backButton = findViewById(R.id.back_toolbar_btn);
        rightText = findViewById(R.id.text_toolbar_right);
        rightButton = findViewById(R.id.back_toolbar_btn_right);
        // Only the back button gets a listener here; the right-side listeners are attached in
        // setToolbar.
        backButton.setOnClickListener((v) -> onToolbarLeftTextClick(v));

        // Assumes the back button's parent is a ConstraintLayout; the cast fails otherwise. The
        // margin pushes the button below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        params.topMargin = statusBarHeight;
        backButton.setLayoutParams(params);
    }

    public int statusBarHeight = 0;

    public final void initStatusBarHeight() {
        // The app dimension is a fallback; getIdentifier returns 0 when the system dimension is
        // not found, and then the fallback is kept.
        statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onClickBtnForDevice() {
        // Shows the back button again in case onAddDeviceFailed hid it.
        if (backButton.getVisibility() != View.VISIBLE) {
            backButton.setVisibility(View.VISIBLE);
        }
        if (addType == DEVICE_ADD_TYPE_QRCODE_SCAN || addType == DEVICE_ADD_4G_CAR) {
            // 扫一扫
            if (addType == DEVICE_ADD_TYPE_QRCODE_SCAN && !StringUtils.isEmpty(extDeviceUuid) && extDeviceUuid.length() == 12) {
                onDeviceConnecting(extDeviceUuid, TYPE_SCAN_QRCODE);
            } else {
                QrcodeScanActivity.launch(this);
            }
        }
    }

    public void onScanQRCodeSuccess(String result) {
        TGLog.i(TAG, " onScanQRCodeSuccess result :%s", result);
        // Accepts only lengths 12, 15, 20 or 33, or a lock-bell code; for example, a 16-character
        // result opens the unrecognised-device screen instead of connecting.
        if (TextUtils.isEmpty(result) || !(result.length() == 12 || result.length() == 15 || result.length() == 20 || result.length() == 33 || DeviceTypeHelper.isLockBellCode(result))) {
            ActivityHelper.goToDisScanDeviceActivity(this);
            return;
        }

        onDeviceConnecting(result, TYPE_SCAN_QRCODE);
    }

    @Override
    public void onNoSoundBtnForDevice() {
        // Uses add rather than replace, so the guide is layered over whatever fragment already
        // fills the container.
        if (addType == DEVICE_ADD_4G_CAR || addType == DEVICE_ADD_TYPE_QRCODE_SCAN || addType == DEVICE_ADD_4G_CAR_SEARCH) {
            Reset4gCarGuideFragment fragment = Reset4gCarGuideFragment.newInstance(addType);
            fragment.setOnAddDeviceListener(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_lan_add_container, fragment, "Reset4gCarGuideFragment").commit();
        }
    }

    @Override
    public void onGenerateQRCode(String ssid, String pass, String token) {
        // Lock-bell types get the QR image without sound. commitAllowingStateLoss lets the swap
        // proceed even after the state has been saved instead of throwing.
        final QRCodeImageFragment qrCodeImageFragment = QRCodeImageFragment.newInstance(ssid, pass, token, deviceType);
        qrCodeImageFragment.setListener(this);
        if (DeviceTypeHelper.isLockBell(deviceType)) {
            qrCodeImageFragment.setPlaySound(false);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_lan_add_container, qrCodeImageFragment, "QRCodeImageFragment").commitAllowingStateLoss();
    }

    @Override
    public void onApSearchLoading() {
        // Nothing in this class enables the button again.
        backButton.setEnabled(false);
    }

    @Override
    public void onSearchDeviceBegin() {
        // The loading view is hidden again by onSearchDevice or onSearchFailed.
        showLoading(getString(R.string.find_device));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key does nothing here; leaving goes through the
        // toolbar buttons.
        TGLog.d(TAG, "onBackPressed");
    }

    @Override
    public void onSearchDevice(Bundle args) {
        // Writes addType into the caller's bundle so the search fragment receives it with the
        // other arguments.
        args.putInt(EXT_DEVICE_ADD_TYPE, addType);
        SearchConnectFragment searchConnectFragment = SearchConnectFragment.newInstance(args);
        searchConnectFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_lan_add_container, searchConnectFragment, SearchConnectFragment.class.getSimpleName()).commitAllowingStateLoss();
        hideLoading();
    }

    @Override
    public void onSearchFailed() {
        hideLoading();
        LogUtils.matTrackCustomKVEvent(this, "event_add", "有线添加搜索失败");

    }

    @Override
    public void onClickTimeout() {
        // Reuses the stored deviceUuid and marks the attempt as the 4G type.
        onDeviceConnecting(deviceUuid, TYPE_SCAN_4G);
    }

    @Override
    public void onAddDeviceFailed(int reason) {
        // Stamps the connect end time in the report before leaving for the failure screen.
        markConnectLoadEnd();
        // 隐藏后退pic 因为跳转到去添加页面 状态全部清楚
        backButton.setVisibility(View.GONE);
        // The failure screen receives deviceUuid as last stored by onDeviceConnecting or
        // onSetDeviceName.
        ActivityHelper.gotoAddFailedActivity(this, null, deviceUuid, false);
    }

    @Override
    public void onSetDeviceName(long id, String uid, int sn, String iccid, int simFreeCombo) {
        markConnectLoadEnd();
        authStatus = 0;
        // Add types 7, 5 and 8 leave for the AP naming activity. Other types get the in-place
        // naming fragment, where addType is never 5, so sn is always replaced by 0.
        if (addType == ScanQrcodeActivity.DEVICE_ADD_4G_CAR ||
                addType == ScanQrcodeActivity.DEVICE_ADD_TYPE_QRCODE_SCAN ||
                addType == ScanQrcodeActivity.DEVICE_ADD_4G_CAR_SEARCH) {
            gotoApSetNameActivity(id, uid, sn, iccid, simFreeCombo);
        } else {
            hideLoading();
            backButton.setVisibility(View.GONE);
            // Stored so that onFinish can later forward the new device id.
            deviceUuid = uid;
            deviceId = id;
            SetDeviceNameFragment fragment = SetDeviceNameFragment.newInstance(id, uid, addType != DEVICE_ADD_TYPE_QRCODE_SCAN ? 0 : sn, iccid);
            fragment.setListener(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_lan_add_container, fragment, SetDeviceNameFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSet4GDeviceName(long id, String uid, int sn, String iccid, int simFreeCombo) {
        markConnectLoadEnd();
        authStatus = 0;
        // The 4G path always uses the naming activity, whatever addType is.
        gotoApSetNameActivity(id, uid, sn, iccid, simFreeCombo);
    }

    @Override
    public void onFinish(boolean isLocalDevice) {
        Intent intent = new Intent();
        if (!isLocalDevice) {
            intent.setClass(getBaseContext(), DeviceListActivity.class);
            // A remote device clears the task and restarts the device list, optionally carrying
            // the new device id.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (addType == ScanQrcodeActivity.DEVICE_ADD_TYPE_QRCODE_SCAN && authStatus == 0) {
                intent.putExtra(ScanQrcodeActivity.EXT_DEVICE_ADD_QRCODE_SUCCEDD_ID, deviceId);
            }
        } else {
            intent.setClass(getBaseContext(), LocalDeviceListActivtiy.class);
            // The broadcast goes out before the local list opens; CLEAR_TOP reuses an existing
            // list activity in the stack.
            sendBroadcast(new Intent("INTENT_action_device_local_add_success"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        finish();
    }

    public final void gotoApSetNameActivity(long id, String uid, int sn, String iccid, int simFreeCombo) {
        // The AP-style Wi-Fi name is built only for the log line.
        String wifi = ApScanConfiguration.INSTANCE.apNamePrefix() + "_" + uid;
        TGLog.i(TAG, " wifi = " + wifi);
        // Removes the device's Wi-Fi before moving on to naming.
        BizWiFiUtil.removeDeviceWifi();
        Intent intent = new Intent(getBaseContext(), ApSetNameActivity.class);
        intent.putExtra("device_id", id);
        intent.putExtra("device_uuid", uid);
        // sn travels under the "authStatus" key, and the device type is fixed to "drsim" whatever
        // the real type is.
        intent.putExtra("authStatus", sn);
        intent.putExtra("device_type", "drsim");
        intent.putExtra("device_iccid", iccid); // iccid
        intent.putExtra(EXT_SIM_FREE_COMBO, simFreeCombo);// sim卡免费套餐
        startActivity(intent);
        // Finishing keeps back navigation from returning into the add flow.
        finish();
    }

    @Override
    public void onDeviceConnecting(String uid, int type) {
        // Stored before branching so later callbacks such as onClickTimeout and onAddDeviceFailed
        // use this uuid.
        deviceUuid = uid;
        // A lock-bell code opens the lock-bell screen only when it came from a QR scan; otherwise
        // the progress fragment is shown.
        if (DeviceTypeHelper.isLockBellCode(uid) && type == TYPE_SCAN_QRCODE) {
            ActivityHelper.goToAddLockBellActivity(this);
        } else {
            showDeviceProgress(uid, type, addType, null);
        }
    }

    public final void showDeviceProgress(String uid, int type, int orginType, DeviceTypeBean deviceTypeBean) {
        // An empty uid shows nothing and leaves the current fragment in place.
        if (!TextUtils.isEmpty(uid)) {
            DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
            if (reportBean != null) {
                reportBean.uuid = uid;
                DeviceAddReport.getInstance().setReportBean(reportBean);
            }
            DeviceProgressFragment progressFragment;
            if (deviceTypeBean == null) {
                // Passes the field deviceUuid rather than uid; the callers set the field to the
                // same value first.
                progressFragment = DeviceProgressFragment.newInstance(deviceUuid, type, orginType);
            } else {
                progressFragment = DeviceProgressFragment.newInstance(deviceUuid, type, deviceTypeBean);
            }
            progressFragment.setListener(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_lan_add_container, progressFragment, DeviceProgressFragment.TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Returns the first visible fragment in the manager's order, or null when none is visible.
     */
    public final Fragment getVisibleFragment() {
        Fragment fragment = null;
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment Fragment : fragmentList) {
            if (Fragment != null && Fragment.isVisible()) {
                fragment = Fragment;
                break;
            }
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The global add source is marked before the result is checked. A cancel finishes the
        // activity; any other code, or OK without data, leaves the screen as it is.
        if (requestCode == 1001) {
            TGApplicationBase.getInstance().putGlobalObject("add_device_from", "add_device_from_scan_qrcode");

            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("com.brirolin.module.qrcode.scan.qrCodeContent");
                onScanQRCodeSuccess(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }

        }
    }

    public final void markConnectLoadEnd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            // Wall-clock milliseconds; nothing is recorded when no report bean exists.
            reportBean.connectLoadEnd = System.currentTimeMillis();
        }
    }

    /**
     * 左边返回按钮的点击
     */
    private void onToolbarLeftTextClick(View v) {
        TGLog.d("=================== finish ");
        // Reports the click before finishing, so the event is still sent on the way out.
        AddDeviceReportHelper.onEventClickByName(TAG, "back_left_text");
        finish();
    }

    private void onToolbarRightButtonClick(View v) {
        AddDeviceReportHelper.onEventClickByName(TAG, "back_right_btn");
        ActivityHelper.gotoAddDeviceHomePage(this);
        finish();
    }

    private void onToolbarRightTextClick(View v) {
        AddDeviceReportHelper.onEventClickByName(TAG, "back_right_text");
        // The add-device home page opens first; this activity stays alive only while the QR image
        // fragment is visible, so that screen keeps being shown.
        ActivityHelper.gotoAddDeviceHomePage(this);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("QRCodeImageFragment");
        if (fragment != null && (fragment instanceof QRCodeImageFragment)) {
            if (fragment.isVisible()) {
                TGLog.i(TAG, "setToolbar: no need to finish activity, because showing QRCodeImageFragment");
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    public ImageButton getBackButton() {
        return backButton;
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    /**
     * 控制右上角按钮和文字的显示
     */
    public void showRightOfToolbar(boolean isVisibility) {
        // The toolbar views may still be null if this runs before initView.
        if (null != rightButton) {
            rightButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        if (null != rightText) {
            rightText.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置toolbar的title图标，以及右上角的点击按钮
     *
     * @param leftIconDrawable
     */
    public void setToolbar(@DrawableRes int leftIconDrawable, String rightTextStr) {

        // Makes the status bar translucent, which is why the back button's top margin reserves the
        // status bar height.
        StatusNavUtils.setTranslucentStatus(this);
        if (this.getBackButton() != null) {
            this.getBackButton().setImageResource(leftIconDrawable);
        }

        showRightOfToolbar(true);
        if (this.getRightButton() != null) {
            // Setting the listener on each call replaces the previous one, so repeated calls do
            // not stack handlers.
            this.getRightButton().setOnClickListener((v) -> onToolbarRightButtonClick(v));
        }

        if (null != rightText) {
            if (!StringUtils.isEmpty(rightTextStr)) {
                // An empty string keeps the current label but still attaches the click handler.
                rightText.setText(rightTextStr);
            }
            rightText.setOnClickListener((v) -> onToolbarRightTextClick(v));
        }
    }

    public void setBackButtonTop(int height) {
        if (this.getBackButton() != null) {
            // Same cast and margin rule as in initView, with a height chosen by the caller.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.getBackButton().getLayoutParams();
            params.topMargin = height;
            this.getBackButton().setLayoutParams(params);
        }
    }
}
