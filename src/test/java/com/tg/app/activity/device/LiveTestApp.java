package com.tg.app.activity.device;

import android.app.Application;

import com.norrator.icam365.DaggerBriroLinApplication_HiltComponents_SingletonC;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application of the live-screen tests: the app's own Hilt graph (the generated singleton
 * component) without the SDK start-up that BriroLinApplication runs.
 */
public class LiveTestApp extends Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager components = new ApplicationComponentManager(
            () -> DaggerBriroLinApplication_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(this)).build());

    @Override
    public Object generatedComponent() {
        return components.generatedComponent();
    }
}
