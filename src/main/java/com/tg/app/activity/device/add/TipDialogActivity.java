/*
 * Translucent dialog-style activity shown after adding a device. Its confirm button opens
 * CloudServiceActivity on an authentication web page built from the authStatus extra. Its cancel
 * button either returns RESULT_OK with the device id (dialog type 1) or goes to the device list.
 * onCreate reads the extras, sizes the window full width with wrap-content height, and makes it
 * translucent before wiring the buttons.
 */
package com.tg.app.activity.device.add;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirolin.base.toolkit.StatusBarUtil;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.data.bean.DeviceSettingsInfo;

import java.lang.reflect.Method;

// 提示对话框：前往SIM卡认证页面或返回设备列表
public class TipDialogActivity extends FragmentActivity {
    /**
     * Read from the "device_id" extra, defaulting to 0.
     */
    public long deviceId;
    /**
     * Put verbatim after iccid= in the web URL; SetDeviceNameFragment sends its iccid under this
     * key.
     */
    public String authStatus;
    /**
     * A value of 1 relabels cancel and makes it return a result; any other value, including the
     * default 0, sends cancel to the device list.
     */
    public int dialogType;
    public static final String DIALOG_TYPE = "dialog_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        deviceId = getIntent().getLongExtra("device_id", 0);
        authStatus = getIntent().getStringExtra("authStatus");
        dialogType = getIntent().getIntExtra(DIALOG_TYPE, 0);
        setContentView(R.layout.layout_tip_dialog_content);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        makeActivityTranslucent(this);
        initView();
    }

    /**
     * Clears the window and decor backgrounds, then uses reflection to call Activity's hidden
     * getActivityOptions and convertToTranslucent, passing a null listener and the fetched
     * options. The listener type is found by scanning Activity's nested classes for a simple name
     * containing TranslucentConversionListener, and the last match wins. Any Throwable from these
     * steps is printed, and the window then keeps only the transparent backgrounds.
     */
    public final void makeActivityTranslucent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getWindow().getDecorView().setBackground(null);

            Method activityOptionsMethod
                    = Activity.class.getDeclaredMethod("getActivityOptions");
            activityOptionsMethod.setAccessible(true);
            Object options = activityOptionsMethod.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method =
                    Activity.class.getDeclaredMethod("convertToTranslucent",
                            translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, options);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public final void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, authStatus "A1" gives the web URL
                // "#/pages/authentication/unicom?iccid=A1", opened with cloud service type 0 and
                // the auth title.
                Intent intent = new Intent(TipDialogActivity.this, CloudServiceActivity.class);
                // The settings info passed along carries only the device id.
                DeviceSettingsInfo info = new DeviceSettingsInfo();
                info.deviceID = deviceId;
                intent.putExtra("key_weburl", "#/pages/authentication/unicom?iccid=" + authStatus);
                intent.putExtra("ext_cloud_service_type", 0);
                intent.putExtra("key_title", getString(R.string.web_auth_title));
                intent.putExtra("settings_ext_device_info", info);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing removes the dialog so it does not stay behind the web page.
                finish();
            }
        });
        TextView cancel = findViewById(R.id.text_cancel);
        if (dialogType == 1) {
            cancel.setText(R.string.sim_auth_completed);
        }
        findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("ext_device_id", deviceId);
                    // Returns the device id as ext_device_id to the caller. Both branches then
                    // finish the dialog.
                    setResult(RESULT_OK, intent);
                } else {
                    ActivityHelper.gotoDeviceListPage(TipDialogActivity.this);
                }
                finish();
            }
        });
    }
}
