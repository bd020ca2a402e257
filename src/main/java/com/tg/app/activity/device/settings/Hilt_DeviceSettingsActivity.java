/*
 * Base of DeviceSettingsActivity that injects it through Hilt. The constructor registers a
 * context-available listener, and that listener calls inject once the activity has a context.
 * inject asks the lazily built component manager for the activity component and injects the
 * subclass a single time. View models of the activity come from Hilt's factory, which wraps the
 * default one.
 */
package com.tg.app.activity.device.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DeviceSettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  public volatile ActivityComponentManager componentManager;

  /**
   * The lock for the {@link ActivityComponentManager}.
   */
  public final Object lock = new Object();

  /**
   * Guards against a second injection; inject sets it before injecting.
   */
  public boolean injected = false;

  public Hilt_DeviceSettingsActivity() {
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DeviceSettingsActivity_GeneratedInjector) generatedComponent()).injectDeviceSettingsActivity(UnsafeCasts.<DeviceSettingsActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on the volatile field and lock lets only one manager be created even
    // if threads race here.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public final void _initHiltInternal() {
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
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory serves Hilt view models and falls back to the activity's default factory for
    // the rest.
    return DefaultViewModelFactories.getActivityFactory(
            this,
            super.getDefaultViewModelProviderFactory());
  }
}
