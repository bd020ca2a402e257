/*
 * Builds AiSceneHomePageViewModel instances for Dagger. create only stores the three providers,
 * and nothing is built until get is called. get then takes one value from each provider and passes
 * them to newInstance in the order handle, work repository, info repository. newInstance calls the
 * view model's constructor, so every get returns a new view model.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene;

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
public final class AiSceneHomePageViewModel_Factory implements Factory<AiSceneHomePageViewModel> {
  // Read once per get call; whether the same SavedStateHandle comes back each time depends only on
  // this provider.
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<DeviceWorkRepository> workRepositoryProvider;

  public final Provider<DeviceInfoRepository> infoRepositoryProvider;

  public AiSceneHomePageViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<DeviceWorkRepository> workRepositoryProvider,
      Provider<DeviceInfoRepository> infoRepositoryProvider) {
    this.handleProvider = handleProvider;
    this.workRepositoryProvider = workRepositoryProvider;
    this.infoRepositoryProvider = infoRepositoryProvider;
  }

  // Providers are queried in declaration order, so any side effects of building the repositories
  // happen after the handle is obtained.
  @Override
  public AiSceneHomePageViewModel get() {
    return newInstance(handleProvider.get(), workRepositoryProvider.get(), infoRepositoryProvider.get());
  }

  public static AiSceneHomePageViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider,
      Provider<DeviceWorkRepository> workRepositoryProvider,
      Provider<DeviceInfoRepository> infoRepositoryProvider) {
    return new AiSceneHomePageViewModel_Factory(handleProvider, workRepositoryProvider, infoRepositoryProvider);
  }

  // Static, so a caller that already holds the three dependencies can build the view model without
  // a factory instance; argument order must match the constructor.
  public static AiSceneHomePageViewModel newInstance(SavedStateHandle handle,
      DeviceWorkRepository workRepository, DeviceInfoRepository infoRepository) {
    return new AiSceneHomePageViewModel(handle, workRepository, infoRepository);
  }
}
