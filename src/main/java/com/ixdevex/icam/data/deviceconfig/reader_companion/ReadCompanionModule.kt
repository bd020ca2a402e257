/*
 * Binds ReaderCompanionDeviceRepository and ReadCompanionNetWorkRepository to their
 * implementations for view models.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.ixdevex.icam.data.deviceconfig.reader_companion.source.DefaultReadCompanionNetWorkRepository
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.ReadCompanionNetWorkRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface ReadCompanionModule {
    /**
     * The device-side implementation is DeviceReaderCompanionDeviceRepository, not a
     * Default-prefixed class like the other bindings.
     */
    @Binds
    fun bindDeviceRepository(repository: DeviceReaderCompanionDeviceRepository): ReaderCompanionDeviceRepository

    @Binds
    fun bindNetWorkRepository(repository: DefaultReadCompanionNetWorkRepository): ReadCompanionNetWorkRepository
}
