/*
 * Makes DefaultDeviceAovRepository the DeviceAovRepository that view models receive.
 */
package com.ixdevex.icam.data.deviceconfig.di

import com.ixdevex.icam.data.deviceconfig.aov.DefaultDeviceAovRepository
import com.ixdevex.icam.data.deviceconfig.aov.DeviceAovRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface AovModule {
    @Binds
    fun bindRepository(repository: DefaultDeviceAovRepository): DeviceAovRepository
}
