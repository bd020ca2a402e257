/*
 * Exposes on the fragment component the one call that fills in the fragment's injected members.
 */
package com.ixdevex.icam.feat.device_feed.control;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects FeederControlFragment.
 */
@OriginatingElement(
    topLevelClass = FeederControlFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FeederControlFragment_GeneratedInjector {
  /**
   * Reached from Hilt_FeederControlFragment.inject, which runs it at most once per instance.
   */
  void injectFeederControlFragment(FeederControlFragment feederControlFragment);
}
