package com.tg.icam.appcommon.android;

import android.app.Application;
import android.content.Context;

import com.tg.appcommon.android.TGApplicationBase;

/**
 * The ad module's view of the application: the same Application that TGApplicationBase holds.
 */
public class TGApplication {

    public static void init(Application application) {
        if (TGApplicationBase.getApplication() == null) {
            TGApplicationBase.init(application);
        }
    }

    public static Application getApplication() {
        return TGApplicationBase.getApplication();
    }

    public static Context getApplicationContext() {
        return TGApplicationBase.getApplicationContext();
    }
}
