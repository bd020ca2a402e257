/*
 * Lists nearby device access points and starts binding for the one tapped. At creation, missing
 * location permission launches LocationGrantGuideActivity, and a canceled result finishes this
 * screen. Each resume checks Wi-Fi and GPS and starts a refresh loop: refreshWifiList triggers a
 * scan and reloads matching networks into the shared scanResults list. It then reposts itself
 * every second until onPause or onDestroy removes the callback. A tapped SSID loses its configured
 * prefix before going to the bind flow.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.adapter.ApDeviceAdapterEx;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.data.bean.DeviceSettingsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApSearchDeviceListActivity extends BaseActivity {

    public static final String TAG = "ApBindHistroyDeviceListActivity";

    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll,
     * never replaced.
     */
    public List<ScanResult> scanResults = new ArrayList<>();

    public ApDeviceAdapterEx adapter;
    public Handler handler = new Handler();
    /**
     * Posting this again after every refresh forms the one-second polling loop.
     */
    public Runnable timeRunable  = new Runnable() {
        @Override
        public void run() {
            refreshWifiList();
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_device_search_list);
        hideActionBar();
        initView();

        int hasLocatioPermission = ContextCompat.checkSelfPermission(ApSearchDeviceListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean permissionGranted = hasLocatioPermission == PackageManager.PERMISSION_GRANTED ? true : false;
        if(!permissionGranted){
            LocationGrantGuideActivity.launch(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(timeRunable);
        timeRunable = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        WiFiScanManager.scanner().checkWifiEnableAndStartScan(ActivityHelper.getActivityContext(this),
                ()-> openWifiSettings(),
                ()-> openGpsSettings());

        // Starts the loop on each resume; onPause removes the pending post, so resuming again does
        // not stack two loops.
        refreshWifiList();
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(timeRunable);
    }

    public final void refreshWifiList(){
        WiFiScanManager.scanner().startScan(this);

        List<ScanResult> ipcWifiList = getIPCWifiList(getApplicationContext(),false);
        scanResults.clear();
        scanResults.addAll(ipcWifiList);

        // An empty result hides the list instead of notifying the adapter, so stale rows are never
        // visible.
        recyclerView.setVisibility(scanResults.size() == 0 ? View.GONE : View.VISIBLE);
        TGLog.d("size = "+ scanResults.size());
        if (scanResults.size() > 0){
            adapter.notifyDataSetChanged();
        }
        scheduleRefresh();
    }

    public final void scheduleRefresh(){
        handler.postDelayed(timeRunable, 1000L);
    }

    @Override
    public void initView() {

        modifyToolBar(R.string.txt_nearby_device);

        findViewById(R.id.tv_scan_no_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serveE = new Intent();
                DeviceSettingsInfo serviceInfo = new DeviceSettingsInfo();
                // The help page gets a settings object with device ID 0 rather than a real device.
                serviceInfo.deviceID = 0l;
                serveE.putExtra("settings_ext_device_info", serviceInfo);
                UriUtil.openServePlayImpl(ApSearchDeviceListActivity.this, serveE, "#/pages/help/device-not-found", "", 0);
            }
        });

        ImageView lark = findViewById(R.id.iv_auto_track);
        Glide.with(this).asGif().load(R.mipmap.lark).into(lark);
        recyclerView = findViewById(R.id.device_add_ap_camera_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ApDeviceAdapterEx(scanResults,this::onApItemClicked);
        recyclerView.setAdapter(adapter);

        setClickBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeviceReportHelper.onEventClickByName(TAG, "back_toolbar");
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LocationGrantGuideActivity.REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                // Leaving the location guide without granting permission closes this screen as
                // well.
                finish();
            }
        }
    }

    private void openWifiSettings() {

        DialogUtil.openWifi(this);
    }

    private void openGpsSettings(){
        DialogUtil.openGpsService(this);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    private void onApItemClicked(int position) {
        AddDeviceReportHelper.onEventClickByName(TAG, "item_" + position);

        // The list is rebuilt every second, so a position from an older layout may now be out of
        // range and is then ignored.
        if (scanResults.size() > position) {

            String scanSSID = scanResults.get(position).SSID;

            if (!StringUtils.isEmpty(scanSSID)) {

                ApScanConfiguration configuration = ApScanConfiguration.INSTANCE;
                // With prefix "P_", "P_123" becomes "123". Only the leading prefix is dropped.
                if (scanSSID.startsWith(configuration.apNamePrefixEndsWithUnderLine())) {
                    scanSSID = scanSSID.substring(configuration.apNamePrefixEndsWithUnderLine().length());
                }
            }

            // An empty or null SSID is passed on unchanged.
            ActivityHelper.goToBindActivity(this, scanSSID, "device_from_histroy");
        }
    }

    public static List<ScanResult> getIPCWifiList(Context context, boolean isSort){
        // Uses the configured AP prefix without sorting, which is how the refresh loop calls it.
        return getWifiList(context, ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine(), isSort);
    }

    public static List<ScanResult> getWifiList(Context context, String prefix, boolean isSort) {

        List<ScanResult> sacnList = new ArrayList<>();
        List<ScanResult>scanResults = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context));

        for (ScanResult result:scanResults){
            TGLog.d("result.SSID = "+result.SSID);
            // With an empty prefix, every non-empty SSID is kept.
            if (!StringUtils.isEmpty(prefix)) {
                if (!TextUtils.isEmpty(result.SSID) && result.SSID.startsWith(prefix)) {
                    // Skips an entry already present in the result list.
                    if (!sacnList.contains(result)) {
                        sacnList.add(result);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(result.SSID) && !sacnList.contains(result)) {
                    sacnList.add(result);
                }
            }
        }

        if (isSort) {
            // Sorts by SSID with case-sensitive String order, so "P_B" comes before "P_a" because
            // uppercase letters sort first.
            Collections.sort(sacnList, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult o1, ScanResult o2) {
                    return o1.SSID.compareTo(o2.SSID);
                }
            });
        }
        return sacnList;
    }
}
