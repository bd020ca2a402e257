/*
 * Hilt merges this interface into the activity component, so that component implements the single
 * method below, which Hilt's generated activity code calls to fill LowPowerHomepageActivity's
 * injected fields.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects LowPowerHomepageActivity.
 */
@OriginatingElement(
    topLevelClass = LowPowerHomepageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LowPowerHomepageActivity_GeneratedInjector {
  void injectLowPowerHomepageActivity(LowPowerHomepageActivity lowPowerHomepageActivity);
}
