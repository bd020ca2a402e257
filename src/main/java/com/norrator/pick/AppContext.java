/*
 * Keeps a static reference to the running application, set in onCreate; getInstance returns null
 * before then.
 */
package com.norrator.pick;

import android.app.Application;

public class AppContext extends Application {

    public static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

}
