/*
 * Supplies DefaultDevicePilotLampConfigRepository instances to Dagger, each wired to a
 * DevicePilotLampConfigInstructDataSource taken from the held provider when get() runs. The
 * repository depends on the data source rather than on DeviceClient directly, and
 * DefaultDevicePilotLampConfigInstructDataSource_Factory builds one such source from a client.
 * newInstance constructs a new repository on every call.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp;

import com.ixdevex.icam.data.deviceconfig.pilotlamp.source.DevicePilotLampConfigInstructDataSource;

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
public final class DefaultDevicePilotLampConfigRepository_Factory implements Factory<DefaultDevicePilotLampConfigRepository> {
  public final Provider<DevicePilotLampConfigInstructDataSource> dataSourceProvider;

  public DefaultDevicePilotLampConfigRepository_Factory(
      Provider<DevicePilotLampConfigInstructDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DefaultDevicePilotLampConfigRepository get() {
    // The data source is resolved per call, so two get() calls can receive different sources if
    // the provider returns a new one each time.
    return newInstance(dataSourceProvider.get());
  }

  public static DefaultDevicePilotLampConfigRepository_Factory create(
      Provider<DevicePilotLampConfigInstructDataSource> dataSourceProvider) {
    return new DefaultDevicePilotLampConfigRepository_Factory(dataSourceProvider);
  }

  public static DefaultDevicePilotLampConfigRepository newInstance(
      DevicePilotLampConfigInstructDataSource dataSource) {
    return new DefaultDevicePilotLampConfigRepository(dataSource);
  }
}
