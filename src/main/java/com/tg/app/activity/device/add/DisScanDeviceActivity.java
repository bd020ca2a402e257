/*
 * Shows the result page for a device that binding does not support, with two buttons: one goes
 * back to the device list and one adds again. Add again returns RESULT_OK and closes when the
 * launching intent carries data; otherwise it opens the Wi-Fi search page.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;

@Destination(url = "router://brirolin-ai/binding/result/unsupported")
public class DisScanDeviceActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ap_dis_scan);

        hideActionBar();
        initView();
    }

    @Override
    public void initView() {
        modifyToolBar(null, false);
        setClickBack(null);
        findViewById(R.id.device_ap_add_back_to_home).setOnClickListener(this::onBackHomeClicked);
        findViewById(R.id.device_ap_add_again).setOnClickListener(this::onAddAgainClicked);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    private void onAddAgainClicked(View view) {
        // Opened by the binding chain: back to it, which ends there.
        if (getIntent().getData() != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Without intent data there is no caller waiting for a result, so the add flow restarts at
        // Wi-Fi search.
        ActivityHelper.goToSearchWifi(this);
    }

    private void onBackHomeClicked(View view) {
        ActivityHelper.gotoDeviceListPage(this);
    }
}
