/*
 * Provides the String key returned by WorkTaskDetailsViewModel_HiltModules.KeyModule. The
 * qualifier marks it for Hilt's view-model key set. The factory has no fields, so every create()
 * call returns the one InstanceHolder instance.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws a NullPointerException if the module returns null, so no null key is ever handed out.
    return Preconditions.checkNotNullFromProvides(WorkTaskDetailsViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
