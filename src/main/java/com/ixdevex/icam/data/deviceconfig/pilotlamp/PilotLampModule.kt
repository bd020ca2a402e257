/*
 * Binds the indicator LED repository and its device-side data source to their default classes for
 * view models.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp

import com.ixdevex.icam.data.deviceconfig.pilotlamp.source.DefaultDevicePilotLampConfigInstructDataSource
import com.ixdevex.icam.data.deviceconfig.pilotlamp.source.DevicePilotLampConfigInstructDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface PilotLampModule {
    @Binds
    fun bindRepository(repository: DefaultDevicePilotLampConfigRepository): DevicePilotLampConfigRepository

    /**
     * The data source speaks InstructPilotLampConfig, which PilotLampMapping converts to and from
     * PilotLampConfig.
     */
    @Binds
    fun bindInstructDataSource(dataSource: DefaultDevicePilotLampConfigInstructDataSource): DevicePilotLampConfigInstructDataSource
}
