/*
 * Entry point installed in the activity component. Its one method fills DeviceSettingsActivity's
 * injected fields, and Hilt_DeviceSettingsActivity.inject calls it at most once per activity.
 */
package com.tg.app.activity.device.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeviceSettingsActivity_GeneratedInjector {
  void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity);
}
