/*
 * Hilt module that binds the device-bind repository and its network data source to their default
 * implementations. It is installed in the ViewModel component, where view models inject them.
 */
package com.ixdevex.icam.data.devicemanage.bind

import com.ixdevex.icam.data.devicemanage.bind.source.DefaultDeviceBindNetWorkDataSource
import com.ixdevex.icam.data.devicemanage.bind.source.DeviceBindNetWorkDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface DeviceBindModule {
    @Binds
    fun bindRepository(repository: DefaultDeviceBindRepository): DeviceBindRepository

    @Binds
    fun bindNetWorkDataSource(dataSource: DefaultDeviceBindNetWorkDataSource): DeviceBindNetWorkDataSource
}
