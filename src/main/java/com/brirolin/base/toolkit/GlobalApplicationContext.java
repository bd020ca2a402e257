package com.brirolin.base.toolkit;

import android.app.Application;

/**
 * The Application, set once in attachBaseContext, for code that has no context of its own.
 */
public class GlobalApplicationContext {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application application() {
        return application;
    }
}
