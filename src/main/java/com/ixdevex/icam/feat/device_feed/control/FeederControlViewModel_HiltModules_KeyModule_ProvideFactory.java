/*
 * Supplies the FeederControlViewModel key string to Hilt through a stateless Factory, and get,
 * create and the static provide all lead back to KeyModule.provide.
 */
package com.ixdevex.icam.feat.device_feed.control;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeederControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FeederControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key never
    // reaches the set.
    return Preconditions.checkNotNullFromProvides(FeederControlViewModel_HiltModules.KeyModule.provide());
  }

  // The single instance is built when this holder class is first loaded, and since the factory
  // holds no state, create returns that same object every time.
  public static final class InstanceHolder {
    public static final FeederControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeederControlViewModel_HiltModules_KeyModule_ProvideFactory();

    public static FeederControlViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
