/*
 * Decides from activity resume and stop events when the app moves between foreground and
 * background. It notifies weakly held AppStatusChangeListener objects with status 2 for
 * foreground, 1 for background and 3 for a delayed background notice. appStatus keeps the last
 * status reported and lastActivityHash keeps the hashCode of the activity resumed last;
 * onActivityLifecycleEvent changes both while holding a lock on the class. A resume cancels any
 * pending delayed notice.
 */
package com.tg.appcommon.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.welveto.custom.app.AppStatusChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 状态值：1 = 切到后台，2 = 回到前台，3 = 切到后台后延迟通知
 */
public class AppStatusObserver {
    public final String TAG = AppStatusObserver.class.getSimpleName();
    public static AppStatusObserver instance;
    public static final int EVENT_ON_ACTIVITY_RESUMED = 0;
    public static final int EVENT_ON_ACTIVITY_STOPPED = 1;
    public int appStatus = 0;
    /**
     * 30000 ms pass between the last activity stopping and the status 3 notice.
     */
    public long stopDelay = 30 * 1000L;
    public int lastActivityHash;

    public static synchronized AppStatusObserver getInstance() {
        if (instance == null) {
            instance = new AppStatusObserver();
        }
        return instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first calls getInstance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            // EVENT_ON_ACTIVITY_STOPPED + 2 is 3, the delayed background status; it is sent with a
            // null activity and a count of 0.
            if (i == EVENT_ON_ACTIVITY_STOPPED + 2) {
                notifyListeners(null, 0, i);
            }
        }
    };
    public Set<WeakReference> listeners = new HashSet<>();

    public static class AppStatusListener implements AppStatusChangeListener {
        public boolean cleared = false;

        @Override
        public final void onStatusChange(Activity activity, int activityNumber, int status) {
            if (cleared) {
                return;
            }
            if (status == 1) {
                onChangeToBackground();
            }
        }

        public void onChangeToBackground() { }

        public void clear() {
            this.cleared = true;
        }
    }

    public boolean isAppSwitchToForeground(@NonNull Activity activity,int number){
        // Returns true only for the first started activity while appStatus is not 2. Example: a
        // fresh start with lastActivityHash 0 and appStatus 0 gives true. With appStatus 0 and an
        // activity other than the last resumed one, the result is false unless appStatus is 1.
        if(number == 1 && appStatus != 2){
            int activityHashCode = activity.hashCode();
            if(activityHashCode != lastActivityHash && lastActivityHash !=0
            &&  appStatus != 1){
                return false;
            }else{
                return true;
            }
        }
        return false;

    }

    public void onActivityLifecycleEvent(@NonNull Activity activity, int activityNumber, int event) {
        synchronized (AppStatusObserver.class) {
            switch (event) {
                case EVENT_ON_ACTIVITY_RESUMED:
                    //remove to cancel notify BACKGROUND
                    handler.removeCallbacksAndMessages(null);
                    //onResume 是在onStart之后执行
                    if(appStatus != 2){
                        int activityHashCode = activity.hashCode();
                        // A different activity resuming after a non-zero last hash reports
                        // foreground only if background was reported before; the first resume, or
                        // the same activity resuming again, reports status 2 directly.
                        if (activityHashCode != lastActivityHash && lastActivityHash != 0) {
                            if(appStatus == 1){
                                notifyListeners(activity, activityNumber, 2);
                                appStatus = 2;
                            }
                        } else {
                            notifyListeners(activity, activityNumber, 2);
                            appStatus = 2;
                        }
                    }
                    lastActivityHash = activity.hashCode();
                    break;
                case EVENT_ON_ACTIVITY_STOPPED:
                    // Stops of activities other than the last resumed one are ignored: when A
                    // opens B, B resumes before A stops, so A's stop changes nothing.
                    if (activity.hashCode() != lastActivityHash) {
                        return;
                    }
                    notifyListeners(activity, activityNumber, 1);
                    appStatus = 1;
                    if (activityNumber == 0) {
                        // The delayed status 3 is scheduled only when no activity is visible; a
                        // later resume removes it.
                        handler.sendEmptyMessageDelayed(EVENT_ON_ACTIVITY_STOPPED + 2, stopDelay);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void notifyListeners(Activity activity, int activityNumber, int status) {
        for (WeakReference<AppStatusChangeListener> weakListener : listeners) {
            AppStatusChangeListener al = weakListener.get();
            if (al != null) {
                al.onStatusChange(activity, activityNumber, status);
            }
        }
        onStatusNotified(status);
    }

    public final void onStatusNotified(int status) {
    }

    public void registerListener(AppStatusChangeListener listener) {
        for (WeakReference<AppStatusChangeListener> weakListener : listeners) {
            AppStatusChangeListener al = weakListener.get();
            if (al == listener) {
                return;
            }
        }
        WeakReference weakReference = new WeakReference<>(listener);
        listeners.add(weakReference);
    }

    public void unregisterListener(AppStatusChangeListener listener) {
        Iterator<WeakReference> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = it.next();
            AppStatusChangeListener al = (AppStatusChangeListener) weakReference.get();
            if (al == listener) {
                // The reference is cleared but not removed from the set, so notifyListeners and
                // registerListener later find null in that entry.
                weakReference.clear();
                break;
            }
        }
    }


    public boolean isAppInBackground() {
        return appStatus == 1;
    }
}
