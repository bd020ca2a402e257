package com.tg.app.activity.device.add;

import android.app.Activity;
import android.os.Bundle;

import com.tg.app.helper.ActivityHelper;

/**
 * Picking the kind of device by hand instead of scanning its code: opens the device-type choice of the
 * add flow in its place.
 */
public class SelectDeviceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.gotoAddDeviceHomePage(this);
        finish();
    }
}
