/*
 * Dagger factory that builds Activate4gDeviceViewModel from three providers: a SavedStateHandle, a
 * CoroutineDispatcher carrying the Dispatcher qualifier, and a DeviceBindRepository. The providers
 * are stored at construction. Each get() call pulls a value from every provider and passes the
 * three to newInstance, which calls the constructor directly.
 */
package com.tg.app.activity.device.add.activate4g;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.devicemanage.bind.DeviceBindRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.Dispatcher")
@DaggerGenerated
public final class Activate4gDeviceViewModel_Factory implements Factory<Activate4gDeviceViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceBindRepository> repositoryProvider;

  public Activate4gDeviceViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceBindRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Activate4gDeviceViewModel get() {
    // Nothing is cached here, so every call builds a new view model; any reuse depends on the
    // providers and the caller.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores the providers.
   */
  public static Activate4gDeviceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceBindRepository> repositoryProvider) {
    return new Activate4gDeviceViewModel_Factory(savedStateHandleProvider, dispatcherProvider, repositoryProvider);
  }

  /**
   * Builds the view model from ready values without going through any provider.
   */
  public static Activate4gDeviceViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, DeviceBindRepository repository) {
    return new Activate4gDeviceViewModel(savedStateHandle, dispatcher, repository);
  }
}
