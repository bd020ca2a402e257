/*
 * Hilt module that binds the maintenance repository and its instruct data source to their default
 * implementations. It is installed in the ViewModel component, so storage formatting can be
 * injected into view models.
 */
package com.ixdevex.icam.data.devicemanage.maintenance

import com.ixdevex.icam.data.devicemanage.maintenance.source.DefaultDeviceMaintenanceInstructDataSource
import com.ixdevex.icam.data.devicemanage.maintenance.source.DeviceMaintenanceInstructDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface DeviceMaintenanceModule {
    @Binds
    fun bindRepository(repository: DefaultDeviceMaintenanceRepository): DeviceMaintenanceRepository

    @Binds
    fun bindInstructDataSource(dataSource: DefaultDeviceMaintenanceInstructDataSource): DeviceMaintenanceInstructDataSource
}
