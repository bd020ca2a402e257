/*
 * Supplies DefaultRecordVideoConfigRepository to Dagger, built straight from a DeviceClient rather
 * than from a data source as the newer config repository is. get pulls a client from the stored
 * provider on each call and passes it to newInstance. create wraps the given provider in a new
 * factory every time it is called.
 */
package com.ixdevex.icam.data.devicerecording.configold;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultRecordVideoConfigRepository_Factory implements Factory<DefaultRecordVideoConfigRepository> {
    public final Provider<DeviceClient> clientProvider;

    public DefaultRecordVideoConfigRepository_Factory(Provider<DeviceClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public DefaultRecordVideoConfigRepository get() {
        return newInstance(clientProvider.get());
    }

    public static DefaultRecordVideoConfigRepository_Factory create(
            Provider<DeviceClient> clientProvider) {
        return new DefaultRecordVideoConfigRepository_Factory(clientProvider);
    }

    /**
     * Direct construction path that takes an already resolved client.
     */
    public static DefaultRecordVideoConfigRepository newInstance(DeviceClient client) {
        return new DefaultRecordVideoConfigRepository(client);
    }
}
