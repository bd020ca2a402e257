package com.brirolin.base.toolkit;

import android.app.Application;

public class ProcessUtils {

    /**
     * Whether this is the app's main process (named like the package).
     */
    public static boolean isMainProcess() {
        Application application = GlobalApplicationContext.application();
        if (application == null) {
            return true;
        }
        return application.getPackageName().equals(Application.getProcessName());
    }
}
