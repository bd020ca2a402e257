/*
 * Declares a Hilt entry point for Activate4gDeviceActivity, installed in the activity component.
 */
package com.tg.app.activity.device.add.activate4g;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Activate4gDeviceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface Activate4gDeviceActivity_GeneratedInjector {
  /**
   * Takes the activity and fills its injected members; the component implementing this interface
   * supplies the body.
   */
  void injectActivate4gDeviceActivity(Activate4gDeviceActivity activate4gDeviceActivity);
}
