/*
 * Forwards a home-key press to one listener: onReceive accepts only close-system-dialogs
 * broadcasts whose "reason" extra is "homekey", and only when a listener has been set.
 */
package com.tg.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the user presses the home key (the system closes its dialogs with the
 * reason "homekey").
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public interface HomeKeyHelperListener {
        void onHomeKeyPressed();
    }

    /**
     * Only one listener is held; each call to the setter replaces the previous one.
     */
    private HomeKeyHelperListener listener;

    public void setHomeKeyHelperListener(HomeKeyHelperListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constants first in equals makes a null action or a missing extra compare
        // false instead of throwing.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                && listener != null) {
            // With no listener set, a matching broadcast is dropped without effect.
            listener.onHomeKeyPressed();
        }
    }
}
