/*
 * Base class for access-point pairing screens that need Wi-Fi state callbacks only while they are
 * visible. The helper is created once per instance and reused: onResume registers the receiver and
 * installs a listener that forwards connection, list-change and unavailability events to the three
 * abstract hooks. onPause unregisters it again. startScan hands a scan request to the shared
 * scanner, whose results presumably arrive later through wifiListChanged.
 */
package com.tg.app.activity.device.add;

import android.content.Context;

import com.base.BaseActivity;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.appcommon.android.WifiBroadcastReceiver;
import com.tg.appcommon.android.WifiBroadcastReceiverHelper;

public abstract class ApBaseActivity extends BaseActivity {


    public WifiBroadcastReceiverHelper wifiReceiverHelper;
    public abstract void wifiConnected();
    public abstract void wifiUnavailable();
    public abstract void wifiListChanged();

    public ApBaseActivity() {
        wifiReceiverHelper = new WifiBroadcastReceiverHelper();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume, so the receiver is attached only between
        // resume and pause.
        wifiReceiverHelper.unregisterReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        wifiReceiverHelper.registerReceiver(this);
        // A fresh listener is installed on every resume, after the receiver is registered.
        wifiReceiverHelper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
            @Override
            public void onWifiConnected() {

                wifiConnected();

            }

            @Override
            public void onWifiListChanged() {

                wifiListChanged();

            }

            @Override
            public void onUnavailable() {

                wifiUnavailable();

            }
        });
    }

    public void startScan(Context context) {
        WiFiScanManager.scanner().startScan(context);
    }


}
