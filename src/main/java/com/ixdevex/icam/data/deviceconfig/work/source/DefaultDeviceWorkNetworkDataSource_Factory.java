/*
 * Supplies DefaultDeviceWorkNetworkDataSource objects from a DeviceClient provider. The client is
 * fetched only when get() runs, then passed to newInstance, which calls the constructor, so every
 * get() returns a new data source. create() is a static alias for the constructor.
 */
package com.ixdevex.icam.data.deviceconfig.work.source;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDeviceWorkNetworkDataSource_Factory implements Factory<DefaultDeviceWorkNetworkDataSource> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultDeviceWorkNetworkDataSource_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultDeviceWorkNetworkDataSource get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultDeviceWorkNetworkDataSource_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DefaultDeviceWorkNetworkDataSource_Factory(deviceClientProvider);
  }

  public static DefaultDeviceWorkNetworkDataSource newInstance(DeviceClient deviceClient) {
    // Callers that already hold a DeviceClient can use this directly and bypass any provider.
    return new DefaultDeviceWorkNetworkDataSource(deviceClient);
  }
}
