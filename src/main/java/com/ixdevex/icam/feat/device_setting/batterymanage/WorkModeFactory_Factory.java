/*
 * Builds WorkModeFactory objects from a WorkModeDialogConfig taken from the stored provider. Each
 * get asks the provider for a config and wraps it in a new WorkModeFactory, so whether factories
 * share a config depends on how the provider is bound.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WorkModeFactory_Factory implements Factory<WorkModeFactory> {
  public final Provider<WorkModeDialogConfig> dialogConfigProvider;

  public WorkModeFactory_Factory(Provider<WorkModeDialogConfig> dialogConfigProvider) {
    this.dialogConfigProvider = dialogConfigProvider;
  }

  @Override
  public WorkModeFactory get() {
    // The provider is consulted on every call rather than once, so a provider that is not scoped
    // yields a separate config each time.
    return newInstance(dialogConfigProvider.get());
  }

  public static WorkModeFactory_Factory create(
      Provider<WorkModeDialogConfig> dialogConfigProvider) {
    return new WorkModeFactory_Factory(dialogConfigProvider);
  }

  public static WorkModeFactory newInstance(WorkModeDialogConfig dialogConfig) {
    return new WorkModeFactory(dialogConfig);
  }
}
