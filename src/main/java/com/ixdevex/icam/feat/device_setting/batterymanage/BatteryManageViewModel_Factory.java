/*
 * Builds BatteryManageViewModel instances for the dependency-injection graph. The five providers
 * are captured once, through create or the constructor. Each get call asks every provider for a
 * value and passes the results, in the constructor's parameter order, to newInstance. Whether
 * those values are fresh or shared objects depends on how each provider is bound, not on this
 * class. newInstance can also be called directly with ready-made arguments, bypassing the
 * providers entirely.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.deviceconfig.detection.DeviceDetectionConfigRepository;
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BatteryManageViewModel_Factory implements Factory<BatteryManageViewModel> {
  /**
   * Supplies the saved-state handle. Like the four provider fields below it, it is final, so the
   * set of sources is fixed for the life of the factory.
   */
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<WorkModeFactory> workModeFactoryProvider;

  public final Provider<WorkModeDialogConfig> workModeDialogConfigProvider;

  public final Provider<DeviceWorkRepository> deviceWorkRepositoryProvider;

  public final Provider<DeviceDetectionConfigRepository> deviceDetectionConfigRepositoryProvider;

  public BatteryManageViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<WorkModeFactory> workModeFactoryProvider,
      Provider<WorkModeDialogConfig> workModeDialogConfigProvider,
      Provider<DeviceWorkRepository> deviceWorkRepositoryProvider,
      Provider<DeviceDetectionConfigRepository> deviceDetectionConfigRepositoryProvider) {
    this.handleProvider = handleProvider;
    this.workModeFactoryProvider = workModeFactoryProvider;
    this.workModeDialogConfigProvider = workModeDialogConfigProvider;
    this.deviceWorkRepositoryProvider = deviceWorkRepositoryProvider;
    this.deviceDetectionConfigRepositoryProvider = deviceDetectionConfigRepositoryProvider;
  }

  @Override
  public BatteryManageViewModel get() {
    // The providers are resolved left to right, so if one throws, the later providers are never
    // consulted and no view model is built.
    return newInstance(handleProvider.get(), workModeFactoryProvider.get(), workModeDialogConfigProvider.get(), deviceWorkRepositoryProvider.get(), deviceDetectionConfigRepositoryProvider.get());
  }

  public static BatteryManageViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<WorkModeFactory> workModeFactoryProvider,
      Provider<WorkModeDialogConfig> workModeDialogConfigProvider,
      Provider<DeviceWorkRepository> deviceWorkRepositoryProvider,
      Provider<DeviceDetectionConfigRepository> deviceDetectionConfigRepositoryProvider) {
    // Static entry point used instead of the constructor. It does no checking, so a null provider
    // only surfaces when get runs.
    return new BatteryManageViewModel_Factory(handleProvider, workModeFactoryProvider, workModeDialogConfigProvider, deviceWorkRepositoryProvider, deviceDetectionConfigRepositoryProvider);
  }

  public static BatteryManageViewModel newInstance(SavedStateHandle handle,
      WorkModeFactory workModeFactory, WorkModeDialogConfig workModeDialogConfig,
      DeviceWorkRepository deviceWorkRepository,
      DeviceDetectionConfigRepository deviceDetectionConfigRepository) {
    // The view model receives both a WorkModeFactory and the WorkModeDialogConfig.
    // WorkModeFactory_Factory also builds a WorkModeFactory from a dialog config, so whether the
    // two share one config depends on the config binding's scope.
    return new BatteryManageViewModel(handle, workModeFactory, workModeDialogConfig, deviceWorkRepository, deviceDetectionConfigRepository);
  }
}
