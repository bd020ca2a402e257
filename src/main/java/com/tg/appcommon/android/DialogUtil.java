/*
 * Shows shared TGAlertDialog prompts, each built through the same chain: builder, then title,
 * message and buttons, then show. The Wi-Fi and GPS prompts open a system settings screen with
 * startActivity on the caller's context. The permission prompts hand the positive click to
 * PermissionUtil.openPermission. The openDlalog overloads take either literal strings or string
 * resource IDs, and one of them also passes a colour to show.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.module.appcommon.R;

/**
 * 公用弹窗
 */
public class DialogUtil {
    /**
     * Returns without showing anything when context is null. Only a positive button is set, and
     * its click opens the system Wi-Fi settings screen from the same context.
     */
    public static void openWifi(Context context) {
        if (context == null) return;
        new TGAlertDialog(context).builder().setTitle(R.string.dialog_notice).setMessage(R.string.open_wifi).setPositiveButton(R.string.permission_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

            }
        }).show();
    }

    /**
     * Requires a non-null context, because the dialog and the location-settings intent are both
     * built from it directly. There is a single positive button, as in openWifi.
     */
    public static void openGpsService(Context context) {
        new TGAlertDialog(context).builder().setTitle(R.string.open_gps_service)
                .setMessage(R.string.open_gps_service_content).setPositiveButton(R.string.permission_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }
        }).show();
    }

    /**
     * Goes through the resource-ID openDlalog overload, so a null context shows nothing. The
     * positive click creates a PermissionUtil on the same context and calls openPermission. The
     * negative listener is an empty callback, so that button adds no behaviour of its own beyond
     * what TGAlertDialog does on a click.
     */
    public static void openPermission(Context context) {
        DialogUtil.openDlalog(context, R.string.permission_settings_location2, R.string.permission_electric_setting_tip, R.string.permission_open, R.string.permission_no_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil permissionUtil = new PermissionUtil(context);
                permissionUtil.openPermission();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Same flow as openPermission; only the message resource differs.
     */
    public static void openPermissionForDeviceAdd(Context context){
        openDlalog(context, R.string.permission_settings_location2, R.string.permission_device_add, R.string.permission_open, R.string.permission_no_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil permissionUtil = new PermissionUtil(context);
                permissionUtil.openPermission();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Here the caller supplies both button actions, and the buttons use the accept and no-accept
     * labels. Null listeners are passed to TGAlertDialog as they are.
     */
    public static void openPermissionForLogin(Context context,View.OnClickListener positiveListener,View.OnClickListener negativeListener){
        openDlalog(context, R.string.permission_settings_location2, R.string.permission_device_login, R.string.permission_accept,R.string.permission_no_accept, positiveListener, negativeListener);
    }

    /**
     * Literal-string variant. When context is null it shows nothing and raises no error.
     */
    public static void openDlalog(Context context, String titleText, String messageText, String positiveBtnText, String negativeBtnText,
                                  View.OnClickListener positiveAction, View.OnClickListener negativeAction) {
        if (context != null)
            new TGAlertDialog(context).builder().setTitle(titleText).setMessage(messageText).setPositiveButton(positiveBtnText, positiveAction)
                    .setNegativeButton(negativeBtnText, negativeAction).show();
    }

    public static void openDlalog(Context context, @StringRes int titleText, @StringRes int messageText, @StringRes int positiveBtnText, @StringRes int negativeBtnText,
                                  View.OnClickListener positiveAction, View.OnClickListener negativeAction) {
        if (context != null)
            new TGAlertDialog(context).builder().setTitle(titleText).setMessage(messageText).setPositiveButton(positiveBtnText, positiveAction)
                    .setNegativeButton(negativeBtnText, negativeAction).show();
    }

    public static void openDlalog(Context context, String titleText, String messageText, String positiveBtnText, String negativeBtnText,
                                  View.OnClickListener positiveAction, View.OnClickListener negativeAction, @ColorInt int color) {
        if (context != null)
            new TGAlertDialog(context).builder().setTitle(titleText).setMessage(messageText).setPositiveButton(positiveBtnText, positiveAction)
                    .setNegativeButton(negativeBtnText, negativeAction).show(color);
    }

    /**
     * Two-button version of openGpsService with a caller-supplied title and body. The negative
     * button gets an empty listener rather than null.
     */
    public static void openGpsService(Context context, String title, String content) {
        if (context != null) {
            new TGAlertDialog(context).builder().setTitle(title).setMessage(content).setPositiveButton(R.string.permission_open, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                }
            }).setNegativeButton(R.string.permission_no_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }


    /**
     * Builds the dialog from a custom layout through builder(resId). setTitle receives 0, and the
     * title argument is passed to setMessage instead, so the caller's title text appears in the
     * message slot.
     */
    public static void openLockBellDialog(Context context, @LayoutRes int resId, @StringRes int title, @StringRes int positiveBtn, @StringRes int negativeBtn,
                                          View.OnClickListener positiveAction, View.OnClickListener negativeAction) {
        if (context != null) {
            new TGAlertDialog(context).builder(resId)
                    .setTitle(0).setMessage(title)
                    .setPositiveButton(positiveBtn, positiveAction)
                    .setNegativeButton(negativeBtn, negativeAction).show();
        }
    }
}
