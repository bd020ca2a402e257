/*
 * Supplies DefaultWaterRepository objects to the dependency graph from a DeviceClient provider.
 * The provider is held unresolved until get() fetches a DeviceClient and passes it to newInstance.
 * newInstance calls the constructor, so each get() returns a new repository. create() only wraps
 * the constructor, and newInstance also serves callers that already hold a DeviceClient.
 */
package com.ixdevex.icam.data.deviceconfig.water;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultWaterRepository_Factory implements Factory<DefaultWaterRepository> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultWaterRepository_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultWaterRepository get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultWaterRepository_Factory create(Provider<DeviceClient> deviceClientProvider) {
    return new DefaultWaterRepository_Factory(deviceClientProvider);
  }

  public static DefaultWaterRepository newInstance(DeviceClient deviceClient) {
    return new DefaultWaterRepository(deviceClient);
  }
}
