/*
 * Builds SignalDetectionViewModel from a SavedStateHandle and a DeviceInfoRepository. The
 * constructor and create only store the two providers; get pulls one value from each at call time
 * and passes them to newInstance, so every get yields a fresh view model.
 */
package com.ixdevex.icam.feat.device_setting.detection;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SignalDetectionViewModel_Factory implements Factory<SignalDetectionViewModel> {
  /**
   * Read only inside get, so the handle is obtained when the view model is created, not when the
   * factory is.
   */
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<DeviceInfoRepository> repositoryProvider;

  public SignalDetectionViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<DeviceInfoRepository> repositoryProvider) {
    this.handleProvider = handleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignalDetectionViewModel get() {
    // The handle is fetched before the repository, matching the view model's constructor parameter
    // order.
    return newInstance(handleProvider.get(), repositoryProvider.get());
  }

  public static SignalDetectionViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<DeviceInfoRepository> repositoryProvider) {
    return new SignalDetectionViewModel_Factory(handleProvider, repositoryProvider);
  }

  /**
   * Static, so code that already holds both values can construct the view model without any
   * providers.
   */
  public static SignalDetectionViewModel newInstance(SavedStateHandle handle,
      DeviceInfoRepository repository) {
    return new SignalDetectionViewModel(handle, repository);
  }
}
