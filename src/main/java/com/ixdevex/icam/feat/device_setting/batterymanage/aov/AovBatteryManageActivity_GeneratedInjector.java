/*
 * Because of @InstallIn(ActivityComponent.class), the activity component implements this
 * interface, so it can inject AovBatteryManageActivity instances.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects AovBatteryManageActivity.
 */
@OriginatingElement(
    topLevelClass = AovBatteryManageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AovBatteryManageActivity_GeneratedInjector {
  /**
   * Fills the given activity's injected members from the activity component's bindings.
   */
  void injectAovBatteryManageActivity(AovBatteryManageActivity aovBatteryManageActivity);
}
