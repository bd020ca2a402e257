/*
 * Exposes on the activity component the one call that fills in FeedTimingTasksActivity's injected
 * members.
 */
package com.ixdevex.icam.feat.device_feed.timingtask;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects FeedTimingTasksActivity.
 */
@OriginatingElement(
    topLevelClass = FeedTimingTasksActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FeedTimingTasksActivity_GeneratedInjector {
  /**
   * Takes the activity instance itself, and the component fills in whatever members that activity
   * marks for injection.
   */
  void injectFeedTimingTasksActivity(FeedTimingTasksActivity feedTimingTasksActivity);
}
