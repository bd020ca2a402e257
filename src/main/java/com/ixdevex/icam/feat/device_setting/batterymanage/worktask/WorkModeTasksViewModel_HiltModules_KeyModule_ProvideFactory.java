/*
 * Supplies the String key from WorkModeTasksViewModel_HiltModules.KeyModule. The qualifier puts
 * this key into Hilt's view-model key set. The factory holds no state, so create() always hands
 * out the single InstanceHolder instance.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // A null from the module throws a NullPointerException here, rather than letting null reach
    // the key set.
    return Preconditions.checkNotNullFromProvides(WorkModeTasksViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
