// Stand-in for the android-startup library (idisfkj), which no registry serves: the base of a startup task.
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;

public abstract class AndroidStartup<T> {
    public abstract T create(Context context);

    /** Whether create runs on the main thread. */
    public abstract boolean callCreateOnMainThread();

    /** Whether the main thread waits for this task. */
    public abstract boolean waitOnMainThread();

    /** The class names of the tasks that must run first. */
    public List<String> dependenciesByName() {
        return null;
    }
}
