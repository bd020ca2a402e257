package com.tg.app.activity;

import android.os.Bundle;

import com.base.BaseActivity;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;

/**
 * Map screen of a car device (card "track", overseas car cards and messages): hands the device
 * from "ext_device_info" to the car module's track map and closes.
 */
public class CarDeviceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceItem deviceItem = getIntent().getParcelableExtra("ext_device_info");
        if (deviceItem != null) {
            TGBusiness.getCarModule().openCarTrack(this, deviceItem);
        }
        finish();
    }
}
