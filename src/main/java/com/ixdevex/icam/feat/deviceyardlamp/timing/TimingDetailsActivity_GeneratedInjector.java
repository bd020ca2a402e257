/*
 * Declares a Hilt entry point, installed in the activity component, whose single method the
 * generated component implements for TimingDetailsActivity.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects TimingDetailsActivity.
 */
@OriginatingElement(
    topLevelClass = TimingDetailsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TimingDetailsActivity_GeneratedInjector {
  /**
   * Takes the activity instance and fills its injected members; the implementing component
   * supplies the body.
   */
  void injectTimingDetailsActivity(TimingDetailsActivity timingDetailsActivity);
}
