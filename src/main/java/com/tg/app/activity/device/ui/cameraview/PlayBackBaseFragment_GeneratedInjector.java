/*
 * Entry point installed in Hilt's fragment component: the component implements
 * injectPlayBackBaseFragment, which fills the injected fields of the PlayBackBaseFragment instance
 * passed to it.
 */
package com.tg.app.activity.device.ui.cameraview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects PlayBackBaseFragment.
 */
@OriginatingElement(
    topLevelClass = PlayBackBaseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PlayBackBaseFragment_GeneratedInjector {
  void injectPlayBackBaseFragment(PlayBackBaseFragment playBackBaseFragment);
}
