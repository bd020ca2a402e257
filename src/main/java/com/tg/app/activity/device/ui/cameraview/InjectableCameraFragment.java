/*
 * Gives a camera fragment Hilt-style field injection: on attach it builds a wrapped context, then
 * asks a lazily created FragmentComponentManager for the generated component and injects itself
 * through it, at most once. getContext and the layout inflater both hand out wrapped contexts, and
 * Hilt's fragment factory wraps the default ViewModel factory. Both onAttach overloads call
 * ensureContextWrapper before inject, so the wrapper exists by the time injection runs.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableCameraFragment extends CameraBaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the host context by ensureContextWrapper and returned by getContext.
   */
  public ContextWrapper contextWrapper;
  /**
   * Read from the host context when the wrapper is built; when true, getContext keeps returning
   * the wrapper even after the host context is gone.
   */
  public boolean contextFixDisabled;
  /**
   * Volatile so the unlocked first check in componentManager sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManagerInstance;
  public final Object componentLock = new Object();
  /**
   * Set before injecting, so a second onAttach call does not inject the fields again.
   */
  public boolean injected = false;
  @Override
  public Context getContext() {
    // Without a parent context, return null unless the context fix is disabled.
    if (super.getContext() != null || contextFixDisabled) {
      this.ensureContextWrapper();
      return contextWrapper;
    } else {
      return null;
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
     PlayBackBaseFragment_GeneratedInjector thisInjector = (PlayBackBaseFragment_GeneratedInjector) generatedComponent();
      PlayBackBaseFragment fragment = UnsafeCasts.unsafeCast(this);
      thisInjector.injectPlayBackBaseFragment(fragment);
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is non-null when the wrapper is built.
    super.onAttach(context);
    this.ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context tied to this fragment's component instead of the plain
    // inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void ensureContextWrapper() {
    // Only the first call builds; later attaches keep the first wrapper, which onAttach(Activity)
    // compares against the new activity.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while no manager exists yet.
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }
  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper from an earlier attach must point at this same activity; a different one makes
    // checkState fail with the given message.
    Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be"
                    + " retained.");
    this.ensureContextWrapper();
    inject();
  }
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
  }
}
