/*
 * Hilt module that binds the work-mode repository and its network data source to their default
 * implementations. It is installed in the ViewModel component so that view models can inject both
 * interfaces.
 */
package com.ixdevex.icam.data.deviceconfig.work

import com.ixdevex.icam.data.deviceconfig.work.source.DefaultDeviceWorkNetworkDataSource
import com.ixdevex.icam.data.deviceconfig.work.source.DeviceWorkNetworkDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface WorkingModule {
    @Binds
    fun bindDeviceWorkRepository(repository: DefaultDeviceWorkRepository): DeviceWorkRepository

    @Binds
    fun bindDeviceWorkNetworkDataSource(dataSource: DefaultDeviceWorkNetworkDataSource): DeviceWorkNetworkDataSource
}
