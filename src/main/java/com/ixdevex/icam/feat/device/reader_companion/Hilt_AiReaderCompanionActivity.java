/*
 * Base class for AiReaderCompanionActivity that adds Hilt field injection to the plain MVI
 * activity, not the title variant. The constructor only registers a context-available listener,
 * and inject runs from that callback once the context exists. inject obtains the component from a
 * lazily created ActivityComponentManager, casts it to the activity's injector and injects this
 * instance, with the injected flag preventing repeats. Default view model lookups pass through
 * Hilt's activity factory, which wraps the superclass default.
 */
package com.ixdevex.icam.feat.device.reader_companion;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.ixdevex.icam.core.mvi2.MviAppActivity;
import com.ixdevex.icam.core.mvi2.MviViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AiReaderCompanionActivity<VB extends ViewBinding, VM extends MviViewModel<?, ?, ?>> extends MviAppActivity<VB, VM> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked read in componentManager sees either null or a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Marked true before injecting, so later calls to inject skip the injector entirely.
   */
  public boolean injected = false;

  public Hilt_AiReaderCompanionActivity() {
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AiReaderCompanionActivity_GeneratedInjector) generatedComponent()).injectAiReaderCompanionActivity(UnsafeCasts.<AiReaderCompanionActivity>unsafeCast(this));
    }
  }

  /**
   * Creates the manager at most once per field value: the second null check inside the lock stops
   * concurrent callers from both building one.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  /**
   * Hook for supplying a different manager; it is reached only through componentManager while the
   * field is null.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Wraps the superclass default so view models that Hilt's factory does not handle still resolve
   * through it.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
