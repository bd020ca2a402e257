/*
 * Asks for the password of the device hotspot named apSsid, joins that hotspot and then moves on
 * to ApSetWifiActivity. Next is enabled once at least 8 characters are typed. Pressing it calls
 * TGWifiUtil.removeWifi for the hotspot and hands the SSID, password and a cipher derived from the
 * capability string to WiFiScanManager. It also starts a 10-second timeout that reveals
 * manual-connect tips. wifiConnected, run from onResume and whenever the base class calls it,
 * moves on only when the current SSID equals apSsid and the supplicant state is COMPLETED;
 * otherwise it checks once more after 3 seconds.
 */
package com.tg.app.activity.device.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zaldefen.view.LoadingDialog;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.android.TGWifiUtil;

public class EnterPasswordActivity extends ApBaseActivity {

    public Button nextButton;
    public EditText passwordEdit;
    public CheckBox showPasswordCheck;
    public TextView errorText;
    public View errorTipsLayout;
    public Button goToWifiButton;
    public LoadingDialog loadingDialog;

    public static final String LOG_TAG = "EnterPasswordActivityTAG";
    /**
     * Intent extra keys filled by launch and read back in initData.
     */
    public static final String PARAM_AP_SSID = "PARAM_AP_SSID";
    public static final String PARAM_WIFI_CAPABILITIES = "PARAM_WIFI_CAPABILITIES";


    /**
     * The connect attempt gives up after 10 s, an unfinished association is rechecked once after 3
     * s, and Next needs 8 characters, the WPA passphrase minimum.
     */
    public static final int CONNECT_TIMEOUT_MS = 10_000;
    public static final int RECHECK_DELAY_MS = 3_000;
    public static final int MIN_PASSWORD_LENGTH = 8;

    public String apSsid;
    public String wifiCapabilities;
    /**
     * Trimmed text captured by connectWiFi and forwarded by goToApSetWifi. It is still null if the
     * target network connects before Next was pressed.
     */
    public String password;

    /**
     * Set by goToApSetWifi so that the onResume check and the delayed recheck cannot both launch
     * the next page.
     */
    public boolean navigated = false;
    /**
     * Separate main-looper handlers let the timeout and the recheck be cleared independently;
     * onDestroy clears both so neither fires on a finished page.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public Handler recheckHandler = new Handler(Looper.getMainLooper());

    /**
     * Without these two extras, connectWiFi returns at its empty check and nothing happens.
     */
    public static void launch(Context context, String apSsid, String wifiCapabilities) {
        Intent intent = new Intent(context, EnterPasswordActivity.class);
        intent.putExtra(PARAM_AP_SSID, apSsid);
        intent.putExtra(PARAM_WIFI_CAPABILITIES, wifiCapabilities);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        timeoutHandler.removeCallbacksAndMessages(null);
        recheckHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enter_ap_password);

        hideActionBar();
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(LOG_TAG, "wifiConnected: call from page onResume()");
        // Checked on every resume, which covers coming back from the system Wi-Fi settings after
        // joining the hotspot by hand.
        wifiConnected();
    }

    private void onToggleShowPassword(View v) {
        if (showPasswordCheck.isChecked()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        /*
         * 每次点击 CheckBox 后将光标移到文本末尾
         */
        if (passwordEdit.getText().toString().trim().length() > 0) {
            passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
        }
    }

    /**
     * Returns silently, without showing the dialog or starting the timeout, when the password,
     * SSID or capabilities are empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP) public void connectWiFi() {
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(apSsid) || TextUtils.isEmpty(wifiCapabilities)) {
            return;
        }

        loadingDialog.show();

        // Clearing first keeps repeated taps from stacking timeouts; only the latest 10-second
        // window is live.
        timeoutHandler.removeCallbacksAndMessages(null);
        // Nothing cancels this on success. It stops only because goToApSetWifi finishes the page
        // and onDestroy clears the handler.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TGLog.i(LOG_TAG, "connect timeout, show error tips");
                loadingDialog.dismiss();
                errorTipsLayout.setVisibility(View.VISIBLE);
                TGToast.showToast(R.string.deivce_add_network_error);
            }
        }, CONNECT_TIMEOUT_MS);

        TGWifiUtil.removeWifi(apSsid, this);
        // This call reports no result here; success is noticed only when wifiConnected sees the
        // hotspot.
        WiFiScanManager.scanner().addCameraWifiImpl(apSsid, password, this, true, TGWifiUtil.getWifiCipher(wifiCapabilities));
    }

    public final void initData() {
        apSsid = getIntent().getStringExtra(PARAM_AP_SSID);
        wifiCapabilities = getIntent().getStringExtra(PARAM_WIFI_CAPABILITIES);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        errorTipsLayout = findViewById(R.id.layout_error_tips);
        errorTipsLayout.setVisibility(View.GONE);

        errorText = findViewById(R.id.error_tv);
        goToWifiButton = findViewById(R.id.btn_go_to_wifi_setting);
        // The tip embeds the hotspot name so the user can join it manually through the settings
        // button.
        errorText.setText(String.format(getString(R.string.connect_ap_wifi_by_yourself), apSsid));
        goToWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });

        RelativeLayout toolbar_layout = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar_layout.findViewById(R.id.device_name);
        toolbar_title.setText(R.string.ap_hotspot_password);
        modifyToolBar();

        // Not cancelable, so it stays up until the timeout fires or the page navigates on.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMsg(R.string.scan_qrcode_connecting);
        setClickBack(null);
        passwordEdit = findViewById(R.id.edt_password);
        FontUtil.SetEditTextHintFontSize(passwordEdit, 14);
        passwordEdit.setTypeface(FontUtil.getMedium());
        showPasswordCheck = findViewById(R.id.checkBox);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence effectedText, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable effectedText) {
                // Empty text disables Next, and so does anything shorter than MIN_PASSWORD_LENGTH:
                // 7 characters keep it off, 8 turn it on.
                if (effectedText == null || effectedText.length() <= 0) {
                    setNextEnabled(false);
                    return;
                }

                // 下一个按钮状态切换
                if (effectedText.length() >= MIN_PASSWORD_LENGTH) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }
        });
        showPasswordCheck.setOnClickListener(this::onToggleShowPassword);
        nextButton = findViewById(R.id.btn_old_next);
        nextButton.setOnClickListener(this::onNextClicked);

        // Starts disabled because the field begins empty and afterTextChanged has not run yet.
        setNextEnabled(false);

        /*
         * 默认显示密码
         */
        showPasswordCheck.setChecked(true);
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @Override
    public void wifiListChanged() {
        TGLog.i(LOG_TAG, "wifiListChanged");
    }

    /**
     * WIFI不可用
     */
    @Override
    public void wifiUnavailable() {
        TGLog.i(LOG_TAG, "wifiUnavailable");
    }

    @Override
    public void wifiConnected() {
        // A null from the system service or the connection info ends the check without any
        // message.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }

        // getSSID wraps UTF-8 names in double quotes, so "\"MyCam\"" becomes MyCam before it is
        // compared with apSsid.
        String connectedSsid = wifiInfo.getSSID().replace("\"", "");
        if (connectedSsid == null) {
            return;
        }

        TGLog.i(LOG_TAG, "wifiConnected: connected = " + connectedSsid);
        TGLog.i(LOG_TAG, "wifiConnected: device target = " + apSsid);
        if (connectedSsid.equals(apSsid)) {
            TGLog.i(LOG_TAG, "wifiConnected: WIFI connection state: " + wifiInfo.getSupplicantState());
            // A matching SSID is not enough; the association must reach COMPLETED before moving
            // on.
            if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
                TGLog.i(LOG_TAG, "wifiConnected: WIFI connection state error: " + wifiInfo.getSupplicantState());

                /*
                 * 连接状态尚未完成时，延迟后再检查一次
                 */
                recheckHandler.removeCallbacksAndMessages(null);
                recheckHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager == null) {
                            return;
                        }

                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo == null) {
                            return;
                        }

                        String connectedSsid = wifiInfo.getSSID().replace("\"", "");
                        TGLog.i(LOG_TAG, "wifiConnected: recheck: wifi = " + connectedSsid);
                        // The recheck reads fresh state and gives up if the network changed. It is
                        // not rescheduled, so a still-incomplete state waits for the next
                        // wifiConnected call.
                        if (connectedSsid == null || !connectedSsid.equals(apSsid)) {
                            return;
                        }

                        TGLog.i(LOG_TAG, "wifiConnected: recheck: wifi.state = " + wifiInfo.getSupplicantState());
                        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                            TGLog.i(LOG_TAG, "wifiConnected: recheck: complete after delay, so go to next step.");
                            goToApSetWifi();
                        } else {
                            TGLog.i(LOG_TAG, "wifiConnected: recheck: still not complete, ignore this time.");
                        }
                    }
                }, RECHECK_DELAY_MS);
            } else {
                TGLog.i(LOG_TAG, "wifiConnected: all complete, go to next step (ApSetWifiActivity).");
                goToApSetWifi();
            }
        } else {
            TGLog.i(LOG_TAG, "wifiConnected: not target wifi.");
        }
    }

    public final void goToApSetWifi() {
        if (navigated) {
            TGLog.i(LOG_TAG, "wifiConnected: launch next activity BEFORE, so ignore.");
            return;
        }
        TGLog.i(LOG_TAG, "wifiConnected: launch next activity.");
        navigated = true;

        // The hotspot SSID is sent under the uuid key, together with the password and the
        // capability string.
        Intent intent = new Intent(getBaseContext(), ApSetWifiActivity.class);
        intent.putExtra("ApSetWifiActivity_uuid", apSsid);
        intent.putExtra("ApSetWifiActivity_hotspot_pwd", password);
        intent.putExtra("ApSetWifiActivity_hotspot_capabilities", wifiCapabilities);
        startActivity(intent);
        // The dialog is dismissed before finish so it does not outlive the page's window.
        loadingDialog.dismiss();
        finish();
    }

    public final void setNextEnabled(boolean enable) {
        // Delegates to the shared helper, which applies the login-style look for the enabled or
        // disabled state.
        ActivityHelper.setLoginStyleButtonEnable(nextButton, enable);
    }

    private void onNextClicked(View v) {
        connectWiFi();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
