/*
 * Wraps XXPermissions requests. openPermission asks for whatever permissions it is given and
 * forwards the library's result to the listener, and openNotifyPermission is that same request for
 * the notification permission alone. A null listener still triggers the request, but the result is
 * dropped.
 */
package com.tg.app.helper;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for runtime permissions (notification permission included) and tells the listener which
 * were granted and which refused.
 */
public class NotifyPermissionHelper {

    public interface NotifyPermissionListener {
        void onNotifictaionGranted(List<String> permissions, boolean isAll);

        void onNotifictaionDenied(List<String> permissions);
    }

    public static void openNotifyPermission(Context context, NotifyPermissionListener listener) {
        openPermission(context, listener, Permission.NOTIFICATION_SERVICE);
    }

    public static void openPermission(Context context, NotifyPermissionListener listener, String... permissions) {
        // The listener hears about granted and refused permissions through separate calls:
        // allGranted is passed on as isAll, and only the list of refused permissions is passed on
        // from onDenied.
        XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                if (listener != null) {
                    listener.onNotifictaionGranted(granted, allGranted);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean doNotAskAgain) {
                if (listener != null) {
                    listener.onNotifictaionDenied(denied);
                }
            }
        });
    }
}
