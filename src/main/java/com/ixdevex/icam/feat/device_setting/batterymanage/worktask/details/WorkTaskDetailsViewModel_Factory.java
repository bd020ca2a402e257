/*
 * Dagger factory for WorkTaskDetailsViewModel. It keeps providers for the SavedStateHandle and the
 * DeviceWorkRepository. get() takes a value from each provider and hands them to newInstance().
 * create() wraps supplied providers without calling them.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WorkTaskDetailsViewModel_Factory implements Factory<WorkTaskDetailsViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DeviceWorkRepository> repositoryProvider;

  public WorkTaskDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceWorkRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WorkTaskDetailsViewModel get() {
    // A new view model comes back on each call. The providers are queried each time, so the
    // instance each one returns depends on its own scope.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static WorkTaskDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceWorkRepository> repositoryProvider) {
    return new WorkTaskDetailsViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  /**
   * Builds the view model straight from concrete values, without going through any provider.
   */
  public static WorkTaskDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      DeviceWorkRepository repository) {
    return new WorkTaskDetailsViewModel(savedStateHandle, repository);
  }
}
