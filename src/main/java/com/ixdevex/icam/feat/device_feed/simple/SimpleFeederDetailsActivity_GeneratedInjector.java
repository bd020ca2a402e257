/*
 * Exposes on the activity component the one call that fills in the activity's injected members.
 */
package com.ixdevex.icam.feat.device_feed.simple;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects SimpleFeederDetailsActivity.
 */
@OriginatingElement(
    topLevelClass = SimpleFeederDetailsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SimpleFeederDetailsActivity_GeneratedInjector {
  /**
   * Hilt_SimpleFeederDetailsActivity.inject calls this when the context becomes available, guarded
   * by its injected flag.
   */
  void injectSimpleFeederDetailsActivity(SimpleFeederDetailsActivity simpleFeederDetailsActivity);
}
