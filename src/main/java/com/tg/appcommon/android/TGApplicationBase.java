/*
 * Holds process-wide application state in a lazily created singleton: the Application, its base
 * and configuration contexts, a synchronized key-value map, a background timestamp and a login
 * status listener. Static getters resolve a Context through fallbacks that end in
 * getConfigurationContext, which prefers the configuration context, then the base context, then
 * the Application. Activity queries and finishing are delegated to one shared
 * AppLifecycleCallbacks instance. Context lookups return null, and getResources cannot work, until
 * init, attachBaseContext or setConfigurationContext has stored a context.
 */
package com.tg.appcommon.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welveto.custom.app.AppLoginStatusChangeListener;
import com.tg.appcommon.app.AppLifecycleCallbacks;

import java.util.HashMap;

@SuppressWarnings("NullableProblems")
public class TGApplicationBase {
    public final static String APP_STATUS_BACKGROUND_AD = "app_status_background_ad";
    public final static String APP_STATUS_AD = "app_status_ad";
    public final static String HOT_SPLASH_AD = "hot_splash_ad";
    public final static String DESTROY_LANUCH = "destroy_lanuch";
    public static final String APP_TOKEN = "TGApp_token";
    public static final String TRACK_NO = "device_track_no";
    public static final String ADD_DEVICE_FROM = "add_device_from";

    public final static String TAG = "TGApplicationBase";

    public static Context getApplicationContext() {
        // Prefers the Application's own application context; before init it falls back to the
        // configuration-context chain.
        if (getInstance().application != null && getInstance().application.getApplicationContext() != null) {
            return getInstance().application.getApplicationContext();
        }

        return getContext();
    }

    public static Context getBaseContext() {
        // The order is the Application's base context, then the one stored by attachBaseContext,
        // then the configuration-context chain.
        if (getApplication() != null && getApplication().getBaseContext() != null) {
            return getApplication().getBaseContext();
        }
        if (getInstance().baseContext != null) {
            return getInstance().baseContext;
        }
        return getContext();
    }

    public Context getConfigurationContext() {
        if (configurationContext != null) {
            return configurationContext;
        }
        if (baseContext != null) {
            return baseContext;
        }
        // Returns null when none of the three has been set.
        return getApplication();
    }

    public void onLoginStatusChange(int loginStatus) {
        TGLog.i("LoginStatusChange", "loginStatus = " + loginStatus + ",mAppLoginStatusChangeListener =" + (loginStatusListener != null ? loginStatusListener.getClass().getSimpleName() : "mAppLoginStatusChangeListener is null"));
        // Status codes are passed on unchanged; with no listener set the call only logs.
        if (loginStatusListener != null) {
            loginStatusListener.onLoginStatusChange(loginStatus);
        }
    }

    /**
     * The holder defers creating the singleton until getInstance first touches it, and class
     * initialization guarantees it is created once.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final TGApplicationBase instance = new TGApplicationBase();
    }

    private TGApplicationBase() {
        // TRACK_NO starts at 0, so getGlobalObject returns a value for it before anyone has put
        // one.
        globalObjects.put(TRACK_NO, 0);
    }

    public Application application;
    public Context baseContext;
    public Context configurationContext;
    public final HashMap<Object, Object> globalObjects = new HashMap<>();
    /**
     * Wall-clock milliseconds set by setBackgroundTime; 0 until first set.
     */
    public long backgroundTime;

    public final static AppLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks();

    public AppLoginStatusChangeListener loginStatusListener;

    public void setAppLoginStatusChangeListener(AppLoginStatusChangeListener listener) {
        this.loginStatusListener = listener;
    }

    public static TGApplicationBase getInstance() {
        return InstanceHolder.instance;
    }

    public static void attachBaseContext(@NonNull Context context) {
        getInstance().baseContext = context;
    }

    public static void init(@NonNull Application app) {
        getInstance().application = app;
    }

    public static AppLifecycleCallbacks getAppLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static Context getContext() {
        return getInstance().getConfigurationContext();
    }

    public static Resources getResources() {
        return getInstance().getConfigurationContext().getResources();
    }

    public static boolean isBackGround() {
        // Background means the activity count kept by AppLifecycleCallbacks is zero.
        return AppLifecycleCallbacks.getActivityNumber() == 0;
    }

    public void setBackgroundTime() {
        this.backgroundTime = System.currentTimeMillis();
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public void finishActivity(String packageClassName) {
        lifecycleCallbacks.finishActivity(packageClassName);
    }

    public void finishAllActivity() {
        lifecycleCallbacks.finishAllActivity();
    }

    @Nullable
    public Activity getCurrentActivity() {
        return lifecycleCallbacks.getCurrentActivity();
    }

    public Activity getLastActivity() {
        return lifecycleCallbacks.getLastActivity();
    }

    public Activity getNoFinishActivity() {
        return lifecycleCallbacks.getNoFinishActivity();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Activity getActivity(String packageClassName) {
        return lifecycleCallbacks.getActivity(packageClassName);
    }

    /**
     * The three map accessors synchronize on the singleton, so calls made through them do not run
     * concurrently on the HashMap.
     */
    public final synchronized void putGlobalObject(Object key, Object value) {
        globalObjects.put(key, value);
    }

    public final synchronized Object getGlobalObject(Object key) {
        return globalObjects.get(key);
    }

    public final synchronized Object removeGlobalObject(Object key) {
        TGLog.d("removeGlobalObject =-=key===" + key);
        return globalObjects.remove(key);
    }

    public void setConfigurationContext(Context configurationContext) {
        this.configurationContext = configurationContext;
    }

    public void printActivity() {
        lifecycleCallbacks.printActivity();
    }
}
