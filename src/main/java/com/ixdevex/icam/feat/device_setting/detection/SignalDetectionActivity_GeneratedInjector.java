/*
 * Declares the one member-injection method that Hilt adds to the activity component for
 * SignalDetectionActivity.
 */
package com.ixdevex.icam.feat.device_setting.detection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects SignalDetectionActivity.
 */
@OriginatingElement(
    topLevelClass = SignalDetectionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignalDetectionActivity_GeneratedInjector {
  /**
   * Fills the injected members of the given activity from the component's bindings.
   */
  void injectSignalDetectionActivity(SignalDetectionActivity signalDetectionActivity);
}
