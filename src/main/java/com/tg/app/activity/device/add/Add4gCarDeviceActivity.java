/*
 * Lets the user choose how to add a 4G car device: AP mode (type 8) or QR code (type 7). Both
 * choices open AddFragmentTabActivity with ext_add_device_type set. The FROM_UI / FROM_CAR marker
 * is forwarded only on the AP path, and only when this screen was itself launched with it. Each
 * click takes the shared add-device report bean and stores it back again.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;

public class Add4gCarDeviceActivity extends BaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = "Add4gCarDeviceActivity";

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        View rlAPAdd = findViewById(R.id.ap_add_rel);
        rlAPAdd.setOnClickListener(this);

        View rlQrcodeAdd = findViewById(R.id.qrcode_add_rel);
        rlQrcodeAdd.setOnClickListener(this);

        View backbtn = findViewById(R.id.back_toolbar);
        backbtn.setOnClickListener(this);

        // Both options are made visible here whatever the layout's default visibility.
        rlAPAdd.setVisibility(View.VISIBLE);
        rlQrcodeAdd.setVisibility(View.VISIBLE);
    }

    /**
     * FROM_UI is the extra key and FROM_CAR its value. Add4GChooseActivity sends them, and
     * Add4gCarGuideFragment reads the key from its arguments.
     */
    public static final String FROM_UI = "from_ui_add_device";
    public static final String FROM_CAR = "from_ui_4g_car";

    @Override
    public void onClick(View v) {
        // The shared report bean is fetched before handling the click and set again afterwards. A
        // null bean is not written back.
        DeviceAddReportBean bean = DeviceAddReport.getInstance().getReportBean();
        int id = v.getId();
        if (id == R.id.ap_add_rel) {
            Intent intent = new Intent(Add4gCarDeviceActivity.this, AddFragmentTabActivity.class);
            intent.putExtra("ext_add_device_type", 8);

            Intent _intent = getIntent();
            String _fromUI = "";
            if (_intent != null) {
                // If the extra is missing, _fromUI becomes null and is then compared with FROM_CAR
                // ignoring case.
                _fromUI = _intent.getStringExtra(FROM_UI);
            }

            if (StringUtils.equalsIgnoreCase(_fromUI, FROM_CAR)) {
                intent.putExtra(FROM_UI, FROM_CAR);
            }

            startActivity(intent);
        } else if (id == R.id.qrcode_add_rel) {
            Intent qrcodeIntent = new Intent(Add4gCarDeviceActivity.this, AddFragmentTabActivity.class);
            // The QR path never carries the FROM_UI marker onward.
            qrcodeIntent.putExtra("ext_add_device_type", 7);
            startActivity(qrcodeIntent);
        } else if (id == R.id.back_toolbar) {
            finish();
        }
        if (bean != null) {
            DeviceAddReport.getInstance().setReportBean(bean);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_4g_device);
        hideActionBar();

        initView();
    }

}
