/*
 * Builds AovBatteryManageViewModel instances for the dependency-injection graph. It stores five
 * providers, given through create or the constructor, and on each get call resolves them in the
 * constructor's parameter order and passes the values to newInstance. Unlike the plain
 * battery-management factory, it supplies the dialog config directly with no WorkModeFactory, and
 * adds a DeviceAovRepository. Whether the resolved objects are shared or fresh depends on each
 * provider's binding. newInstance can be called directly with ready-made arguments, bypassing the
 * providers.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.deviceconfig.aov.DeviceAovRepository;
import com.ixdevex.icam.data.deviceconfig.detection.DeviceDetectionConfigRepository;
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository;
import com.ixdevex.icam.feat.device_setting.batterymanage.WorkModeDialogConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AovBatteryManageViewModel_Factory implements Factory<AovBatteryManageViewModel> {
  /**
   * Supplies the saved-state handle. All five provider fields are final, so the sources cannot
   * change after construction.
   */
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<WorkModeDialogConfig> workModeDialogConfigProvider;

  public final Provider<DeviceWorkRepository> deviceWorkRepositoryProvider;

  public final Provider<DeviceDetectionConfigRepository> deviceDetectionConfigRepositoryProvider;

  /**
   * This is the only dependency that the plain battery-management view model factory does not
   * have.
   */
  public final Provider<DeviceAovRepository> deviceAovRepositoryProvider;

  public AovBatteryManageViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<WorkModeDialogConfig> workModeDialogConfigProvider,
      Provider<DeviceWorkRepository> deviceWorkRepositoryProvider,
      Provider<DeviceDetectionConfigRepository> deviceDetectionConfigRepositoryProvider,
      Provider<DeviceAovRepository> deviceAovRepositoryProvider) {
    this.handleProvider = handleProvider;
    this.workModeDialogConfigProvider = workModeDialogConfigProvider;
    this.deviceWorkRepositoryProvider = deviceWorkRepositoryProvider;
    this.deviceDetectionConfigRepositoryProvider = deviceDetectionConfigRepositoryProvider;
    this.deviceAovRepositoryProvider = deviceAovRepositoryProvider;
  }

  @Override
  public AovBatteryManageViewModel get() {
    // The providers are resolved left to right, so an exception from one prevents any later
    // provider from being asked and no view model is returned.
    return newInstance(handleProvider.get(), workModeDialogConfigProvider.get(), deviceWorkRepositoryProvider.get(), deviceDetectionConfigRepositoryProvider.get(), deviceAovRepositoryProvider.get());
  }

  public static AovBatteryManageViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<WorkModeDialogConfig> workModeDialogConfigProvider,
      Provider<DeviceWorkRepository> deviceWorkRepositoryProvider,
      Provider<DeviceDetectionConfigRepository> deviceDetectionConfigRepositoryProvider,
      Provider<DeviceAovRepository> deviceAovRepositoryProvider) {
    // Static entry point used instead of the constructor. It does not check its arguments, so a
    // null provider only fails when get runs.
    return new AovBatteryManageViewModel_Factory(handleProvider, workModeDialogConfigProvider, deviceWorkRepositoryProvider, deviceDetectionConfigRepositoryProvider, deviceAovRepositoryProvider);
  }

  public static AovBatteryManageViewModel newInstance(SavedStateHandle handle,
      WorkModeDialogConfig workModeDialogConfig, DeviceWorkRepository deviceWorkRepository,
      DeviceDetectionConfigRepository deviceDetectionConfigRepository,
      DeviceAovRepository deviceAovRepository) {
    // The order here is handle, dialog config, work repository, detection repository, then the AOV
    // repository, and the view model's constructor has to take them in that order.
    return new AovBatteryManageViewModel(handle, workModeDialogConfig, deviceWorkRepository, deviceDetectionConfigRepository, deviceAovRepository);
  }
}
