/*
 * Produces DefaultFeedRemoteDataSource objects for Dagger, each wrapping a DeviceClient obtained
 * from deviceClientProvider.
 */
package com.ixdevex.icam.data.device_feed.source;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultFeedRemoteDataSource_Factory implements Factory<DefaultFeedRemoteDataSource> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultFeedRemoteDataSource_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultFeedRemoteDataSource get() {
    // Resolving the client here rather than in the constructor puts off the lookup until an
    // instance is needed, and each call builds a new data source.
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultFeedRemoteDataSource_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DefaultFeedRemoteDataSource_Factory(deviceClientProvider);
  }

  /**
   * A direct path with no Provider, for use when a DeviceClient is already at hand.
   */
  public static DefaultFeedRemoteDataSource newInstance(DeviceClient deviceClient) {
    return new DefaultFeedRemoteDataSource(deviceClient);
  }
}
