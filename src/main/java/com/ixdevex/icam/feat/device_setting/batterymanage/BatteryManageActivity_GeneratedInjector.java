/*
 * The activity component extends this interface because of @InstallIn(ActivityComponent.class), so
 * it can inject BatteryManageActivity directly.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects BatteryManageActivity.
 */
@OriginatingElement(
    topLevelClass = BatteryManageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BatteryManageActivity_GeneratedInjector {
  /**
   * Sets the given activity's injected fields from the activity component's bindings.
   */
  void injectBatteryManageActivity(BatteryManageActivity batteryManageActivity);
}
