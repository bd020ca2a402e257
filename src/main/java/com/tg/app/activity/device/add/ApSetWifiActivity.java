/*
 * Runs the step of access-point pairing where the user picks or types the home Wi-Fi name and
 * password for a device whose hotspot details arrive as intent extras. onCreate reads those extras
 * and loads a filtered, sorted scan list into scanResults, which wifiNames mirrors for the list
 * view. It also asks the server for the device type and sends the user to a location guide if
 * permission is missing. Picking a list entry fills the name and warns about 5 GHz networks, and
 * the text watchers decide whether Next is enabled. Next either returns the chosen network as this
 * activity's result or opens the Wi-Fi access guide, whose OK result launches ApConnectActivity
 * with every collected extra.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.TGBottomFullDialog;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.adapter.WifiStringAdapter;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Destination(url = "router://brirolin-ai/binding/wifi/select")
public class ApSetWifiActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ApSetWifiActivity";
    /**
     * Intent extra keys read in onCreate and passed on to ApConnectActivity; EXT_WIFI and EXT_PWD
     * are only written here, carrying the network the user chose.
     */
    public static final String EXT_UUID = "ApSetWifiActivity_uuid";
    public static final String EXT_WIFI = "ApSetWifiActivity_wifi";
    public static final String EXT_PWD = "ApSetWifiActivity_pwd";
    public static final String EXT_HOTSPOT_PWD = "ApSetWifiActivity_hotspot_pwd";
    public static final String EXT_HOTSPOT_CAPABILITIES = "ApSetWifiActivity_hotspot_capabilities";
    public static final String EXT_DEVICE_TYPE = "ApSetWifiActivity_EXT_DEVICE_TYPE";
    public static final String EXT_BATTERY_DEVICE = "ApSetWifiActivity_battery_device";

    /**
     * Kept in the same order as wifiNames, so a list position taken from the adapter indexes
     * directly into this list; the two must always be rebuilt together.
     */
    public final ArrayList<ScanResult> scanResults = new ArrayList<>();
    public final ArrayList<String> wifiNames = new ArrayList<>();

    public EditText wifiNameEdit;
    public EditText passwordEdit;
    public ListView wifiListView;
    public WifiStringAdapter wifiAdapter;
    public Button nextButton;

    /**
     * Set when a list entry is picked and cleared once the name is edited by hand; while null, the
     * password length rule in updateNextButtonState is skipped.
     */
    public ScanResult selectedResult;

    // Device info
    public String deviceUuid;
    /**
     * The uuid with the leading access-point prefix removed, set by fetchDeviceType and passed to
     * the Wi-Fi access guide; it stays null when no uuid extra was given.
     */
    public String deviceUid;
    public String deviceType;
    public String hotspotPassword;
    public String hotspotCapabilities;


    /**
     * First taken from the device-type extra, then overwritten if the server returns a device
     * type.
     */
    public boolean isBatteryDevice = false;

    public BottomFullDialog tipDialog;

    // Sound
    public boolean soundEnabled = true;
    /**
     * Recreated in each onResume and destroyed in each onPause, but only while soundEnabled is
     * true.
     */
    public SoundPlayerManager soundPlayer;

    // Handler
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by initSoundPlayer with a one-second delay; releaseSound removes it if the screen
     * pauses before it runs.
     */
    private void playWifiChooseSound() {
        if (soundPlayer != null) {
            soundPlayer.download(DeviceAddSoundConstants.WifiChoose(this), true);
        }
    }

    /**
     * Changing the transformation method moves the cursor to the start, so it is put back at the
     * end of the text. Checked means the password is shown as plain text.
     */
    private void togglePasswordVisible(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String passwordStr = passwordEdit.getText().toString();
        if (!TextUtils.isEmpty(passwordStr)) {
            this.passwordEdit.setSelection(passwordStr.length());
        }
    }

    /**
     * Position i indexes scanResults because wifiNames mirrors it. selectedResult is set before
     * setText, so the name watcher sees a matching SSID, keeps the selection and applies the
     * password rule. The 5 GHz check runs a fresh scan rather than reading the stored result.
     */
    private void onWifiItemSelected(AdapterView<?> adapterView,
                                    View view, int i, long l) {
        selectedResult = scanResults.get(i);
        wifiNameEdit.setText(selectedResult.SSID);
        wifiListView.setVisibility(View.GONE);
        if (isNetworkOn5GHz(selectedResult.SSID)) {
            showTipDialog();
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * Next starts dimmed and disabled until a name is entered. setChecked(true) fires
     * togglePasswordVisible, so the password starts visible.
     */
    @Override
    public void initView() {
        wifiNameEdit = findViewById(R.id.device_ap_add_set_wifi_name);
        passwordEdit = findViewById(R.id.device_ap_add_set_wifi_password);
        wifiListView = findViewById(R.id.device_ap_add_set_wifi_list);
        nextButton = findViewById(R.id.btn_before_add_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_device_ap_add_more).setOnClickListener(this);

        CheckBox passwordVisible = findViewById(R.id.device_ap_add_checkbox);
        passwordVisible.setOnCheckedChangeListener(this::togglePasswordVisible);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectedResult != null && !TextUtils.equals(selectedResult.SSID, s)) {
                    // The wifi name was edited by hand, drop the selected scan result
                    selectedResult = null;
                }
                // Setting the text from a list pick leaves the cursor at the start; this moves it
                // to the end.
                if (!TextUtils.isEmpty(s)) {
                    wifiNameEdit.setSelection(s.length());
                }
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nextButton.setAlpha(0.4f);
        nextButton.setEnabled(false);
        passwordVisible.setChecked(true);
        findViewById(R.id.back_toolbar).setOnClickListener(this);
    }

    /**
     * From the location guide, a cancel closes this screen and OK reloads the scan list now that
     * it can be read. From the Wi-Fi access guide, a cancel keeps the user here, OK moves on to
     * connecting, and any other result code closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LocationGrantGuideActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                refreshWifiList();
            }
        } else if (requestCode == WiFiAccessGuideActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // do nothing
            } else if (resultCode == Activity.RESULT_OK) {
                goToConnectActivity();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result set by cancelAndFinish is always RESULT_CANCELED.
        super.onBackPressed();
        cancelAndFinish();
    }

    /**
     * The "more" button toggles the scan list and hides the keyboard when it opens the list, so
     * the list is not covered.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_toolbar) {
            cancelAndFinish();
        } else if (id == R.id.btn_before_add_next) {
            TGLog.d("btn_before_add_next click");
            openWifiAccessGuide();

        } else if (id == R.id.btn_device_ap_add_more) {
            if (wifiListView.getVisibility() == View.GONE) {
                wifiListView.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                wifiListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * soundEnabled is decided here for lock-bell types before onResume calls initSoundPlayer, so
     * those devices never create a player. The device type from the extra is only provisional,
     * because fetchDeviceType may replace it later on the main thread.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_set_wifi);
        initView();
        hideActionBar();

        deviceType = getIntent().getStringExtra(EXT_DEVICE_TYPE);
        if (!TextUtils.isEmpty(deviceType)) {
            isBatteryDevice = DeviceTypeHelper.isBatteryDevice(deviceType);
        }
        TGLog.i(TAG, "onCreate: deviceType = " + deviceType);
        TGLog.i(TAG, "onCreate: isBatteryDevice = " + isBatteryDevice);

        if (DeviceTypeHelper.isLockBell(deviceType)) {
            soundEnabled = false;
        }

        // Init wifi list
        wifiAdapter = new WifiStringAdapter(this, wifiNames);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(this::onWifiItemSelected);
        loadWifiList();

        // Rebuilds the names after loadWifiList so that each position matches scanResults.
        wifiNames.clear();
        for (ScanResult result : scanResults) {
            wifiNames.add(result.SSID);
        }

        // Device info
        deviceUuid = getIntent().getStringExtra(EXT_UUID);
        hotspotPassword = getIntent().getStringExtra(EXT_HOTSPOT_PWD);
        hotspotCapabilities = getIntent().getStringExtra(EXT_HOTSPOT_CAPABILITIES);
        fetchDeviceType(deviceUuid);
        TGLog.i(TAG, "onCreate: mDeviceWifi = " + deviceUuid);
        TGLog.i(TAG, "onCreate: mDevicePassword is empty = " + TextUtils.isEmpty(hotspotPassword));
        TGLog.i(TAG, "onCreate: mDeviceCapabilities = " + hotspotCapabilities);
        // Wi-Fi scan results require fine location permission; the guide's outcome comes back
        // through onActivityResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LocationGrantGuideActivity.launch(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        initSoundPlayer();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; only the button in its layout
     * closes it, through onTipAgainClicked. Each call creates a new dialog and replaces tipDialog.
     */
    public void showTipDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_wifi_tip, null);
        tipDialog = new TGBottomFullDialog(this, inflate);
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        inflate.findViewById(R.id.device_4g_add_again).setOnClickListener(this::onTipAgainClicked);
    }

    private void onTipAgainClicked(View view) {
        dismissDialog(tipDialog);
    }

    /**
     * The SSID is trimmed but the password is sent exactly as typed. This screen finishes after
     * starting the connect step, so back does not return here.
     */
    public final void goToConnectActivity() {
        TGLog.i(TAG, "[goToConnectActivity] ");
        final Intent intent = new Intent(getBaseContext(), ApConnectActivity.class);
        intent.putExtra(EXT_UUID, deviceUuid);
        intent.putExtra(EXT_HOTSPOT_PWD, hotspotPassword);
        intent.putExtra(EXT_HOTSPOT_CAPABILITIES, hotspotCapabilities);
        intent.putExtra(EXT_WIFI, wifiNameEdit.getText().toString().trim());
        intent.putExtra(EXT_PWD, passwordEdit.getText().toString());
        intent.putExtra(EXT_DEVICE_TYPE, deviceType);
        intent.putExtra(EXT_BATTERY_DEVICE, isBatteryDevice);
        startActivity(intent);
        finish();
    }

    /**
     * An empty uuid returns at once, leaving deviceUid null. Only a prefix at the start is
     * removed: with a prefix such as "AB_", "AB_123" becomes "123", while "X_AB_123" is kept as it
     * is. Errors are only logged, so the type values from the intent stay in place.
     */
    public final void fetchDeviceType(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Only a leading prefix is dropped.
        this.deviceUid = uuid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())
                ? uuid.substring(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine().length()) : uuid;
        HashMap map = new HashMap<>();
        map.put("uuid", deviceUid);
        TGLog.i(TAG, "getDeviceType map =  " + map);
        TGHttp.getInstance().getDeviceType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceTypeBean>() {
                    @Override
                    public void onSuccess(DeviceTypeBean value) {
                        if (value != null) {
                            ApSetWifiActivity.this.deviceType = value.getDevice_type();
                            TGLog.i(TAG, "getDeviceType onSuccess deviceType = " + deviceType);
                            ApSetWifiActivity.this.isBatteryDevice = DeviceTypeHelper.isBatteryDevice(value.getDevice_type());
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String msg) {
                        TGLog.i(TAG, "getDeviceType onResponseError errorCode = " + errorCode);
                    }

                    @Override
                    public void onOtherError(String error) {

                    }
                });
    }

    /**
     * Scan results are de-duplicated by name, and networks whose SSID starts with the device
     * access-point prefix are dropped so the device's own hotspot cannot be chosen. The rest are
     * sorted by SSID.
     */
    public final void loadWifiList() {
        List<ScanResult> wifiList = TGWifiUtil.getWifiScanResult(this);
        List<ScanResult> noDuplicateWifiList = TGWifiUtil.noSameName(wifiList);
        scanResults.clear();
        for (ScanResult result : noDuplicateWifiList) {
            TGLog.i(TAG, "[getWifiList] result.SSID = " + result.SSID);
            if (!result.SSID.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
                if (!scanResults.contains(result)) {
                    scanResults.add(result);
                }
            }
        }
        Collections.sort(scanResults, ApSetWifiActivity::compareBySsid);
    }

    /**
     * Both bounds are exclusive: 5180 gives true, 2437 gives false, and exactly 4900 gives false.
     */
    public boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }

    /**
     * Uses String.compareTo, so ordering is case-sensitive: "Zeta" sorts before "alpha".
     */
    public static int compareBySsid(ScanResult sr1, ScanResult sr2) {
        return sr1.SSID.compareTo(sr2.SSID);
    }

    public final void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The first de-duplicated result whose SSID matches exactly decides the answer. An SSID
     * missing from the fresh scan yields false, so no 5 GHz tip is shown. The local scanResults
     * hides the field of the same name.
     */
    public final boolean isNetworkOn5GHz(String mDeviceWifi) {
        TGLog.i(TAG, "ssid = " + mDeviceWifi);
        List<ScanResult> scanResults = TGWifiUtil.getWifiScanResult(this);
        scanResults = TGWifiUtil.noSameName(scanResults);
        for (ScanResult result : scanResults) {
            TGLog.i(TAG, "result ssid =" + result.SSID + ",result.frequency = " + result.frequency);
            if (result.SSID.equals(mDeviceWifi)) {
                return is5GHz(result.frequency);
            }
        }
        return false;
    }

    /**
     * Rebuilds both lists in matching order and installs a new adapter over the updated names.
     */
    public final void refreshWifiList() {
        loadWifiList();
        wifiNames.clear();
        for (ScanResult result : scanResults) {
            wifiNames.add(result.SSID);
        }
        wifiAdapter = new WifiStringAdapter(this, wifiNames);
        TGLog.i(TAG, "onActivityResult: wifilist - " + wifiNames);
        wifiListView.setAdapter(wifiAdapter);
    }

    public final void dismissDialog(BottomFullDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void openWifiAccessGuide() {
        // Opened by the binding chain: the chosen Wi-Fi goes back to it, which joins the hotspot itself.
        if (getIntent().getData() != null) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("param_selected_wifi_ssid", wifiNameEdit.getText().toString().trim())
                    .putExtra("param_selected_wifi_password", passwordEdit.getText().toString()));
            finish();
            return;
        }
        // Used when the activity was not opened with intent data; onActivityResult handles this
        // guide under WiFiAccessGuideActivity.REQUEST_CODE.
        WiFiAccessGuideActivity.launch(this, deviceUuid, deviceUid);
    }

    /**
     * Removing callbacks first stops a pending playWifiChooseSound from running after the player
     * is destroyed.
     */
    public final void releaseSound() {
        if (!soundEnabled) return;
        handler.removeCallbacksAndMessages(null);
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
    }

    /**
     * An empty name always disables Next. A typed name with no picked entry, or an open network,
     * enables it even with an empty password. A picked network whose capabilities contain WEP, PSK
     * or EAP needs at least 8 characters: for "[WPA2-PSK-CCMP][ESS]", 7 characters keep it
     * disabled and 8 enable it. Alpha 0.4 marks the disabled state.
     */
    public final void updateNextButtonState() {
        if (TextUtils.isEmpty(wifiNameEdit.getText().toString())) {
            nextButton.setAlpha(0.4f);
            nextButton.setEnabled(false);
            return;
        }
        boolean enable;
        if (selectedResult == null) {
            enable = true;
        } else {
            String password = passwordEdit.getText().toString();
            boolean hasPassword = selectedResult.capabilities.contains("WEP")
                    || selectedResult.capabilities.contains("PSK")
                    || selectedResult.capabilities.contains("EAP");
            if (hasPassword) {
                enable = !(TextUtils.isEmpty(password) || password.length() < 8);
            } else {
                enable = true;
            }
        }
        if (enable) {
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(0.4f);
            nextButton.setEnabled(false);
        }
    }

    /**
     * Any earlier player is destroyed before a new one is created, so only one exists at a time.
     * The choose-Wi-Fi prompt plays 1000 ms after each resume.
     */
    public final void initSoundPlayer() {
        if (!soundEnabled) return;
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
        soundPlayer = SoundPlayerManager.create(this);
        handler.postDelayed(this::playWifiChooseSound, 1000);
    }
}
