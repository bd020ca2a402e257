/*
 * Hilt module that binds the video-record config repository and its instruct data source to their
 * default implementations. It is installed in the ViewModel component, so view models receive
 * these interfaces through injection.
 */
package com.ixdevex.icam.data.devicerecording.config

import com.ixdevex.icam.data.devicerecording.config.source.instruct.DefaultVideoRecordConfigInstructDataSource
import com.ixdevex.icam.data.devicerecording.config.source.instruct.VideoRecordConfigInstructDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface ConfigModule {
    @Binds
    fun bindRepository(repository: DefaultVideoRecordConfigRepository): VideoRecordConfigRepository

    @Binds
    fun bindInstructDataSource(dataSource: DefaultVideoRecordConfigInstructDataSource): VideoRecordConfigInstructDataSource
}
