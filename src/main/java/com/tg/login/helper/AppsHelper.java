package com.tg.login.helper;

import com.tg.appcommon.android.TGApplicationBase;

/**
 * Tells which of the app's variants this build is, by its application id.
 */
public class AppsHelper {

    private static boolean isApp(String name) {
        String packageName = TGApplicationBase.getApplication().getPackageName();
        return packageName != null && packageName.toLowerCase().contains(name);
    }

    /** The bird-feeder variant. */
    public static boolean isHibirds() {
        return isApp("hibirds");
    }

    public static boolean isQmsyApp() {
        return isApp("qmsy");
    }
}
