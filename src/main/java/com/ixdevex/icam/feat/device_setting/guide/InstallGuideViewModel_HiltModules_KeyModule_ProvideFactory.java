/*
 * Supplies the String key under which Hilt lists InstallGuideViewModel in its view-model key set,
 * per the qualifier. get and provide both delegate to KeyModule.provide and reject null; create
 * hands out a single shared instance.
 */
package com.ixdevex.icam.feat.device_setting.guide;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // A null key from the module causes a NullPointerException here because the provided value is
    // declared non-null.
    return Preconditions.checkNotNullFromProvides(InstallGuideViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder once, on first use by create, so INSTANCE is built lazily
   * without explicit locking.
   */
  public static final class InstanceHolder {
    public static final InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory();

    public static InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
