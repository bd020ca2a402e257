/*
 * Supplies DefaultDeviceAovRepository instances to Dagger: the stored DeviceClient provider is
 * asked for a client only when get() runs, and that client goes through newInstance to the
 * repository constructor. Neither get() nor newInstance caches anything, so every get() call
 * yields a new repository.
 */
package com.ixdevex.icam.data.deviceconfig.aov;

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
public final class DefaultDeviceAovRepository_Factory implements Factory<DefaultDeviceAovRepository> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultDeviceAovRepository_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultDeviceAovRepository get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultDeviceAovRepository_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DefaultDeviceAovRepository_Factory(deviceClientProvider);
  }

  // Takes an already resolved client, so callers holding one can skip the provider.
  public static DefaultDeviceAovRepository newInstance(DeviceClient deviceClient) {
    return new DefaultDeviceAovRepository(deviceClient);
  }
}
