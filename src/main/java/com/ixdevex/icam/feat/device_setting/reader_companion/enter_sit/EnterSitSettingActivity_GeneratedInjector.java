/*
 * Declares the call that the activity component uses to inject EnterSitSettingActivity.
 * Hilt_EnterSitSettingActivity.inject casts its component to this interface and calls it once a
 * context is available.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects EnterSitSettingActivity.
 */
@OriginatingElement(
    topLevelClass = EnterSitSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EnterSitSettingActivity_GeneratedInjector {
  void injectEnterSitSettingActivity(EnterSitSettingActivity enterSitSettingActivity);
}
