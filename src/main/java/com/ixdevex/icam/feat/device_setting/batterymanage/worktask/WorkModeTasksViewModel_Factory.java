/*
 * Dagger factory that builds WorkModeTasksViewModel from a SavedStateHandle provider and a
 * DeviceWorkRepository provider. get() pulls a value from each provider and passes both to
 * newInstance(). create() only wraps the providers it is given.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask;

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
public final class WorkModeTasksViewModel_Factory implements Factory<WorkModeTasksViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<DeviceWorkRepository> repositoryProvider;

  public WorkModeTasksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceWorkRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WorkModeTasksViewModel get() {
    // Both providers are queried on every call, so each get() builds a new view model. Whether the
    // repository is shared depends on the scope of its provider.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static WorkModeTasksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DeviceWorkRepository> repositoryProvider) {
    return new WorkModeTasksViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  public static WorkModeTasksViewModel newInstance(SavedStateHandle savedStateHandle,
      DeviceWorkRepository repository) {
    return new WorkModeTasksViewModel(savedStateHandle, repository);
  }
}
