/*
 * Hilt merges this interface into the activity component, so that component implements the single
 * method below, which Hilt's generated activity code calls to fill AiReaderCompanionActivity's
 * injected fields.
 */
package com.ixdevex.icam.feat.device.reader_companion;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects AiReaderCompanionActivity.
 */
@OriginatingElement(
    topLevelClass = AiReaderCompanionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AiReaderCompanionActivity_GeneratedInjector {
  void injectAiReaderCompanionActivity(AiReaderCompanionActivity aiReaderCompanionActivity);
}
