/*
 * Hilt's activity component implements this interface and fills BatteryWorkTasksActivity's
 * injected members through its single method, so the activity must be an injection target
 * installed in ActivityComponent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects BatteryWorkTasksActivity.
 */
@OriginatingElement(
    topLevelClass = BatteryWorkTasksActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BatteryWorkTasksActivity_GeneratedInjector {
  void injectBatteryWorkTasksActivity(BatteryWorkTasksActivity batteryWorkTasksActivity);
}
