/*
 * Supplies the String key Hilt uses to list SignalDetectionViewModel in its view-model key set, as
 * the qualifier shows. get and provide both delegate to KeyModule.provide and reject a null
 * result; create always returns one shared instance.
 */
package com.ixdevex.icam.feat.device_setting.detection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws NullPointerException if the module returns null, since the provided key is declared
    // non-null.
    return Preconditions.checkNotNullFromProvides(SignalDetectionViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built when this holder class is first initialized, which the JVM does once and
   * thread-safely, so create needs no locking.
   */
  public static final class InstanceHolder {
    public static final SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
