/*
 * Asks for location permission and reports the outcome to the caller. Every onResume checks fine
 * location: if it is granted, the screen finishes with RESULT_OK; otherwise it asks again through
 * PermissionUtil. Because a rejection is time-stamped, a resume within REQUEST_INTERVAL_MS of a
 * rejection does not ask again at once. The back key and the toolbar back button finish with
 * RESULT_CANCELED. The "go to settings" button opens the permission settings, and returning from
 * there triggers the onResume check again. The guide text differs by phone maker for Simplified
 * Chinese.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PhoneUtils;
import com.brirolin.ai.core.router.annotations.Destination;
import com.tg.app.R;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;

/**
 * 1、界面
 * 2、请求权限
 */
@Destination(url = "router://brirolin-ai/binding/permission")
public class LocationGrantGuideActivity extends BaseActivity {
    /**
     * Request code used by launch(). The caller should match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 9428;
    public static final String TAG = "LocationGrantGuideActivityTAG";

    public static final int REQUEST_INTERVAL_MS = 1000;
    /**
     * Starting at 0 means the first request always passes the interval check.
     */
    public long lastRejectTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_location_grant_guide);
        hideActionBar();

        initView();
        TGLog.i(TAG, "onCreate");
    }

    /**
     * Has no effect on the back key, because onKeyDown handles that key first and returns true.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG, "onResume");
        // Only fine location decides success here, although the request below asks for both fine
        // and coarse.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            requestLocationPermission();
        }
    }

    public final void requestLocationPermission() {
        // Example: a rejection at t=5000 followed by a resume at t=5400 gives 400 ≤ 1000, so the
        // request is skipped; a resume at t=7000 asks again.
        if (System.currentTimeMillis() - lastRejectTime > REQUEST_INTERVAL_MS) {
            new PermissionUtil(this)
                    .checkPermissionFirst(this::onPermissionGranted,
                            this::onPermissionRejected,
                            true, null, null,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION});
        } else {
            TGLog.i(TAG, "requestPermission: skip because just do it");
        }
    }

    private void onPermissionRejected() {
        TGLog.i(TAG, "requestPermission: REJECT");
        // Recorded so that the resume that follows closing the rejected dialog does not
        // immediately ask again.
        lastRejectTime = System.currentTimeMillis();
    }

    private void onPermissionGranted() {
        TGLog.i(TAG, "requestPermission: GET");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The caller must be an Activity, since the result returns through startActivityForResult.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LocationGrantGuideActivity.class), REQUEST_CODE);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        final RelativeLayout toolbar = findViewById(R.id.toolbar);
        final TextView title = toolbar.findViewById(R.id.device_name);
        title.setText(R.string.please_enable_location_permission);

        modifyToolBar();

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
        findViewById(R.id.btn_go_to_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil permissionUtil = new PermissionUtil(LocationGrantGuideActivity.this);
                // Leaving for settings pauses this screen. The permission is re-checked in
                // onResume when the user comes back.
                permissionUtil.openPermission();
            }
        });
        TextView guideTextView = findViewById(R.id.guide_tv);
        // Maker-specific guides are used only for Simplified Chinese; other languages always get
        // the generic text.
        if (LanguageUtils.isSimChinese(LocationGrantGuideActivity.this)){
            if (PhoneUtils.isMi()) {
                // 小米
                guideTextView.setText(R.string.enable_location_permission_detail_tips_xiaomi);
            } else if (PhoneUtils.isHW()) {
                // 华为
                guideTextView.setText(R.string.enable_location_permission_detail_tips_huawei);
            } else if (PhoneUtils.isOppo()) {
                // OPPO
                guideTextView.setText(R.string.enable_location_permission_detail_tips_oppo);
            } else {
                guideTextView.setText(R.string.enable_location_permission_detail_tips);
            }
        }else{
            guideTextView.setText(R.string.enable_location_permission_detail_tips);
        }

    }

    private void onBackClick(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
