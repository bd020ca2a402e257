/*
 * Hilt module that binds the device-info repository and its instruct data source to their default
 * implementations. It is installed in both the ViewModel and Activity components, so view models
 * and activities alike can inject them.
 */
package com.ixdevex.icam.data.devicemanage.info

import com.ixdevex.icam.data.devicemanage.info.source.DefaultDeviceInfoInstructDataSource
import com.ixdevex.icam.data.devicemanage.info.source.DeviceInfoInstructDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class, ActivityComponent::class)
internal interface DeviceInfoModule {
    @Binds
    fun bindRepository(repository: DefaultDeviceInfoRepository): DeviceInfoRepository

    @Binds
    fun bindInstructDataSource(dataSource: DefaultDeviceInfoInstructDataSource): DeviceInfoInstructDataSource
}
