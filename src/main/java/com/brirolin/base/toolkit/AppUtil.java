/*
 * Static helpers that work from a Context: whether an activity is still alive, the app's own
 * package info and the version strings built from it, screen metrics, checks for installed
 * packages, and intents that install an APK, open the store page or go to the home screen. The
 * version helpers all go through getPackageInfo, which turns a failed lookup into null, so
 * getVersionName falls back to "" and getVersionCode to 0.
 */
package com.brirolin.base.toolkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.brirolin.base.toolkit.core.BuildConfig;

import java.io.File;

public class AppUtil {

    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isActivityFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A context that is no activity (the application) is never finishing.
     */
    public static boolean isActivityFinishingOrDestroyed(Context context) {
        // A null context is not an Activity, so it takes the second branch and counts as
        // finishing, while any other non-activity context gives false.
        return context instanceof Activity ? isActivityFinishingOrDestroyed((Activity) context) : context == null;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections of the info. A NameNotFoundException is mapped to
            // null, which the version helpers below turn into defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Reads the int versionCode field, which newer platform levels deprecate in favour of a long
     * version code.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version the app reports to the server: the version name and the build number.
     */
    public static String commitVersionCode(Context context) {
        return getVersionName(context) + "." + getVersionCode(context);
    }

    /**
     * The version of the core SDK the app is built with.
     */
    public static String sdkVersion() {
        // This is a build-time constant of the toolkit core module, so it does not change with the
        // app's own version.
        return BuildConfig.CORE_POM_VERSION_NAME;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name, and an id of 0 means no such resource, so the
        // height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters, and the returned info is dropped.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkWeiXinInstalled(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    /**
     * Hands a downloaded APK to the system installer.
     */
    public static void instanllApk(File apk, Context context) {
        if (apk == null || !apk.exists()) {
            return;
        }
        // The authority must match a FileProvider declared as package name + ".fileprovider", and
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and GRANT_READ_URI_PERMISSION
        // lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Opens this app's page in Google Play, or in a browser when Play is missing.
     */
    public static void launchGooglePlay(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Pinning the store package makes startActivity throw ActivityNotFoundException when that
        // app is absent, and that exception leads to the web fallback below.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    public static void goToHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the launcher as the Home key does, and the current task stays in the background.
        context.startActivity(intent);
    }
}
