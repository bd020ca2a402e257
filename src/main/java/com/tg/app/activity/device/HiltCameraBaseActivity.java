/*
 * Runs field injection for a camera activity once its context is available, through a lazily built
 * activity component manager. The constructor registers a context listener that calls inject().
 * inject() asks generatedComponent() for the component, casts it to the camera injector and
 * injects this instance. componentManager() builds one ActivityComponentManager under
 * componentLock and caches it. The default ViewModel factory is wrapped so view models come from
 * the component.
 */
package com.tg.app.activity.device;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.tg.app.activity.base.CameraBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCameraBaseActivity extends CameraBaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in componentManager() sees a manager fully built by
     * another thread.
     */
    public volatile ActivityComponentManager componentManagerInstance;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public HiltCameraBaseActivity() {
        _initHiltInternal();
    }

    public void inject() {
        // The flag is set before injecting, so a second context callback on the same instance does
        // not inject twice.
        if (!injected) {
            injected = true;
            ((CameraViewActivity_GeneratedInjector) generatedComponent()).injectCameraViewActivity(UnsafeCasts.<CameraViewActivity>unsafeCast(this));
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from each creating one.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    public final void _initHiltInternal() {
        // Registered in the constructor so injection happens in the activity's own creation,
        // before subclass code reads injected fields.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory rather than replacing it, so view models the component does
        // not supply still use the default path.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
