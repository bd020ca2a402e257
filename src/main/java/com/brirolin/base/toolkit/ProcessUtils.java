package com.brirolin.base.toolkit;

import android.app.Application;
import android.content.Context;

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

    /**
     * Whether the process running this context is the app's main process (named like the package).
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
