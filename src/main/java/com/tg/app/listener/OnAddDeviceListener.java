/*
 * Callbacks through which the add-device steps hand control back to their host screen. They cover
 * button taps, QR code data, AP and device search progress, failures and timeouts, naming a bound
 * Wi-Fi or 4G device, connecting and finishing.
 */
package com.tg.app.listener;

import android.os.Bundle;

/**
 * The steps of adding a device report to their host screen through this.
 */
public interface OnAddDeviceListener {

    void onClickBtnForDevice();

    void onNoSoundBtnForDevice();

    void onGenerateQRCode(String ssid, String pass, String token);

    void onApSearchLoading();

    void onSearchDeviceBegin();

    void onSearchDevice(Bundle args);

    void onSearchFailed();

    void onClickTimeout();

    void onAddDeviceFailed(int reason);

    void onSetDeviceName(long id, String uid, int sn, String iccid, int simFreeCombo);

    void onSet4GDeviceName(long id, String uid, int sn, String iccid, int simFreeCombo);

    void onFinish(boolean isLocalDevice);

    void onDeviceConnecting(String uid, int type);
}
