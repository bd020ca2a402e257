/*
 * Declares the call that the activity component uses to inject VideoRecordManageActivity.
 * Hilt_VideoRecordManageActivity.inject casts its component to this interface and calls it when
 * the activity's context first becomes available.
 */
package com.ixdevex.icam.feat.devicerecording.manage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects VideoRecordManageActivity.
 */
@OriginatingElement(
    topLevelClass = VideoRecordManageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoRecordManageActivity_GeneratedInjector {
  void injectVideoRecordManageActivity(VideoRecordManageActivity videoRecordManageActivity);
}
