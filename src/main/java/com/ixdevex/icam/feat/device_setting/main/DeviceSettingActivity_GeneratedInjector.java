/*
 * Declares the member-injection method that Hilt_DeviceSettingActivity.inject reaches by casting
 * generatedComponent() to this interface.
 */
package com.ixdevex.icam.feat.device_setting.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects DeviceSettingActivity.
 */
@OriginatingElement(
    topLevelClass = DeviceSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeviceSettingActivity_GeneratedInjector {
  /**
   * Called at most once per activity, guarded by the injected flag in Hilt_DeviceSettingActivity.
   */
  void injectDeviceSettingActivity(DeviceSettingActivity deviceSettingActivity);
}
