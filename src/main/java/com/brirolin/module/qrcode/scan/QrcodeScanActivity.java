/*
 * Places the scan fragment in a container and receives its result through onSuccess. Around it,
 * the activity tracks camera permission. updatePermissionHint checks it in initView,
 * onRequestPermissionsResult shows or hides the hint and swaps in a fresh scan fragment, and
 * onResume re-checks it on every return to the foreground. A scan sound plays about one second
 * after each resume, using a new SoundPlayerManager each time, and onPause cancels that pending
 * play and destroys the player. The fragment calls back into setToolbar and getBackButton.
 */
package com.brirolin.module.qrcode.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.ai.core.router.annotations.Destination;
import com.brirolin.module.qrcode.biz.R;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;

import java.util.List;

/**
 * Hosts the scan fragment. It returns the scanned text with RESULT_OK under the extra
 * "com.brirolin.module.qrcode.scan.qrCodeContent". The toolbar back button and the back key both
 * return RESULT_CANCELED.
 */
@Destination(url = "router://brirolin-ai/binding/qrcode/scan")
public class QrcodeScanActivity
    extends BaseActivity
    implements OnQrCodeScanListener {

    public static final String logTag = "QrcodeScanActivity";

    /**
     * This code is passed to checkPermissions in updatePermissionHint and matched in
     * onRequestPermissionsResult; results carrying any other code get only the super call.
     */
    public static final int cameraPermissionRequestCode = 9898;
    public static final String[] cameraPermissions = new String[] {Manifest.permission.CAMERA};

    public SoundPlayerManager soundPlayer;
    public LinearLayout cameraPermissionLayout;
    /**
     * A main-thread handler used only to delay playScanSound; releaseResources clears every
     * pending message on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageButton backButton;

    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, QrcodeScanActivity.class);
        // Callers see 1001 as the request code in their onActivityResult.
        activity.startActivityForResult(intent, 1001);
    }
    /**
     * An empty callback handed to the settings dialog, so its callback has no effect here.
     */
    public static void noOp(){

    }

    private void onBackButtonClick(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void onAddDeviceClick(View v) {
        TGBusiness.getAppModule().gotoAddDeviceHomePage(this);
    }

    private void playScanSound() {
        if (soundPlayer != null) {
            soundPlayer.download(DeviceAddSoundConstants.Scan(this), true);
        }
    }

    @Override
    public void initView() {
        // The app's own status_bar_height dimension is the fallback. When the platform resource
        // exists, its pixel size replaces the fallback; getIdentifier returns 0 when it does not
        // exist.
        int statusBarHeight = (int) getResources()
            .getDimension(R.dimen.status_bar_height);
        int resourceId =
            getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        View addDeviceTextView = findViewById(R.id.text_toolbar_right);
        addDeviceTextView.setOnClickListener(this::onAddDeviceClick);

        cameraPermissionLayout = findViewById(R.id.ll_camera_permission);
        backButton = findViewById(R.id.back_toolbar_btn);
        backButton.setOnClickListener(this::onBackButtonClick);

        // This must run after cameraPermissionLayout is found, because it sets that view's
        // visibility.
        updatePermissionHint();

        ConstraintLayout.LayoutParams backParams =
            (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        // Pushes the back button down below the status bar by the height found above.
        backParams.topMargin = statusBarHeight;
        backButton.setLayoutParams(backParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to precede setContentView; here it even precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.module_qrcode_activity_qrcode_scan);
        hideActionBar();
        QrcodeScanFragment qrcodeScanFragment;
        // On first creation a new fragment is added. After recreation the fragment manager
        // restores the fragment under the same tag, but not its listener field. It is therefore
        // looked up by tag and given this activity as listener again; without that, scans from the
        // restored fragment would reach no one.
        if (savedInstanceState == null) {
            qrcodeScanFragment = QrcodeScanFragment.newInstance();
            qrcodeScanFragment.setOnQrCodeScanListener(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_lan_add_container, qrcodeScanFragment, "scanQrcodeFragment")
                    .commit();
        } else {
            Fragment restoredFragment =
                getSupportFragmentManager().findFragmentByTag("scanQrcodeFragment");
            if (restoredFragment instanceof QrcodeScanFragment) {
                ((QrcodeScanFragment) restoredFragment).setOnQrCodeScanListener(this);
            }
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the delayed scan sound and destroys the player; onResume creates a new player,
        // so each pause and resume pair replaces it.
        releaseResources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TGLog.d(logTag, "onRequestPermissionsResult===");
        if (requestCode == cameraPermissionRequestCode) {
            boolean per = PermissionUtil.verifyPermissions(grantResults);
            QrcodeScanFragment qrcodeScanFragment;
            if (!per) {
                TGLog.d(logTag, "onRequestPermissionsResult = false");
                cameraPermissionLayout.setVisibility(View.VISIBLE);
                // The dialog method re-checks the camera permission itself and only shows the
                // settings dialog if it is still not granted.
                showPermissionDeniedDialog();
            } else {
                cameraPermissionLayout.setVisibility(View.GONE);
                TGLog.d(logTag, "onRequestPermissionsResult = true");
            }

            // 重新加载一下扫描 fragment
            Fragment visibleFragment = getVisibleFragment();
            // A fresh fragment replaces the one in the container only when the visible
            // fragment is the scan fragment. commitAllowingStateLoss avoids the exception thrown
            // when state has already been saved.
            if (visibleFragment instanceof QrcodeScanFragment) {
                // A new instance does not carry a listener, so it must be set before the replace
                // transaction.
                qrcodeScanFragment = QrcodeScanFragment.newInstance();
                qrcodeScanFragment.setOnQrCodeScanListener(this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_lan_add_container, qrcodeScanFragment, "scanQrcodeFragment")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including a return from system settings; any denied entry in
        // the list shows the hint.
        List<String> deniedPermissions = new PermissionUtil(this)
                .findDeniedPermissions(this, cameraPermissions);
        if (deniedPermissions.size() > 0) {
            cameraPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            cameraPermissionLayout.setVisibility(View.GONE);
        }
        reloadScanSound();
    }

    @Override
    public void onSuccess(String qrcode) {
        Intent intent = new Intent();
        intent.putExtra("com.brirolin.module.qrcode.scan.qrCodeContent", qrcode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public void setToolbar(@DrawableRes int id,
                           String title) {
        StatusNavUtils.setTranslucentStatus(this);
        // backButton is null until initView has run, so the icon change is skipped before then.
        if (backButton != null) {
            backButton.setImageResource(id);
        }
    }

    public final void showPermissionDeniedDialog() {
        int cameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            String title = getString(com.module.appcommon.R.string.no_permission_to_work_with_qrcode);
            String message = getString(com.module.appcommon.R.string.enable_permission_camera);
            String agreeBtn = getString(com.module.appcommon.R.string.permission_settings);
            String cancel = getString(com.module.appcommon.R.string.brirolin_cancel);
            new PermissionUtil(this)
                    .showSettingAlertDialog(title, message, agreeBtn, cancel, QrcodeScanActivity::noOp);
        }
    }


    /**
     * Returns the first non-null visible fragment in the manager's list order, or null if there is
     * none. onRequestPermissionsResult replaces the scan fragment only when that fragment is the
     * one returned.
     */
    public final Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    public final void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
    }

    /**
     * The old player is destroyed before a new one is created, so repeated resumes do not leave
     * players alive. The sound plays after 1000 ms unless releaseResources removes the post first.
     */
    public final void reloadScanSound() {
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
        soundPlayer = SoundPlayerManager.create(this);
        handler.postDelayed(this::playScanSound, 1000L);
    }

    public final void updatePermissionHint() {
        // checkPermissions receives cameraPermissionRequestCode, the only code
        // onRequestPermissionsResult acts on. A false result shows the permission hint.
        PermissionUtil permissionUtil = new PermissionUtil(this);
        boolean cameraOn = permissionUtil
            .checkPermissions(this, cameraPermissionRequestCode,
                cameraPermissions);
        if (!cameraOn) {
            cameraPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            cameraPermissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * QrcodeScanFragment.onStop uses this to restore the dark back icon.
     */
    public ImageButton getBackButton(){
        return backButton;
    }

}
