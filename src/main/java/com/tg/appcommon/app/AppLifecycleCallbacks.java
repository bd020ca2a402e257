/*
 * Tracks the process's activities through the Application lifecycle callbacks and keeps that state
 * in static fields that all instances share. Create adds a weak reference to a map keyed by the
 * activity's hashCode, and destroy removes it. Start and stop move a count of visible activities
 * up and down, and resume records the current and previous activity. Start and resume also consult
 * the AppStatusObserver singleton about foreground and background changes, and start listeners
 * plus one destroy listener are notified. Lookup and finish helpers walk the map and skip entries
 * whose activity has been collected.
 */
package com.tg.appcommon.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.AppUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName:AppLifecycleCallbacks
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = AppLifecycleCallbacks.class.getSimpleName();
    /**
     * Started minus stopped activities; 0 means no activity is visible, which isAppOnBackGround
     * reports as background.
     */
    public static int activityNumber = 0;
    @Nullable
    public static WeakReference<Activity> currentActivity;
    public static WeakReference<Activity> lastActivity;
    @SuppressLint("UseSparseArrays")
    public static ConcurrentHashMap<Integer, WeakReference<Activity>> activities = new ConcurrentHashMap<>();
    public AppStatusObserver appStatusObserver = AppStatusObserver.getInstance();
    /**
     * Listeners are held weakly, so registering does not keep them alive; entries whose listener
     * was collected stay in the set and are skipped.
     */
    public Set<WeakReference> startListeners = new HashSet<>();
    public ActivityDestroyListener destroyListener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        TGLog.i(TAG, "onActivityCreated:" + activity);
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        activities.put(activity.hashCode(), weakReference);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        TGLog.i(TAG, "onActivityStarted:" + activity);
        activityNumber++;
        TGLog.d(TAG, "activityNumber = " + activityNumber);
        // Evaluated after the increment, so the first start from zero visible activities passes
        // number 1.
        boolean isAppSwitchToForeground = appStatusObserver.isAppSwitchToForeground(activity, activityNumber);
        TGLog.d(TAG, "onActivityStarted activity className = " + activity.getClass().getSimpleName() + "isAppSwitchToForeground =" + isAppSwitchToForeground);
        for (WeakReference<ActivityStartListener> weakReference : startListeners) {
            ActivityStartListener listener = weakReference.get();
            if (listener != null) {
                listener.onActivityStart(activity, isAppSwitchToForeground);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TGLog.i(TAG, "onActivityResumed:" + activity);
        // With A resumed and then B resumed, lastActivity is A and currentActivity is B.
        lastActivity = currentActivity;
        currentActivity = new WeakReference<>(activity);
        TGBusiness.getAppModule().foreground(activity);
        // Resume follows start, so the observer sees the count already raised by
        // onActivityStarted.
        appStatusObserver.onActivityLifecycleEvent(activity, activityNumber, AppStatusObserver.EVENT_ON_ACTIVITY_RESUMED);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        TGLog.i(TAG, "onActivityPaused:" + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        TGLog.i(TAG, "onActivityStopped:" + activity);
        activityNumber--;
        TGLog.d(TAG, "activityNumber = " + activityNumber);
        if (activityNumber == 0) {
            TGLog.d(TAG, "app回到后台");
        }
        TGLog.d("onActivityStopped activity className = " + activity.getClass().getSimpleName());
        // The observer ignores this stop unless the activity is the one resumed last.
        appStatusObserver.onActivityLifecycleEvent(activity, activityNumber, AppStatusObserver.EVENT_ON_ACTIVITY_STOPPED);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        TGLog.i(TAG, "onActivityDestroyed:" + activity);
        // After finishAllActivity has cleared the map, this removal finds nothing.
        activities.remove(activity.hashCode());
        if (destroyListener != null) {
            destroyListener.onActivityDestroy(activity);
        }
    }

    public void finishActivity(String activityName) {
        for (int key : activities.keySet()) {
            if (activities.get(key) == null || activities.get(key).get() == null) {
                continue;
            }
            Activity mActivity = activities.get(key).get();
            // Matches the simple class name without regard to case. The loop stops at the first
            // match in map iteration order, even if that activity is already finishing, so at most
            // one activity is finished.
            if (mActivity.getClass().getSimpleName().equalsIgnoreCase(activityName)) {
                if (!AppUtil.isActivityFinishingOrDestroyed(mActivity)) {
                    mActivity.finish();
                }
                break;
            }
        }
    }

    public void finishAllActivity() {
        for (int key : activities.keySet()) {
            if (activities.get(key) == null || activities.get(key).get() == null) {
                continue;
            }
            Activity mActivity = activities.get(key).get();
            if (!AppUtil.isActivityFinishingOrDestroyed(mActivity)) {
                mActivity.finish();
            }
        }
        // The map is emptied at once instead of waiting for each onActivityDestroyed.
        activities.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Activity getActivity(String activityName) {
        try {
            for (int key : activities.keySet()) {
                if (activities.get(key) == null || activities.get(key).get() == null) {
                    continue;
                }
                Activity mActivity = activities.get(key).get();
                if (mActivity.getClass().getSimpleName().equalsIgnoreCase(activityName)) {
                    return mActivity;
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }

    public Activity getNoFinishActivity() {
        Activity act = null;
        // The current activity is returned first when it is neither finishing nor destroyed.
        if (currentActivity != null && currentActivity.get() != null) {
            act = currentActivity.get();
            if (!AppUtil.isActivityFinishingOrDestroyed(act)) {
                return act;
            }
        }

        for (int key : activities.keySet()) {
            if (activities.get(key) == null || activities.get(key).get() == null) {
                continue;
            }
            Activity mActivity = activities.get(key).get();
            if (!AppUtil.isActivityFinishingOrDestroyed(mActivity)) {
                // Each live, non-finishing entry overwrites act, so the last one in map iteration
                // order wins. If none qualifies, act still holds the current activity from above,
                // even when it is finishing, or else null.
                act = mActivity;
            }
        }

        return act;
    }


    public static int getActivityNumber() {
        return activityNumber;
    }

    public ConcurrentHashMap<Integer, WeakReference<Activity>> activities() {
        return activities;
    }

    @Nullable
    public Activity getCurrentActivity() {
        if (currentActivity == null) {
            return null;
        }
        return currentActivity.get();
    }

    public Activity getLastActivity() {
        if (lastActivity == null) {
            return null;
        }
        return lastActivity.get();
    }

    public void printActivity() {
        for (int it : activities.keySet()) {
            if (activities.get(it) == null || activities.get(it).get() == null) {
                continue;
            }
            TGLog.i("MessagePush_", "className = " + activities.get(it).get().getClass().getSimpleName());
        }
        if (currentActivity != null && currentActivity.get() != null) {
            TGLog.i("MessagePush_", "CurrentActivity className = " + currentActivity.get().getClass().getSimpleName());
        }
    }

    public boolean isAppOnBackGround() {
        return getActivityNumber() == 0 ? true : false;
    }

    public void setActivityStartListener(ActivityStartListener listener) {
        for (WeakReference<ActivityStartListener> weakListener : startListeners) {
            ActivityStartListener al = weakListener.get();
            // An identity comparison skips a listener that is already registered.
            if (al == listener) {
                return;
            }
        }
        WeakReference weakReference = new WeakReference<>(listener);
        startListeners.add(weakReference);
    }

    public interface ActivityStartListener {
        void onActivityStart(Activity activity, boolean isSwitchToForeground);
    }

    /**
     * Only one destroy listener is kept; a new call replaces the previous one, and null removes
     * it.
     */
    public void setActivityDestroyListener(ActivityDestroyListener listener) {
        destroyListener = listener;
    }

    public interface ActivityDestroyListener {
        void onActivityDestroy(Activity activity);
    }

}
