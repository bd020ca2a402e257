/*
 * Hosts LocalDeviceListFragment and keeps it told whether location permission is available.
 * onCreate commits the fragment synchronously, then checks fine and coarse location through
 * PermissionUtil with request code 999. That result reaches the fragment 300 ms later on the UI
 * thread. A later system callback for code 999 reports the outcome again, showing a settings
 * dialog first on denial. Back finishes the activity; a restart disables local AP connecting in
 * the camera hub before notifying the fragment.
 */
package com.tg.app.activity.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.list.LocalDeviceListFragment;
import com.tg.appcommon.android.PermissionUtil;

public class LocalDeviceListActivtiy extends BaseActivity {
    public static final String LOG_TAG = "LocalDeviceListActivtiy";
    public LocalDeviceListFragment localDeviceListFragment;
    /**
     * Fine and coarse location are always checked together under request code 999.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        hideActionBar();
        setContentView(R.layout.activity_brirolin_local_device_list_container);
        localDeviceListFragment = new LocalDeviceListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.child_container,localDeviceListFragment);
        // The synchronous commit must finish before requestLocationPermission, whose delayed task
        // and permission callback both call into localDeviceListFragment.
        fragmentTransaction.commitNow();
        requestLocationPermission();
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The check result is captured now but handed over 300 ms later on the UI thread. If
     * onRequestPermissionsResult also fires for 999, the fragment can receive onPermission more
     * than once.
     */
    public final void requestLocationPermission() {
        boolean hasPermission = new PermissionUtil(this).checkPermissions(this, 999, LOCATION_PERMISSIONS);
        TGThreadPool.executeOnUiThreadDelayed(() -> applyPermissionResult(hasPermission), 300L);
    }

    private void applyPermissionResult(boolean havePermission) {
        localDeviceListFragment.onPermission(havePermission);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 999 is handled; on denial the settings dialog is shown first, and then the
        // fragment is told false.
        if (requestCode == 999) {
            if(PermissionUtil.verifyPermissions(grantResults)){
                localDeviceListFragment.onPermission(true);
            }else{
                showPermissionSettingsDialog();
                localDeviceListFragment.onPermission(false);
            }
        }
    }

    /**
     * The dialog appears only while fine location is not granted; having coarse location alone
     * does not suppress it.
     */
    public final void showPermissionSettingsDialog() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 在这里弹出一个对话框，告知用户授予权限的理由，并指导用户到应用程序设置页面手动授予权限
            String title = this.getString(com.module.appcommon.R.string.no_permission_to_work_with_search);
            String content = this.getString(com.module.appcommon.R.string.enable_permission_location);
            new PermissionUtil(this).showSettingAlertDialog(title,
                    content,
                    this.getString(com.module.appcommon.R.string.permission_settings),
                    this.getString(com.module.appcommon.R.string.brirolin_cancel),
                    null);
        }
    }

    /**
     * Each restart turns off local AP connect in the camera hub before the fragment's own restart
     * handling runs.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        CameraHub.getInstance().setEnableLocalApConnect(false);
        Log.i(LOG_TAG, "onRestart: ");
        if (localDeviceListFragment != null) {
            localDeviceListFragment.onActivityRestart();
        }
    }
}
