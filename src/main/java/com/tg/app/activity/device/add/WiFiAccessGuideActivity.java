/*
 * Guides the user through joining a device's Wi-Fi hotspot during device binding, and reports the
 * outcome to the screen that launched it through the activity result. onCreate reads the hotspot
 * name and uuid from the intent and builds a DeviceApConnect whose callback drives the UI.
 * initView then wires the views and starts a first scan with start(false) behind the searching
 * dialog. A found hotspot reveals the password field, and Join passes the typed password to
 * start(true) behind the connecting dialog. Success returns RESULT_OK, back returns
 * RESULT_CANCELED, the home button returns RESULT_FIRST_USER, and an error shows the error layout
 * with home and manual-connect buttons.
 */
package com.tg.app.activity.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldefen.view.LoadingDialog;
import com.brirolin.ai.core.router.annotations.Destination;
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiAccessInterceptor;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.add.connect.DeviceApConnect;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.appcommon.android.TGLog;

@Destination(url = "router://brirolin-ai/binding/wifi/join")
public class WiFiAccessGuideActivity extends ApBaseActivity {

    public static final String TAG = "WiFiAccessGuideActivityTAG";

    /**
     * Extra key for the hotspot SSID; when it is absent, onCreate falls back to the router link's
     * key.
     */
    public static final String EXTRA_AP_SSID = "PARAM_AP_SSID";
    /**
     * Request code passed to startActivityForResult in launch; with it the caller receives
     * RESULT_OK, RESULT_CANCELED or RESULT_FIRST_USER.
     */
    public static final int REQUEST_CODE = 9999;

    /**
     * Created in onCreate before initView, because initView starts the first scan through it;
     * released in onDestroy.
     */
    public DeviceApConnect apConnect;
    /**
     * Hotspot name shown in the subtitle and the manual-connect button; it must be read from the
     * intent before initView formats those strings.
     */
    public String deviceWifiName = "";
    public LoadingDialog connectingDialog;
    public LoadingDialog searchingDialog;
    public String uuid;

    public CheckBox showPasswordCheckBox;
    public EditText passwordEdit;
    public View editLayout;
    public View errorLayout;

    public static void launch(Activity activity, String ssid, String uuid) {
        Intent intent = new Intent(activity, WiFiAccessGuideActivity.class);
        // A uuid is derived only when none is given and an SSID exists; only a leading prefix is
        // dropped.
        if (StringUtils.isEmpty(uuid) && !StringUtils.isEmpty(ssid)) {
            // With a hypothetical prefix "AB_", the SSID "AB_1234" yields the uuid "1234", while
            // "CD_1234" is kept whole as the uuid.
            uuid = ssid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())
                    ? ssid.substring(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine().length()) : ssid;
        }
        intent.putExtra(EXTRA_AP_SSID, ssid);
        // onCreate reads back the same literal key, so the two must change together.
        intent.putExtra("ApSetWifiActivity_uuid", uuid);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void onHomeClicked(View view) {
        finishToAddDeviceHome();
    }

    private void onManualConnectClicked(View view) {
        apConnect.connectByManual();
    }

    private void togglePasswordVisible(View view) {
        // HideReturnsTransformationMethod shows the password as plain text, and the password
        // method masks it again.
        if (showPasswordCheckBox.isChecked()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor at the trimmed length, which never exceeds the text length, so
        // setSelection stays in range; empty or blank text leaves the cursor where it is.
        if (passwordEdit.getText().toString().trim().length() > 0) {
            passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
        }
    }

    private void onBackClicked(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void onJoinClicked(View view) {
        connectWiFi();
    }

    public void connectWiFi() {
        TGLog.i(TAG, "connectWiFi ...");
        // Calls show only when the dialog is not already up, so a second tap on Join does not show
        // it again.
        if (!connectingDialog.isShowing()) {
            connectingDialog.show();
        }
        // The password is passed exactly as typed, without trimming.
        apConnect.setApPassword(passwordEdit.getText().toString());
        apConnect.start(true);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        showPasswordCheckBox = findViewById(R.id.checkBox);
        editLayout = findViewById(R.id.layout_edit);
        passwordEdit = findViewById(R.id.edt_password);
        showPasswordCheckBox.setOnClickListener(this::togglePasswordVisible);
        // The field starts in plain-text mode, matching the checked box.
        showPasswordCheckBox.setChecked(true);
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClicked);

        TextView tipsTv = findViewById(R.id.tv_device_ap_add_sub_title);
        tipsTv.setText(String.format(getResources().getString(R.string.please_allow_join_wifi), deviceWifiName));

        findViewById(R.id.join).setOnClickListener(this::onJoinClicked);

        connectingDialog = new LoadingDialog(this);
        connectingDialog.setCancelable(false);
        connectingDialog.setMsg(R.string.scan_qrcode_connecting);

        searchingDialog = new LoadingDialog(this);
        searchingDialog.setCancelable(false);
        searchingDialog.setMsg(R.string.searching);

        errorLayout = findViewById(R.id.join_net_error_layout);
        findViewById(R.id.btn_1).setOnClickListener(this::onHomeClicked);
        TextView manualConnectView = findViewById(R.id.btn_2);
        manualConnectView.setOnClickListener(this::onManualConnectClicked);
        manualConnectView.setText(String.format(getResources().getString(R.string.join_wifi_fail_tips_6), deviceWifiName));

        // First scan, run without a password; onScanned or onError later dismisses this dialog.
        searchingDialog.show();
        apConnect.start(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_wifi_access_guide);
        hideActionBar();

        uuid = getIntent().getStringExtra("ApSetWifiActivity_uuid");
        deviceWifiName = getIntent().getStringExtra(EXTRA_AP_SSID);
        // Opened by its router link, the screen gets the hotspot's name under the link's key.
        if (deviceWifiName == null) deviceWifiName = getIntent().getStringExtra(DeviceBindingWiFiAccessInterceptor.SSID_KEY);
        // This callback is the only route from the connection back to the UI, and it uses the
        // dialogs and layouts that initView creates afterwards.
        apConnect = DeviceApConnect.create(this, deviceWifiName, null,
                new DeviceApConnect.Callback() {
                    @Override
                    public void onConnected() {
                        TGLog.i(TAG, "[DeviceApConnect] onConnected: ");
                        onConnectSucceeded();
                    }

                    @Override
                    public void onError(int errorCode) {
                        TGLog.i(TAG, "[DeviceApConnect] onError: " + errorCode);
                        if (searchingDialog.isShowing()) {
                            searchingDialog.dismiss();
                        }
                        if (connectingDialog.isShowing()) {
                            connectingDialog.dismiss();
                        }
                        // 连接失败。提示用户
                        onConnectTimeout();
                    }

                    @Override
                    public void onScanned(boolean searched) {
                        TGLog.i(TAG, "[DeviceApConnect] onScanned: " + searched);
                        // 这里扫描到了热点信息
                        if (searchingDialog.isShowing()) {
                            searchingDialog.dismiss();
                        }
                        if (searched) {
                            editLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Must run after apConnect is created, because initView calls apConnect.start(false).
        initView();
        TGLog.i(TAG, "onCreate: deviceWifiName = " + deviceWifiName);
    }

    @Override
    public void wifiUnavailable() {
        TGLog.i(TAG, "wifiUnavailable: ");
    }

    @Override
    public void wifiListChanged() {
        TGLog.i(TAG, "wifiListChanged: ");
    }

    @Override
    public void wifiConnected() {

    }

    @Override
    public void onDestroy() {
        TGLog.i(TAG, "onDestroy");
        super.onDestroy();
        apConnect.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG, "onResume");
        // Runs on every resume, including the one right after onCreate, and asks apConnect to
        // check the hotspot connection again.
        apConnect.checkApConnected();
    }

    /**
     * Left empty so the back key is handled only in onKeyDown, which sets RESULT_CANCELED before
     * finishing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TGLog.i(TAG, "KEYCODE_BACK");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 回到添加设备的首页
    public final void finishToAddDeviceHome() {
        ActivityHelper.gotoAddDeviceHomePage(this);
        // RESULT_FIRST_USER lets the launcher tell this exit apart from a cancel or a success.
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }

    // 配网成功后进入下一步
    public final void onConnectSucceeded() {
        TGLog.i(TAG, "launchNextStep");
        // Both dialogs are dismissed, because success can arrive while either one is showing.
        connectingDialog.dismiss();
        searchingDialog.dismiss();
        // The result is set and the screen is finished after a 100 ms delay on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 100);
    }

    public final void onConnectTimeout() {
        TGLog.i(TAG, "connect timeout, show error tips");
        // Skipped once the activity is finishing or destroyed; otherwise the visibility change is
        // queued on the view so that it runs on the UI thread.
        if (!this.isFinishing() && !this.isDestroyed()) {
            errorLayout.post(this::showErrorLayout);
        }
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }
}
