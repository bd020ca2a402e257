/*
 * Helpers for installing an upgrade: checking the install-unknown-apps permission, opening its
 * settings screen for a result, and starting DownloadService.
 */
package com.brirolin.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tg.appcommon.android.TGApplicationBase;

public class UpgradeInstalls {

    /**
     * Before API 26 there is no per-app install permission, so true is returned.
     */
    public static boolean canRequestPackageInstalls() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = TGApplicationBase.getApplicationContext();
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    /**
     * The result returns to the given activity's onActivityResult with INSTALL_PERMISSION_REQ_CODE
     * (1999).
     */
    public static void startInstallPermissionActivity(Activity context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        context.startActivityForResult(intent, UpgradeDialogActivity.INSTALL_PERMISSION_REQ_CODE);
    }

    public static void startDownload(Context context, String downUrl, String md5) {
        DownloadService.startDownload(context, downUrl, md5);
    }

}
