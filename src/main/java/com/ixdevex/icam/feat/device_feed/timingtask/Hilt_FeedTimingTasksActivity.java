/*
 * Injects FeedTimingTasksActivity through Hilt. The constructor registers a context-available
 * listener, and once the activity has a context the listener calls inject, which takes the
 * component from a lazily created ActivityComponentManager. The default view-model factory is
 * routed through Hilt so injected view models can be built.
 */
package com.ixdevex.icam.feat.device_feed.timingtask;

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

/**
 * Base activity that injects FeedTimingTasksActivity once it has a context. Subclasses inherit this
 * injection.
 */
public abstract class Hilt_FeedTimingTasksActivity<VB extends ViewBinding, VM extends MviViewModel<?, ?, ?>> extends MviAppTitleActivity<VB, VM> implements GeneratedComponentManagerHolder {
  /**
   * Built at most once by double-checked locking on componentManagerLock; volatile publishes it
   * safely to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes inject a one-time step even if the context listener fires again.
   */
  public boolean injected = false;

  public Hilt_FeedTimingTasksActivity() {
    // Registered in the constructor, before any context exists, so the listener is already present
    // when the activity dispatches context availability during creation.
    _initHiltInternal();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((FeedTimingTasksActivity_GeneratedInjector) generatedComponent()).injectFeedTimingTasksActivity(UnsafeCasts.<FeedTimingTasksActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized(componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
