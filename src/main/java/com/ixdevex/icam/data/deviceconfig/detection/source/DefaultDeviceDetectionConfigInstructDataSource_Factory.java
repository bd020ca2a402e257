/*
 * Builds DefaultDeviceDetectionConfigInstructDataSource objects from a DeviceClient for Dagger.
 * The client provider is stored at construction and queried only in get(), whose result goes
 * straight into newInstance. Nothing here caches, so each get() produces a separate data source,
 * and callers that already hold a client can call newInstance directly.
 */
package com.ixdevex.icam.data.deviceconfig.detection.source;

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
public final class DefaultDeviceDetectionConfigInstructDataSource_Factory implements Factory<DefaultDeviceDetectionConfigInstructDataSource> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultDeviceDetectionConfigInstructDataSource_Factory(
      Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultDeviceDetectionConfigInstructDataSource get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultDeviceDetectionConfigInstructDataSource_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DefaultDeviceDetectionConfigInstructDataSource_Factory(deviceClientProvider);
  }

  // Skips the provider entirely and passes the given client unchanged to the constructor.
  public static DefaultDeviceDetectionConfigInstructDataSource newInstance(
      DeviceClient deviceClient) {
    return new DefaultDeviceDetectionConfigInstructDataSource(deviceClient);
  }
}
