/*
 * Declares the single method the activity's Hilt component exposes;
 * Hilt_VideoRecordSettingActivity casts generatedComponent to this type in inject and calls it at
 * most once per activity.
 */
package com.ixdevex.icam.feat.devicerecording.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects VideoRecordSettingActivity.
 */
@OriginatingElement(
    topLevelClass = VideoRecordSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoRecordSettingActivity_GeneratedInjector {
  void injectVideoRecordSettingActivity(VideoRecordSettingActivity videoRecordSettingActivity);
}
