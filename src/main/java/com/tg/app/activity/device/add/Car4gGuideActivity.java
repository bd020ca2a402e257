/*
 * Shows a preparation guide whose next button opens ApDeviceListActivity only while the agreement
 * box is ticked. onCreate sets up the views, reads the guide type from the intent and uploads a
 * bind-start event. Each onResume checks location and Wi-Fi, opening a dialog for whichever is off
 * or requesting a scan. When the guide type is DEVICE_RESET it also switches to the reset hint.
 */
package com.tg.app.activity.device.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.DialogUtil;

import java.util.HashMap;

public class Car4gGuideActivity extends BaseActivity implements View.OnClickListener{


    public static final String TAG = "ApGuideFragment";

    /**
     * Intent key for the guide type; 1 (DEVICE_RESET) selects the reset hint, and a missing value
     * reads as 0.
     */
    public static final String AP_GUIDE_TYPE = "ap_guide_type";
    public static final int DEVICE_RESET = 1;
    public TextView titleView;
    public TextView helpView;
    public TextView descriptionView;
    public TextView wifiAddTitleView;
    public Button nextButton;
    public CheckBox agreeCheckBox;
    public int guideType;

    @Override
    public void initView() {
        nextButton = findViewById(R.id.btn_before_add_next);
        titleView = findViewById(R.id.tv_device_ap_add_title);
        wifiAddTitleView = findViewById(R.id.tv_device_wifi_add_title);
        descriptionView = findViewById(R.id.tv_preparation_before_add_description);
        helpView = findViewById(R.id.tv_device_ap_add_help);
        helpView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The dimmed alpha only signals state; the button stays clickable and onClick checks the
        // box itself.
        nextButton.setAlpha(0.4f);
        agreeCheckBox = findViewById(R.id.cb_listener);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextButton.setAlpha(1);
                } else {
                    nextButton.setAlpha(0.4f);
                }
            }
        });
        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When the AppHelper check holds, the title, checkbox and help texts are replaced through
        // AppHelper.
        if (AppHelper.isDuomigeApp()) {
            AppHelper.setDuoigeText(wifiAddTitleView, agreeCheckBox, helpView);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_before_add_next:
                // Taps with the box unticked are ignored, matching the dimmed look.
                if (agreeCheckBox.isChecked()) {
                    Intent toNext = new Intent(this.getBaseContext(),
                            ApDeviceListActivity.class);
                    startActivity(toNext);
                }
                break;
            case R.id.tv_device_ap_add_help:
                showDeviceResetHint();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_4g_car_guide);
        hideActionBar();
        // Called after setContentView so its findViewById calls find the layout's views.
        initView();
        StatusNavUtils.setStatusBarColor(this, getColor(R.color.device_add_background));
        guideType = getIntent().getIntExtra(AP_GUIDE_TYPE, 0);

        // 上传数据
        HashMap<String, String> params = new HashMap<>();
        // This mode and event pair marks the start of binding in the uploaded log.
        params.put("mode", "bind_app");
        params.put("event", "bind_start");
        LogUtils.uploadLog(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WiFiScanManager.scanner().isLocationEnabled(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                DialogUtil.openWifi(ActivityHelper.getActivityContext(this));
            } else {
                wifiManager.startScan();
            }
        } else {
            DialogUtil.openGpsService(this);
        }

        // Reapplied on every resume, so the reset hint stays in place after returning from other
        // screens.
        if (guideType == DEVICE_RESET) {
            showDeviceResetHint();
        }
    }

    /**
     * Hides the help link and description and sets the title to the reset text; a tap on the help
     * link produces the same view.
     */
    public final void showDeviceResetHint() {
        helpView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        titleView.setText(R.string.device_reset);
    }
}
