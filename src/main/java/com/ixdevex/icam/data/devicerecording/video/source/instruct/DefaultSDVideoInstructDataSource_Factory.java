/*
 * Dagger factory that builds a DefaultSDVideoInstructDataSource around a DeviceClient. get()
 * fetches the client from its provider and passes it to newInstance, which calls the constructor,
 * while create() only wraps the provider. No scope or qualifier is recorded, so each get() on this
 * factory yields a new data source. Whether the DeviceClient it receives is shared depends on how
 * DeviceClient is bound.
 */
package com.ixdevex.icam.data.devicerecording.video.source.instruct;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultSDVideoInstructDataSource_Factory implements Factory<DefaultSDVideoInstructDataSource> {
  public final Provider<DeviceClient> deviceClientProvider;

  public DefaultSDVideoInstructDataSource_Factory(Provider<DeviceClient> deviceClientProvider) {
    this.deviceClientProvider = deviceClientProvider;
  }

  @Override
  public DefaultSDVideoInstructDataSource get() {
    return newInstance(deviceClientProvider.get());
  }

  public static DefaultSDVideoInstructDataSource_Factory create(
      Provider<DeviceClient> deviceClientProvider) {
    return new DefaultSDVideoInstructDataSource_Factory(deviceClientProvider);
  }

  public static DefaultSDVideoInstructDataSource newInstance(DeviceClient deviceClient) {
    return new DefaultSDVideoInstructDataSource(deviceClient);
  }
}
