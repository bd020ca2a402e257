package com.welveto.custom.app;

import android.app.Activity;

/**
 * Told when the app goes to the foreground or the background.
 */
public interface AppStatusChangeListener {
    /**
     * @param activity       the activity that changed
     * @param activityNumber how many activities are started
     * @param currentStatus  the app's new status
     */
    void onStatusChange(Activity activity, int activityNumber, int currentStatus);
}
