/*
 * Wires the yard lamp settings for view models: the repository interface goes to its default
 * class, and the local and remote data sources go to theirs.
 */
package com.ixdevex.icam.data.device_yardlamp

import com.ixdevex.icam.data.device_yardlamp.source.local.DefaultLampSettingLocalLocalDataSource
import com.ixdevex.icam.data.device_yardlamp.source.local.LampSettingLocalDataSource
import com.ixdevex.icam.data.device_yardlamp.source.remote.DefaultLampSettingRemoteDataSource
import com.ixdevex.icam.data.device_yardlamp.source.remote.LampSettingRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface LampSettingModule {
    @Binds
    fun bindRepository(repository: DefaultLampSettingRepository): LampSettingRepository

    /**
     * The local source declares only detector settings, so timing tasks have no local copy here.
     */
    @Binds
    fun bindLocalDataSource(dataSource: DefaultLampSettingLocalLocalDataSource): LampSettingLocalDataSource

    @Binds
    fun bindRemoteDataSource(dataSource: DefaultLampSettingRemoteDataSource): LampSettingRemoteDataSource
}
