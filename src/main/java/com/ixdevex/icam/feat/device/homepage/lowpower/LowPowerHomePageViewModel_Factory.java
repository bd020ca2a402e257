/*
 * Builds LowPowerHomePageViewModel instances for Dagger from three providers held since create.
 * Each get takes one value from the handle, work repository and info repository providers, in that
 * order, and forwards them to newInstance. newInstance runs the view model's constructor, so no
 * view model is cached here and every get produces a fresh one.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository;
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LowPowerHomePageViewModel_Factory implements Factory<LowPowerHomePageViewModel> {
  // Queried on every get; sharing of the SavedStateHandle across calls is decided by this
  // provider, not by the factory.
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<DeviceWorkRepository> workRepositoryProvider;

  public final Provider<DeviceInfoRepository> infoRepositoryProvider;

  public LowPowerHomePageViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<DeviceWorkRepository> workRepositoryProvider,
      Provider<DeviceInfoRepository> infoRepositoryProvider) {
    this.handleProvider = handleProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.infoRepositoryProvider = infoRepositoryProvider;
  }

  // Pulls all three dependencies before constructing, so a failing provider means no view model is
  // created.
  @Override
  public LowPowerHomePageViewModel get() {
    return newInstance(handleProvider.get(), workRepositoryProvider.get(), infoRepositoryProvider.get());
  }

  public static LowPowerHomePageViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider,
      Provider<DeviceWorkRepository> workRepositoryProvider,
      Provider<DeviceInfoRepository> infoRepositoryProvider) {
    return new LowPowerHomePageViewModel_Factory(handleProvider, workRepositoryProvider, infoRepositoryProvider);
  }

  // Static entry point for callers that already hold the dependencies; argument order mirrors the
  // constructor.
  public static LowPowerHomePageViewModel newInstance(SavedStateHandle handle,
      DeviceWorkRepository workRepository, DeviceInfoRepository infoRepository) {
    return new LowPowerHomePageViewModel(handle, workRepository, infoRepository);
  }
}
