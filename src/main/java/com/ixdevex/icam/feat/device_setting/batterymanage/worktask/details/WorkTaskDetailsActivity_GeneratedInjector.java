/*
 * Hilt's activity component implements this interface and fills WorkTaskDetailsActivity's injected
 * members through its single method, so the activity must be an injection target installed in
 * ActivityComponent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects WorkTaskDetailsActivity.
 */
@OriginatingElement(
    topLevelClass = WorkTaskDetailsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WorkTaskDetailsActivity_GeneratedInjector {
  void injectWorkTaskDetailsActivity(WorkTaskDetailsActivity workTaskDetailsActivity);
}
