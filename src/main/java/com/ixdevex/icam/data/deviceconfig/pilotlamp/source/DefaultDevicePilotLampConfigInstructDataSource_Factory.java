/*
 * Builds DefaultDevicePilotLampConfigInstructDataSource objects from a DeviceClient for Dagger.
 * The constructor and create() only store the provider. get() obtains a client and passes it to
 * newInstance, which constructs a new source each time, so this factory keeps no state beyond the
 * provider.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp.source;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultDevicePilotLampConfigInstructDataSource_Factory implements Factory<DefaultDevicePilotLampConfigInstructDataSource> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultDevicePilotLampConfigInstructDataSource_Factory(
      Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultDevicePilotLampConfigInstructDataSource get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultDevicePilotLampConfigInstructDataSource_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    // create() adds nothing to the constructor, so either one may be used to set up this factory.
    return new DefaultDevicePilotLampConfigInstructDataSource_Factory(deviceClientProvider);
  }

  public static DefaultDevicePilotLampConfigInstructDataSource newInstance(
      DeviceClient deviceClient) {
    return new DefaultDevicePilotLampConfigInstructDataSource(deviceClient);
  }
}
