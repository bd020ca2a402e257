/*
 * Shows the doorbell pairing guide and sends the user on to the chosen setup flow. The start
 * button stays disabled until the agreement checkbox is ticked. Tapping it opens either the
 * Bluetooth device picker or the AP Wi‑Fi setup screen, depending on the "add_from_device" extra.
 * A session id made in onCreate goes to the Wi‑Fi screen and is also used to look up stored device
 * settings when the help page opens.
 */
package com.tg.app.activity.device.add;

import io.objectbox.query.QueryBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;

import io.objectbox.Box;

/**
 * 门铃配网引导
 */
public class AddLockBellActivity extends BaseActivity {
    public String uuid;
    public String addFromDevice;

    public Button hearTipsButton;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_lockbell);

        hideActionBar();
        // Builds the session id as "and_" followed by 5 random characters, for example
        // "and_x7k2q". It is made once per activity instance and sent as both "uuid" and
        // "wifi_uuid".
        uuid = String.format("and_%s", StringUtils.getRandomStr(5));



        addFromDevice = getIntent().getStringExtra("add_from_device");


        initView();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        hearTipsButton = findViewById(R.id.hear_tips_button);
        // Starts disabled; onAgreeCheckedChanged enables it when the checkbox is ticked and
        // disables it again when unticked.
        ActivityHelper.setLoginStyleButtonEnable(hearTipsButton, false);
        hearTipsButton.setOnClickListener(this::startAddFlow);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_preparation_before_add_description).setOnClickListener(this::openHelpPage);
        ((CheckBox) findViewById(R.id.cb_message_filter_device_all)).setOnCheckedChangeListener(this::onAgreeCheckedChanged);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAgreeCheckedChanged(CompoundButton compoundButton, boolean b) {
        ActivityHelper.setLoginStyleButtonEnable(hearTipsButton, b);
    }

    private void startAddFlow(View view) {
        // Only the Bluetooth value, in any case, returns early, and the picker gets no session id.
        // Every other value continues to the AP Wi‑Fi setup with the "lockbell" device type.
        if (StringUtils.equalsIgnoreCase(addFromDevice, "add_from_device_bluetooth")) {
            startActivity(new Intent(this, SelectBluetoothDeviceActivity.class));
            return;
        }

        Intent intent = new Intent(this, ApSetWifiActivityEx.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("wifi_uuid", uuid);
        intent.putExtra("device_type", "lockbell");

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    private void openHelpPage(View view) {
        Box<DeviceSettingsInfo> box = ObjectBoxUtil.getDeviceSettingsInfo();
        Intent intent = new Intent();
        // When ObjectBoxUtil gives no box, the intent carries no settings extra. When the box
        // exists but no row has this uuid, findFirst yields null and that null is still put as the
        // extra.
        if (null != box) {
            DeviceSettingsInfo info = box.query()
                    .equal(DeviceSettingsInfo_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build().findFirst();
            intent.putExtra("settings_ext_device_info", info);
        }

        UriUtil.openServePlayImpl(this, intent, "/webview/docs/door-lock-with-camera/how-to-enter-config-network-mode", "", 0);
    }
}
