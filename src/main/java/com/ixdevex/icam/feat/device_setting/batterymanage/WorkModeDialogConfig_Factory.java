/*
 * Produces WorkModeDialogConfig objects for injection through one shared factory instance held by
 * InstanceHolder. Each get call runs newInstance, which builds a new config with no arguments. Any
 * reuse across callers therefore has to come from scoping outside this class.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WorkModeDialogConfig_Factory implements Factory<WorkModeDialogConfig> {
  @Override
  public WorkModeDialogConfig get() {
    return newInstance();
  }

  public static WorkModeDialogConfig_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static WorkModeDialogConfig newInstance() {
    return new WorkModeDialogConfig();
  }

  public static final class InstanceHolder {
    public static final WorkModeDialogConfig_Factory INSTANCE = new WorkModeDialogConfig_Factory();

    public static WorkModeDialogConfig_Factory getInstance() {
      return INSTANCE;
    }
  }
}
