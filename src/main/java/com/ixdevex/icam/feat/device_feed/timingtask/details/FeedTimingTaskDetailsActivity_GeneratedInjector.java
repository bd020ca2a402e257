/*
 * Hilt_FeedTimingTaskDetailsActivity's inject() casts its activity component to this interface and
 * calls the method at most once, when the activity first gets a context.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects FeedTimingTaskDetailsActivity.
 */
@OriginatingElement(
    topLevelClass = FeedTimingTaskDetailsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FeedTimingTaskDetailsActivity_GeneratedInjector {
  /**
   * Fills the injected members of the given activity from the activity component's bindings.
   */
  void injectFeedTimingTaskDetailsActivity(FeedTimingTaskDetailsActivity feedTimingTaskDetailsActivity);
}
