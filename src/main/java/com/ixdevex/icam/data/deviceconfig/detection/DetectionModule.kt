/*
 * Binds the detection config repository and the data source that talks to the device to their
 * default classes, for injection in view models.
 */
package com.ixdevex.icam.data.deviceconfig.detection

import com.ixdevex.icam.data.deviceconfig.detection.source.DefaultDeviceDetectionConfigInstructDataSource
import com.ixdevex.icam.data.deviceconfig.detection.source.DeviceDetectionConfigInstructDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface DetectionModule {
    @Binds
    fun bindRepository(repository: DefaultDeviceDetectionConfigRepository): DeviceDetectionConfigRepository

    /**
     * The instruct source works in the Network types that DetectionMapping converts.
     */
    @Binds
    fun bindInstructDataSource(dataSource: DefaultDeviceDetectionConfigInstructDataSource): DeviceDetectionConfigInstructDataSource
}
