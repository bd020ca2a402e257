/*
 * Shows a sound-reset instruction screen in which the activity itself listens to both the checkbox
 * and clicks. Ticking the box enables next, and next opens the bind screen with the Wi-Fi uuid
 * from the launching intent and a "device_from_histroy" source.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;

/**
 * @Des 添加设备页面
 */
public class ResetDeviceSoundActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public Button nextButton;
    public String wifiUuid;

    @Override
    public void initView() {
        nextButton = findViewById(R.id.next);
        // Disabled until onCheckedChanged enables it, so onClick only sees next clicks after the
        // box is ticked.
        ActivityHelper.setLoginStyleButtonEnable(nextButton, false);
        nextButton.setOnClickListener(this);
        CheckBox checkBox = findViewById(R.id.cb_message_filter_device_all);
        checkBox.setOnCheckedChangeListener(this);
        modifyToolBar(null, false);
        View backToolBar = findViewById(R.id.back_toolbar);
        backToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Checking the id matters because this shared listener is attached only to next here, but
        // any other view given this activity as its click listener would also arrive here.
        if (view.getId() == R.id.next) {
            ActivityHelper.goToBindActivity(this, wifiUuid, "device_from_histroy");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_device_sound);
        hideActionBar();
        if (getIntent() != null) {
            // Left null if the extra is missing, and then passed to goToBindActivity as null.
            wifiUuid = getIntent().getStringExtra("wifi_uuid");
        }
        initView();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityHelper.setLoginStyleButtonEnable(nextButton, isChecked);
    }
}
