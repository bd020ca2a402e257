/*
 * Declares the one method the activity's Hilt component implements; Hilt_DetectorActivity casts
 * generatedComponent to this type and calls it from inject, guarded so it runs at most once.
 */
package com.ixdevex.icam.feat.deviceyardlamp.detector;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects DetectorActivity.
 */
@OriginatingElement(
    topLevelClass = DetectorActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DetectorActivity_GeneratedInjector {
  void injectDetectorActivity(DetectorActivity detectorActivity);
}
