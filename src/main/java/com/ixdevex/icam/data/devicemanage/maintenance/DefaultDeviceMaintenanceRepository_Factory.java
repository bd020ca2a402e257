/*
 * Supplies DefaultDeviceMaintenanceRepository instances to Dagger from a single provider of the
 * maintenance instruct data source. get resolves the source through the stored provider and hands
 * it to newInstance, which calls the repository constructor directly. create wraps a provider in a
 * new factory on every call, and the factory does not cache the built repository.
 */
package com.ixdevex.icam.data.devicemanage.maintenance;

import com.ixdevex.icam.data.devicemanage.maintenance.source.DeviceMaintenanceInstructDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDeviceMaintenanceRepository_Factory implements Factory<DefaultDeviceMaintenanceRepository> {
    public final Provider<DeviceMaintenanceInstructDataSource> sourceProvider;

    public DefaultDeviceMaintenanceRepository_Factory(Provider<DeviceMaintenanceInstructDataSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public DefaultDeviceMaintenanceRepository get() {
        // Each call resolves the source afresh, so any sharing of the source depends on how that
        // provider is scoped.
        return newInstance(sourceProvider.get());
    }

    public static DefaultDeviceMaintenanceRepository_Factory create(
            Provider<DeviceMaintenanceInstructDataSource> sourceProvider) {
        return new DefaultDeviceMaintenanceRepository_Factory(sourceProvider);
    }

    public static DefaultDeviceMaintenanceRepository newInstance(
            DeviceMaintenanceInstructDataSource source) {
        return new DefaultDeviceMaintenanceRepository(source);
    }
}
