/*
 * Connects the TG camera SDK to the process lifecycle. The base context goes to a global holder
 * and to the SDK before onCreate. onCreate starts the SDK with a listener for account and device
 * events, and configuration changes are forwarded to the SDK.
 */
package com.norrator.icam365;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.app.TGSdk;
import com.tg.appcommon.android.TGLog;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp
public class BriroLinApplication extends BaseHiltApplication {
    public static final String TAG = "BriroLinApplication";

    /**
     * Held in a field so the listener passed to initApp lives as long as the application object;
     * it only forwards to the static handler.
     */
    public final TGSdk.TGNotifyListener notifyListener = (iTypeEvent, data) -> BriroLinApplication.onDeviceEvent(iTypeEvent, data);

    /**
     * Type 0 carries nothing that is read. Types 1 and 2 carry a JSON object whose name or uuid
     * field is logged. Any other type falls through and is ignored.
     */
    public static void onDeviceEvent(int type, String data) {
        switch (type) {
            case 0:
                Log.d(TAG, "你的账号被挤下线了，请处理");
                break;
            case 1:
                Log.d(TAG, "增加设备成功，设备名称为：" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                Log.d(TAG, "增加设备成功，设备名称为 name：" + jsonObject.getString("name"));
                break;
            case 2:
                Log.d(TAG, "删除设备成功，设备UUID为：" + data);
                JSONObject deletedDevice = JSON.parseObject(data);
                Log.d(TAG, "删除设备成功，设备UUID为：" + deletedDevice.getString("uuid"));
                break;
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super and before the SDK attach, and attachBaseContext precedes
        // onCreate, so the holder is set before initApp runs.
        GlobalApplicationContext.setApplication(this);
        TGSdk.getInstance().attachBaseContext(base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGSdk.getInstance().onConfigurationChanged(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TGSdk.getInstance().initApp(this, notifyListener, false);
        TGLog.i(TAG, "Program start ..............");
    }


    @Override
    public void onTrimMemory(int level) {
        Log.i("BriroLinApplicationTAG", "onTrimMemory: level = " + level);
        // A failure inside the superclass trim is logged and swallowed, so a memory callback
        // cannot end the process.
        try {
            super.onTrimMemory(level);
        } catch (Throwable e) {
            Log.i("BriroLinApplicationTAG", "onTrimMemory: err = " + e);
        }
    }

}
