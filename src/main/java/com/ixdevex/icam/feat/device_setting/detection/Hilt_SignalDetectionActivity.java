/*
 * Base for SignalDetectionActivity that adds Hilt field injection to MviAppTitleActivity. The
 * constructor registers a context-available listener, so inject runs when the activity's context
 * becomes available rather than at construction. inject asks the lazily built
 * ActivityComponentManager for the activity component and injects the concrete subclass. The
 * default view-model factory is also wrapped so Hilt view models can be obtained.
 */
package com.ixdevex.icam.feat.device_setting.detection;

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

public abstract class Hilt_SignalDetectionActivity<VB extends ViewBinding, VM extends MviViewModel<?, ?, ?>> extends MviAppTitleActivity<VB, VM> implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so the subclass is injected at most once even if the listener or a caller
   * triggers it again.
   */
  public boolean injected = false;

  public Hilt_SignalDetectionActivity() {
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call; the unchecked cast assumes this instance really
      // is a SignalDetectionActivity.
      injected = true;
      ((SignalDetectionActivity_GeneratedInjector) generatedComponent()).injectSignalDetectionActivity(UnsafeCasts.<SignalDetectionActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the first check skip the lock once the
    // manager exists, and the second check inside the lock keeps two threads from both creating
    // one.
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
   * Called only from componentManager, under the lock, so at most once per activity instance.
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
    // Hilt's factory serves view models registered with Hilt from the activity component and
    // passes any other request to the superclass factory given here.
    return DefaultViewModelFactories.getActivityFactory(
        /* activity= */ this,
        /* delegateFactory= */ super.getDefaultViewModelProviderFactory());
  }
}
