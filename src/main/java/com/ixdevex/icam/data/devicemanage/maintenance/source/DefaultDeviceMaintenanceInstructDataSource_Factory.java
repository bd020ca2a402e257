/*
 * Creates DefaultDeviceMaintenanceInstructDataSource objects for Dagger and needs only a
 * DeviceClient. The single provider is stored at construction, and get fetches a client from it
 * each time before calling newInstance. The empty QualifierMetadata shows that the client binding
 * carries no qualifier.
 */
package com.ixdevex.icam.data.devicemanage.maintenance.source;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDeviceMaintenanceInstructDataSource_Factory implements Factory<DefaultDeviceMaintenanceInstructDataSource> {
    public final Provider<DeviceClient> clientProvider;

    public DefaultDeviceMaintenanceInstructDataSource_Factory(
            Provider<DeviceClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public DefaultDeviceMaintenanceInstructDataSource get() {
        return newInstance(clientProvider.get());
    }

    public static DefaultDeviceMaintenanceInstructDataSource_Factory create(
            Provider<DeviceClient> clientProvider) {
        return new DefaultDeviceMaintenanceInstructDataSource_Factory(clientProvider);
    }

    /**
     * Static path for callers that already hold a client; it bypasses the provider entirely.
     */
    public static DefaultDeviceMaintenanceInstructDataSource newInstance(DeviceClient client) {
        return new DefaultDeviceMaintenanceInstructDataSource(client);
    }
}
