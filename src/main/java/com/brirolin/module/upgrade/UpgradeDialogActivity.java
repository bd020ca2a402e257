/*
 * Shows the upgrade offer as a translucent, dialog-like activity and starts the download once the
 * user accepts. startSelf passes the AppVersionBean as a parcelable extra, and its forced_upgrade
 * flag decides whether cancel, back and closing the page are allowed. On accept, Google channel
 * builds open the store. Other builds first get media permission, then the install-unknown-apps
 * permission through UpgradeInstalls, and then start DownloadService. The "pre_app_updated_at"
 * date is written when an optional download starts and cleared when install permission is missing,
 * which decides whether AppUpgradeManager checks again today.
 */
package com.brirolin.module.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.welveto.custom.base.AppVersionBean;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.util.GoogleUtils;

import java.lang.reflect.Method;

public class UpgradeDialogActivity extends FragmentActivity {

    public static final String TAG = AppUpgradeManager.TAG_PREFIX + "UpgradeDialogActivity";
    public AppVersionBean versionBean;
    public static final String UPDATE_VERSION_INFO = "update_version_info";
    /**
     * Links the settings screen opened by UpgradeInstalls to the matching branch in
     * onActivityResult.
     */
    public static final int INSTALL_PERMISSION_REQ_CODE = 1999;

    public static void startSelf(Context context, AppVersionBean versionBean) {
        Intent intent = new Intent();
        intent.putExtra(UPDATE_VERSION_INFO, versionBean);
        intent.setClass(context, UpgradeDialogActivity.class);
        context.startActivity(intent);
    }

    private void onUpdateClicked(View v) {
        // Google channel builds only open the store and never download directly.
        if (GoogleUtils.isGoogleChannel()) {
            AppUtil.launchGooglePlay(getBaseContext());
            return;
        }
        // When the media permissions are granted, onStoragePermissionGranted continues into the
        // same download path as the else branch.
        if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            String noPermissionTips = getResources().getString(com.module.appcommon.R.string.no_storage_permission_to_finish);
            String enablePermission = getResources().getString(com.module.appcommon.R.string.enable_permission_storage);
            new PermissionUtil(this).checkPermissionFirst(() -> {
                onStoragePermissionGranted();
            }, noPermissionTips, enablePermission,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
        } else {
            proceedWithDownload();
        }
    }

    public final void initView() {
        EditText txt_msg = findViewById(R.id.txt_msg);
        TextView version_text = findViewById(R.id.version_text);
        TextView text_cancel = findViewById(R.id.text_cancel);
        // 强制更新 隐藏取消按钮
        if (versionBean != null) {
            txt_msg.setText(versionBean.getAlert_msg());
            String version_code = versionBean.getVersion_code();
            version_text.setText(version_code);
            if (versionBean.getForced_upgrade() == 1) {
                text_cancel.setVisibility(View.GONE);
            }
        }
        Button btn_ok = findViewById(R.id.btn_ok);
        // Store builds hide the title and message and relabel the button, because onUpdateClicked
        // sends them to Google Play.
        if (GoogleUtils.isGoogleChannel()) {
            findViewById(R.id.txt_msg_title).setVisibility(View.GONE);
            txt_msg.setVisibility(View.GONE);
            btn_ok.setText(R.string.update_google_play);
        }
        btn_ok.setOnClickListener(v -> onUpdateClicked(v));
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the unknown-sources settings screen. Below API 26 nothing happens here,
        // since that per-app permission does not exist there.
        if (requestCode == INSTALL_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (UpgradeInstalls.canRequestPackageInstalls()) {
                    TGLog.i(TAG, "onActivityResult: install permission ok , start download ...");
                    TGToast.showToast(R.string.start_download_new_apk);
                    startDownloadService();
                    // Optional or unknown upgrades record today, so no further check runs today,
                    // and close the page. Forced upgrades keep the dialog open.
                    if (versionBean == null || versionBean.getForced_upgrade() == 0) {
                        // 本地记录当天日志，当天不再请求
                        PreferenceUtil.setString(this, "pre_app_updated_at", DateUtil.getTodayDate());
                        finish();
                    }
                } else {
                    // Without the permission the dialog stays open, so the user can tap update
                    // again.
                    TGLog.i(TAG, "onActivityResult: install permission NOT GOT !");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only for forced upgrades; a null bean is treated as optional.
        if (versionBean == null || versionBean.getForced_upgrade() == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        Intent intent = getIntent();
        // The bean is null if the extra is missing, and later checks treat that case as an
        // optional upgrade.
        versionBean = intent.getParcelableExtra(UPDATE_VERSION_INFO);
        TGLog.i(TAG, "onCreate: mAppVersionBean = " + versionBean);
        setContentView(R.layout.custom_upgrade_dialog_layout);
        // Width fills the screen and height wraps the layout, so the page looks like a dialog over
        // the previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        makeActivityTranslucent(this);
        // Touches outside do not close the page, so only cancel, back (for optional upgrades) or
        // update leave it.
        setFinishOnTouchOutside(false);
        initView();
    }

    private void onStoragePermissionGranted() {
        proceedWithDownload();
    }

    /**
     * Without install permission, the saved day is cleared so a later checkUpgrade asks again, and
     * the settings screen opens; its result arrives in onActivityResult.
     */
    public final void proceedWithDownload() {
        if (!UpgradeInstalls.canRequestPackageInstalls()) {
            PreferenceUtil.setString(this, "pre_app_updated_at", "");
            TGToast.showToast(R.string.upgrade_new_version_install_permission);
            UpgradeInstalls.startInstallPermissionActivity(UpgradeDialogActivity.this);
            TGLog.i(TAG, "onClickOk: request install permission first");
        } else {
            TGLog.i(TAG, "onClickOk: start download ...");
            TGToast.showToast(R.string.start_download_new_apk);
            startDownloadService();
            // Forced upgrades keep the page open after the download starts; optional ones close
            // it.
            if (versionBean != null && versionBean.getForced_upgrade() != 0) {
                TGLog.i(TAG, "onClickOk: not finish because forced-update");
            } else {
                TGLog.i(TAG, "onClickOk: finish page");
                finish();
            }
        }
    }

    /**
     * 启动下载服务
     */
    public final void startDownloadService() {
        TGLog.i(TAG, "startDownloadService ...");
        // versionBean must be non-null here, because its link, MD5 and flag are read directly.
        UpgradeInstalls.startDownload(this, versionBean.getDownload_link(), versionBean.getMD5());
        if (versionBean.getForced_upgrade() == 0) {
            finish();
        }
    }

    /**
     * Clears the window and decor backgrounds, then uses reflection on non-public Activity
     * members. getActivityOptions supplies the options, and convertToTranslucent is looked up with
     * the nested class whose simple name contains TranslucentConversionListener and called with a
     * null listener. Any failure is printed and leaves only the transparent backgrounds.
     */
    public final void makeActivityTranslucent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
            activity.getWindow().getDecorView().setBackgroundResource(R.color.transparent);
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?> clazzTranslucentConversionListener;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            clazzTranslucentConversionListener = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    clazzTranslucentConversionListener = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", clazzTranslucentConversionListener, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
