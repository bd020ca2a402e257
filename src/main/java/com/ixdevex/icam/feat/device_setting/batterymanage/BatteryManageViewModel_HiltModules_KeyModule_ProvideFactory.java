/*
 * Supplies the string key under which the battery-management view model is registered in the set
 * qualified as the Hilt view-model key set. Only one factory instance exists, held lazily by
 * InstanceHolder, and each get simply delegates to provide.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws if the key module returns null, so a missing key shows up when the graph asks for it
    // rather than later.
    return Preconditions.checkNotNullFromProvides(BatteryManageViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Java initializes this nested holder on first access, so the single instance is created only
     * when create is first called.
     */
    public static final BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory();

    public static BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
