/*
 * Runs the device-add step in which a device joins Wi-Fi through its own hotspot. onCreate sends
 * the network settings through DeviceApNetworkConfigure, which yields a bind token. In parallel, a
 * one-second polling loop on eventHandler asks the server whether the token has been matched.
 * Success comes from either a match response or an "add_device" broadcast, and leads to
 * ApSetNameActivity. A configure failure or a 200-tick timeout leads to the failure screen. The
 * flags isAddSuccess, isError and loginStatusOutOfDate are shared by the handler, the callbacks
 * and the receiver, and onResume replays whatever outcome they hold.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.add.configure.DeviceApNetworkConfigure;
import com.brirolin.module.add.match.DeviceMatchQuery;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.app.view.CustomCircleProgressBar;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.DeviceMatchBean;

public class ApConnectActivity extends BaseActivity {
    private static final String TAG = "ApConnectActivityTAG";
    /**
     * Set once a match result or broadcast has reported the device; it stops later successes from
     * being handled twice and makes onResume go to the naming screen.
     */
    private boolean isAddSuccess = false;
    /**
     * Number of one-second ticks elapsed; it also drives the progress bar and the countdown text.
     */
    private int pollingCount = 0;
    /**
     * Set once the flow has failed; while true, onResume goes straight back to the failure screen.
     */
    private boolean isError = false;
    private static final int POLL_INTERVAL_MS = 1000;
    /**
     * Stays null until the configure callback succeeds; requestMatch sends nothing while it is
     * empty.
     */
    private String bindToken;
    private long deviceId;
    private String deviceUuid;
    private String deviceType = "";
    /**
     * Uuid returned by a server match; it is preferred over deviceUuid when opening the failure
     * screen and is copied into the report.
     */
    private String matchedUuid;
    /**
     * Once true, every later match query and any late match success are ignored.
     */
    private boolean loginStatusOutOfDate = false;
    /**
     * Cleared for lock-bell device types so no prompt audio is created or played.
     */
    private boolean playSound = true;

    private TGAlertDialog dialog;
    private AddDeviceReceiver addDeviceReceiver;

    // UI
    private CustomCircleProgressBar progressBar;
    private TextView progressText;
    private SoundPlayerManager soundPlayerManager;

    /**
     * Carries only the delayed sound start, so stopSound can clear it without touching the polling
     * events on eventHandler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final int EVENT_MATCH_POLLING = 0;
    private static final int EVENT_SET_NAME = 1;
    private static final int EVENT_CONNECT_ERR = 2;
    /**
     * With POLL_INTERVAL_MS of 1000, the wait lasts about 200 seconds before the failure screen
     * opens.
     */
    private static final int MAX_POLL_COUNT = 200;

    @SuppressLint("HandlerLeak")
    private final Handler eventHandler = new Handler() {
        @SuppressLint({"HandlerLeak", "DefaultLocale"})
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_MATCH_POLLING: {
                    if (!isAddSuccess) {
                        TGLog.i(TAG, "handleMessage [EVENT_MATCH_POLLING] not success, pollingCount = " + pollingCount);
                        // The count is tested before it is incremented, so queries go out on
                        // counts 0, 5, 10 … 200, which is 41 attempts about five seconds apart.
                        // They do nothing until a bind token exists.
                        if (pollingCount % 5 == 0) {
                            requestMatch();
                        }
                        // Example: at count 199 the else branch raises it to 200 and shows "0".
                        // The next tick sees 200 ≥ 200, makes one last query and opens the failure
                        // screen.
                        if (pollingCount >= MAX_POLL_COUNT) {
                            onConnectError();
                            isError = true;
                        } else {
                            pollingCount++;
                            String countDown = String.format("%d", MAX_POLL_COUNT - pollingCount);
                            TGLog.i(TAG, "handleMessage [EVENT_MATCH_POLLING] count down = " + countDown);
                            progressText.setText(countDown);
                            progressBar.setProgress(pollingCount);
                            eventHandler.sendEmptyMessageDelayed(EVENT_MATCH_POLLING, POLL_INTERVAL_MS);
                            TGLog.i(TAG, "handleMessage [EVENT_MATCH_POLLING] resent after " + POLL_INTERVAL_MS);
                        }
                    } else {
                        TGLog.i(TAG, "handleMessage [EVENT_MATCH_POLLING] already add.");
                    }
                    break;
                }
                case EVENT_SET_NAME: {
                    TGLog.i(TAG, "handleMessage [EVENT_SET_NAME]");
                    gotoSetName();
                    break;
                }
                // Posted by the configure onFailed callback after it has cleared the queue, so no
                // further polling tick follows it.
                case EVENT_CONNECT_ERR: {
                    TGLog.i(TAG, "handleMessage [EVENT_CONNECT_ERR]");
                    onConnectError();
                    isError = true;
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_connect);
        hideActionBar();
        initView();
        addDeviceReceiver = new AddDeviceReceiver();
        IntentFilter filter = new IntentFilter();
        // This broadcast is a second success path that does not depend on polling.
        filter.addAction("add_device");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(addDeviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(addDeviceReceiver, filter);
        }
        // Stamps the start of the connect phase in the shared report; reportConnectLoadEnd stamps
        // its end.
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.connectLoadStart = System.currentTimeMillis();
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }
        LogUtils.trackCustomBeginKVEvent(getBaseContext(), "bind_ap_new", "matching");
        deviceType = getIntent().getStringExtra("ApSetWifiActivity_EXT_DEVICE_TYPE");
        if (DeviceTypeHelper.isLockBell(deviceType)) {
            playSound = false;
        }
        String deviceWifi = getIntent().getStringExtra("ApSetWifiActivity_uuid");
        if (!StringUtils.isEmpty(deviceWifi)) {
            // replaceAll treats the prefix as a regular expression and removes every match,
            // leaving the uuid part of the hotspot name.
            String apNamePrefix = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine();
            deviceUuid = deviceWifi.replaceAll(apNamePrefix, "");
        }
        String wifi = getIntent().getStringExtra("ApSetWifiActivity_wifi");
        String pwd = getIntent().getStringExtra("ApSetWifiActivity_pwd");
        String deviceWifiPwd = getIntent().getStringExtra("ApSetWifiActivity_hotspot_pwd");
        String deviceWifiCapabilities = getIntent().getStringExtra("ApSetWifiActivity_hotspot_capabilities");
        boolean isBatteryDevice = getIntent().getBooleanExtra("ApSetWifiActivity_battery_device", false);
        // The first tick is queued before the configuration is sent, so the countdown starts at
        // once and runs alongside configuration.
        eventHandler.sendEmptyMessageDelayed(EVENT_MATCH_POLLING, POLL_INTERVAL_MS);

        int userId = PreferenceUtil.getInt(this, "pre_user_id");
        TGLog.i(TAG, "[onCreate] deviceWifi = " + deviceWifi);
        // passwords are masked so they never reach the log
        TGLog.i(TAG, "[onCreate] deviceWifiPwd = " + (StringUtils.isEmpty(deviceWifiPwd) ? "" : "******"));
        TGLog.i(TAG, "[onCreate] deviceWifiCapabilities = " + deviceWifiCapabilities);
        TGLog.i(TAG, "[onCreate] deviceType = " + deviceType);
        TGLog.i(TAG, "[onCreate] wifi = " + wifi);
        TGLog.i(TAG, "[onCreate] pwd = " + (StringUtils.isEmpty(pwd) ? "" : "******"));
        TGLog.i(TAG, "[onCreate] isBatteryDevice = " + isBatteryDevice);
        TGLog.i(TAG, "[onCreate] userId = " + userId);
        // onFailed drops every pending event, including polling, and posts EVENT_CONNECT_ERR.
        // onSuccess only stores the token, which the next tick whose count is a multiple of five
        // picks up.
        DeviceApNetworkConfigure configure = DeviceApNetworkConfigure.create(this, userId, deviceWifi, deviceWifiPwd, wifi, pwd, new DeviceApNetworkConfigure.Callback() {
            @Override
            public void onFailed(int errorCode) {
                TGLog.i(TAG, "[DeviceApNetworkConfigure][onFailed] errorCode = " + errorCode);
                eventHandler.removeCallbacksAndMessages(null);
                eventHandler.sendEmptyMessage(EVENT_CONNECT_ERR);
            }

            @Override
            public void onSuccess(String bindToken) {
                TGLog.i(TAG, "[DeviceApNetworkConfigure][onSuccess] bindToken = " + bindToken);
                ApConnectActivity.this.bindToken = bindToken;
            }
        });
        // Battery devices get a fixed P2P id string; every other device gets an empty one.
        configure.setIdForP2P(isBatteryDevice ? "TGCNLP-000000-GXXYN" : "");
        apNetworkConfigure = configure;
        apNetworkConfigure.send();
    }

    /**
     * Kept in a field so onDestroy can release it.
     */
    private DeviceApNetworkConfigure apNetworkConfigure;

    @Override
    public void onDestroy() {
        super.onDestroy();
        TGLog.i(TAG, "[onDestroy]");
        // Unregisters the receiver, clears the handler so no queued tick or navigation runs after
        // destruction, then releases the configurator.
        unregisterReceiver(addDeviceReceiver);
        eventHandler.removeCallbacksAndMessages(null);
        apNetworkConfigure.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG, "[onPause]");
        stopSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG, "[onResume] isError = " + isError);
        TGLog.i(TAG, "[onResume] isAddSuccess = " + isAddSuccess);
        // Re-runs whichever outcome the flags already hold. Otherwise the device is still pending,
        // and the prompt sound restarts, since onPause stopped it.
        if (isError) {
            onConnectError();
        } else if (isAddSuccess) {
            gotoSetName();
        } else {
            playSound();
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.loading_progress);
        progressText = findViewById(R.id.tv_progress);
        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
    }

    private void playSound() {
        TGLog.i(TAG, "[playSound] playSound = " + playSound);
        if (!playSound) {
            return;
        }
        // Any previous player is destroyed first, so repeated resumes never stack players;
        // playback starts one second later through mainHandler.
        if (soundPlayerManager != null) {
            soundPlayerManager.destroy();
        }
        soundPlayerManager = SoundPlayerManager.create(this);
        mainHandler.postDelayed(this::playWifiConnectSound, 1000);
    }

    private void playWifiConnectSound() {
        if (soundPlayerManager != null) {
            soundPlayerManager.download(DeviceAddSoundConstants.WifiConnect(this), true);
        }
    }

    private void stopSound() {
        // Returns early when sound is disabled, because playSound never created a player or queued
        // a callback in that case.
        if (!playSound) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (soundPlayerManager != null) {
            soundPlayerManager.destroy();
        }
    }

    /**
     * Confirming the cancel leaves the add flow for the add-device home page and records a cancel
     * event.
     */
    private void cancelMatching(View v) {
        ActivityHelper.gotoAddDeviceHomePage(this);
        LogUtils.matTrackCustomKVEvent(getBaseContext(), "bind_ap_new", "matching_cancel");
        finish();
    }

    private void showCancelDialog() {
        TGLog.i(TAG, "[btnBackClick]");
        // The dialog is built lazily once and reused. On later back presses it is cancelled and
        // shown again, so only one instance exists.
        if (dialog == null) {
            dialog = new TGAlertDialog(this).builder()
                    .setTitle(R.string.cancel_deivce_add_network)
                    .setMessage(R.string.cancle_deivce_add_network_message)
                    .setNegativeButton(getResources().getString(R.string.brirolin_confirm), this::cancelMatching)
                    .setPositiveButton(R.string.cancle_deivce_add_network_wait, ApConnectActivity::onWaitClick);
        } else {
            dialog.cancel();
        }
        dialog.show();
    }

    private void onBackClick(View v) {
        showCancelDialog();
    }

    private static void onWaitClick(View v) {

    }

    private void onConnectError() {
        TGLog.i(TAG, "[connectError]");
        reportConnectLoadEnd();
        // Passes the server-matched uuid when there is one, and otherwise the uuid taken from the
        // hotspot name.
        ActivityHelper.gotoAddFailedActivity(this, null, TextUtils.isEmpty(matchedUuid) ? deviceUuid : matchedUuid, true);
        finish();
    }

    private void gotoSetName() {
        TGLog.i(TAG, "[setDeviceName]");
        // Closes the cancel dialog so it does not outlive this screen; deviceId comes from either
        // the match result or the broadcast.
        if (dialog != null) {
            dialog.cancel();
        }
        reportConnectLoadEnd();
        Intent intent = new Intent(getBaseContext(), ApSetNameActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_uuid", deviceUuid);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
        finish();
    }

    private void requestMatch() {
        TGLog.i(TAG, "[matching] : " + bindToken + ", loginStatusOutOfDate = " + loginStatusOutOfDate);
        // After a login-required error, no more queries are sent until the screen is recreated.
        if (loginStatusOutOfDate) {
            TGLog.i(TAG, "matching: but login status out-of-date, ignore !");
            return;
        }
        TGLog.i(TAG, "[matching]: isAddSuccess " + isAddSuccess);
        TGLog.i(TAG, "[matching]: bindToken " + bindToken);
        // Skips the query when the device is already added or the configurator has not yet
        // produced a token.
        if (!isAddSuccess && !StringUtils.isEmpty(bindToken)) {
            TGLog.i(TAG, "[matching]: sent.");
            DeviceMatchQuery deviceMatchQuery = DeviceMatchQuery.create();
            deviceMatchQuery.request(bindToken, new DeviceMatchQuery.Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    TGLog.i(TAG, "[onError] errorCode = " + errorCode);
                    TGLog.i(TAG, "[onError] errorMsg = " + errorMsg);
                    // For this error code, only polling messages are removed and a notice is
                    // shown; confirming it clears the back stack to DeviceListActivity and closes
                    // this screen.
                    if (errorCode == 51935) {
                        eventHandler.removeMessages(EVENT_MATCH_POLLING);
                        new TGAlertDialog(ApConnectActivity.this).builder()
                                .setTitle(getString(R.string.dialog_notice))
                                .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(ApConnectActivity.this))
                                .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setClass(getBaseContext(), DeviceListActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                        return;
                    }
                    // A login failure is recognised by comparing the message with the localized
                    // login-required text. All pending events are cleared, which halts polling
                    // without navigating, and isError makes the next onResume open the failure
                    // screen.
                    String loginMsgStr = TGApplicationBase.getApplicationContext().getResources().
                            getString(R.string.login_error_tips_need_login);
                    if (errorMsg != null && errorMsg.equals(loginMsgStr)) {
                        ApConnectActivity.this.loginStatusOutOfDate = true;
                        ApConnectActivity.this.isError = true;
                        eventHandler.removeCallbacksAndMessages(null);
                        TGLog.i(TAG, "[onError] login error");
                    }
                }

                @Override
                public void onSuccess(DeviceMatchBean data) {
                    if (loginStatusOutOfDate) {
                        TGLog.i(TAG, "[matching][onSuccess] but login status out-of-date, ignore !");
                        return;
                    }
                    TGLog.i(TAG, "[matching][onSuccess] matching : " + bindToken + ", isAddSuccess = " + isAddSuccess);
                    // Only the first success counts: it records id and uuid, replaces any queued
                    // events with EVENT_SET_NAME, and shows a long toast when the device is not
                    // yet online (is_online == 0).
                    if (!isAddSuccess) {
                        deviceId = data.getId();
                        matchedUuid = data.getUuid();
                        TGLog.i(TAG, "[matching][onSuccess] deviceID = " + deviceId);
                        TGLog.i(TAG, "[matching][onSuccess] uuid = " + matchedUuid);
                        TGLog.i(TAG, "[matching][onSuccess] online = " + data.getIs_online());
                        eventHandler.removeCallbacksAndMessages(null);
                        eventHandler.sendEmptyMessage(EVENT_SET_NAME);
                        isAddSuccess = true;
                        if (data.getIs_online() == 0) {
                            Toast.makeText(getBaseContext(), R.string.device_app_succeed_wait_online, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Records the end time and the matched uuid, which is null when no match arrived, such as on a
     * timeout.
     */
    private void reportConnectLoadEnd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.connectLoadEnd = System.currentTimeMillis();
            reportBean.uuid = matchedUuid;
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }
    }

    /**
     * Takes the device id from the broadcast; a missing or zero id is ignored, as is any broadcast
     * after an error or a success.
     */
    private class AddDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TGLog.i(TAG, "[AddDeviceBroadCastReceiver] action = " + action);
            if (action.equals("add_device")) {
                deviceId = intent.getLongExtra("ext_device_id", 0L);
                TGLog.i(TAG, "[AddDeviceBroadCastReceiver] deviceID = " + deviceId);
                if (deviceId > 0 && !isError && !isAddSuccess) {
                    // Removing a pending EVENT_SET_NAME before posting keeps at most one queued,
                    // so the naming screen is not opened twice.
                    eventHandler.removeMessages(EVENT_SET_NAME);
                    eventHandler.sendEmptyMessage(EVENT_SET_NAME);
                    isAddSuccess = true;
                }
            }
        }
    }

    /**
     * Back press opens the same cancel confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
}
