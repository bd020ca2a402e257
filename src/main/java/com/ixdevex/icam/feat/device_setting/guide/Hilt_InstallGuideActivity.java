/*
 * Base for InstallGuideActivity that adds Hilt injection to MviAppTitleActivity. Construction only
 * registers a context-available listener; when it fires, inject obtains the activity component
 * from an ActivityComponentManager created on first use and injects the concrete subclass. The
 * default view-model factory is replaced with Hilt's, which falls back to the superclass factory.
 */
package com.ixdevex.icam.feat.device_setting.guide;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.ixdevex.icam.core.mvi2.MviAppTitleActivity;
import com.ixdevex.icam.core.mvi2.MviViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_InstallGuideActivity<VB extends ViewBinding, VM extends MviViewModel<?, ?, ?>> extends MviAppTitleActivity<VB, VM> implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Keeps inject from running the injector twice for the same activity.
   */
  public boolean injected = false;

  public Hilt_InstallGuideActivity() {
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      // Marked before injecting; the unchecked cast requires this object to be an
      // InstallGuideActivity.
      injected = true;
      ((InstallGuideActivity_GeneratedInjector) generatedComponent()).injectInstallGuideActivity(UnsafeCasts.<InstallGuideActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first unsynchronized check avoids taking the lock after creation; the check repeated
    // under the lock, together with the volatile field, ensures only one manager is ever stored.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Invoked at most once per instance, from inside the lock in componentManager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory(
      ) {
    // View models known to Hilt come from the activity component; all other requests go to the
    // superclass factory passed here.
    return DefaultViewModelFactories.getActivityFactory(
        /* activity= */ this,
        /* delegateFactory= */ super.getDefaultViewModelProviderFactory());
  }
}
