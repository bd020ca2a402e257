/*
 * Dagger factory that supplies the string key registering Activate4gDeviceViewModel in Hilt's
 * view-model key set, as the KeySet qualifier marks. The key comes from KeyModule.provide and is
 * checked by checkNotNullFromProvides, which throws if it is null.
 */
package com.tg.app.activity.device.add.activate4g;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(Activate4gDeviceViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder creates its single instance when the class is first used, so create always returns
   * the same object.
   */
  public static final class InstanceHolder {
    public static final Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory();

    public static Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
