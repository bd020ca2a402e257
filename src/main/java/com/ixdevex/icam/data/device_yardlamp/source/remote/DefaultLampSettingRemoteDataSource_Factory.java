/*
 * Builds DefaultLampSettingRemoteDataSource objects for Dagger, giving each one the DeviceClient
 * that deviceClientProvider yields when get() runs.
 */
package com.ixdevex.icam.data.device_yardlamp.source.remote;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultLampSettingRemoteDataSource_Factory implements Factory<DefaultLampSettingRemoteDataSource> {
  /**
   * This is the same DeviceClient provider type the feed data source factory uses. Whether both
   * receive one shared client is decided by its binding, not here.
   */
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultLampSettingRemoteDataSource_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultLampSettingRemoteDataSource get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultLampSettingRemoteDataSource_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    // Each call makes a new factory around the given provider, and no shared instance is kept.
    return new DefaultLampSettingRemoteDataSource_Factory(deviceClientProvider);
  }

  public static DefaultLampSettingRemoteDataSource newInstance(DeviceClient deviceClient) {
    return new DefaultLampSettingRemoteDataSource(deviceClient);
  }
}
