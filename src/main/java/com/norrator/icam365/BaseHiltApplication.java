/*
 * Serves as the app's Hilt base application. onCreate injects the application once through the
 * generated injector. The component used for that injection is built by a supplier given to a
 * component manager, with the application as its context. generatedComponent goes through
 * componentManager, so both reach the same manager instance.
 */
package com.norrator.icam365;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltApplication extends MultiDexApplication implements
        GeneratedComponentManagerHolder {
    public boolean injected = false;

    public void hiltInternalInject() {
        // The flag turns repeat calls into no-ops, so members are injected at most once.
        if (!injected) {
            injected = true;
            ((BriroLinApplication_GeneratedInjector) generatedComponent()).injectBriroLinApplication(UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injecting before super.onCreate means injected fields are set before any code reached
        // from the superclass's onCreate.
        this.hiltInternalInject();
        super.onCreate();
    }
    public final ApplicationComponentManager appComponentManager = new ApplicationComponentManager(new ComponentSupplier() {

        @Override
        public Object get() {
            return  DaggerBriroLinApplication_HiltComponents_SingletonC
                    .builder()
                    .applicationContextModule(new ApplicationContextModule(BaseHiltApplication.this))
                    .build();
        }
    });
    @Override
    public final ApplicationComponentManager componentManager() {
        return this.appComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }
}
