/*
 * Lists the device access-point hotspots that a DeviceApScanner finds, and starts Wi-Fi setup for
 * the one the user taps. onCreate builds the scanner. Its callback refills scanResults, the list
 * the adapter shows, and switches between the list and an empty image. onResume starts the scan
 * and schedules a voice prompt, and onPause stops both. A single loadingDialog field holds the
 * current dialog: a search dialog shown 500 ms after initView, or a no-device dialog opened by the
 * user or by scanner error 1. A tapped row opens ApSetWifiActivity with that SSID.
 */
package com.tg.app.activity.device.add;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.add.ap.DefaultApMatchRule;
import com.brirolin.module.add.ap.DeviceApScanner;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.adapter.ApDeviceAdapter;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.List;

public class ApDeviceListActivity extends ApBaseActivity implements View.OnClickListener {

    public static final String TAG = "ApDeviceListActivity";

    public RecyclerView deviceListView;

    public ApDeviceAdapter adapter;

    /**
     * Handed to the adapter in initView, so the scanner callback refills this same instance in
     * place; the adapter and onApItemClick both index into it.
     */
    public final List<ScanResult> scanResults = new ArrayList<>();

    public SoundPlayerManager soundPlayer;

    /**
     * Cleared in onCreate for lock-bell device types; while false, playSoundDelayed and
     * stopSoundAndCallbacks return at once, so no sound player is ever created.
     */
    public boolean soundEnabled = true;

    /**
     * Main-thread handler that carries the delayed voice prompt; stopSoundAndCallbacks drops
     * everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ImageView emptyView;

    /**
     * Holds whichever dialog is currently up, search or no-device; dismissDialog is the only place
     * that sets it back to null.
     */
    public Dialog loadingDialog = null;
    public DeviceApScanner apScanner;

    /**
     * Opens the system Wi-Fi settings and, when a device-add report bean exists, records in it
     * that the user went to configure Wi-Fi.
     */
    private void onWifiSettingsClick(View v) {
        dismissDialog();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        if (null != DeviceAddReport.getInstance().getReportBean()) {
            DeviceAddReport.getInstance().getReportBean().isConfingWifi = 1;
        }
    }

    private void playWifiListSound() {
        if (null != soundPlayer) {
            soundPlayer.download(DeviceAddSoundConstants.WifiList(this), true);
        }
    }

    /**
     * Closes the dialog and restarts the scan; the no-device dialog stopped scanning, so this is
     * what brings results back.
     */
    private void onRescanClick(View v) {
        dismissDialog();
        apScanner.restartScan();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void wifiConnected() {

    }

    @Override
    public void wifiUnavailable() {
        hideLoading();
    }

    @Override
    public void wifiListChanged() {

    }

    /**
     * Maps a tapped row back to its scan result and opens Wi-Fi setup with the raw SSID. The size
     * check skips a position that no longer exists after a refresh, for example a tap on row 3
     * just after the list shrank to two results.
     */
    private void onApItemClick(int position) {
        LogUtils.trackCustomBeginKVEvent(this, "bind_ap_new", "connect_get_wifi");
        if (scanResults.size() > position) {
            ScanResult scanResult = scanResults.get(position);
            if (TGWifiUtil.isWiFiSecurity(scanResult)) {
                String devName = scanResult.SSID.replace("\"", "");
                openSetWifi(scanResult.SSID);
            } else {
                openSetWifi(scanResult.SSID);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView() {
        deviceListView = findViewById(R.id.device_add_ap_camera_list);
        findViewById(R.id.add_device_research).setOnClickListener(this);
        findViewById(R.id.tv_add_device_no_found).setOnClickListener(this);

        emptyView = findViewById(R.id.icon_device_ap_add_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        deviceListView.setLayoutManager(layoutManager);
        adapter = new ApDeviceAdapter(scanResults, position -> {
            onApItemClick(position);
        });
        deviceListView.setAdapter(adapter);
        findViewById(R.id.back_toolbar).setOnClickListener(v -> {
            onBackClick(v);
        });

        // The 500 ms delay puts the search dialog up after the layout is built;
        // showSearchDeviceDialog returns at once if the activity is finishing or destroyed by
        // then.
        TGThreadPool.executeOnUiThreadDelayed(() -> {
            showSearchDeviceDialog();
        }, 500);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_device_no_found) {
            showNoDeviceDialog();
        } else if (view.getId() == R.id.add_device_research) {
            onRescanClick(view);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same extra is forwarded unchanged to ApSetWifiActivity by openSetWifi.
        final String deviceType = getIntent().getStringExtra("ApSetWifiActivity_EXT_DEVICE_TYPE");
        if (DeviceTypeHelper.isLockBell(deviceType)) {
            soundEnabled = false;
        }

        // The scanner is built before setContentView, but its callback uses deviceListView,
        // emptyView and adapter, which only initView assigns. Results are filtered by the
        // configured AP name prefix.
        apScanner = DeviceApScanner.create(this, new DefaultApMatchRule(ApScanConfiguration.INSTANCE.apNamePrefix()), new DeviceApScanner.Callback() {
            @Override
            public void onDeviceApRefresh(List<ScanResult> deviceList) {
                // A null list is ignored and the previous results stay on screen; an empty list
                // switches to the empty image instead.
                if (deviceList == null) {
                    return;
                }
                TGLog.i(TAG, "[DeviceApScanner] onDeviceApRefresh: " + deviceList);
                // Clear and then add keeps the adapter's list instance, and notifyDataSetChanged
                // then redraws the whole list.
                scanResults.clear();
                scanResults.addAll(deviceList);
                if (scanResults.size() > 0) {
                    deviceListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    deviceListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWiFiRefresh(List<ScanResult> wifiList) {

            }

            @Override
            public void onError(int errorCode) {
                TGLog.i(TAG, "[DeviceApScanner] onError: " + errorCode);
                // Only code 1 ends the search with the no-device dialog; any other code is only
                // logged, and the scan is left as it is.
                if (errorCode == 1) {
                    hideLoading();
                    showNoDeviceDialog();
                }
            }

            @Override
            public void onFinish() {
                TGLog.i(TAG, "[onFinish] ");
            }
        });

        setContentView(R.layout.fragment_ap_device_list);
        hideActionBar();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning and the voice prompt run only while the activity is in the foreground; onResume
        // starts both again.
        stopSoundAndCallbacks();
        apScanner.stopScan();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        wifiConnected();
        apScanner.startScan();
        playSoundDelayed();
    }

    /**
     * 关闭弹框
     */
    public final void dismissDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 配网
     *
     * @param ssid 设备热点名称
     */
    public final void openSetWifi(String ssid) {
        final Intent apIntent = new Intent(getBaseContext(), ApSetWifiActivity.class);
        apIntent.putExtra("ApSetWifiActivity_uuid", ssid);
        apIntent.putExtra("ApSetWifiActivity_EXT_DEVICE_TYPE", getIntent().getStringExtra("ApSetWifiActivity_EXT_DEVICE_TYPE"));
        startActivityForResult(apIntent, 0);
    }

    public final void showNoDeviceDialog() {
        // Scanning stays stopped while this dialog is up. Cancel restarts the scan and submit
        // opens Wi-Fi settings, and both dismiss the dialog.
        apScanner.stopScan();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_device_settings, null);
        TextView deivceSettingsTitleMark = view.findViewById(R.id.deivce_settings_title_mark);
        // The AP name prefix is formatted into the string resource and the result is rendered as
        // HTML, so the resource may carry markup.
        String mark = String.format(getResources().getString(R.string.deivce_settings_title_mark), ApScanConfiguration.INSTANCE.apNamePrefix());
        deivceSettingsTitleMark.setText(HtmlCompat.fromHtml(mark, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Any earlier dialog is closed first, so loadingDialog points only at this one.
        dismissDialog();
        loadingDialog = new Dialog(this, com.module.appcommon.R.style.alert_dialog);
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        view.findViewById(R.id.btn_dialog_search_settings_cancel).setOnClickListener(v -> {
            onRescanClick(v);
        });
        view.findViewById(R.id.btn_dialog_search_settings_submit).setOnClickListener(v -> {
            onWifiSettingsClick(v);
        });
    }

    public final void stopSoundAndCallbacks() {
        if (!soundEnabled) {
            return;
        }
        // Passing null removes every pending runnable, including a voice prompt that has not
        // played yet.
        handler.removeCallbacksAndMessages(null);
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
    }

    public final void playSoundDelayed() {
        if (!soundEnabled) {
            return;
        }
        // The previous player is destroyed before a new one is made, so repeated resumes do not
        // stack players; the prompt starts 1000 ms later.
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }

        soundPlayer = SoundPlayerManager.create(this);
        handler.postDelayed(() -> {
            playWifiListSound();
        }, 1000);
    }

    public final void showSearchDeviceDialog() {
        if (AppUtil.isActivityFinishingOrDestroyed(this)) {
            return;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_search_device, null);
        loadingDialog = new Dialog(this, com.module.appcommon.R.style.alert_dialog);
        loadingDialog.setContentView(v);
        // Touching outside does not close it; its button closes it through dismissDialog.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        v.findViewById(R.id.btn_dialog_search_device).setOnClickListener(button -> {
            onSearchDeviceDialogConfirm(button);
        });

    }

    private void onSearchDeviceDialogConfirm(View v) {
        dismissDialog();
    }

    private void onBackClick(View v) {
        finish();
    }

}
