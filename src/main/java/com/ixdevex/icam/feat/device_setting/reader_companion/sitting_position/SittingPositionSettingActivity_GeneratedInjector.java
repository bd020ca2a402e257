/*
 * Declares the injection call that the activity component implements for
 * SittingPositionSettingActivity. Hilt_SittingPositionSettingActivity.inject casts the component
 * to this type and calls it once, when the activity's context becomes available.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects SittingPositionSettingActivity.
 */
@OriginatingElement(
    topLevelClass = SittingPositionSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SittingPositionSettingActivity_GeneratedInjector {
  void injectSittingPositionSettingActivity(SittingPositionSettingActivity sittingPositionSettingActivity);
}
