/*
 * Supplies DefaultDeviceDetectionConfigRepository instances to Dagger, each wired to a
 * DeviceDetectionConfigInstructDataSource from the held provider. get() asks the provider at call
 * time and hands the result to newInstance, which constructs a new repository on every call.
 * DefaultDeviceDetectionConfigInstructDataSource_Factory builds one implementation of that source
 * from a DeviceClient.
 */
package com.ixdevex.icam.data.deviceconfig.detection;

import com.ixdevex.icam.data.deviceconfig.detection.source.DeviceDetectionConfigInstructDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope and qualifier metadata: no scope is recorded, and the data source is looked up
 * without a qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultDeviceDetectionConfigRepository_Factory implements Factory<DefaultDeviceDetectionConfigRepository> {
  public final Provider<DeviceDetectionConfigInstructDataSource> dataSourceProvider;

  public DefaultDeviceDetectionConfigRepository_Factory(
      Provider<DeviceDetectionConfigInstructDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DefaultDeviceDetectionConfigRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static DefaultDeviceDetectionConfigRepository_Factory create(
      Provider<DeviceDetectionConfigInstructDataSource> dataSourceProvider) {
    return new DefaultDeviceDetectionConfigRepository_Factory(dataSourceProvider);
  }

  public static DefaultDeviceDetectionConfigRepository newInstance(
      DeviceDetectionConfigInstructDataSource dataSource) {
    return new DefaultDeviceDetectionConfigRepository(dataSource);
  }
}
