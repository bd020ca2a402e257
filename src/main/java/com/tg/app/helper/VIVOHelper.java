/*
 * Static helpers built on reflection and broadcasts: reading two OS system properties for logging,
 * reading int constants that may not exist on the device, sending a launcher badge-count
 * broadcast, clearing notifications and formatting a push topic tag.
 */
package com.tg.app.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tg.appcommon.android.TGLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VIVOHelper {


    private static final String TAG = "VIVOHelper";


    // 读取并打印VIVO系统名称和版本
    public static void checkMIUI() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        // SystemProperties is not public API, so it is reached by reflection; any lookup or invoke
        // failure propagates to the caller, while an unset property yields the fallback text.
        Class<?> clz = Class.forName("android.os.SystemProperties");
        Method m = clz.getMethod("get", String.class, String.class);
        m.setAccessible(true);
        String currentOsName = (String) m.invoke(null, "ro.vivo.os.name", "Unknown OS Name");
        String currentOsVersion = (String) m.invoke(null, "ro.vivo.os.version", "Unknown OS Version");
        TGLog.i(TAG, "currentOsName" + currentOsName + "，currentOsVersion " + currentOsVersion);
    }


    public static int invokeIntconstants(String className, String contants, int defval) {
        try {
            // Returns defval when the class or field is missing or the value is not an int; for a
            // static field the object passed to get is ignored.
            Class<?> aClass = Class.forName(className);
            Field filed = aClass.getField(contants);
            Object intVal = filed.get(aClass);
            return (int) intVal;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }
        return defval;
    }


    public static void setBadge(Context context, int count) {
        TGLog.i(TAG, "[setBadge] count = " + count);
        Intent intent = new Intent();
        intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", "com.advert.demo");
        intent.putExtra("className", "com.advert.demo.ui.LaunchActivity");
        intent.putExtra("notificationNum", count);
        // Where the flag constant cannot be read, 0 is added, which sets no flag.
        intent.addFlags(invokeIntconstants(
                "android.content.Intent",
                "FLAG_RECEIVER_INCLUDE_BACKGROUND",
                0));
        context.sendBroadcast(intent);

    }

    /**
     * 清除所有通知
     */
    public static void cancelNotifications(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    public static String buildMipushTag(Context context, String topic) {
        // For package "com.example" and topic "news" this gives "mipush|com.example|news".
        return String.format("mipush|%s|%s", context.getPackageName(), topic);
    }
}
