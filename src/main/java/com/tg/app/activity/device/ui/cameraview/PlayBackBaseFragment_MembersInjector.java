/*
 * Writes an SDVideoRepositoryBridge from a provider into a PlayBackBaseFragment's field;
 * injectMembers fetches the value and the static injector assigns it.
 */
package com.tg.app.activity.device.ui.cameraview;

import com.ixdevex.icam.data.devicerecording.video.SDVideoRepositoryBridge;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayBackBaseFragment_MembersInjector implements MembersInjector<PlayBackBaseFragment> {
  // Asked for a value on every injectMembers call; whether each call yields the same instance
  // depends on how the binding is scoped.
  public final Provider<SDVideoRepositoryBridge> sdVideoRepositoryBridgeProvider;

  public PlayBackBaseFragment_MembersInjector(
      Provider<SDVideoRepositoryBridge> sdVideoRepositoryBridgeProvider) {
    this.sdVideoRepositoryBridgeProvider = sdVideoRepositoryBridgeProvider;
  }

  public static MembersInjector<PlayBackBaseFragment> create(
      Provider<SDVideoRepositoryBridge> sdVideoRepositoryBridgeProvider) {
    return new PlayBackBaseFragment_MembersInjector(sdVideoRepositoryBridgeProvider);
  }

  @Override
  public void injectMembers(PlayBackBaseFragment instance) {
    injectSdVideoRepositoryBridge(instance, sdVideoRepositoryBridgeProvider.get());
  }

  @InjectedFieldSignature("com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment.sdVideoRepositoryBridge")
  public static void injectSdVideoRepositoryBridge(PlayBackBaseFragment instance,
      SDVideoRepositoryBridge sdVideoRepositoryBridge) {
    // Plain field assignment, so the target field cannot be private and is overwritten on each
    // call.
    instance.sdVideoRepositoryBridge = sdVideoRepositoryBridge;
  }
}
