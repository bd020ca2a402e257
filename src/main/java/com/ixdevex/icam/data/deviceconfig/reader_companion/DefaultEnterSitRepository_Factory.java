/*
 * Supplies DefaultEnterSitRepository instances to Dagger from a DeviceClient provider. get()
 * resolves a client at call time and passes it to newInstance, which always constructs a new
 * repository, so this factory never reuses an instance. DefaultEnterSitNetWorkRepository_Factory
 * in the same package takes a Retrofit bound under a qualifier, but this dependency has no
 * qualifier.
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
public final class DefaultEnterSitRepository_Factory implements Factory<DefaultEnterSitRepository> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultEnterSitRepository_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultEnterSitRepository get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultEnterSitRepository_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DefaultEnterSitRepository_Factory(deviceClientProvider);
  }

  public static DefaultEnterSitRepository newInstance(DeviceClient deviceClient) {
    return new DefaultEnterSitRepository(deviceClient);
  }
}
