/*
 * Creates DeviceReaderCompanionDeviceRepository instances for Dagger, each built around a
 * DeviceClient drawn from the held provider. The provider is consulted only inside get(), so the
 * client binding need not be ready when the factory is created. newInstance then calls the
 * constructor, giving a new repository on every call.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion;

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
public final class DeviceReaderCompanionDeviceRepository_Factory implements Factory<DeviceReaderCompanionDeviceRepository> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DeviceReaderCompanionDeviceRepository_Factory(
      Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DeviceReaderCompanionDeviceRepository get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DeviceReaderCompanionDeviceRepository_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DeviceReaderCompanionDeviceRepository_Factory(deviceClientProvider);
  }

  // Takes an already resolved client, for callers that bypass the provider.
  public static DeviceReaderCompanionDeviceRepository newInstance(DeviceClient deviceClient) {
    return new DeviceReaderCompanionDeviceRepository(deviceClient);
  }
}
