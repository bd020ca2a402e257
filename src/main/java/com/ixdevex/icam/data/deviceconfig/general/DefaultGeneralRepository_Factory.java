/*
 * Produces DefaultGeneralRepository instances for Dagger from a provided DeviceClient. create() or
 * the constructor stores the provider, and get() pulls a client from it at request time and
 * forwards it to newInstance, which calls the constructor. Each get() therefore returns a new
 * repository, and any sharing must come from elsewhere.
 */
package com.ixdevex.icam.data.deviceconfig.general;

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
public final class DefaultGeneralRepository_Factory implements Factory<DefaultGeneralRepository> {
  // Unqualified provider, as the empty qualifier metadata records.
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultGeneralRepository_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultGeneralRepository get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultGeneralRepository_Factory create(Provider<DeviceClient> deviceClientProvider) {
    return new DefaultGeneralRepository_Factory(deviceClientProvider);
  }

  public static DefaultGeneralRepository newInstance(DeviceClient deviceClient) {
    return new DefaultGeneralRepository(deviceClient);
  }
}
