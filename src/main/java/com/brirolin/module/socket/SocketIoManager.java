/*
 * Starts and stops the socket.io background services through RtcIProcess. A
 * foreground-or-background choice is persisted in private SharedPreferences. launchService reads
 * that flag to pick the service class and passes the user id and notification texts as intent
 * extras. The local-network variants use a separate service, with the device IP stored first.
 * Every launch and destroy call catches and logs its own exceptions.
 */
package com.brirolin.module.socket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.brirolin.module.camera.webrtc.RtcIProcess;
import com.tg.appcommon.android.TGLog;

/**
 * socket.io服务管理类
 */
public class SocketIoManager {
    private static final String TAG = "_Persistent_SocketIoManager";

    /**
     * 设置是否使用前台服务
     */
    public static void setForeground(Context context, boolean isForeground) {
        // Unlike isForeground, this method requires a non-null context. commit() writes
        // synchronously, so a launch made right afterwards reads the new value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SocketIoLauncherFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("SP_KEY_USE_FOREGROUND", isForeground);
        edit.commit();
    }

    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false both for a null context and when the flag was never written, so the plain
        // background service is the default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SocketIoLauncherFile", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("SP_KEY_USE_FOREGROUND", false);
    }

    /**
     * 启动socket.io服务
     */
    public static void launchService(Context context, int userId,
                                     int iconId, String title, String content) {
        try {
            boolean useForeground = isForeground(context);
            TGLog.i(TAG, "launchService: useForeground = " + useForeground);
            // The stored flag decides between the foreground and plain service. The same four
            // extras are attached in either case for the service to read.
            Intent intent = new Intent(context,
                    useForeground ? SocketIoConnectionForegroundService.class : SocketIoConnectionService.class);
            intent.putExtra("EXT_USER_ID", userId);
            intent.putExtra("EXT_NOTIFICATION_RES_ID", iconId);
            intent.putExtra("EXT_NOTIFICATION_TITLE", title);
            intent.putExtra("EXT_NOTIFICATION_SUB_TITLE", content);
            RtcIProcess.getInstance().connectService(context, intent);
        } catch (Exception e) {
            TGLog.i(TAG, "launchService: error " + Log.getStackTraceString(e));
        }
    }

    /**
     * 使用IP地址启动局域网服务
     */
    public static void launchLocalServiceByIp(Context context, String ip){
        if (TextUtils.isEmpty(ip)) {
            TGLog.i(TAG, "launchLocalServiceByIp: ip is empty");
            return;
        }
        // The IP is saved before launching so the local service can read it when it starts. An
        // empty IP launches nothing.
        PersistentConnection.setLocalDeviceIp(ip);
        launchLocalService(context);
    }

    /**
     * 启动局域网服务
     */
    public static void launchLocalService(Context context) {
        try {
            // Here the flag is only logged: the local service class is the same whichever value is
            // stored.
            boolean useForeground = isForeground(context);
            TGLog.i(TAG, "[launchLocalService]: useForeground = " + useForeground);
            Intent intent = new Intent(context,
                    LocalSocketIoConnectionService.class);
            RtcIProcess.getInstance().connectLocalService(context, intent);
        } catch (Exception e) {
            TGLog.i(TAG, "[launchLocalService]: error " + Log.getStackTraceString(e));
        }
    }

    public static void destroyService(Context context) {
        try {
            // The flag is only logged here too; unbinding goes through RtcIProcess whatever its
            // value.
            boolean useForeground = isForeground(context);
            TGLog.i(TAG, "destroyService: useForeground = " + useForeground);
            RtcIProcess.getInstance().unbindService(context);
        } catch (Exception e) {
            TGLog.i(TAG, "destroyService: error " + Log.getStackTraceString(e));
        }
    }

    public static void destroyLocalService(Context context) {
        try {
            boolean useForeground = isForeground(context);
            TGLog.i(TAG, "[destroyLocalService]: useForeground = " + useForeground);
            RtcIProcess.getInstance().unbindLocalService(context);
        } catch (Exception e) {
            TGLog.i(TAG, "[destroyLocalService]: error " + Log.getStackTraceString(e));
        }
    }

    /**
     * 销毁 socket.io 服务
     */
    public static void destroyConnection(Context context) {
        // Sends only a broadcast with the destroy action. The actual teardown is left to whatever
        // receives that action.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.brirolin.socket.io.SOCKET_DESTROY_ACTION");
        context.sendBroadcast(intent);
    }
}
