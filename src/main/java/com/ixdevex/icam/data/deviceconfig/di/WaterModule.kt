/*
 * Binds WaterRepository to DefaultWaterRepository in two components, so both view models and
 * activities can inject it.
 */
package com.ixdevex.icam.data.deviceconfig.di

import com.ixdevex.icam.data.deviceconfig.water.DefaultWaterRepository
import com.ixdevex.icam.data.deviceconfig.water.WaterRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class, ActivityComponent::class)
internal interface WaterModule {
    /**
     * Each of the two components resolves this binding on its own.
     */
    @Binds
    fun bindRepository(repository: DefaultWaterRepository): WaterRepository
}
