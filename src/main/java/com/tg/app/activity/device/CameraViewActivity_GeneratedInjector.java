/*
 * Declares a Hilt entry point, installed in the activity component, whose single method the
 * generated component implements for CameraViewActivity.
 */
package com.tg.app.activity.device;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects CameraViewActivity.
 */
@OriginatingElement(
    topLevelClass = CameraViewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CameraViewActivity_GeneratedInjector {
  /**
   * Takes the activity instance and fills its injected members; the implementing component
   * supplies the body.
   */
  void injectCameraViewActivity(CameraViewActivity cameraViewActivity);
}
