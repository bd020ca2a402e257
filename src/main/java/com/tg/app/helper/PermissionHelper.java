package com.tg.app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The floating window (draw over other apps) permission that incoming-call screens need.
 */
public class PermissionHelper {

    public static boolean isFloatingWindowsPermissionGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user allows this app to draw over other apps. */
    public static void requestFloatingWindowPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
