/*
 * Builds DefaultVideoRecordConfigInstructDataSource objects for Dagger from a provider of
 * DeviceClient. The constructor keeps the provider, and get resolves one client per call and
 * forwards it to newInstance. No qualifier is listed for the client binding, and create allocates
 * a new factory per call instead of sharing one.
 */
package com.ixdevex.icam.data.devicerecording.config.source.instruct;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultVideoRecordConfigInstructDataSource_Factory implements Factory<DefaultVideoRecordConfigInstructDataSource> {
    public final Provider<DeviceClient> clientProvider;

    public DefaultVideoRecordConfigInstructDataSource_Factory(
            Provider<DeviceClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public DefaultVideoRecordConfigInstructDataSource get() {
        return newInstance(clientProvider.get());
    }

    public static DefaultVideoRecordConfigInstructDataSource_Factory create(
            Provider<DeviceClient> clientProvider) {
        return new DefaultVideoRecordConfigInstructDataSource_Factory(clientProvider);
    }

    /**
     * Callers that already hold a client can build the data source here without a provider.
     */
    public static DefaultVideoRecordConfigInstructDataSource newInstance(DeviceClient client) {
        return new DefaultVideoRecordConfigInstructDataSource(client);
    }
}
