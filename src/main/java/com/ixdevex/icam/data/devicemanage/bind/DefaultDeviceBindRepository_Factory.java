/*
 * Supplies DefaultDeviceBindRepository objects from a DeviceBindNetWorkDataSource provider.
 * Constructing the factory only stores the provider. get() resolves a data source on demand and
 * hands it to newInstance, which calls the repository constructor, so each call yields a new
 * repository. create() wraps the constructor.
 */
package com.ixdevex.icam.data.devicemanage.bind;

import com.ixdevex.icam.data.devicemanage.bind.source.DeviceBindNetWorkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDeviceBindRepository_Factory implements Factory<DefaultDeviceBindRepository> {
  public final Provider<DeviceBindNetWorkDataSource> deviceBindNetWorkDataSourceProvider;

  public DefaultDeviceBindRepository_Factory(
      Provider<DeviceBindNetWorkDataSource> deviceBindNetWorkDataSourceProvider) {
    this.deviceBindNetWorkDataSourceProvider = deviceBindNetWorkDataSourceProvider;
  }

  @Override
  public DefaultDeviceBindRepository get() {
    // The provider is queried on every call, and any failure it throws leaves get() uncaught.
    return newInstance(deviceBindNetWorkDataSourceProvider.get());
  }

  public static DefaultDeviceBindRepository_Factory create(
      Provider<DeviceBindNetWorkDataSource> deviceBindNetWorkDataSourceProvider) {
    return new DefaultDeviceBindRepository_Factory(deviceBindNetWorkDataSourceProvider);
  }

  public static DefaultDeviceBindRepository newInstance(
      DeviceBindNetWorkDataSource deviceBindNetWorkDataSource) {
    return new DefaultDeviceBindRepository(deviceBindNetWorkDataSource);
  }
}
