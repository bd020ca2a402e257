/*
 * Shows the screen for a failed device binding and decides which hint and follow-up actions to
 * offer. onCreate reads the UUID, device type and Bluetooth flag from the intent, builds the view
 * and uploads a "bind_failed" event. If no type was passed, queryDeviceType looks it up by UUID,
 * and its callbacks fill in deviceType and refresh the hint. getFailTipText picks the hint from
 * the Bluetooth flag and the type. The two buttons either clear back to the device list or restart
 * adding, either by returning RESULT_OK to the caller or by routing on deviceType.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.binding.DeviceTypeQuery;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.HashMap;

/**
 * 绑定失败
 */
@Destination(url = "router://brirolin-ai/binding/result/fail")
public class GlobalAddFailedActivity extends BaseActivity {

    /**
     * Comes from the "device_type" extra or is filled in later by queryDeviceType. While it is
     * empty, getFailTipText falls back to the generic hint.
     */
    public String deviceType;
    public String wifiUuid;

    /**
     * Also serves as the default for getBooleanExtra, so a missing extra keeps it false. When it
     * is true, it overrides every type check in getFailTipText.
     */
    public boolean isBluetooth = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getIntent() != null) {
            wifiUuid = getIntent().getStringExtra("wifi_uuid");
            deviceType = getIntent().getStringExtra("device_type");
            isBluetooth = getIntent().getBooleanExtra("device_bluetooth", isBluetooth);
            TGLog.i("DeviceProgressFragment", "mType === " + deviceType);
        }

        TGLog.i("DeviceProgressFragment", "onCreate: mUUID = " + wifiUuid + ", mType = " + deviceType);
        setContentView(com.tg.app.R.layout.activity_add_device_failed);
        hideActionBar();
        // initView already sets the hint when the type is known. An unknown type is resolved
        // asynchronously below, and until a callback arrives the hint keeps the layout's own text.
        initView();
        if (StringUtils.isEmpty(deviceType)) {
            queryDeviceType();
        }

        // Analytics payload. It is sent on every creation of this screen, including when the type
        // lookup is still pending.
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("mode", "bind_app");
        mHashMap.put("event", "bind_failed");
        LogUtils.uploadLog(mHashMap);
    }

    /**
     * Back is swallowed, so the user must leave through one of the two buttons.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void goBackToHome(View view) {
        Intent intent = new Intent();
        // CLEAR_TOP pops every activity above an existing DeviceListActivity in the task.
        // Finishing here also removes this screen if the list lives in another task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getBaseContext(), DeviceListActivity.class);
        startActivity(intent);
        finish();
    }

    private void onAddAgainClick(View view) {
        // Opened by the binding chain: it runs again.
        if (getIntent().getData() != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Lock bells and doorbells restart at the add-device home page. Every other type goes to
        // the reset-device page with the UUID and type.
        if (DeviceTypeHelper.isLockBell(deviceType)
                || DeviceTypeHelper.isDoorBell(deviceType)) {
            ActivityHelper.gotoAddDeviceHomePage(this);
        } else {
            ActivityHelper.jump2ResetDeviceActivity(this, wifiUuid, deviceType, null);
        }

        // Only 4G devices close this screen after navigating. Other types leave it on the back
        // stack beneath the new page.
        if (DeviceTypeHelper.is4GDevice(deviceType)) {
            finish();
        }
    }

    /**
     * Builds text in which the first occurrence of key becomes a link. Since the check is start >
     * 0, a key at index 0 or one that is absent (-1) yields unstyled text. For example, content
     * "Please add other type" with key "other type" gives start 11 and a span over 11..21.
     */
    public SpannableString getAddDeviceClickableSpan(final String strContent, final String key, boolean allowResetIntent) {
        SpannableString spanableInfo = new SpannableString(strContent);
        int start = strContent.indexOf(key);

        if (start > 0) {
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // initView passes false, so the link built there always opens the add-device
                    // home page. The reset branch needs "settings_ext_device_info" in the intent.
                    if (allowResetIntent
                            && !DeviceTypeHelper.isLockBell(deviceType)
                            && !DeviceTypeHelper.isDoorBell(deviceType)) {
                        DeviceSettingsInfo extDeviceInfo = getIntent().getParcelableExtra("settings_ext_device_info");
                        ActivityHelper.gotoResetDevice(GlobalAddFailedActivity.this, extDeviceInfo);
                    } else {
                        ActivityHelper.gotoAddDeviceHomePage(GlobalAddFailedActivity.this);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_link));
                    ds.setUnderlineText(true);
                }
            }, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A second colour span over the same range comes from a different R class than the one
            // used in updateDrawState.
            spanableInfo.setSpan(new ForegroundColorSpan(ResourcesUtil.getResources().getColor(com.tg.app.R.color.global_customize_fixed_color_link)),
                    start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void updateTipIfTypeKnown() {
        if (!StringUtils.isEmpty(deviceType)) {
            updateFailTip();
        }
    }

    @Override
    public void initView() {
        findViewById(com.tg.app.R.id.device_ap_add_back_to_home).setOnClickListener(this::goBackToHome);
        findViewById(com.tg.app.R.id.device_ap_add_again).setOnClickListener(this::onAddAgainClick);
        TextView textAddOtherType = findViewById(com.tg.app.R.id.text_add_other_type);
        textAddOtherType.setText(getAddDeviceClickableSpan(ResourcesUtil.getString(com.tg.app.R.string.please_add_other_type),
                ResourcesUtil.getString(com.tg.app.R.string.txt_add_other_type), false));
        textAddOtherType.setMovementMethod(LinkMovementMethod.getInstance());

        updateTipIfTypeKnown();

        // Read from a global object store and cast to String. The link is hidden when adding
        // started from the type chooser or when the type is "sim".
        String addDeviceFrom = (String) TGApplicationBase.getInstance().getGlobalObject("add_device_from");
        if (StringUtils.equals(addDeviceFrom, "add_device_from_type_choose")
                || TextUtils.equals(deviceType, "sim")) {
            textAddOtherType.setVisibility(View.GONE);
        }
    }

    public final void updateFailTip() {
        String strTipContent = getFailTipText();
        ((TextView) findViewById(com.tg.app.R.id.text_add_faild_tip)).setText(strTipContent);
    }

    /**
     * Checks run in order. Bluetooth comes first, then lamp, LP lock bell, active doorbell, Wi-Fi
     * or an empty type, all of which give the generic hint; anything else gets the 4G hint. For
     * example, isBluetooth false with an empty type yields please_add_device_faild_tip.
     */
    public final String getFailTipText() {
        if (isBluetooth) {
            return ResourcesUtil.getString(com.tg.app.R.string.please_lock_dell_bluetooth_ensure);
        }

        if (DeviceTypeHelper.isLamp(deviceType)
                || DeviceTypeHelper.isLpLockBell(deviceType)
                || DeviceTypeHelper.isActiveDoorBellDevice(deviceType)
                || DeviceTypeHelper.isWifiDevice(deviceType)
                || StringUtils.isEmpty(deviceType)) {
            return ResourcesUtil.getString(com.tg.app.R.string.please_add_device_faild_tip);
        }

        return ResourcesUtil.getString(com.tg.app.R.string.please_add_4g_device_faild_tip);
    }

    /**
     * Called only when onCreate saw an empty type. On error or an unknown UUID, the hint is set
     * with the type still empty, giving the generic text. A success that returns an empty type
     * leaves the hint untouched.
     */
    public final void queryDeviceType() {
        DeviceTypeQuery deviceTypeQuery = DeviceTypeQuery.create();
        deviceTypeQuery.request(wifiUuid, new DeviceTypeQuery.Callback() {
            @Override
            public void onSuccess(@NonNull DeviceTypeBean data) {
                deviceType = data.getDevice_type();
                updateTipIfTypeKnown();
            }

            @Override
            public void onError(int code, String message) {
                updateFailTip();
            }

            @Override
            public void onUuidNotFound() {
                updateFailTip();
            }
        });
    }
}
