/*
 * Supplies the string key under which the AOV battery-management view model is registered in the
 * set qualified as the Hilt view-model key set. A single factory instance lives in InstanceHolder,
 * and each get call delegates to provide.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws if the key module returns null, so a missing key surfaces at the moment the graph
    // requests it.
    return Preconditions.checkNotNullFromProvides(AovBatteryManageViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Initialized on first access to the holder class, so the instance is not built until create
     * is first called.
     */
    public static final AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
