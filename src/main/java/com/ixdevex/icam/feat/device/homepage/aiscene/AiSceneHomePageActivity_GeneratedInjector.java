/*
 * Hilt merges this interface into the activity component, so that component implements the single
 * method below, which Hilt's generated activity code calls to fill AiSceneHomePageActivity's
 * injected fields.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects AiSceneHomePageActivity.
 */
@OriginatingElement(
    topLevelClass = AiSceneHomePageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AiSceneHomePageActivity_GeneratedInjector {
  void injectAiSceneHomePageActivity(AiSceneHomePageActivity aiSceneHomePageActivity);
}
