/*
 * Supplies DefaultDeviceWorkRepository objects from a DeviceWorkNetworkDataSource provider. The
 * provider is stored unresolved, and get() asks it for a data source only when a repository is
 * requested. The data source is handed to newInstance, which runs the constructor, so each get()
 * builds a new repository. create() wraps the constructor for static use.
 */
package com.ixdevex.icam.data.deviceconfig.work;

import com.ixdevex.icam.data.deviceconfig.work.source.DeviceWorkNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDeviceWorkRepository_Factory implements Factory<DefaultDeviceWorkRepository> {
  public final Provider<DeviceWorkNetworkDataSource> deviceWorkNetworkDataSourceProvider;

  public DefaultDeviceWorkRepository_Factory(
      Provider<DeviceWorkNetworkDataSource> deviceWorkNetworkDataSourceProvider) {
    this.deviceWorkNetworkDataSourceProvider = deviceWorkNetworkDataSourceProvider;
  }

  @Override
  public DefaultDeviceWorkRepository get() {
    // Nothing here catches errors, so a failure in the data source provider propagates straight
    // out of get().
    return newInstance(deviceWorkNetworkDataSourceProvider.get());
  }

  public static DefaultDeviceWorkRepository_Factory create(
      Provider<DeviceWorkNetworkDataSource> deviceWorkNetworkDataSourceProvider) {
    return new DefaultDeviceWorkRepository_Factory(deviceWorkNetworkDataSourceProvider);
  }

  public static DefaultDeviceWorkRepository newInstance(
      DeviceWorkNetworkDataSource deviceWorkNetworkDataSource) {
    return new DefaultDeviceWorkRepository(deviceWorkNetworkDataSource);
  }
}
